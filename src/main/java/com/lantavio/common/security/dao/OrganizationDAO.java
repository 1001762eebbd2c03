/*
 * Pages and lists organizations and keeps one static number counter for new organizations. save
 * and merge read and move that counter through the synchronized methods before handing the entity
 * to the base class. getNextOrgNo reads the highest stored number instead, apart from the counter.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.OrganizationQueryDTO;
import com.lantavio.common.security.entity.Organization;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * Organizations of every kind, and the shared organization number counter.
 */
public class OrganizationDAO extends BaseDAOImplHibernate<Organization> implements IOrganizationDAO {

	/**
	 * Static, so every instance shares it; it starts at 0 until setLatesOrganizationNo sets it.
	 */
	private static Long latestOrganizationNo = Long.valueOf(0);

	@Override
	public PageDTO findPager(OrganizationQueryDTO queryDto) {
		DetachedCriteria dc = DetachedCriteria.forClass(Organization.class);
		addOrder(dc, queryDto.getSidx(), queryDto.getSord());
		return super.findPageByCriteria(dc, queryDto.getStart(), queryDto.getLimit());
	}

	@Override
	public PageDTO findPagerByIds(OrganizationQueryDTO queryDto) {
		DetachedCriteria dc = DetachedCriteria.forClass(Organization.class);
		// Only organizations whose numbers are in the DTO's orgNos are paged.
		dc.add(Restrictions.in("orgNo", queryDto.getOrgNos()));
		addOrder(dc, queryDto.getSidx(), queryDto.getSord());
		return super.findPageByCriteria(dc, queryDto.getStart(), queryDto.getLimit());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Organization> findByParent(Long parentNo) {
		return getHibernateTemplate().find("from Organization org where org.parentOrg.orgNo = ?", parentNo);
	}

	/**
	 * Returns max(orgNo)+1, or 1 when there is no organization.
	 */
	@Override
	public Long getNextOrgNo() {
		Number max = (Number) getHibernateTemplate().find("select max(org.orgNo) from Organization org").get(0);
		// max over no rows yields one null row, hence the 1.
		return max == null ? 1L : max.longValue() + 1L;
	}

	@Override
	public synchronized void setLatesOrganizationNo(Long orgNo) {
		latestOrganizationNo = orgNo;
	}

	@Override
	public synchronized void increment() {
		latestOrganizationNo++;
	}

	@Override
	public synchronized Long getLatestOrganizationNo() {
		return latestOrganizationNo;
	}

	/**
	 * Saves any kind of organization: a missing number takes the counter's, a larger one moves the
	 * counter on, and the counter then passes the saved number; all under the counter's lock, which
	 * CompanyDAO and OrganizationServicesDAO take too.
	 */
	@Override
	public synchronized void save(Organization entity) {
		// Example: with the counter at 7, a null number saves as 7 and leaves the counter at 8;
		// then number 12 moves it to 12, saves, then 13; then number 5 saves as 5 and the counter
		// goes to 14.
		if (entity.getOrgNo() == null || entity.getOrgNo() == 0) {
			entity.setOrgNo(getLatestOrganizationNo());
		} else if (entity.getOrgNo() > getLatestOrganizationNo()) {
			setLatesOrganizationNo(entity.getOrgNo());
		}
		super.save(entity);
		increment();
	}

	@Override
	public synchronized Organization merge(Organization entity) {
		if (entity.getOrgNo() == null) {
			// Example: with the counter at 7, a null number moves it to 8 and the entity is merged
			// unnumbered here; number 9 sets it to 10; number 3 leaves it.
			increment();
		} else if (entity.getOrgNo() >= getLatestOrganizationNo()) {
			setLatesOrganizationNo(entity.getOrgNo() + 1);
		}
		return super.merge(entity);
	}

	@Override
	public Organization findServiceProvidersCompany() {
		// Looks up by the orgType value "itsop"; with several such, the first listed wins.
		return findUniqueBy("orgType", "itsop");
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Organization> findOrganizationsByIds(Long[] ids) {
		return getHibernateTemplate().findByCriteria(
				DetachedCriteria.forClass(Organization.class).add(Restrictions.in("orgNo", ids)));
	}
}
