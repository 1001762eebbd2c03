/*
 * Role persistence contract adding a paged query with sort column and direction, roles linked to a
 * resource number given as a String, and the roles of one user id.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.RoleQueryDTO;
import com.lantavio.common.security.entity.Role;

import java.util.List;

public interface IRoleDAO extends IEntityDAO<Role> {

	PageDTO findpager(RoleQueryDTO queryDto, String sidx, String sord);

	@Override
	List<Role> findBy(String propertyName, Object value);

	List<Role> findRolesByResource(String resNo);

	List<Role> findByUserId(Long id);
}
