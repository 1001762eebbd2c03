/*
 * Operation persistence contract adding a paged query and an existence check, both taking the same
 * OperationQueryDTO.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.OperationQueryDTO;
import com.lantavio.common.security.entity.Operation;

public interface IOperationDAO extends IEntityDAO<Operation> {

	PageDTO findPager(OperationQueryDTO queryDto);

	Boolean findExist(OperationQueryDTO queryDto);

}
