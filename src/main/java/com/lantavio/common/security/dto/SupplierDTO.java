package com.lantavio.common.security.dto;

/**
 * 供应商DTO: a supplier and the company it belongs to.
 */
public class SupplierDTO extends OrganizationDTO {
	private Long companyNo;

	public Long getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Long companyNo) {
		this.companyNo = companyNo;
	}
}
