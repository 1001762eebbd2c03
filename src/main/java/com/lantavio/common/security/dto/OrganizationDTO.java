/*
 * Flat form model for an organization of any type. Contact data, the parent and the person in
 * charge are held as numbers and text rather than entities, and orgType tells the kinds apart.
 * Company's constructor sets that type to "company", and Company's homePage and logo match this
 * class's fields. OrganizationGridDTO and SupplierDTO extend this class, adding a parent name and
 * a company number respectively.
 */
package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseDTO;

/**
 * 组织DTO: any kind of organization, as the forms edit it.
 */
public class OrganizationDTO extends BaseDTO {
	private Long orgNo;
	private String orgName;
	/**
	 * Free text, not an enum; Company's constructor shows "company" as one value it takes.
	 */
	private String orgType;
	private String officePhone;
	private String officeFax;
	private String email;
	private String address;
	private String description;
	/**
	 * Among the entities shown, only Company has homePage and logo, so for other kinds of
	 * organization these can stay null.
	 */
	private String homePage;
	private String logo;
	/**
	 * Only the parent's number is held here. OrganizationGridDTO adds parentOrgName and a second
	 * number, parentNo, which is a separate field that this class does not keep in step with
	 * parentOrgNo.
	 */
	private Long parentOrgNo;
	/**
	 * The number and the display name of the person in charge are set independently; nothing here
	 * keeps them matching.
	 */
	private Long personInChargeNo;
	private String personInChargeName;
	/**
	 * The getter and setter hand over the array itself, not a copy, so a caller that changes an
	 * element changes this DTO; null means no roles were set.
	 */
	private Long[] orgRole;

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

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public Long getParentOrgNo() {
		return parentOrgNo;
	}

	public void setParentOrgNo(Long parentOrgNo) {
		this.parentOrgNo = parentOrgNo;
	}

	public Long getPersonInChargeNo() {
		return personInChargeNo;
	}

	public void setPersonInChargeNo(Long personInChargeNo) {
		this.personInChargeNo = personInChargeNo;
	}

	public String getPersonInChargeName() {
		return personInChargeName;
	}

	public void setPersonInChargeName(String personInChargeName) {
		this.personInChargeName = personInChargeName;
	}

	public Long[] getOrgRole() {
		return orgRole;
	}

	public void setOrgRole(Long[] orgRole) {
		this.orgRole = orgRole;
	}
}
