/*
 * These tests exercise IRoleService over roles created through saveRole and functions and
 * operations saved through the DAOs. They cover existence checks, name search, resource grants
 * read back as a comma-separated string of resource numbers, editing, deletion and its refusal
 * while a user holds the role, and a CSV export re-imported after the role is deleted. Role and
 * resource ids cross the service boundary as strings in the grant calls.
 */
package com.lantavio.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantavio.common.security.dao.ICompanyDAO;
import com.lantavio.common.security.dao.IFunctionDAO;
import com.lantavio.common.security.dao.IOperationDAO;
import com.lantavio.common.security.dao.IUserDAO;
import com.lantavio.common.security.dto.RoleDTO;
import com.lantavio.common.security.dto.RoleQueryDTO;
import com.lantavio.common.security.dto.UserRoleDTO;
import com.lantavio.common.security.entity.Company;
import com.lantavio.common.security.entity.Function;
import com.lantavio.common.security.entity.Operation;
import com.lantavio.common.security.entity.User;
import com.lantavio.common.security.service.IRoleService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class RoleServiceTest extends ContextTestBase {
	@Autowired
	private IRoleService roleService;
	@Autowired
	private IFunctionDAO functionDAO;
	@Autowired
	private IOperationDAO operationDAO;
	@Autowired
	private IUserDAO userDAO;
	@Autowired
	private ICompanyDAO companyDAO;

	@Test
	public void rolesJob() {
		RoleDTO auditor = role("ROLE_AUDITOR", "Auditor");
		// As asserted here, both existence checks answer false for a code or name that is already
		// taken and true for a free one such as ROLE_NONE.
		assertFalse(roleService.existByRoleCode("ROLE_AUDITOR"));
		assertFalse(roleService.existByRoleName("Auditor"));
		assertTrue(roleService.existByRoleCode("ROLE_NONE"));
		RoleQueryDTO query = new RoleQueryDTO();
		query.setRoleName("Audit");
		// The name filter matches the fragment "Audit" inside "Auditor", and exactly one role is
		// expected to match.
		assertEquals(1, roleService.findPagerRole(query, "roleName", "asc").getTotalSize());
		assertEquals("Auditor", roleService.findRoleByPropertyName("roleCode", "ROLE_AUDITOR").get(0).getRoleName());

		Function menu = function("Menu", null);
		// Role and resource numbers go in as string arrays; a single grant reads back as just that
		// number, with no comma.
		roleService.setRoleResourceByRoleIds(new String[] { auditor.getRoleId() + "" }, new String[] { menu.getResNo() + "" });
		assertEquals(menu.getResNo() + "", roleService.getResourceRoleByRoleId(auditor.getRoleId()));

		RoleDTO edit = roleService.findRoleDTOById(auditor.getRoleId());
		edit.setRoleName("Chief auditor");
		roleService.editRole(edit);
		assertEquals("Chief auditor", roleService.findRoleById(auditor.getRoleId()).getRoleName());
		// Editing the name leaves the role's resource grants in place.
		assertEquals(menu.getResNo() + "", roleService.getResourceRoleByRoleId(auditor.getRoleId()));

		// deleteRole returns true when the roles were removed.
		assertTrue(roleService.deleteRole(new Long[] { auditor.getRoleId() }));
		assertNull(roleService.findRoleById(auditor.getRoleId()));
	}

	@Test
	public void roleThatAUserHoldsIsNotDeleted() {
		RoleDTO held = role("ROLE_HELD", "Held");
		User user = new User();
		user.setLoginName("holder");
		Company provider = new Company();
		// The user belongs to a company of type "itsop" and holds the role, which makes deleteRole
		// return false and keep the role.
		provider.setOrgType("itsop");
		companyDAO.save(provider);
		user.setOrgnization(provider);
		user.setRoles(Collections.singleton(roleService.findRoleById(held.getRoleId())));
		userDAO.save(user);
		assertFalse(roleService.deleteRole(new Long[] { held.getRoleId() }));
		assertEquals("Held", roleService.findRoleById(held.getRoleId()).getRoleName());
	}

	/** Granting an operation also grants its function and that function's parents. */
	@Test
	public void operationBringsItsFunctionAndParents() {
		RoleDTO clerk = role("ROLE_CLERK", "Clerk");
		Function top = function("Top", null);
		Function page = function("Page", top);
		Operation save = new Operation();
		save.setResName("Save");
		save.setFunction(page);
		operationDAO.save(save);
		roleService.setRoleResourceByRoleIds(new String[] { clerk.getRoleId() + "" }, new String[] { save.getResNo() + "" });
		// The comma string lists the operation, its function and the top function in no fixed
		// order, so both sides are compared as sets.
		assertEquals(new HashSet<String>(Arrays.asList(save.getResNo() + "", page.getResNo() + "", top.getResNo() + "")),
				new HashSet<String>(Arrays.asList(roleService.getResourceRoleByRoleId(clerk.getRoleId()).split(","))));
	}

	@Test
	public void rolesCsvExportThenImport() throws Exception {
		// The non-ASCII letter checks that the name survives the CSV write and read unchanged.
		RoleDTO exported = role("ROLE_CSV", "Csv role Zoë");
		Function menu = function("Csv menu", null);
		roleService.setRoleResourceByRoleIds(new String[] { exported.getRoleId() + "" }, new String[] { menu.getResNo() + "" });
		RoleQueryDTO query = new RoleQueryDTO();
		query.setRoleName("Csv role");
		File file = File.createTempFile("roles", ".csv");
		// The export is a stream filtered by the query, with null sort arguments; it is saved to a
		// temp file so that it can be imported twice.
		Files.copy(roleService.exportRoleItems(query, null, null), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Deleting the role makes the first import an insert.
		roleService.deleteRole(new Long[] { exported.getRoleId() });

		assertEquals("Total:1,Insert:1,Update:0,Failure:0", roleService.importRoleItems(file));
		UserRoleDTO imported = roleService.findRoleByPropertyName("roleCode", "ROLE_CSV").get(0);
		assertEquals("Csv role Zoë", imported.getRoleName());
		assertEquals(menu.getResNo() + "", roleService.getResourceRoleByRoleId(imported.getRoleId()));
		// Importing the same file again finds the role by code and counts it as an update.
		assertEquals("Total:1,Insert:0,Update:1,Failure:0", roleService.importRoleItems(file));
	}

	private RoleDTO role(String code, String name) {
		RoleDTO dto = new RoleDTO();
		dto.setRoleCode(code);
		dto.setRoleName(name);
		dto.setRoleState(true);
		// saveRole is expected to set roleId on the DTO, which the tests read back.
		roleService.saveRole(dto);
		return dto;
	}

	/**
	 * Saves a function under parent, or as a top-level function when parent is null.
	 */
	private Function function(String name, Function parent) {
		Function function = new Function();
		function.setResName(name);
		function.setParentFunction(parent);
		functionDAO.save(function);
		return function;
	}
}
