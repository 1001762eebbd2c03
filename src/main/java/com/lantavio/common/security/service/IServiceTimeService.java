package com.lantavio.common.security.service;

import com.lantavio.common.security.dto.ServiceTimeDTO;

/**
 * 服务提供商开放时间Service接口
 * 
 */
public interface IServiceTimeService {
    /**
     * 根据orgNo查找服务提供商开放时间
     * 
     * @param orgNo
     *            服务提供商机构id
     * @return ServiceTimeDTO
     */
    public ServiceTimeDTO findServiceTimeByOrgNo(Long orgNo);

    /**
     * 保存或则编辑服务商开放时间
     * 
     * @param serviceTimeDto
     *            ServiceTimeDTO
     */
    public void saveOrUpdateServiceTime(ServiceTimeDTO serviceTimeDto);

}
