/*
 * Queries holidays by the orgNo of their organization: a paged list, the full list, and the one
 * holiday on a given date.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.HolidayQueryDTO;
import com.lantavio.common.security.entity.Holiday;

import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class HolidayDAO extends BaseDAOImplHibernate<Holiday> implements IHolidayDAO {

	@Override
	public PageDTO findHolidayPage(HolidayQueryDTO queryDto, String sidx, String sord) {
		DetachedCriteria dc = DetachedCriteria.forClass(Holiday.class);
		// A null orgNo pages the holidays of every organization.
		if (queryDto.getOrgNo() != null) {
			dc.add(Restrictions.eq("organization.orgNo", queryDto.getOrgNo()));
		}
		addOrder(dc, sidx, sord);
		return super.findPageByCriteria(dc, queryDto.getStart(), queryDto.getLimit());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Holiday> findHolidayByServicesNo(Long serviceNo) {
		// The service number is matched against organization.orgNo, so it must be an organization
		// number.
		return getHibernateTemplate().find("from Holiday h where h.organization.orgNo = ?", serviceNo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Holiday findHolidayByServicesNoAndHdate(Long servicesNo, Date hdate) {
		// The date must equal the stored value exactly, time part included; with several rows the
		// first listed is returned, and with none, null.
		List<Holiday> list = getHibernateTemplate().find(
				"from Holiday h where h.organization.orgNo = ? and h.hdate = ?", servicesNo, hdate);
		return list.isEmpty() ? null : list.get(0);
	}
}
