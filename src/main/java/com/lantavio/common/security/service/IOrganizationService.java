package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.dto.OrganizationQueryDTO;
import com.lantavio.common.security.dto.OrganizationTreeDTO;
import com.lantavio.common.security.entity.Role;

import java.io.InputStream;
import java.util.List;
import java.util.Set;

/**
 * 本地组织(内部、客户、服务提供商）Service层接口
 * 
 */
public interface IOrganizationService {

	/**
	 * 查询获取所有客户组织
	 */
	public PageDTO findPagerOrganization(OrganizationQueryDTO queryDto);

	/**
	 * 根据传入的组织ids，查询相应组织信息。
	 */
	public PageDTO findPagerOrganizationByIds(OrganizationQueryDTO queryDto);

	/**
	 * 查询所有的本地organization列表
	 * 
	 * @return List<OrganizationDTO>
	 */
	public List<OrganizationDTO> findAllOrganization();

	/**
	 * 根据id获取组织对象,查询可编辑的信息。
	 * 
	 * @param orgNo
	 */
	public OrganizationDTO findOrganizationById(Long orgNo);

	/**
	 * 获取某个分支的组织树
	 * 
	 * @param orgNo
	 *            , 组织
	 * @return List<OrganizationTreeDTO>
	 */
	public List<OrganizationTreeDTO> findOrgTreeDtos(Long orgNo);

	/**
	 * 获得公司树，服务机构直接挂在公司下（无内部机构、服务机构面板）
	 * @return List<OrganizationTreeDTO>
	 */
	public List<OrganizationTreeDTO> findAllWidthOutPanel();

	/**
	 * 获得所有service供应商列表树
	 * 
	 * @return List<OrganizationTreeDTO>
	 */
	public List<OrganizationTreeDTO> findServicesOrgTreeDtos();

	/**
	 * 获取组织选择树
	 * 
	 * @return List<OrganizationTreeDTO>
	 */
	public List<OrganizationTreeDTO> findOrganizationSelectTree();

	/**
	 * 移除某个组织
	 * 
	 * @param orgNo
	 */
	public void removeServicesOrg(Long orgNo);

	/**
	 * 删除某些组织
	 * 
	 * @param orgNo
	 */
	public void deleteOrgs(Long[] orgNo);

	/**
	 * 更新某个组织对象
	 * 
	 * @param organizationDto
	 */
	public void updateOrganization(OrganizationDTO organizationDto);

	/**
	 * 移动节点
	 * 
	 * @param organizationDto
	 */
	public void moveOrg(OrganizationDTO organizationDto);

	/**
	 * 复制节点
	 * 
	 * @param organizationDto
	 */
	public Long copyOrg(OrganizationDTO organizationDto);

	/**
	 * 获得公司内部组织树
	 * 
	 * @return List<OrganizationTreeDTO>
	 */
	public List<OrganizationTreeDTO> findInnerOrgTreeDtos();

	/**
	 * 依根据 机构类型，查询统辖下的所有机构。
	 */
	public List<OrganizationDTO> findOrganizationsByType(Long bannerId,
			String type);

	/**
	 * 根据组织ID获取角色信息
	 * 
	 * @param orgNo
	 * @return
	 */
	public Set<Role> findRolesById(Long orgNo);

	/**
	 * 导出数据
	 * 
	 * @param queryDto
	 * @return
	 */
	public InputStream exportOrganization(OrganizationQueryDTO queryDto);

	/**
	 * 导入机构数据
	 * 
	 * @param filePath
	 * @return
	 */
	public String importOrganization(String filePath);

	/**
	 * 获得服务提供商体系下的机构或者公司信息，将其用作为默认根节点
	 * 
	 * @return
	 */
	public OrganizationDTO findServiceProvidersCompany();

}
