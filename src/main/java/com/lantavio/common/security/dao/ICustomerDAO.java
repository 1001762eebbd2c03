/*
 * Customer persistence contract adding a paged query driven by a CustomerQueryDTO with sort column
 * and direction, and the customers belonging to one company number.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.CustomerQueryDTO;
import com.lantavio.common.security.entity.Customer;

import java.util.List;

public interface ICustomerDAO extends IEntityDAO<Customer> {

	/**
	 * 查询客户
	 * 
	 * @return
	 */
	PageDTO findPager(CustomerQueryDTO queryDto, String sidx, String sord);

	/**
	 * 通过单位编号查用户
	 * 
	 * @param companyNo
	 * @return
	 */
	public List<Customer> findByCompanyNo(Long companyNo);
}
