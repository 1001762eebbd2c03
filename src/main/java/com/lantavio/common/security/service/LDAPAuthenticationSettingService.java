/*
 * Service that treats the first LDAP setting the DAO lists as the only one. Saving overwrites that
 * row in place, or creates it when none exists; reading copies that row into a DTO.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.security.dao.ILDAPAuthenticationSettingDAO;
import com.lantavio.common.security.dto.LDAPAuthenticationSettingDTO;
import com.lantavio.common.security.entity.LDAPAuthenticationSetting;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * LDAP认证配置信息service: keeps the one LDAP authentication setting.
 */
public class LDAPAuthenticationSettingService implements ILDAPAuthenticationSettingService {

	@Autowired
	private ILDAPAuthenticationSettingDAO ldapAuthenticationSettingDAO;

	/**
	 * Replaces the stored setting with this one.
	 */
	@Override
	@Transactional
	public void saveLDAPAuthenticationSetting(LDAPAuthenticationSettingDTO settingDto) {
		List<LDAPAuthenticationSetting> settings = ldapAuthenticationSettingDAO.findAll();
		LDAPAuthenticationSetting entity = new LDAPAuthenticationSetting();
		LDAPAuthenticationSettingDTO.dto2entity(settingDto, entity);
		// Reusing the first row's id makes merge update that row. With no row, the null id makes
		// merge insert one, so repeated saves do not pile up rows.
		entity.setId(settings.isEmpty() ? null : settings.get(0).getId());
		ldapAuthenticationSettingDAO.merge(entity);
	}

	/**
	 * The stored setting; before one is saved, a setting with authentication disabled.
	 */
	@Override
	@Transactional
	public LDAPAuthenticationSettingDTO findLDAPAuthenticationSetting() {
		List<LDAPAuthenticationSetting> settings = ldapAuthenticationSettingDAO.findAll();
		// When nothing is stored, callers get an unfilled DTO rather than null.
		LDAPAuthenticationSettingDTO dto = new LDAPAuthenticationSettingDTO();
		if (!settings.isEmpty()) {
			LDAPAuthenticationSettingDTO.entity2dto(settings.get(0), dto);
		}
		return dto;
	}
}
