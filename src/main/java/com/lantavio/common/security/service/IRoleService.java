package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.RoleDTO;
import com.lantavio.common.security.dto.RoleQueryDTO;
import com.lantavio.common.security.dto.UserRoleDTO;
import com.lantavio.common.security.entity.Role;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * 角色Service层接口
 * 
 */
public interface IRoleService {

	/**
	 * 查询获取所有角色信息
	 */
	public PageDTO findPagerRole(RoleQueryDTO queryDto, String sidx, String sord);

	/**
	 * 保存Role
	 */
	public void saveRole(RoleDTO roleDto);

	/**
	 * 删除Role
	 */
	public boolean deleteRole(Long[] roleNos);

	/**
	 * 编辑信息
	 */
	public void editRole(RoleDTO roleDto);

	/**
	 * 根据属性值查找角色
	 * 
	 * @param propertyName
	 * @param value
	 * @return
	 */
	public List<UserRoleDTO> findRoleByPropertyName(String propertyName, Object value);

	/**
	 * 根据id 查找 Role
	 */
	public Role findRoleById(long roleNo);

	/**
	 * 根据id 查找 RoleDto
	 */
	public RoleDTO findRoleDTOById(long roleNo);

	/**
	 * 判断该角色编码是否存在
	 * 
	 * @param roleCode
	 * @return
	 */
	public boolean existByRoleCode(String roleCode);

	/**
	 * 判断角色名称是否存在
	 * 
	 * @return
	 */
	public boolean existByRoleName(String roleName);

	/** 保存角色和资源的关系 */
	public void setRoleResourceByRoleIds(String[] roleNos, String[] resourceNos);

	/**
	 * 根据角色ID获取资源关系
	 * 
	 * @param roleNo
	 * @return
	 */
	public String getResourceRoleByRoleId(Long roleNo);

	/*
	 * 导出数据
	 */
	public InputStream exportRoleItems(RoleQueryDTO queryDto, String sidx, String sord);

	/*
	 * 导入数据
	 */
	public String importRoleItems(File file);
}
