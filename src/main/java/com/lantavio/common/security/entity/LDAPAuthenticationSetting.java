/*
 * Persists the directory settings used for sign-in: the server type and address, prot, search
 * base, bind account and an on/off switch. Unlike LDAP, it has no name, filter, status or import
 * setting.
 */
package com.lantavio.common.security.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * LDAP认证配置: the one directory that sign-in may authenticate against.
 */
@Entity
public class LDAPAuthenticationSetting {
	private Long id;
	private String ldapType;
	/**
	 * Named ldapServer here, while LDAP and LDAPDTO use ldapURL, so copying by property name
	 * between them does not carry this value over.
	 */
	private String ldapServer;
	private String prot;
	private String searchBase;
	private String adminName;
	private String adminPassword;
	/**
	 * A primitive boolean, so a new setting starts disabled until setEnableAuthentication(true) is
	 * called.
	 */
	private boolean enableAuthentication;

	/**
	 * The key is generated on persist, and because the annotations sit on this getter, JPA
	 * accesses every property through the getters and setters.
	 */
	@Id
	@GeneratedValue
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLdapType() {
		return ldapType;
	}

	public void setLdapType(String ldapType) {
		this.ldapType = ldapType;
	}

	public String getLdapServer() {
		return ldapServer;
	}

	public void setLdapServer(String ldapServer) {
		this.ldapServer = ldapServer;
	}

	public String getProt() {
		return prot;
	}

	public void setProt(String prot) {
		this.prot = prot;
	}

	public String getSearchBase() {
		return searchBase;
	}

	public void setSearchBase(String searchBase) {
		this.searchBase = searchBase;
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

	public boolean isEnableAuthentication() {
		return enableAuthentication;
	}

	public void setEnableAuthentication(boolean enableAuthentication) {
		this.enableAuthentication = enableAuthentication;
	}
}
