/*
 * Hibernate DAO for OrganizationServices that assigns orgNo from the injected IOrganizationDAO
 * counter, using the same locked save and merge protocol as CompanyDAO.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.security.entity.OrganizationServices;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class OrganizationServicesDAO extends
		BaseDAOImplHibernate<OrganizationServices> implements
		IOrganizationServicesDAO {
	@Autowired
	private IOrganizationDAO organizationDAO;

	@SuppressWarnings("unchecked")
	@Override
	public List<OrganizationServices> findByCompany(Long companyNo) {
		// companyNo is concatenated into the HQL, matching services whose parent organization has
		// that orgNo.
		return (List<OrganizationServices>) super
				.getHibernateTemplate()
				.find(" from OrganizationServices services where services.parentOrg.orgNo="
						+ companyNo);
	}

	@Override
	public void save(OrganizationServices entity) {
		synchronized (organizationDAO) {
			// Example with the counter at 10: orgNo null or 0 takes 10, orgNo 15 lifts the counter
			// to 15, and orgNo 7 is kept unchanged; increment follows each save.
			if(entity.getOrgNo() == null||entity.getOrgNo()==0){
				entity.setOrgNo(organizationDAO.getLatestOrganizationNo());
			}else{
				if(entity.getOrgNo() > organizationDAO.getLatestOrganizationNo()){
					organizationDAO.setLatesOrganizationNo(entity.getOrgNo());
				}
			}
			super.save(entity);
			organizationDAO.increment();
		}
	}
	@Override
	public OrganizationServices merge(OrganizationServices entity) {
		synchronized (organizationDAO) {
			if(entity.getOrgNo() != null){
				// merge never assigns a number: orgNo 10 with the counter at 10 moves it to 11,
				// while a null orgNo only advances the counter.
				if(entity.getOrgNo() >= organizationDAO.getLatestOrganizationNo()){
					organizationDAO.setLatesOrganizationNo(entity.getOrgNo()+1);
				}
			}else{
				organizationDAO.increment();
			}
			return super.merge(entity);
		}
	}
}
