/*
 * Holds three text criteria for a directory-configuration search (type, name and URL) beyond what
 * BaseQueryDTO carries; their names match LDAP's properties.
 */
package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseQueryDTO;

/**
 * LDAP configuration query: parts of the type, name and URL.
 */
public class LDAPQueryDTO extends BaseQueryDTO {
	private String ldapType;
	private String ldapName;
	private String ldapURL;

	public String getLdapType() {
		return ldapType;
	}

	public void setLdapType(String ldapType) {
		this.ldapType = ldapType;
	}

	public String getLdapName() {
		return ldapName;
	}

	public void setLdapName(String ldapName) {
		this.ldapName = ldapName;
	}

	public String getLdapURL() {
		return ldapURL;
	}

	public void setLdapURL(String ldapURL) {
		this.ldapURL = ldapURL;
	}
}
