/*
 * Holds one function's fields together with its parent's number, name and code as flat values.
 */
package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseDTO;

/**
 * 功能DTO: a function and its parent function.
 */
public class FunctionDTO extends BaseDTO {
	private Long resNo;
	private String resName;
	private String resCode;
	private String resUrl;
	private String resIcon;
	/**
	 * BaseDTO's copy pairs properties by exact name only, so these parent fields are filled from a
	 * source only if it has properties of these same names; a nested parent object is not read.
	 */
	private Long parentFunctionNo;
	private String parentFunctionName;
	private String parentFunctionResCode;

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

	public String getResIcon() {
		return resIcon;
	}

	public void setResIcon(String resIcon) {
		this.resIcon = resIcon;
	}

	public Long getParentFunctionNo() {
		return parentFunctionNo;
	}

	public void setParentFunctionNo(Long parentFunctionNo) {
		this.parentFunctionNo = parentFunctionNo;
	}

	public String getParentFunctionName() {
		return parentFunctionName;
	}

	public void setParentFunctionName(String parentFunctionName) {
		this.parentFunctionName = parentFunctionName;
	}

	public String getParentFunctionResCode() {
		return parentFunctionResCode;
	}

	public void setParentFunctionResCode(String parentFunctionResCode) {
		this.parentFunctionResCode = parentFunctionResCode;
	}
}
