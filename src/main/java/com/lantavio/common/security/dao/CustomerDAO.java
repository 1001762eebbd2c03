/*
 * Pages and lists customers by the orgNo of their parentOrg, ordering pages through the base
 * class's addOrder and findPageByCriteria.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.CustomerQueryDTO;
import com.lantavio.common.security.entity.Customer;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Customers, looked up by the company they belong to. Saved and merged through IOrganizationDAO, which numbers every kind of organization.
 */
public class CustomerDAO extends BaseDAOImplHibernate<Customer> implements ICustomerDAO {

	@Autowired
	private IOrganizationDAO organizationDAO;

	/**
	 * Handing writes to the organization DAO puts them under its numbering; the base class's
	 * mergeAll calls merge and so goes this way too.
	 */
	@Override
	public void save(Customer entity) {
		organizationDAO.save(entity);
	}

	@Override
	public Customer merge(Customer entity) {
		return (Customer) organizationDAO.merge(entity);
	}

	@Override
	public PageDTO findPager(CustomerQueryDTO queryDto, String sidx, String sord) {
		DetachedCriteria dc = DetachedCriteria.forClass(Customer.class);
		// A null company number adds no filter, so every customer is paged.
		if (queryDto.getCompanyNo() != null) {
			dc.add(Restrictions.eq("parentOrg.orgNo", queryDto.getCompanyNo()));
		}
		addOrder(dc, sidx, sord);
		return super.findPageByCriteria(dc, queryDto.getStart(), queryDto.getLimit());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Customer> findByCompanyNo(Long companyNo) {
		// Same filter as findPager's, unpaged and unordered.
		return getHibernateTemplate().find("from Customer c where c.parentOrg.orgNo = ?", companyNo);
	}
}
