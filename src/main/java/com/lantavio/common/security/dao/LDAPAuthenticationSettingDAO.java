/*
 * Hibernate-backed DAO for LDAPAuthenticationSetting that adds nothing to the inherited base
 * implementation.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.security.entity.LDAPAuthenticationSetting;

public class LDAPAuthenticationSettingDAO extends BaseDAOImplHibernate<LDAPAuthenticationSetting>
		implements ILDAPAuthenticationSettingDAO {

}
