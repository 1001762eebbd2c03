/*
 * OrganizationInner persistence contract adding a lookup of the inner organizations under one
 * company number.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.security.entity.OrganizationInner;

import java.util.List;

public interface IOrganizationInnerDAO extends IEntityDAO<OrganizationInner> {
	List<OrganizationInner> findByCompany(Long companyNo);
}
