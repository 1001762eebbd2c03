package com.lantavio.common.security.dto;

/**
 * A grid row of a user, with the names of its roles.
 */
public class UserGridDTO extends UserDTO {
	private String roles;

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}
}
