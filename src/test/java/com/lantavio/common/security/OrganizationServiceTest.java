/*
 * These tests build organization hierarchies directly through the company, inner and services
 * DAOs, then check what IOrganizationService derives from them. The derived results include trees
 * per kind, type-filtered lists, roles, grid paging with kind labels, and the update, copy, move
 * and remove operations. The node and names helpers pull single roots or name lists out of the
 * service results. The tests assume that generated orgNos grow in save order and that a new
 * database holds a seeded "Service provider" company.
 */
package com.lantavio.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dao.ICompanyDAO;
import com.lantavio.common.security.dao.IOrganizationInnerDAO;
import com.lantavio.common.security.dao.IOrganizationServicesDAO;
import com.lantavio.common.security.dao.IRoleDAO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.dto.OrganizationGridDTO;
import com.lantavio.common.security.dto.OrganizationQueryDTO;
import com.lantavio.common.security.dto.OrganizationTreeDTO;
import com.lantavio.common.security.entity.Company;
import com.lantavio.common.security.entity.Organization;
import com.lantavio.common.security.entity.OrganizationInner;
import com.lantavio.common.security.entity.OrganizationServices;
import com.lantavio.common.security.entity.Role;
import com.lantavio.common.security.service.IOrganizationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class OrganizationServiceTest extends ContextTestBase {
	@Autowired
	private IOrganizationService organizationService;
	@Autowired
	private ICompanyDAO companyDAO;
	@Autowired
	private IOrganizationInnerDAO organizationInnerDAO;
	@Autowired
	private IOrganizationServicesDAO organizationServicesDAO;
	@Autowired
	private IRoleDAO roleDAO;

	@Test
	public void organizationsJob() {
		Role role = new Role();
		role.setRoleCode("ROLE_NORTH");
		roleDAO.save(role);
		Company company = new Company();
		company.setOrgName("North");
		company.setOrgRoles(Collections.singleton(role));
		// The company is the top of a mixed tree. Desk (inner) and Field team (services) sit under
		// it, Desk team (services) sits under Desk, and Night desk (inner) sits under Field team.
		companyDAO.save(company);
		OrganizationInner inner = inner("Desk", company);
		OrganizationServices services = new OrganizationServices();
		services.setOrgName("Field team");
		services.setParentOrg(company);
		organizationServicesDAO.save(services);
		OrganizationServices deskTeam = new OrganizationServices();
		deskTeam.setOrgName("Desk team");
		deskTeam.setParentOrg(inner);
		organizationServicesDAO.save(deskTeam);
		inner("Night desk", services);

		// A sub-organization of another kind is left out of the tree of its parent's kind.
		OrganizationTreeDTO tree = node(organizationService.findOrgTreeDtos(null), "North");
		// Under North, child 0 is the branch holding inner organizations and child 1 the branch
		// holding services ones. Desk team and Night desk are the mixed-kind grandchildren that
		// must not appear.
		assertEquals("Desk", tree.getChildren().get(0).getChildren().get(0).getData());
		assertTrue(tree.getChildren().get(0).getChildren().get(0).getChildren().isEmpty());
		assertEquals("Field team", tree.getChildren().get(1).getChildren().get(0).getData());
		assertTrue(tree.getChildren().get(1).getChildren().get(0).getChildren().isEmpty());
		// findOrganizationSelectTree puts Desk directly under North, while findAllWidthOutPanel
		// puts Field team there.
		assertEquals("Desk", node(organizationService.findOrganizationSelectTree(), "North").getChildren().get(0).getData());
		assertEquals("Field team", node(organizationService.findAllWidthOutPanel(), "North").getChildren().get(0).getData());
		// node returns null when no top-level entry matches, so these checks prove each
		// organization is a root of its own kind's tree.
		assertNotNull(node(organizationService.findInnerOrgTreeDtos(), "Desk"));
		assertNotNull(node(organizationService.findServicesOrgTreeDtos(), "Field team"));
		assertTrue(names(organizationService.findOrganizationsByType(null, "inner")).contains("Desk"));
		assertTrue(names(organizationService.findOrganizationsByType(null, "service")).contains("Field team"));
		// The lists are compared as ordered lists, so "all" must return the same organizations in
		// the same order as findAllOrganization.
		assertEquals(names(organizationService.findAllOrganization()), names(organizationService.findOrganizationsByType(null, "all")));
		assertEquals("ROLE_NORTH", organizationService.findRolesById(company.getOrgNo()).iterator().next().getRoleCode());

		OrganizationDTO dto = new OrganizationDTO();
		dto.setOrgNo(inner.getOrgNo());
		dto.setOrgName("Help desk");
		// The DTO carries only the number and the new name.
		organizationService.updateOrganization(dto);
		assertEquals("Help desk", organizationService.findOrganizationById(inner.getOrgNo()).getOrgName());

		dto.setParentOrgNo(company.getOrgNo());
		// copyOrg needs a parent number and returns the copy's new orgNo. The copy is an inner
		// organization, since the inner DAO finds it.
		Long copyNo = organizationService.copyOrg(dto);
		assertEquals("Help desk", organizationInnerDAO.findById(copyNo).getOrgName());
		OrganizationDTO move = new OrganizationDTO();
		move.setOrgNo(copyNo);
		move.setParentOrgNo(services.getOrgNo());
		// Moves the inner copy under a services organization, a parent of the other kind.
		organizationService.moveOrg(move);
		assertEquals(services.getOrgNo(), organizationInnerDAO.findById(copyNo).getParentOrg().getOrgNo());

		// Although named for services, this call also removes the inner copy.
		organizationService.removeServicesOrg(copyNo);
		assertNull(organizationInnerDAO.findById(copyNo));
		// Desk team, the services child of Desk, is removed before Desk itself is deleted.
		organizationService.removeServicesOrg(deskTeam.getOrgNo());
		organizationService.deleteOrgs(new Long[] { inner.getOrgNo() });
		assertNull(organizationInnerDAO.findById(inner.getOrgNo()));
	}

	/** findById of one kind answers null for an organization of another, within one session. */
	@Test
	public void kindProbeLabelsEachOrganization() {
		Company company = new Company();
		company.setOrgName("South");
		companyDAO.save(company);
		OrganizationInner inner = inner("Back office", company);
		OrganizationQueryDTO query = new OrganizationQueryDTO();
		query.setOrgNos(new Long[] { company.getOrgNo(), inner.getOrgNo() });
		query.setSidx("orgNo");
		query.setSord("asc");
		// Sorting ascending by orgNo puts the company, saved first, in row 0 and Back office in
		// row 1.
		PageDTO page = organizationService.findPagerOrganizationByIds(query);
		assertEquals("company", ((OrganizationGridDTO) page.getData().get(0)).getOrgType());
		// The company row is labelled "company" and the inner one "organization"; the inner row
		// also carries its parent's name.
		assertEquals("organization", ((OrganizationGridDTO) page.getData().get(1)).getOrgType());
		assertEquals("South", ((OrganizationGridDTO) page.getData().get(1)).getParentOrgName());
	}

	/** The service provider's own company is organization 1, which a new database holds. */
	@Test
	public void serviceProviderCompany() {
		// The number 1 and the name come from the seed data, not from anything this test saves.
		assertEquals(Long.valueOf(1), organizationService.findServiceProvidersCompany().getOrgNo());
		assertTrue(names(organizationService.findPagerOrganization(new OrganizationQueryDTO()).getData())
				.contains("Service provider"));
	}

	private OrganizationInner inner(String name, Organization parent) {
		OrganizationInner inner = new OrganizationInner();
		inner.setOrgName(name);
		inner.setParentOrg(parent);
		organizationInnerDAO.save(inner);
		return inner;
	}

	/**
	 * Searches only the top level of the list, not children. It returns the first match or null,
	 * and name must not be null.
	 */
	static OrganizationTreeDTO node(List<OrganizationTreeDTO> nodes, String name) {
		for (OrganizationTreeDTO node : nodes) {
			if (name.equals(node.getData())) {
				return node;
			}
		}
		return null;
	}

	static List<String> names(List<?> dtos) {
		List<String> names = new ArrayList<String>();
		for (Object dto : dtos) {
			// Every element is cast to OrganizationDTO, so the list must hold only that type or
			// its subtypes, or a ClassCastException follows.
			names.add(((OrganizationDTO) dto).getOrgName());
		}
		return names;
	}
}
