/*
 * Form-side copy of the LDAP entity, describing one directory source. Its eleven properties have
 * the same names and types as the entity's, so each can be copied across one to one. They cover
 * the connection details (type, URL, prot, search base and filter), the bind account, a status
 * text and an auto-import setting. No method here validates or derives a value.
 */
package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseDTO;

/**
 * LDAP配置DTO
 */
public class LDAPDTO extends BaseDTO {
	/**
	 * For a directory not yet saved this stays null, because the entity's ldapId is only generated
	 * when the entity is persisted.
	 */
	private Long ldapId;
	private String ldapName;
	private String ldapType;
	private String ldapURL;
	private String prot;
	private String adminName;
	private String adminPassword;
	private String searchBase;
	/**
	 * Only LDAP and LDAPDTO carry a filter; LDAPAuthenticationSetting has a search base but no
	 * filter.
	 */
	private String searchFilter;
	/**
	 * Both connStatus and ifAllowAutoImport are free text rather than boolean or enum, so the
	 * values they may take are set by the callers, not here.
	 */
	private String connStatus;
	private String ifAllowAutoImport;

	public Long getLdapId() {
		return ldapId;
	}

	public void setLdapId(Long ldapId) {
		this.ldapId = ldapId;
	}

	public String getLdapName() {
		return ldapName;
	}

	public void setLdapName(String ldapName) {
		this.ldapName = ldapName;
	}

	public String getLdapType() {
		return ldapType;
	}

	public void setLdapType(String ldapType) {
		this.ldapType = ldapType;
	}

	public String getLdapURL() {
		return ldapURL;
	}

	public void setLdapURL(String ldapURL) {
		this.ldapURL = ldapURL;
	}

	public String getProt() {
		return prot;
	}

	public void setProt(String prot) {
		this.prot = prot;
	}

	public String getAdminName() {
		return adminName;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public String getAdminPassword() {
		return adminPassword;
	}

	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

	public String getSearchBase() {
		return searchBase;
	}

	public void setSearchBase(String searchBase) {
		this.searchBase = searchBase;
	}

	public String getSearchFilter() {
		return searchFilter;
	}

	public void setSearchFilter(String searchFilter) {
		this.searchFilter = searchFilter;
	}

	public String getConnStatus() {
		return connStatus;
	}

	public void setConnStatus(String connStatus) {
		this.connStatus = connStatus;
	}

	public String getIfAllowAutoImport() {
		return ifAllowAutoImport;
	}

	public void setIfAllowAutoImport(String ifAllowAutoImport) {
		this.ifAllowAutoImport = ifAllowAutoImport;
	}
}
