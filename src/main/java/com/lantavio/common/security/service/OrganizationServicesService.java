/*
 * Service for service organizations, built the same way as the inner-organization service. fill
 * copies the DTO onto an OrganizationServices entity and resolves the parent, the person in charge
 * and the roles by number, and then the DAO saves or merges the entity. Deletion passes an array
 * of numbers to the DAO in one call. findById maps an entity back to a DTO with the parent and
 * person-in-charge details.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.security.dao.IOrganizationServicesDAO;
import com.lantavio.common.security.dao.IOrganizationDAO;
import com.lantavio.common.security.dao.IRoleDAO;
import com.lantavio.common.security.dao.IUserDAO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.entity.OrganizationServices;
import com.lantavio.common.security.entity.Role;

import java.util.HashSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务提供商机构Service: the service organizations of a company.
 */
public class OrganizationServicesService implements IOrganizationServicesService {
	@Autowired
	private IOrganizationServicesDAO organizationServicesDAO;
	@Autowired
	private IOrganizationDAO organizationDAO;
	@Autowired
	private IUserDAO userDAO;
	@Autowired
	private IRoleDAO roleDAO;

	@Override
	@Transactional
	public void saveOrganizationServices(OrganizationDTO organizationDto) {
		OrganizationServices entity = new OrganizationServices();
		fill(entity, organizationDto);
		organizationServicesDAO.save(entity);
		// The entity has its orgNo only after save, and copying it back gives the caller the new
		// number.
		organizationDto.setOrgNo(entity.getOrgNo());
	}

	@Override
	@Transactional
	public void mergeOrganizationServices(OrganizationDTO organizationDto) {
		// The existing entity is the starting point, so merging updates that row instead of adding
		// one.
		OrganizationServices entity = organizationServicesDAO.findById(organizationDto.getOrgNo());
		fill(entity, organizationDto);
		organizationServicesDAO.merge(entity);
	}

	@Override
	@Transactional
	public void deleteOrganizationServices(Long[] orgNo) {
		// There is no per-item check: the whole array goes straight to the DAO.
		organizationServicesDAO.deleteByIds(orgNo);
	}

	@Override
	public OrganizationServices findOrganizationServicesById(Long orgNo) {
		return organizationServicesDAO.findById(orgNo);
	}

	@Override
	@Transactional
	public OrganizationDTO findById(Long orgNo) {
		OrganizationDTO dto = new OrganizationDTO();
		OrganizationServices entity = organizationServicesDAO.findById(orgNo);
		OrganizationDTO.entity2dto(entity, dto);
		if (entity.getParentOrg() != null) {
			dto.setParentOrgNo(entity.getParentOrg().getOrgNo());
		}
		// Both the user id and the login name are taken from the person in charge, so a form can
		// show the name without a second lookup.
		if (entity.getPersonInCharge() != null) {
			dto.setPersonInChargeNo(entity.getPersonInCharge().getUserId());
			dto.setPersonInChargeName(entity.getPersonInCharge().getLoginName());
		}
		return dto;
	}

	/**
	 * Copies the form onto the entity: its fields, the parent, the person in charge and, when
	 * given, the roles.
	 */
	private void fill(OrganizationServices entity, OrganizationDTO dto) {
		OrganizationDTO.dto2entity(dto, entity);
		// Null numbers set null links, so saving a DTO without a parentOrgNo stores an
		// organization with no parent.
		entity.setParentOrg(dto.getParentOrgNo() == null ? null : organizationDAO.findById(dto.getParentOrgNo()));
		entity.setPersonInCharge(dto.getPersonInChargeNo() == null ? null : userDAO.findById(dto.getPersonInChargeNo()));
		// Roles change only when a list is given. For example, ids [3, 4] replace whatever roles
		// were there with roles 3 and 4.
		if (dto.getOrgRole() != null) {
			entity.setOrgRoles(new HashSet<Role>());
			for (Long roleId : dto.getOrgRole()) {
				entity.getOrgRoles().add(roleDAO.findById(roleId));
			}
		}
	}
}
