/*
 * Marker contract for LDAPAuthenticationSetting that only inherits the generic IEntityDAO
 * operations.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.security.entity.LDAPAuthenticationSetting;

public interface ILDAPAuthenticationSettingDAO extends IEntityDAO<LDAPAuthenticationSetting> {

}
