/*
 * JPA entity for a role, with a generated roleId, and the owner of the Role_Resource many-to-many
 * link to resources. Users and organizations each reference roles through their own join tables,
 * User_Role and Organization_Role.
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

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * 角色: a role code (such as ROLE_ADMIN) and the resources it grants; only an active role
 * (roleState) grants anything.
 */
@Entity
public class Role {
	private Long roleId;
	private String roleName;
	private String roleCode;
	private String description;
	private String remark;
	private Date createTime;
	private Date lastUpdateTime;
	/**
	 * A new role starts active with dataFlag 0.
	 */
	private Boolean roleState = true;
	private Byte dataFlag = 0;
	private Set<Resource> resources = new HashSet<Resource>();

	/**
	 * The id is null until the role is saved, and ComparatorRole calls compareTo on it, so only
	 * saved roles can be sorted with that comparator.
	 */
	@Id
	@GeneratedValue
	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public Boolean getRoleState() {
		return roleState;
	}

	public void setRoleState(Boolean roleState) {
		this.roleState = roleState;
	}

	public Byte getDataFlag() {
		return dataFlag;
	}

	public void setDataFlag(Byte dataFlag) {
		this.dataFlag = dataFlag;
	}

	/**
	 * Owning side of the role-resource link: adding to or removing from this set changes the
	 * Role_Resource rows. The set is loaded eagerly by its own select. Because Resource equality
	 * is by resNo, adding a second resource with the same number leaves the set unchanged.
	 */
	@ManyToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@JoinTable(name = "Role_Resource")
	public Set<Resource> getResources() {
		return resources;
	}

	public void setResources(Set<Resource> resources) {
		this.resources = resources;
	}
}
