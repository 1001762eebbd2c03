/*
 * Pages and lists suppliers by the orgNo of their parentOrg and deletes one by id; writes go to
 * the injected organization DAO.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.SupplierQueryDTO;
import com.lantavio.common.security.entity.Supplier;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Suppliers, looked up by the company they belong to. Saved and merged through IOrganizationDAO, which numbers every kind of organization.
 */
public class SupplierDAO extends BaseDAOImplHibernate<Supplier> implements ISupplierDAO {

	@Autowired
	private IOrganizationDAO organizationDAO;

	/**
	 * Handing save to the organization DAO draws the number from its shared counter.
	 */
	@Override
	public void save(Supplier entity) {
		organizationDAO.save(entity);
	}

	@Override
	public Supplier merge(Supplier entity) {
		return (Supplier) organizationDAO.merge(entity);
	}

	@Override
	public PageDTO findPager(SupplierQueryDTO queryDto, String sidx, String sord) {
		DetachedCriteria dc = DetachedCriteria.forClass(Supplier.class);
		// A null company number pages suppliers of every company.
		if (queryDto.getCompanyNo() != null) {
			dc.add(Restrictions.eq("parentOrg.orgNo", queryDto.getCompanyNo()));
		}
		addOrder(dc, sidx, sord);
		return super.findPageByCriteria(dc, queryDto.getStart(), queryDto.getLimit());
	}

	/**
	 * Loads the supplier by id, then deletes it through this DAO's delete.
	 */
	@Override
	public void delete(Long id) {
		delete(findById(id));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Supplier> findByCompanyNo(Long companyNo) {
		// Same company filter as findPager, unpaged and unordered.
		return getHibernateTemplate().find("from Supplier s where s.parentOrg.orgNo = ?", companyNo);
	}
}
