/*
 * Declares management of operation resources: query DTOs drive paging and existence checks,
 * operation DTOs drive writes, and export and import move data through a stream and a file path.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.OperationDTO;
import com.lantavio.common.security.dto.OperationQueryDTO;

import java.io.InputStream;

/**
 * 操作资源内部的增删改查对应的接口
 */
public interface IOperationService {
	public PageDTO findPagerOperation(OperationQueryDTO operationQueryDTO);

	public void addOperation(OperationDTO operationDto);

	public void upadteOperation(OperationDTO operationDto);

	public Boolean deleteOperation(Long resNo);

	/**
	 * Batch delete by an array of resource numbers, named separately rather than overloading
	 * deleteOperation.
	 */
	public Boolean deleteOperations(Long[] resNos);

	public Boolean findOperationExist(OperationQueryDTO qdto);

	public OperationDTO findById(Long resNo);

	public InputStream exportOperation(OperationQueryDTO qdto);

	public String importOperation(String filePath);

}
