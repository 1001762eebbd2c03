/*
 * Organization persistence contract with paged and id-based queries, child lookup by parent number
 * and a shared organization number counter.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.OrganizationQueryDTO;
import com.lantavio.common.security.entity.Organization;

import java.util.List;

public interface IOrganizationDAO extends IEntityDAO<Organization> {

	PageDTO findPager(OrganizationQueryDTO queryDto);

	PageDTO findPagerByIds(OrganizationQueryDTO queryDto);

	List<Organization> findByParent(Long parentNo);

	Long getNextOrgNo();
	
	/**
	 * CompanyDAO and OrganizationServicesDAO read, set and advance this counter while locked on
	 * the DAO instance.
	 */
	void setLatesOrganizationNo(Long orgNo);
	
	void increment();

	Long getLatestOrganizationNo();

	Organization findServiceProvidersCompany();

	List<Organization> findOrganizationsByIds(Long[] ids);

}
