/*
 * Service for inner organizations. Save and merge both pass through fill, which copies the DTO and
 * resolves the parent organization, the person in charge and the roles by number before the DAO
 * writes. Save hands the new orgNo back through the DTO. findById maps the entity back to a DTO,
 * adding the parent's number and the person in charge's id and login name.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.security.dao.IOrganizationInnerDAO;
import com.lantavio.common.security.dao.IOrganizationDAO;
import com.lantavio.common.security.dao.IRoleDAO;
import com.lantavio.common.security.dao.IUserDAO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.entity.OrganizationInner;
import com.lantavio.common.security.entity.Role;

import java.util.HashSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 内部组织Service: the inner organizations of a company.
 */
public class OrganizationInnerService implements IOrganizationInnerService {
	@Autowired
	private IOrganizationInnerDAO organizationInnerDAO;
	@Autowired
	private IOrganizationDAO organizationDAO;
	@Autowired
	private IUserDAO userDAO;
	@Autowired
	private IRoleDAO roleDAO;

	@Override
	@Transactional
	public void saveOrganizationInner(OrganizationDTO organizationDto) {
		OrganizationInner entity = new OrganizationInner();
		fill(entity, organizationDto);
		organizationInnerDAO.save(entity);
		// orgNo is read after save, once the entity has its number, so the caller's DTO receives
		// it.
		organizationDto.setOrgNo(entity.getOrgNo());
	}

	@Override
	@Transactional
	public void mergeOrganizationInner(OrganizationDTO organizationDto) {
		// Merging starts from the stored entity rather than a new object, so the same row is
		// updated.
		OrganizationInner entity = organizationInnerDAO.findById(organizationDto.getOrgNo());
		fill(entity, organizationDto);
		organizationInnerDAO.merge(entity);
	}

	@Override
	@Transactional
	public void deleteOrganizationInner(Long orgNo) {
		// The entity is loaded first because the DAO deletes by entity, not by number.
		organizationInnerDAO.delete(organizationInnerDAO.findById(orgNo));
	}

	@Override
	public OrganizationInner findOrganizationInnerById(Long orgNo) {
		return organizationInnerDAO.findById(orgNo);
	}

	@Override
	@Transactional
	public OrganizationDTO findById(Long orgNo) {
		OrganizationDTO dto = new OrganizationDTO();
		OrganizationInner entity = organizationInnerDAO.findById(orgNo);
		OrganizationDTO.entity2dto(entity, dto);
		// The parent and the person in charge are optional, so each is mapped only when present.
		if (entity.getParentOrg() != null) {
			dto.setParentOrgNo(entity.getParentOrg().getOrgNo());
		}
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
	private void fill(OrganizationInner entity, OrganizationDTO dto) {
		OrganizationDTO.dto2entity(dto, entity);
		// Unlike roles, a null parent or person number clears the link, so a merge without a
		// parentOrgNo detaches the organization from its parent.
		entity.setParentOrg(dto.getParentOrgNo() == null ? null : organizationDAO.findById(dto.getParentOrgNo()));
		entity.setPersonInCharge(dto.getPersonInChargeNo() == null ? null : userDAO.findById(dto.getPersonInChargeNo()));
		// A null role list leaves the current roles as they are, while an empty list clears them:
		// [] gives no roles, null keeps the old ones.
		if (dto.getOrgRole() != null) {
			// A new set replaces the old one, so afterwards the roles are exactly the listed ids.
			entity.setOrgRoles(new HashSet<Role>());
			for (Long roleId : dto.getOrgRole()) {
				entity.getOrgRoles().add(roleDAO.findById(roleId));
			}
		}
	}
}
