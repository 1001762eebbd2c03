package com.lantavio.common.security.service;

import com.lantavio.common.security.dto.LDAPAuthenticationSettingDTO;

/**
 * 
 * LDAP认证配置信息service
 */
public interface ILDAPAuthenticationSettingService {
    /**
     * 保存LDAP认证配置信息
     * 
     * @param settingDto
     *            LDAPAuthenticationSettingDTO
     */
    public void saveLDAPAuthenticationSetting(LDAPAuthenticationSettingDTO settingDto);

    /**
     * 查询LDAP认证配置信息
     * 
     * @return LDAPAuthenticationSettingDTO
     */
    public LDAPAuthenticationSettingDTO findLDAPAuthenticationSetting();

}
