/*
 * JPA entity for the organization tree, mapped with joined inheritance so each kind's own table
 * joins this one by orgNo. orgNo is the identifier, and the mapping does not generate it, so it
 * must be set before the entity is persisted. Each organization points up to its parent through
 * parentOrg, and suborgs is the inverse of that link, so only parentOrg decides the stored parent.
 * The person in charge and the eagerly loaded roles belong to the same row, with roles kept in the
 * Organization_Role join table.
 */
package com.lantavio.common.security.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * 组织: the root of the organization kinds (company, inner, services, customer, supplier). Its
 * number is assigned by the DAOs from the shared organization counter; orgType names the kind.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class Organization {
	private Long orgNo;
	private String orgName;
	private String orgType;
	private String officePhone;
	private String officeFax;
	private String email;
	private String address;
	private String description;
	/**
	 * New organizations start with dataFlag 0 unless a caller sets another value.
	 */
	private Byte dataFlag = 0;
	private Organization parentOrg;
	/**
	 * Starts as an empty set so callers can add to it without a null check.
	 */
	private Set<Organization> suborgs = new HashSet<Organization>();
	private User personInCharge;
	private Set<Role> orgRoles = new HashSet<Role>();

	@Id
	public Long getOrgNo() {
		return orgNo;
	}

	public void setOrgNo(Long orgNo) {
		this.orgNo = orgNo;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getOfficeFax() {
		return officeFax;
	}

	public void setOfficeFax(String officeFax) {
		this.officeFax = officeFax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Byte getDataFlag() {
		return dataFlag;
	}

	public void setDataFlag(Byte dataFlag) {
		this.dataFlag = dataFlag;
	}

	@ManyToOne
	public Organization getParentOrg() {
		return parentOrg;
	}

	public void setParentOrg(Organization parentOrg) {
		this.parentOrg = parentOrg;
	}

	/**
	 * Inverse side mapped by parentOrg: adding a child only to this set does not store the child's
	 * parent; the child's parentOrg must be set.
	 */
	@OneToMany(mappedBy = "parentOrg")
	public Set<Organization> getSuborgs() {
		return suborgs;
	}

	public void setSuborgs(Set<Organization> suborgs) {
		this.suborgs = suborgs;
	}

	@ManyToOne
	public User getPersonInCharge() {
		return personInCharge;
	}

	public void setPersonInCharge(User personInCharge) {
		this.personInCharge = personInCharge;
	}

	/**
	 * Roles are loaded together with the organization, but by a separate select rather than a
	 * join, through the Organization_Role table.
	 */
	@ManyToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@JoinTable(name = "Organization_Role")
	public Set<Role> getOrgRoles() {
		return orgRoles;
	}

	public void setOrgRoles(Set<Role> orgRoles) {
		this.orgRoles = orgRoles;
	}
}
