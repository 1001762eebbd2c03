/*
 * Finds roles by partial name in pages, by a resource they hold, and by a user who has them.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.RoleQueryDTO;
import com.lantavio.common.security.entity.Role;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

public class RoleDAO extends BaseDAOImplHibernate<Role> implements IRoleDAO {

	@Override
	public PageDTO findpager(RoleQueryDTO queryDto, String sidx, String sord) {
		DetachedCriteria dc = DetachedCriteria.forClass(Role.class);
		// A blank name adds no filter, so every role is paged.
		if (StringUtils.hasText(queryDto.getRoleName())) {
			dc.add(Restrictions.like("roleName", queryDto.getRoleName(), MatchMode.ANYWHERE));
		}
		addOrder(dc, sidx, sord);
		return super.findPageByCriteria(dc, queryDto.getStart(), queryDto.getLimit());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Role> findRolesByResource(String resNo) {
		// resNo arrives as text and is parsed to Long, so non-numeric text throws
		// NumberFormatException before any query.
		return getHibernateTemplate().find("select r from Role r join r.resources res where res.resNo = ?",
				Long.valueOf(resNo));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Role> findByUserId(Long id) {
		// Joins from User to its roles, so a user with no roles, or an unknown id, gives an empty
		// list.
		return getHibernateTemplate().find("select r from User u join u.roles r where u.userId = ?", id);
	}
}
