/*
 * These tests exercise IUserInfoService with a company of type "itsop" and an inner desk under it,
 * plus two roles, all rebuilt before each test. The user helper builds unsaved DTOs with password
 * "secret" in that company. They cover lookups, paging and role filters, editing, reassigning
 * roles and organizations, login and password changes, deletion and its refusal, the technician
 * licence, and a CSV export re-imported after its users are deleted. Later checks depend on
 * earlier saves and edits, so the order of steps inside usersJob matters.
 */
package com.lantavio.common.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.exception.ApplicationException;
import com.lantavio.common.security.dao.ICompanyDAO;
import com.lantavio.common.security.dao.IOrganizationInnerDAO;
import com.lantavio.common.security.dao.IResourceDAO;
import com.lantavio.common.security.dao.IRoleDAO;
import com.lantavio.common.security.dao.IUserDAO;
import com.lantavio.common.security.dto.EditUserPasswordDTO;
import com.lantavio.common.security.dto.UserDTO;
import com.lantavio.common.security.dto.UserGridDTO;
import com.lantavio.common.security.dto.UserQueryDTO;
import com.lantavio.common.security.entity.Company;
import com.lantavio.common.security.entity.OrganizationInner;
import com.lantavio.common.security.entity.Resource;
import com.lantavio.common.security.entity.Role;
import com.lantavio.common.security.entity.User;
import com.lantavio.common.security.service.IUserInfoService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class UserInfoServiceTest extends ContextTestBase {
	@Autowired
	private IUserInfoService userInfoService;
	@Autowired
	private IUserDAO userDAO;
	@Autowired
	private IRoleDAO roleDAO;
	@Autowired
	private IResourceDAO resourceDAO;
	@Autowired
	private ICompanyDAO companyDAO;
	@Autowired
	private IOrganizationInnerDAO organizationInnerDAO;
	@Autowired
	private PlatformTransactionManager transactionManager;

	/**
	 * These four are saved afresh before every test.
	 */
	private Company provider;
	private OrganizationInner desk;
	private Role enduser;
	private Role technician;

	@Before
	public void organizationsAndRoles() {
		provider = new Company();
		provider.setOrgName("Provider");
		provider.setOrgType("itsop");
		companyDAO.save(provider);
		desk = new OrganizationInner();
		desk.setOrgName("Desk");
		desk.setParentOrg(provider);
		organizationInnerDAO.save(desk);
		enduser = role("ROLE_ENDUSER");
		technician = role("ROLE_TECH");
	}

	@Test
	public void usersJob() {
		Resource catalogue = new Resource();
		// findResByLoginName strips the given prefix from resource codes, so "CAT_12" with prefix
		// "CAT_" comes back as 12.
		catalogue.setResCode("CAT_12");
		catalogue.setResUrl("/pages/catalogue.action");
		resourceDAO.save(catalogue);
		// The role is reloaded before its resources are changed, then merged back.
		enduser = roleDAO.findById(enduser.getRoleId());
		enduser.getResources().add(catalogue);
		roleDAO.merge(enduser);

		UserDTO ann = user("ann", desk, enduser);
		ann.setFullName("Ann Lee");
		ann.setEmail("ann@example.com");
		ann.setMoblie("13800");
		userInfoService.saveUser(ann);
		// The count is taken before ben is saved, so the check compares the difference rather than
		// an absolute number.
		int technicians = userInfoService.countTechnician();
		userInfoService.saveUser(user("ben", provider, technician));
		assertEquals(technicians + 1, userInfoService.countTechnician());

		// As asserted, userExist answers false for a login that is already taken.
		assertFalse(userInfoService.userExist("ann"));
		assertTrue(userInfoService.findUserByFullNames(new String[] { "Ann Lee" }));
		assertFalse(userInfoService.findUserByLoginNames(new String[] { "ann", "nobody" }));
		// The result maps each given email address to the login name that owns it.
		assertEquals("ann", userInfoService.findUserByEmail(new String[] { "ann@example.com" }).get("ann@example.com"));
		assertEquals("ann", userInfoService.findUserByNumber(query(null, "13800")).get(0).getLoginName());
		assertEquals("Desk", userInfoService.getUserDetailByLoginName("ann").getOrgName());
		assertEquals("Desk", userInfoService.findUserByUserIdAndLogName(null, "ann").getOrgName());
		assertArrayEquals(new Long[] { enduser.getRoleId() }, userInfoService.findById(ann.getUserId()).getRoleIds());
		// Ann sits in Desk, and the company returned is Desk's parent, Provider.
		assertEquals("Provider", userInfoService.findCompanyNoByLoginName("ann").getOrgName());
		assertArrayEquals(new Long[] { 12L }, userInfoService.findResByLoginName("ann", "CAT_"));
		desk = organizationInnerDAO.findById(desk.getOrgNo());
		desk.setOrgRoles(Collections.singleton(technician));
		organizationInnerDAO.merge(desk);
		// After Desk gains the technician role, the lookup runs in its own transaction. The next
		// check shows that Ann's own role ids still hold only the end-user role, so the
		// organization's role is not written onto her.
		new TransactionTemplate(transactionManager).execute(status -> userInfoService.findResByLoginName("ann", "CAT_"));
		assertArrayEquals(new Long[] { enduser.getRoleId() }, userInfoService.findById(ann.getUserId()).getRoleIds());
		// The result maps each URL to whether the user may reach it; Ann reaches the catalogue
		// through her role.
		assertEquals(true, userInfoService.findResAuthByUserName("ann", new String[] { "/pages/catalogue.action" })
				.get("/pages/catalogue.action"));
		signIn("ben");
		assertEquals("ben", userInfoService.getCurrentLoginUser().getLoginName());

		PageDTO page = userInfoService.findPagerUser(query(null, null), "loginName", "desc");
		// Descending by login name puts ben before ann within the provider company.
		assertEquals("ben", ((UserGridDTO) page.getData().get(0)).getLoginName());
		// The role helper sets each name equal to its code, so the roles column shows
		// "ROLE_ENDUSER" for Ann.
		assertEquals("ROLE_ENDUSER", ((UserGridDTO) page.getData().get(1)).getRoles());
		UserQueryDTO byRole = query(null, null);
		// Codes separated by a semicolon match users with any of them, here both ann and ben.
		byRole.setRoleCode("ROLE_TECH;ROLE_ENDUSER");
		assertEquals(2, userInfoService.findPagerUser(byRole, null, null).getTotalSize());
		byRole.setRoleNo(technician.getRoleId());
		// Adding the role number narrows the result to ben, the only technician.
		assertEquals(1, userInfoService.findPagerUser(byRole, null, null).getTotalSize());

		UserDTO edit = userInfoService.findById(ann.getUserId());
		edit.setFirstName("Annie");
		edit.setUserState(true);
		userInfoService.editUser(edit);
		assertEquals("Annie", userInfoService.findUserByName("ann").getFirstName());
		userInfoService.mergeAllUser(new Long[] { ann.getUserId() }, new Long[] { enduser.getRoleId() });
		assertEquals("ROLE_ENDUSER", userInfoService.getUserRoleByUserId(ann.getUserId()).get(0).getRoleName());
		// User ids go in as strings; the call returns true and moves Ann to Provider.
		assertTrue(userInfoService.mergeByOrg(new String[] { ann.getUserId() + "" }, provider.getOrgNo()));
		assertEquals(provider.getOrgNo(), userInfoService.findUserById(ann.getUserId()).getOrgnization().getOrgNo());

		assertTrue(userInfoService.userLogin("ann", "secret"));
		assertFalse(userInfoService.userLogin("ann", "wrong"));
		// findDisable answers "notexist" for this enabled user and "exist" for the disabled one in
		// technicianLicence.
		assertEquals("notexist", userInfoService.findDisable("ann", "secret"));
		EditUserPasswordDTO password = new EditUserPasswordDTO();
		password.setLoginName("ann");
		password.setOldPassword("wrong");
		password.setNewPassword("changed");
		assertFalse(userInfoService.resetPassword(password));
		// "EditPassword" is refused as the old password here too.
		password.setOldPassword("EditPassword");
		assertFalse(userInfoService.resetPassword(password));
		password.setOldPassword("secret");
		// Only the correct old password lets the change go through.
		assertTrue(userInfoService.resetPassword(password));
		assertTrue(userInfoService.findUserByPassword("changed"));
		password.setResetPassword("resetPassword");
		// With a reset value set, the call still leaves "changed" as a working password.
		userInfoService.resetPassword(password);
		assertTrue(userInfoService.userLogin("ann", password.getNewPassword()));

		// The count is taken first so deletion can be checked as a drop of exactly one.
		int users = userInfoService.findAllUser().size();
		assertTrue(userInfoService.delUser(new Long[] { ann.getUserId() }));
		assertNull(userInfoService.findUserByName("ann"));
		assertEquals(users - 1, userInfoService.findAllUser().size());
	}

	/** The technician licence (0) refuses a technician outside the provider's own company. */
	@Test
	public void technicianLicence() {
		// A technician in the provider company itself is accepted.
		userInfoService.saveUser(user("tina", provider, technician));
		try {
			// A technician in Desk is refused with an ApplicationException carrying that message;
			// fail runs only if no exception is thrown.
			userInfoService.saveUser(user("tom", desk, technician));
			fail("a technician was added beyond the licence");
		} catch (ApplicationException e) {
			assertEquals("TechnicianLicense_Not_Enough", e.getMessage());
		}
		UserDTO disabled = user("dora", desk, enduser);
		disabled.setUserState(false);
		// A disabled end user is saved without reaching the licence check.
		userInfoService.saveUser(disabled);
		assertEquals("exist", userInfoService.findDisable("dora", "secret"));
		UserDTO promoted = userInfoService.findById(disabled.getUserId());
		promoted.setRoleIds(new Long[] { technician.getRoleId() });
		promoted.setUserState(true);
		try {
			// Enabling the user with the technician role through editUser meets the same refusal.
			userInfoService.editUser(promoted);
			fail("a technician was enabled beyond the licence");
		} catch (ApplicationException e) {
			assertEquals("TechnicianLicense_Not_Enough", e.getMessage());
		}
	}

	@Test
	public void userWithDataFlagOneIsNotDeleted() {
		UserDTO system = user("system", provider, enduser);
		userInfoService.saveUser(system);
		User entity = userDAO.findById(system.getUserId());
		// The flag is set on the entity through the DAO; with it set, delUser returns false and
		// the user stays.
		entity.setDataFlag((byte) 1);
		userDAO.merge(entity);
		assertFalse(userInfoService.delUser(new Long[] { system.getUserId() }));
		assertEquals("system", userInfoService.findUserByName("system").getLoginName());
	}

	/** The export read back restores deleted users, a technician among them, with their passwords. */
	@Test
	public void usersCsvExportThenImport() throws Exception {
		UserDTO carl = user("csv_carl", desk, enduser);
		carl.setEmail("carl@example.com");
		carl.setFirstName("Zoë");
		// Company 1 is the seeded provider company, and the export below is filtered to it.
		carl.setCompanyNo(1L);
		userInfoService.saveUser(carl);
		UserDTO tess = user("csv_tess", provider, technician);
		tess.setCompanyNo(1L);
		userInfoService.saveUser(tess);
		UserQueryDTO companyOne = new UserQueryDTO();
		companyOne.setCompanyNo(1L);
		File file = File.createTempFile("users", ".csv");
		Files.copy(userInfoService.exportUserItems(companyOne, "loginName", "asc"), file.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Both exported users are deleted, so importing them counts as two inserts.
		userInfoService.delUser(new Long[] { carl.getUserId(), tess.getUserId() });

		// The third row belongs to a user of company 1 that was never deleted, so it counts as an
		// update.
		assertEquals("Total:3,Insert:2,Update:1,Failure:0", userInfoService.importUserItems(file));
		UserDTO imported = userInfoService.getUserDetailByLoginName("csv_carl");
		assertEquals("carl@example.com", imported.getEmail());
		assertEquals("Zoë", imported.getFirstName());
		assertEquals(desk.getOrgNo(), imported.getOrgNo());
		assertEquals("ROLE_ENDUSER", imported.getUserRoles().get(0).getRoleCode());
		// The imported technician logs in with the exported password, and admin still logs in
		// afterwards.
		assertTrue(userInfoService.userLogin("csv_tess", "secret"));
		assertTrue(userInfoService.userLogin("admin", "admin"));
	}

	/**
	 * Each name equals its code, and the resource set starts empty so that usersJob can add to it.
	 */
	private Role role(String code) {
		Role role = new Role();
		role.setRoleCode(code);
		role.setRoleName(code);
		role.setResources(new java.util.HashSet<Resource>());
		roleDAO.save(role);
		return role;
	}

	/**
	 * Every user gets the provider company as companyNo whatever org is given, along with one
	 * role, password "secret" and enabled state. The DTO is not saved.
	 */
	private UserDTO user(String loginName, com.lantavio.common.security.entity.Organization org, Role role) {
		UserDTO dto = new UserDTO();
		dto.setLoginName(loginName);
		dto.setPassword("secret");
		dto.setUserState(true);
		dto.setOrgNo(org.getOrgNo());
		dto.setCompanyNo(provider.getOrgNo());
		dto.setRoleIds(new Long[] { role.getRoleId() });
		return dto;
	}

	/**
	 * Every query is limited to the provider company; a null login name or phone leaves that
	 * filter unset.
	 */
	private UserQueryDTO query(String loginName, String mobilePhone) {
		UserQueryDTO query = new UserQueryDTO();
		query.setLoginName(loginName);
		query.setMobilePhone(mobilePhone);
		query.setCompanyNo(provider.getOrgNo());
		return query;
	}
}
