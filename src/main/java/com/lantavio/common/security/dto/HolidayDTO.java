/*
 * Carries a holiday between forms and services: an id, a start date, an optional hedate, a
 * description, and the organization's number in place of the Organization entity.
 */
package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseDTO;

import java.util.Date;

/**
 * 节假日DTO: the days from hdate to hedate (or hdate alone) of an organization.
 */
public class HolidayDTO extends BaseDTO {
	private Long hid;
	private Date hdate;
	/**
	 * The Holiday entity stores only a single hdate per row, so hedate has no matching property
	 * there.
	 */
	private Date hedate;
	private String hdesc;
	private Long orgNo;

	public Long getHid() {
		return hid;
	}

	public void setHid(Long hid) {
		this.hid = hid;
	}

	public Date getHdate() {
		return hdate;
	}

	public void setHdate(Date hdate) {
		this.hdate = hdate;
	}

	public Date getHedate() {
		return hedate;
	}

	public void setHedate(Date hedate) {
		this.hedate = hedate;
	}

	public String getHdesc() {
		return hdesc;
	}

	public void setHdesc(String hdesc) {
		this.hdesc = hdesc;
	}

	public Long getOrgNo() {
		return orgNo;
	}

	public void setOrgNo(Long orgNo) {
		this.orgNo = orgNo;
	}
}
