/*
 * Holds one service-time window of an organization: an id, the organization number, and start and
 * end times.
 */
package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseDTO;

/**
 * 服务时间DTO
 */
public class ServiceTimeDTO extends BaseDTO {
	private Long sid;
	private Long orgNo;
	/**
	 * The times are plain strings, so no format or order check happens here; a start later than
	 * the end is kept as given.
	 */
	private String startTime;
	private String endTime;

	public Long getSid() {
		return sid;
	}

	public void setSid(Long sid) {
		this.sid = sid;
	}

	public Long getOrgNo() {
		return orgNo;
	}

	public void setOrgNo(Long orgNo) {
		this.orgNo = orgNo;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
