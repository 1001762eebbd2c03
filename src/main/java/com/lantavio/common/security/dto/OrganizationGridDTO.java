package com.lantavio.common.security.dto;

/**
 * A grid row of an organization, with its parent's name and number.
 */
public class OrganizationGridDTO extends OrganizationDTO {
	private String parentOrgName;
	private Long parentNo;

	public String getParentOrgName() {
		return parentOrgName;
	}

	public void setParentOrgName(String parentOrgName) {
		this.parentOrgName = parentOrgName;
	}

	public Long getParentNo() {
		return parentNo;
	}

	public void setParentNo(Long parentNo) {
		this.parentNo = parentNo;
	}
}
