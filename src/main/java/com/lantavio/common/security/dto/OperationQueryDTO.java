package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseQueryDTO;

/**
 * Operation query: parts of the name and code, and the function; with the URL and number, the text an existence check compares.
 */
public class OperationQueryDTO extends BaseQueryDTO {
	private Long resNo;
	private String resName;
	private String resCode;
	private String resUrl;
	private Long functionNo;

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

	public Long getFunctionNo() {
		return functionNo;
	}

	public void setFunctionNo(Long functionNo) {
		this.functionNo = functionNo;
	}
}
