/*
 * Carries an operation with the same res* properties that FunctionTreeDTO.entity2dto reads from a
 * Function, plus the number of the function that owns it. Because the owner is held only by its
 * number, building or reading this DTO needs no loaded Function.
 */
package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseDTO;

/**
 * 操作DTO: an operation and the function it belongs to.
 */
public class OperationDTO extends BaseDTO {
	private Long resNo;
	private String resName;
	private String resCode;
	private String resUrl;
	private String resIcon;
	/**
	 * A plain number rather than a Function reference; it stays null when no function has been
	 * set.
	 */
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

	public String getResIcon() {
		return resIcon;
	}

	public void setResIcon(String resIcon) {
		this.resIcon = resIcon;
	}

	public Long getFunctionNo() {
		return functionNo;
	}

	public void setFunctionNo(Long functionNo) {
		this.functionNo = functionNo;
	}
}
