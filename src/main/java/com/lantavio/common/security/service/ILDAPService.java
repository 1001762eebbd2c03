package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.LDAPAuthenticationSettingDTO;
import com.lantavio.common.security.dto.LDAPDTO;
import com.lantavio.common.security.dto.LDAPQueryDTO;
import com.lantavio.common.security.dto.UserDTO;

import java.util.List;

/**
 * 
 * LDAPService类
 */
public interface ILDAPService {
    /**
     * 保存LDAP
     * 
     * @param ldapDto
     *            LDAPDTO
     */
    public void saveLdap(LDAPDTO ldapDto);

    /**
     * 删除LDAP
     * 
     * @param ids
     *            ldap id集合
     */
    public void deleteLdap(Long[] ids);

    /**
     * 修改LDAP
     * 
     * @param ldapDto
     *            LDAPDTO
     */
    public void mergeLdap(LDAPDTO ldapDto);

    /**
     * 分页查询LDAPQueryDTO
     * 
     * @param queryDto
     *            LDAPQueryDTO查询对象
     * @param sidx
     *            排序列
     * @param sord
     *            排序使用asc/desc
     * @return PageDTO
     */
    public PageDTO findPagerLdap(LDAPQueryDTO queryDto, String sidx, String sord);

    /**
     * 根据start limt 排序查询LDAP
     * 
     * @param start
     * @param limit
     * @param orgNo
     * @return PageDTO
     */
    public PageDTO getAllLdap(int start, int limit, long orgNo);

    /**
     * AD自动导入用户
     * 
     * @param queryDto
     * @return
     */
    public boolean adUserImport(UserDTO queryDto);

    /**
     * 获得全部LDAP
     * 
     * @return List<LDAPDTO>
     */
    public List<LDAPDTO> getLDAPAll();

    /**
     * 根据orgNo 查找LDAP
     * 
     * @param orgNo
     *            ldap本地映射orgNo
     * @return LDAPDTO
     */
    public LDAPDTO getLDAPById(long orgNo);

    /**
     * LDAP认证
     * 
     * @param loginName
     * @param password
     * 
     * @return boolean
     */
    public boolean ldapAuthentication(String loginName, String password);

    /**
     * LDAP连接测试
     * 
     * @param ldapNo
     *            LDAPDTO ID
     * @return
     */
    public boolean ldapConnTest(Long ldapNo);

    /**
     * LDAP配置信息检查
     * 
     * @param ldapDto
     *            LDAPDTO
     * @return boolean
     */
    public boolean ldapConfigCheck(LDAPDTO ldapDto);

    /**
     * 检查LDAP目录下是否存在指定条件的用户
     * 
     * @param ldapDto
     *            LDAP DTO对象
     * @return UserDTO
     */
    public UserDTO checkUserNameIsExist(LDAPDTO ldapDto);

    /**
     * LDAP认证配置信息连接测试
     * 
     * @param settingDto
     *            LDAPAuthenticationSettingDTO
     * @return
     */
    public boolean LDAPAuthenticationSettingConnTest(LDAPAuthenticationSettingDTO settingDto);

    /**
     * 用户手动导入LDAP用户
     * 
     * @param queryDto
     *            UserDTO查询对象
     * @param ldapNo
     *            LDAPDTO ID
     * @return String 导入结果描述
     */
    public String ldapUserImport(UserDTO queryDto, Long ldapNo);

    /**
     * 自动更新
     */
    public void adAutoUpdate();
}
