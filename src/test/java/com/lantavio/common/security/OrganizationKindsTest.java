/*
 * These tests drive the inner-organization, service-organization and service-hours services in the
 * Spring context that ContextTestBase supplies. Before each test a fresh company is saved, and the
 * form helper builds every child under that company. Each save is expected to write the generated
 * orgNo back onto the DTO that was passed in, because every later find, merge and delete reads
 * that number from the same DTO. Each test runs save, read, change, then delete or re-read, in
 * that order.
 */
package com.lantavio.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lantavio.common.security.dao.IRoleDAO;
import com.lantavio.common.security.dao.IUserDAO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.dto.ServiceTimeDTO;
import com.lantavio.common.security.entity.Role;
import com.lantavio.common.security.entity.User;
import com.lantavio.common.security.service.ICompanyService;
import com.lantavio.common.security.service.IOrganizationInnerService;
import com.lantavio.common.security.service.IOrganizationServicesService;
import com.lantavio.common.security.service.IServiceTimeService;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class OrganizationKindsTest extends ContextTestBase {
	@Autowired
	private ICompanyService companyService;
	@Autowired
	private IOrganizationInnerService organizationInnerService;
	@Autowired
	private IOrganizationServicesService organizationServicesService;
	@Autowired
	private IServiceTimeService serviceTimeService;
	@Autowired
	private IUserDAO userDAO;
	@Autowired
	private IRoleDAO roleDAO;

	/**
	 * Rebuilt before every test; its orgNo is the parent of every DTO that form builds.
	 */
	private OrganizationDTO company;

	@Before
	public void newCompany() {
		company = new OrganizationDTO();
		company.setOrgName("Owner");
		// form reads company.getOrgNo(), so this save must assign the number before any test body
		// runs.
		companyService.saveCompany(company);
	}

	@Test
	public void innerOrganizationsJob() {
		User head = new User();
		head.setLoginName("head");
		// The user and role are saved through the DAOs first so that their generated ids exist
		// when the DTO references them.
		userDAO.save(head);
		Role role = new Role();
		roleDAO.save(role);
		OrganizationDTO dto = form("Desk");
		dto.setPersonInChargeNo(head.getUserId());
		dto.setOrgRole(new Long[] { role.getRoleId() });
		// Saving fills dto's orgNo, which every following call uses.
		organizationInnerService.saveOrganizationInner(dto);
		OrganizationDTO found = organizationInnerService.findById(dto.getOrgNo());
		assertEquals(company.getOrgNo(), found.getParentOrgNo());
		// Only the person-in-charge number was set, yet the found DTO reports the user's login
		// name.
		assertEquals("head", found.getPersonInChargeName());
		assertEquals("inner", organizationInnerService.findOrganizationInnerById(dto.getOrgNo()).getOrgType());

		dto.setOrgName("Help desk");
		// The same dto still carries the role array, so the merge resubmits it; the next check
		// expects exactly one role afterwards.
		organizationInnerService.mergeOrganizationInner(dto);
		assertEquals("Help desk", organizationInnerService.findById(dto.getOrgNo()).getOrgName());
		assertEquals(1, organizationInnerService.findOrganizationInnerById(dto.getOrgNo()).getOrgRoles().size());
		// Inner deletion takes a single number, whereas service deletion below takes an array.
		organizationInnerService.deleteOrganizationInner(dto.getOrgNo());
		assertNull(organizationInnerService.findOrganizationInnerById(dto.getOrgNo()));
	}

	@Test
	public void serviceOrganizationsJob() {
		OrganizationDTO dto = form("Field team");
		organizationServicesService.saveOrganizationServices(dto);
		assertEquals(company.getOrgNo(), organizationServicesService.findById(dto.getOrgNo()).getParentOrgNo());
		dto.setOrgName("Field service");
		organizationServicesService.mergeOrganizationServices(dto);
		assertEquals("Field service", organizationServicesService.findOrganizationServicesById(dto.getOrgNo()).getOrgName());
		organizationServicesService.deleteOrganizationServices(new Long[] { dto.getOrgNo() });
		assertNull(organizationServicesService.findOrganizationServicesById(dto.getOrgNo()));
	}

	@Test
	public void serviceHoursJob() {
		OrganizationDTO team = form("Night team");
		organizationServicesService.saveOrganizationServices(team);
		// Before any hours exist, the lookup still returns a DTO, not null, with a null start
		// time; otherwise getStartTime would throw here.
		assertNull(serviceTimeService.findServiceTimeByOrgNo(team.getOrgNo()).getStartTime());
		ServiceTimeDTO hours = new ServiceTimeDTO();
		hours.setOrgNo(team.getOrgNo());
		// The end time is earlier than the start, a span across midnight, and it is stored as
		// given.
		hours.setStartTime("20:00");
		hours.setEndTime("08:00");
		serviceTimeService.saveOrUpdateServiceTime(hours);
		hours.setStartTime("21:00");
		// A second call for the same orgNo updates the stored row: the start becomes 21:00 and the
		// end stays 08:00.
		serviceTimeService.saveOrUpdateServiceTime(hours);
		ServiceTimeDTO stored = serviceTimeService.findServiceTimeByOrgNo(team.getOrgNo());
		assertEquals("21:00", stored.getStartTime());
		assertEquals("08:00", stored.getEndTime());
	}

	/**
	 * Builds an unsaved DTO under the current company, so it may only be called after newCompany
	 * has run.
	 */
	private OrganizationDTO form(String name) {
		OrganizationDTO dto = new OrganizationDTO();
		dto.setOrgName(name);
		dto.setParentOrgNo(company.getOrgNo());
		return dto;
	}
}
