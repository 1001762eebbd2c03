/*
 * Describes a role for forms and also serves Spring Security as a GrantedAuthority, so these
 * objects can be placed in UserDTO's authorities collection as well as its userRoles list.
 */
package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseDTO;

import org.springframework.security.core.GrantedAuthority;

/**
 * 角色DTO; as a granted authority its authority is the role code.
 */
public class RoleDTO extends BaseDTO implements GrantedAuthority {
	private Long roleId;
	private String roleName;
	private String roleCode;
	/**
	 * A boxed Boolean, so a role's state can be null as well as true or false.
	 */
	private Boolean roleState;
	private String description;
	private String remark;
	/**
	 * getAuthority returns only this field, and nothing here derives it from roleCode. It stays
	 * null, and Spring Security sees no authority string, until setAuthority is called.
	 */
	private String authority;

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

	public Boolean getRoleState() {
		return roleState;
	}

	public void setRoleState(Boolean roleState) {
		this.roleState = roleState;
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

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}
}
