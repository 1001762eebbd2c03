package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.LDAPDTO;
import com.lantavio.common.security.dto.LDAPQueryDTO;
import com.lantavio.common.security.dto.UserDTO;
import com.lantavio.common.security.entity.LDAP;

import java.util.List;

/**
 * 用于LDAP同步的方法接口
 */
public interface ILDAPDAO extends IEntityDAO<LDAP> {
	/**
	 * 微软LDAP同步
	 * 
	 * @param parDto
	 *            LDAP连接及查询参数
	 * @return
	 */
	public List<UserDTO> microsoftLDAP(LDAPDTO parDto);

	/**
	 * Linux LDAP同步
	 * 
	 * @param parDto
	 *            LDAP连接及查询参数
	 * @return
	 */
	public List<UserDTO> linuxLDAP(LDAPDTO parDto);

	/**
	 * Cisco LDAP同步
	 * 
	 * @param parDto
	 *            LDAP连接及查询参数
	 * @return
	 */
	public List<UserDTO> ciscoLDAP(LDAPDTO parDto);

	/**
	 * 其它 LDAP同步
	 * 
	 * @param parDto
	 *            LDAP连接及查询参数
	 * @return
	 */
	public List<UserDTO> otherLDAP(LDAPDTO parDto);

	/**
	 * 分页查询LDAP配置
	 */
	public PageDTO findPager(LDAPQueryDTO queryDto, String sidx, String sord);

	/**
	 * LDAP_Authentication
	 */
	public boolean ldapAuthentication(String usrName, String userPwd, String ldapURL, String port);

	/**
	 * LDAP_Authentication，依次尝试各LDAP配置，任一认证成功即返回true
	 */
	public boolean ldapAuthentication(List<LDAPDTO> ldapDtos, String userName, String password);
}
