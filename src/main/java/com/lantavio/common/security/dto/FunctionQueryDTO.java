package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseQueryDTO;

/**
 * Function query: parts of the name and code; with the URL and number, the text an existence check compares.
 */
public class FunctionQueryDTO extends BaseQueryDTO {
	private Long resNo;
	private String resName;
	private String resCode;
	private String resUrl;

	public Long getResNo() {
		return resNo;
	}

	public void setResNo(Long resNo) {
		this.resNo = resNo;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}
}
