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
     * 按页码和每页行数查询LDAP目录用户
     * 
     * @param page
     * @param rows
     * @param ldapId
     * @return PageDTO
     */
    public PageDTO getAllLdap(int page, int rows, long ldapId);

    /**
     * AD自动导入用户
     * 
     * @param userDto
     * @return
     */
    public boolean adUserImport(UserDTO userDto);

    /**
     * 获得全部LDAP
     * 
     * @return List<LDAPDTO>
     */
    public List<LDAPDTO> getLDAPAll();

    /**
     * 根据ldapId 查找LDAP
     * 
     * @param ldapId
     *            LDAPDTO ID
     * @return LDAPDTO
     */
    public LDAPDTO getLDAPById(long ldapId);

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
     * @param ldapId
     *            LDAPDTO ID
     * @return
     */
    public boolean ldapConnTest(Long ldapId);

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
     * @param userDto
     *            新用户的状态、机构和角色
     * @param ldapId
     *            LDAPDTO ID
     * @return String 导入结果描述
     */
    public String ldapUserImport(UserDTO userDto, Long ldapId);

    /**
     * 自动更新
     */
    public void adAutoUpdate();
}
