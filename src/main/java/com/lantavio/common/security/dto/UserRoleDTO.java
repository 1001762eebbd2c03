/*
 * A smaller view of a role, holding only its id, name and code with the same names RoleDTO uses.
 * It is not a GrantedAuthority, so it cannot go into a user's authorities.
 */
package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseDTO;

/**
 * A role as a user's role list shows it.
 */
public class UserRoleDTO extends BaseDTO {
	private Long roleId;
	private String roleName;
	private String roleCode;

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
}
