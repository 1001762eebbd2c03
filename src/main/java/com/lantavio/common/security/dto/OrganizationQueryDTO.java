package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseQueryDTO;

/**
 * Organization query: the organization numbers a page is limited to.
 */
public class OrganizationQueryDTO extends BaseQueryDTO {
	private Long[] orgNos;

	public Long[] getOrgNos() {
		return orgNos;
	}

	public void setOrgNos(Long[] orgNos) {
		this.orgNos = orgNos;
	}
}
