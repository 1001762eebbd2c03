/*
 * Finds the one service time whose orgNo matches, or null when none does, through the base class's
 * findUniqueBy.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.security.entity.ServiceTime;

public class ServiceTimeDAO extends BaseDAOImplHibernate<ServiceTime> implements IServiceTimeDAO {

	@Override
	public ServiceTime findByOrgNo(Long orgNo) {
		return findUniqueBy("orgNo", orgNo);
	}
}
