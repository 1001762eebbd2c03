/*
 * Function persistence contract: a paged query and an existence check both driven by
 * FunctionQueryDTO, the children of a parent number, and root functions selected by a type string.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.FunctionQueryDTO;
import com.lantavio.common.security.entity.Function;

import java.util.List;

public interface IFunctionDAO extends IEntityDAO<Function> {

	PageDTO findPager(FunctionQueryDTO queryDto);

	Boolean findExist(FunctionQueryDTO queryDto);

	List<Function> findByParentNo(Long parentNo);

	List<Function> findRoots(String type);
}
