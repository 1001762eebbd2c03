/*
 * OrganizationServices contract adding findByCompany, which OrganizationServicesDAO answers by
 * matching the parent organization's orgNo.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.security.entity.OrganizationServices;

import java.util.List;

public interface IOrganizationServicesDAO extends IEntityDAO<OrganizationServices> {
	List<OrganizationServices> findByCompany(Long companyNo);
}
