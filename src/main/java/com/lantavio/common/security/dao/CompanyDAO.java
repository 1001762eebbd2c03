/*
 * Hibernate DAO for Company whose save and merge keep orgNo consistent with the organization
 * number counter held by the injected IOrganizationDAO. Both lock that DAO so that reading,
 * adjusting and advancing the counter happen together with the write. OrganizationServicesDAO
 * follows the same protocol.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.security.entity.Company;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class CompanyDAO extends BaseDAOImplHibernate<Company> implements ICompanyDAO {

	@Autowired
	private IOrganizationDAO organizationDAO;

	@SuppressWarnings("unchecked")
	@Override
	public List<Company> findATree() {
		return (List<Company>) super.getHibernateTemplate().find(
				" from Company com where com.parentOrg IS NULL");

	}

	@Override
	public Company findCompany(Long companyNo) {
		// companyNo 0 means any company: the first element of findAll, or null when there are
		// none; a null argument fails on unboxing.
		if (companyNo == 0) {
			List<Company> companys = super.findAll();
			if (!companys.isEmpty()) {
				return companys.get(0);
			} else {
				return null;
			}
		} else {
			return super.findById(companyNo);
		}

	}

	@Override
	public void save(Company entity) {
		synchronized (organizationDAO) {
			if (entity.getOrgNo() == null || entity.getOrgNo() == 0) {
				entity.setOrgNo(organizationDAO.getLatestOrganizationNo());
			} else {
				if (entity.getOrgNo() > organizationDAO.getLatestOrganizationNo()) {
					organizationDAO.setLatesOrganizationNo(entity.getOrgNo());
				}
			}
			// Saving before increment means a failed save does not advance the counter.
			super.save(entity);
			organizationDAO.increment();
		}
	}

	@Override
	public Company merge(Company entity) {
		synchronized (organizationDAO) {
			if (entity.getOrgNo() != null) {
				if (entity.getOrgNo() >= organizationDAO.getLatestOrganizationNo()) {
					organizationDAO.setLatesOrganizationNo(entity.getOrgNo() + 1);
				}
			} else {
				organizationDAO.increment();
			}
			return super.merge(entity);
		}
	}

}
