/*
 * User persistence contract covering login checks, paged and bulk lookups by email, number, login
 * name or full name, a technician count and a role test.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.UserQueryDTO;
import com.lantavio.common.security.entity.Role;
import com.lantavio.common.security.entity.User;

import java.util.List;
import java.util.Set;

public interface IUserDAO extends IEntityDAO<User> {

	/**
	 * 改过的用户登录
	 * 
	 * @param loginName
	 * @param password
	 * @return
	 */
	String findDisable(String loginName, String password);

	Boolean userLogin(String loginName, String password);

	/**
	 * 查询用户
	 * 
	 * @return
	 */
	PageDTO findPager(UserQueryDTO queryDto, String sidx, String sord);

	List<User> findUserByEmail(String[] email);

	List<User> findUserByNumber(UserQueryDTO queryDto);

	/**
	 * 查看技术人的个数
	 * 
	 * @return
	 */
	int countTechnician();

	List<User> findByUserNames(String[] userNames);

	boolean isTc(Set<Role> role);

	/**
	 * The String overload returns a Boolean, whereas the String[] overload returns the matching
	 * users.
	 */
	Boolean findByUserFullNames(String fullName);

	List<User> findByUserFullNames(String[] userFullNames);
	
	Boolean findByUserLoginName(String loginName);

}
