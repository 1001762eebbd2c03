/*
 * Holds the one criterion of a holiday query, an organization number, on top of whatever
 * BaseQueryDTO carries.
 */
package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseQueryDTO;

/**
 * Holiday query: the organization.
 */
public class HolidayQueryDTO extends BaseQueryDTO {
	private Long orgNo;

	public Long getOrgNo() {
		return orgNo;
	}

	public void setOrgNo(Long orgNo) {
		this.orgNo = orgNo;
	}
}
