/*
 * JPA entity for one organization's opening window, keyed by a generated sid. It links to its
 * organization by the plain orgNo number, not a relation, and ServiceTimeService looks it up by
 * that number.
 */
package com.lantavio.common.security.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * 服务时间: the opening hours of a service organization, as "HH:mm" texts.
 */
@Entity
public class ServiceTime {
	private Long sid;
	/**
	 * A bare number: no foreign-key mapping ties it to an organization row.
	 */
	private Long orgNo;
	private String startTime;
	private String endTime;

	@Id
	@GeneratedValue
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
