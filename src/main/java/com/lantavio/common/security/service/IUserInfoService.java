/*
 * Declares the user-account operations of the security module: saving, editing, deleting, paging
 * and looking up users; role and organization assignment; login, password and LDAP checks; and
 * import from a File or export as an InputStream. Within this document only LDAPService depends on
 * it, and only through two calls: saveUser, to persist a directory user that has no local record,
 * and getRoleByIds, to turn role ids into Role entities.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.EditUserPasswordDTO;
import com.lantavio.common.security.dto.LDAPAuthenticationSettingDTO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.dto.UserDTO;
import com.lantavio.common.security.dto.UserDetailDTO;
import com.lantavio.common.security.dto.UserQueryDTO;
import com.lantavio.common.security.dto.UserRoleDTO;
import com.lantavio.common.security.entity.Role;
import com.lantavio.common.security.entity.User;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IUserInfoService {
    /**
     * LDAPService calls this for a directory user whose login name is not yet stored. Before the
     * call it sets a random UUID string as the password and fills in the state, orgNo and roleIds
     * on the DTO.
     */
    public void saveUser(UserDTO userDto);

    public PageDTO findPagerUser(UserQueryDTO queryDto, String sidx, String sord);

    public boolean delUser(Long[] userIds);

    public void editUser(UserDTO userDto);

    public List<User> findAllUser();

    public User findUserById(long userId);

    public List<UserRoleDTO> getUserRoleByUserId(long userId);

    public void mergeAllUser(Long[] userIds, Long[] roleIds);

    /**
     * LDAPService passes the returned set straight to User.setRoles, both for new and for existing
     * users. The set therefore replaces whatever roles the user held before.
     */
    public Set<Role> getRoleByIds(Long[] roleIds);

    public boolean userExist(String userName);

    public boolean  mergeByOrg (String[] userIds,long orgNo);

    public UserDTO findUserByName(String userName);

    public String findDisable(String userName, String password);

    public InputStream exportUserItems(UserQueryDTO userQueryDto, String sidx, String sord);

    public String importUserItems(File file);

    public boolean resetPassword(EditUserPasswordDTO passwordDto);

    public UserDTO findById(Long id);

    public Boolean findUserByPassword(String password);

    public OrganizationDTO findCompanyNoByLoginName(String loginName);

    public Long[] findResByLoginName(String loginName, String filter);

    public UserDetailDTO findUserByUserIdAndLogName(Long userId, String loginName);

    public Boolean userLogin(String loginName, String password);

    public Map<String, String> findUserByEmail(String[] emails);

    public UserDTO getCurrentLoginUser();

    public UserDTO getUserDetailByLoginName(String loginName);

    public List<UserDTO> findUserByNumber(UserQueryDTO queryDto);
    
    public LDAPAuthenticationSettingDTO autoLogin(String loginName,String domainName);

    /**
     *
     * @return 技术员或经理
     */
    public int countTechnician();

    public boolean LDAPAuthAndUpdate(String loginName, String password);

    public Map<String, Object> findResAuthByUserName(String userName, String[] resUrls);

    public Boolean findUserByFullNames(String[] userFullNames);

    public Boolean findUserByLoginNames(String[] loginNames);
}
