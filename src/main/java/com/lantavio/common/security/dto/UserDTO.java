/*
 * Serves two roles at once. It is a form model for a user's contact data, organization and roles,
 * and it is also the UserDetails object Spring Security reads at sign-in. The framework calls
 * getUsername, getPassword, isEnabled and getAuthorities, which return the username, password,
 * enabled and authorities fields exactly as set; the three other status checks are hard-coded. The
 * organization and roles are held as numbers, a name and lists of DTOs, not as entities.
 */
package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * 用户DTO; as Spring Security's UserDetails it carries the sign-in name, password, state and authorities.
 */
public class UserDTO extends BaseDTO implements UserDetails {
	private Long userId;
	/**
	 * loginName and username are separate fields. Spring Security reads only username, through
	 * getUsername, so unless username is also set, getUsername returns null whatever loginName
	 * holds.
	 */
	private String loginName;
	/**
	 * Returned unchanged by getPassword; whatever form the value takes is up to whoever sets it.
	 */
	private String password;
	private String firstName;
	private String lastName;
	private String fullName;
	private String email;
	/**
	 * Spelled moblie here, while UserQueryDTO names its criterion mobilePhone, so code that copies
	 * by property name will not carry one into the other.
	 */
	private String moblie;
	private String phone;
	private String fax;
	private String msn;
	private String officeAddress;
	private String job;
	/**
	 * userState and enabled are separate booleans, and both default to false on a new instance;
	 * only enabled is exposed through UserDetails.
	 */
	private boolean userState;
	private Long companyNo;
	private Long orgNo;
	private String orgName;
	/**
	 * roleIds holds bare role numbers and userRoles holds full RoleDTOs; neither is derived from
	 * the other, nor from authorities.
	 */
	private Long[] roleIds;
	private List<RoleDTO> userRoles;
	private String domain;
	private String distinguishedName;
	private String username;
	private boolean enabled;
	/**
	 * Null until setAuthorities is called; because RoleDTO is a GrantedAuthority, a user's
	 * RoleDTOs can be placed here.
	 */
	private Collection<GrantedAuthority> authorities;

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

	public boolean isUserState() {
		return userState;
	}

	public void setUserState(boolean userState) {
		this.userState = userState;
	}

	public Long getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Long companyNo) {
		this.companyNo = companyNo;
	}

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

	public Long[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}

	public List<RoleDTO> getUserRoles() {
		return userRoles;
	}

	public void setUserRoles(List<RoleDTO> userRoles) {
		this.userRoles = userRoles;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDistinguishedName() {
		return distinguishedName;
	}

	public void setDistinguishedName(String distinguishedName) {
		this.distinguishedName = distinguishedName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Collection<GrantedAuthority> getAuthorities() {
		return authorities;
	}

	public void setAuthorities(Collection<GrantedAuthority> authorities) {
		this.authorities = authorities;
	}

	/**
	 * These three methods always return true, so of the four UserDetails status checks only
	 * isEnabled depends on data.
	 */
	public boolean isAccountNonExpired() {
		return true;
	}

	public boolean isAccountNonLocked() {
		return true;
	}

	public boolean isCredentialsNonExpired() {
		return true;
	}
}
