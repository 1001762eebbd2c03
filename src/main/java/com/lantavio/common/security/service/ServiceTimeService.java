package com.lantavio.common.security.service;

import com.lantavio.common.security.dao.IServiceTimeDAO;
import com.lantavio.common.security.dto.ServiceTimeDTO;
import com.lantavio.common.security.entity.ServiceTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务提供商开放时间Service: one service time for each organization.
 */
public class ServiceTimeService implements IServiceTimeService {
	@Autowired
	private IServiceTimeDAO serviceTimeDAO;

	/**
	 * The organization's service time; one not yet set has only the organization number.
	 */
	@Override
	@Transactional
	public ServiceTimeDTO findServiceTimeByOrgNo(Long orgNo) {
		ServiceTimeDTO dto = new ServiceTimeDTO();
		dto.setOrgNo(orgNo);
		ServiceTimeDTO.entity2dto(serviceTimeDAO.findByOrgNo(orgNo), dto);
		return dto;
	}

	/**
	 * Replaces the organization's service time, or sets its first one.
	 */
	@Override
	@Transactional
	public void saveOrUpdateServiceTime(ServiceTimeDTO serviceTimeDto) {
		ServiceTime entity = serviceTimeDAO.findByOrgNo(serviceTimeDto.getOrgNo());
		if (entity == null) {
			entity = new ServiceTime();
		} else {
			serviceTimeDto.setSid(entity.getSid());
		}
		ServiceTimeDTO.dto2entity(serviceTimeDto, entity);
		serviceTimeDAO.merge(entity);
	}
}
