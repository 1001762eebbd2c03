/*
 * JPA entity for a login account, stored in the T_User table under a generated userId. It belongs
 * to one organization through orgnization and holds its roles through the User_Role join table.
 * Roles are loaded eagerly by a separate select, so they are present whenever a user is loaded.
 * companyNo is a plain number kept beside that organization link. New users start active
 * (userState true), with userCost 0 and dataFlag 0.
 */
package com.lantavio.common.security.entity;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * 用户: an account with its roles and its organization.
 */
@Entity
@Table(name = "T_User")
public class User {
	private Long userId;
	private String loginName;
	private String password;
	private String firstName;
	private String lastName;
	private String fullName;
	private String email;
	/**
	 * The property is named moblie by its getter and setter, so queries and DTO copies must use
	 * that spelling.
	 */
	private String moblie;
	private String phone;
	private String fax;
	private String msn;
	private String officeAddress;
	private String job;
	/**
	 * Defaults to 0 rather than null, so a new user has a cost even when none is given.
	 */
	private Float userCost = 0f;
	/**
	 * Kept as a bare number rather than a relation, so nothing in the mapping checks it against a
	 * company row.
	 */
	private Long companyNo;
	private Date createTime;
	private Date lastUpdateTime;
	private Boolean userState = true;
	private Byte dataFlag = 0;
	/**
	 * The property name is orgnization, spelled as it stands, and any query path must use that
	 * name.
	 */
	private Organization orgnization;
	private Set<Role> roles = new HashSet<Role>();

	/**
	 * Null until the user is saved, because the value is generated.
	 */
	@Id
	@GeneratedValue
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMoblie() {
		return moblie;
	}

	public void setMoblie(String moblie) {
		this.moblie = moblie;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getMsn() {
		return msn;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public String getOfficeAddress() {
		return officeAddress;
	}

	public void setOfficeAddress(String officeAddress) {
		this.officeAddress = officeAddress;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public Float getUserCost() {
		return userCost;
	}

	public void setUserCost(Float userCost) {
		this.userCost = userCost;
	}

	public Long getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Long companyNo) {
		this.companyNo = companyNo;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public Boolean getUserState() {
		return userState;
	}

	public void setUserState(Boolean userState) {
		this.userState = userState;
	}

	public Byte getDataFlag() {
		return dataFlag;
	}

	public void setDataFlag(Byte dataFlag) {
		this.dataFlag = dataFlag;
	}

	/**
	 * Many users can share one organization; the foreign key is stored in the user's row.
	 */
	@ManyToOne
	public Organization getOrgnization() {
		return orgnization;
	}

	public void setOrgnization(Organization orgnization) {
		this.orgnization = orgnization;
	}

	/**
	 * Owning side of the user-role link: changing this set writes User_Role rows.
	 */
	@ManyToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@JoinTable(name = "User_Role")
	public Set<Role> getRoles() {
		return roles;
	}

	public void setRoles(Set<Role> roles) {
		this.roles = roles;
	}
}
