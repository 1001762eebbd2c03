/*
 * Lists the inner organizations under one company by parentOrg.orgNo and sends their writes to the
 * injected organization DAO.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.security.entity.OrganizationInner;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Inner organizations of a company. Saved and merged through IOrganizationDAO, which numbers every kind of organization.
 */
public class OrganizationInnerDAO extends BaseDAOImplHibernate<OrganizationInner> implements IOrganizationInnerDAO {

	@Autowired
	private IOrganizationDAO organizationDAO;

	/**
	 * Routing save through the organization DAO gives an entity without a number one from its
	 * shared counter.
	 */
	@Override
	public void save(OrganizationInner entity) {
		organizationDAO.save(entity);
	}

	@Override
	public OrganizationInner merge(OrganizationInner entity) {
		return (OrganizationInner) organizationDAO.merge(entity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<OrganizationInner> findByCompany(Long companyNo) {
		// Only inner organizations directly under that company.
		return getHibernateTemplate().find("from OrganizationInner org where org.parentOrg.orgNo = ?", companyNo);
	}
}
