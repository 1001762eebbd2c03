/*
 * ServiceTime contract adding lookup of one ServiceTime by organization number.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.security.entity.ServiceTime;

public interface IServiceTimeDAO extends IEntityDAO<ServiceTime> {
	ServiceTime findByOrgNo(Long orgNo);
}
