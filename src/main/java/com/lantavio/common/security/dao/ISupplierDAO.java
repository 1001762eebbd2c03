/*
 * Supplier persistence contract: a paged query with sort column and direction, deletion by id
 * rather than by entity, and the suppliers belonging to one company number.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.SupplierQueryDTO;
import com.lantavio.common.security.entity.Supplier;

import java.util.List;

public interface ISupplierDAO extends IEntityDAO<Supplier> {

	/**
	 * 查询供应商
	 * 
	 * @return
	 */
	PageDTO findPager(SupplierQueryDTO queryDto, String sidx, String sord);

	/**
	 * 删除供应商
	 * 
	 * @return
	 */
	void delete(Long id);

	/**
	 * 通过公司Id获得供应商
	 * 
	 * @param companyNo
	 * @return
	 */
	List<Supplier> findByCompanyNo(Long companyNo);

}
