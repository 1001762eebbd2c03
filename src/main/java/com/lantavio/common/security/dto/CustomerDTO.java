package com.lantavio.common.security.dto;

/**
 * 客户DTO: a customer and the company it belongs to.
 */
public class CustomerDTO extends OrganizationDTO {
	private Long companyNo;

	public Long getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Long companyNo) {
		this.companyNo = companyNo;
	}
}
