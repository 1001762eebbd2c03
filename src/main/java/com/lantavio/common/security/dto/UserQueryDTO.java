/*
 * Criteria for searching users. Users can be matched by organization (one number or several),
 * organization type, role (by number or code) and company, and by text fields for names, contact
 * details and sign-in name. Each criterion is its own nullable field, so any mix may be set; this
 * class applies no defaults and no checks.
 */
package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseQueryDTO;

/**
 * User query; blank criteria are left out.
 */
public class UserQueryDTO extends BaseQueryDTO {
	private Long orgNo;
	/**
	 * orgNos sits next to the single orgNo; both can be set at once, and this class does not
	 * decide which one applies.
	 */
	private Long[] orgNos;
	private String orgType;
	/**
	 * A role can be given by number or by code; the two fields are separate and are not linked
	 * here.
	 */
	private Long roleNo;
	private String roleCode;
	private String loginName;
	private String firstName;
	private String lastName;
	private String fullName;
	private String email;
	/**
	 * mobilePhone and officePhone differ from UserDTO's moblie and phone, so matching by property
	 * name does not link them.
	 */
	private String mobilePhone;
	private String officePhone;
	/**
	 * The company number is kept apart from orgNo, as it is in UserDTO.
	 */
	private Long companyNo;

	public Long getOrgNo() {
		return orgNo;
	}

	public void setOrgNo(Long orgNo) {
		this.orgNo = orgNo;
	}

	public Long[] getOrgNos() {
		return orgNos;
	}

	public void setOrgNos(Long[] orgNos) {
		this.orgNos = orgNos;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public Long getRoleNo() {
		return roleNo;
	}

	public void setRoleNo(Long roleNo) {
		this.roleNo = roleNo;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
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

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public Long getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Long companyNo) {
		this.companyNo = companyNo;
	}
}
