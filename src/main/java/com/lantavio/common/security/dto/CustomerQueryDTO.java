package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseQueryDTO;

import java.io.File;

/**
 * Customer query: the company of the customers, and the file to import them from.
 */
public class CustomerQueryDTO extends BaseQueryDTO {
	private Long companyNo;
	private File importFile;

	public Long getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Long companyNo) {
		this.companyNo = companyNo;
	}

	public File getImportFile() {
		return importFile;
	}

	public void setImportFile(File importFile) {
		this.importFile = importFile;
	}
}
