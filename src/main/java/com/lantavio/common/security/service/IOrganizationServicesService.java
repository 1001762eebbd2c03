package com.lantavio.common.security.service;

import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.entity.OrganizationServices;

/**
 * 服务提供商机构Service接口
 * 
 */
public interface IOrganizationServicesService {
    /**
     * 保存服务提供商机构
     * 
     * @param organizationDto
     *            OrganizationDTO
     */
    public void saveOrganizationServices(OrganizationDTO organizationDto);

    /**
     * 编辑服务提供商机构
     * 
     * @param organizationDto
     *            OrganizationDTO
     */
    public void mergeOrganizationServices(OrganizationDTO organizationDto);

    /**
     * 删除服务提供商机构
     * 
     * @param orgNo
     *            服务提供商机构id
     */
    public void deleteOrganizationServices(Long[] orgNo);

    /**
     * 根据id查询服务提供商机构
     * 
     * @param orgNo
     *            服务提供商机构id
     * @return OrganizationServices服务提供商机构
     */
    public OrganizationServices findOrganizationServicesById(Long orgNo);

    /**
     * 根据id查询服务提供商机构
     * 
     * @param orgNo
     *            服务提供商机构id
     * @return OrganizationDTO服务提供商机构
     */
    public OrganizationDTO findById(Long orgNo);

}
