package com.lantavio.common.security.service;

import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.entity.OrganizationInner;

/**
 * 内部组织Service接口
 * 
 */
public interface IOrganizationInnerService {
    /**
     * 保存内部组织
     * 
     * @param organizationDto
     *            OrganizationDTO
     */
    public void saveOrganizationInner(OrganizationDTO organizationDto);

    /**
     * 编辑内部组织
     * 
     * @param organizationDto
     *            OrganizationDTO
     */
    public void mergeOrganizationInner(OrganizationDTO organizationDto);

    /**
     * 删除内部组织
     * 
     * @param orgNo
     *            内部组织id
     */
    public void deleteOrganizationInner(Long orgNo);

    /**
     * 根据id查询内部组织
     * 
     * @param orgNo
     *            内部组织id
     * @return OrganizationInner内部组织
     */
    public OrganizationInner findOrganizationInnerById(Long orgNo);

    /**
     * 根据id查询内部组织
     * 
     * @param orgNo
     *            内部组织id
     * @return OrganizationDTO内部组织
     */
    public OrganizationDTO findById(Long orgNo);

}
