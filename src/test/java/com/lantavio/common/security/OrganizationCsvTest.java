/*
 * Builds an organization tree through the DAOs: a provider company, a user in charge, a role, and
 * four children of three organization kinds. It exports the organizations to CSV, removes the four
 * children, and imports the file to restore them with their links. It then checks the failure
 * paths: importing again throws ERROR_IMPORT_DATA_EXISTS, a path that does not exist returns
 * "FileNotFound", and a company row whose first field is not a number throws
 * ERROR_NUMBER_FORMAT_COMPANY.
 */
package com.lantavio.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lantavio.common.exception.ApplicationException;
import com.lantavio.common.security.dao.ICompanyDAO;
import com.lantavio.common.security.dao.IOrganizationInnerDAO;
import com.lantavio.common.security.dao.IOrganizationServicesDAO;
import com.lantavio.common.security.dao.IRoleDAO;
import com.lantavio.common.security.dao.IUserDAO;
import com.lantavio.common.security.dto.OrganizationQueryDTO;
import com.lantavio.common.security.entity.Company;
import com.lantavio.common.security.entity.Organization;
import com.lantavio.common.security.entity.OrganizationInner;
import com.lantavio.common.security.entity.OrganizationServices;
import com.lantavio.common.security.entity.Role;
import com.lantavio.common.security.entity.User;
import com.lantavio.common.security.service.IOrganizationService;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class OrganizationCsvTest extends ContextTestBase {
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
	@Autowired
	private IUserDAO userDAO;

	/**
	 * Organizations removed after an export come back, with their links, when it is imported; one
	 * without a person in charge too.
	 */
	@Test
	public void exportThenImportRestoresOrganizations() throws Exception {
		Company provider = new Company();
		provider.setOrgName("Provider");
		provider.setOrgType("itsop");
		// The provider gets orgType "itsop" and is the parent of every child below.
		companyDAO.save(provider);
		User head = new User();
		head.setLoginName("head");
		head.setOrgnization(provider);
		// The user in charge belongs to the provider; three of the children link to it.
		userDAO.save(head);
		Role role = new Role();
		role.setRoleCode("ROLE_BRANCH");
		roleDAO.save(role);

		// The branch also holds the role, which must come back from the import.
		Company branch = (Company) link(new Company(), "Branch", provider, head);
		branch.setOrgRoles(Collections.singleton(role));
		companyDAO.save(branch);
		OrganizationInner desk = (OrganizationInner) link(new OrganizationInner(), "Desk", provider, head);
		organizationInnerDAO.save(desk);
		OrganizationServices field = (OrganizationServices) link(new OrganizationServices(), "Field", provider, head);
		organizationServicesDAO.save(field);
		// The annex has no person in charge; the import has to handle such a row.
		OrganizationInner annex = (OrganizationInner) link(new OrganizationInner(), "Annex", provider, null);
		organizationInnerDAO.save(annex);

		File file = File.createTempFile("organizations", ".csv");
		InputStream export = organizationService.exportOrganization(new OrganizationQueryDTO());
		Files.copy(export, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// removeServicesOrg is used for each of the three organization kinds before the import.
		for (Organization org : new Organization[] { branch, desk, field, annex }) {
			organizationService.removeServicesOrg(org.getOrgNo());
		}

		// The import reports "Success" and restores each child under its old number, parent,
		// person in charge and roles.
		assertEquals("Success", organizationService.importOrganization(file.getPath()));
		Company importedBranch = companyDAO.findById(branch.getOrgNo());
		assertEquals("Branch", importedBranch.getOrgName());
		assertEquals(provider.getOrgNo(), importedBranch.getParentOrg().getOrgNo());
		assertEquals("head", importedBranch.getPersonInCharge().getLoginName());
		assertEquals("ROLE_BRANCH", importedBranch.getOrgRoles().iterator().next().getRoleCode());
		assertEquals("Desk", organizationInnerDAO.findById(desk.getOrgNo()).getOrgName());
		assertEquals("Field", organizationServicesDAO.findById(field.getOrgNo()).getOrgName());
		assertEquals("Annex", organizationInnerDAO.findById(annex.getOrgNo()).getOrgName());

		// By now the rows exist again, so importing the same file must throw instead of
		// duplicating them.
		try {
			organizationService.importOrganization(file.getPath());
			fail("an organization that exists is imported again");
		} catch (ApplicationException e) {
			assertEquals("ERROR_IMPORT_DATA_EXISTS", e.getMessage());
		}
		assertEquals("FileNotFound", organizationService.importOrganization(file.getPath() + ".missing"));
		// Overwrites the file with a single company row whose first field is "x".
		Files.write(file.toPath(), "x,company\n".getBytes("UTF-8"));
		try {
			organizationService.importOrganization(file.getPath());
			fail("a company row without a number is imported");
		} catch (ApplicationException e) {
			assertEquals("ERROR_NUMBER_FORMAT_COMPANY", e.getMessage());
		}
	}

	/**
	 * Only sets the fields and returns the same object for the caller to cast; the caller's DAO
	 * save persists it.
	 */
	private Organization link(Organization org, String name, Organization parent, User personInCharge) {
		org.setOrgName(name);
		org.setParentOrg(parent);
		org.setPersonInCharge(personInCharge);
		return org;
	}
}
