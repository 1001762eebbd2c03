/*
 * Tests LDAP configurations, connection checks, directory user listing and import, and LDAP
 * sign-in against the in-memory directory. startDirectory runs it once for the class and
 * stopDirectory shuts it down. The config helper saves an LDAPDTO that points at the directory's
 * port and reads back its generated id; setting saves the authentication setting. forget deletes
 * stored users so that an import or auto-login adds them again, and endUsers builds the template
 * that manual imports apply.
 */
package com.lantavio.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dao.IRoleDAO;
import com.lantavio.common.security.dto.LDAPAuthenticationSettingDTO;
import com.lantavio.common.security.dto.LDAPDTO;
import com.lantavio.common.security.dto.LDAPQueryDTO;
import com.lantavio.common.security.dto.UserDTO;
import com.lantavio.common.security.service.ILDAPAuthenticationSettingService;
import com.lantavio.common.security.service.ILDAPService;
import com.lantavio.common.security.service.IUserInfoService;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.SimpleBindRequest;

import java.net.InetAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The LDAP jobs against UnboundID's in-memory directory server on a loopback port, holding the
 * attributes an Active Directory account has. Like Active Directory, it also takes a down-level
 * logon name (CORP\ann) as a bind name.
 */
public class LdapTest extends ContextTestBase {
	/**
	 * Naming context of the directory and suffix of every DN here, also used as the search base.
	 */
	private static final String BASE = "dc=corp,dc=example,dc=com";
	/**
	 * DN that a bind as CORP\ann is rewritten to, and the DN passed straight to
	 * ldapAuthentication.
	 */
	private static final String ANN = "cn=Ann Lee,ou=people," + BASE;
	private static InMemoryDirectoryServer directory;

	@Autowired
	private ILDAPService ldapService;
	@Autowired
	private ILDAPAuthenticationSettingService settingService;
	@Autowired
	private IUserInfoService userInfoService;
	@Autowired
	private IRoleDAO roleDAO;

	@BeforeClass
	public static void startDirectory() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
		// A null schema turns off schema checking, so the entries can carry attributes such as
		// sAMAccountName and userAccountControl that the default schema lacks.
		config.setSchema(null);
		// Port 0 lets the system choose a free loopback port; config and setting read it back with
		// getListenPort.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		// Lets cn=admin bind with adminpw even though no entry exists for that DN.
		config.addAdditionalBindCredentials("cn=admin," + BASE, "adminpw");
		config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
			@Override
			public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) {
				// Only the bind DN is replaced; the password the client sent is kept, so a wrong
				// password still fails.
				if (request.getRequest().getBindDN().equals("CORP\\ann")) {
					request.setRequest(new SimpleBindRequest(ANN, request.getRequest().getPassword().getValue()));
				}
			}
		});
		directory = new InMemoryDirectoryServer(config);
		directory.add("dn: " + BASE, "objectClass: domain", "dc: corp");
		directory.add("dn: ou=people," + BASE, "objectClass: organizationalUnit", "ou: people");
		// homePhone 111 is the value later expected from getMoblie. Across the tests, this entry
		// is expected to list and import as an active user, while the second entry is expected
		// inactive.
		directory.add("dn: " + ANN, "objectClass: person", "cn: Ann Lee", "sAMAccountName: ann", "userPassword: secret",
				"userAccountControl: 66080", "mail: ann@corp.example.com", "givenName: Ann", "sn: Lee", "homePhone: 111",
				"telephoneNumber: 222", "distinguishedName: CN=Ann Lee,OU=People,DC=corp,DC=example,DC=com");
		directory.add("dn: cn=Bob Stone,ou=people," + BASE, "objectClass: person", "cn: Bob Stone", "sAMAccountName: bob",
				"userPassword: secret", "userAccountControl: 514", "givenName: Bob", "sn: Stone",
				"distinguishedName: CN=Bob Stone,OU=People,DC=corp,DC=example,DC=com");
		// Listening starts after all entries are added, so no test can see a partly filled
		// directory.
		directory.startListening();
	}

	@AfterClass
	public static void stopDirectory() {
		// true also closes any open client connections.
		directory.shutDown(true);
	}

	@Test
	public void ldapConfigurationsJob() {
		LDAPDTO first = config("First", "Microsoft AD(Active Directory)", "adminpw");
		config("Second", "OpenLDAP", "adminpw");
		LDAPQueryDTO query = new LDAPQueryDTO();
		query.setLdapName("First");
		PageDTO page = ldapService.findPagerLdap(query, "ldapName", "asc");
		assertEquals(1, page.getTotalSize());
		// saveLdap fills no id on the DTO, so the id comes from the page row found by name.
		first.setLdapId(((LDAPDTO) page.getData().get(0)).getLdapId());
		first.setLdapName("Main");
		ldapService.mergeLdap(first);
		assertEquals("Main", ldapService.getLDAPById(first.getLdapId()).getLdapName());
		// The count is compared before and after, because other tests in this class leave
		// configurations in the shared database.
		int all = ldapService.getLDAPAll().size();
		ldapService.deleteLdap(new Long[] { first.getLdapId() });
		assertEquals(all - 1, ldapService.getLDAPAll().size());
	}

	/** The connection test stores Success or Failure; a configuration missing a field fails. */
	@Test
	public void connectionTestAndConfigurationCheck() {
		// The two configurations differ in admin password: adminpw connects and stores "Success",
		// while "wrong" fails and stores "Failure".
		LDAPDTO good = config("Good", "OpenLDAP", "adminpw");
		LDAPDTO bad = config("Bad", "Microsoft AD(Active Directory)", "wrong");
		assertTrue(ldapService.ldapConnTest(good.getLdapId()));
		assertEquals("Success", ldapService.getLDAPById(good.getLdapId()).getConnStatus());
		assertFalse(ldapService.ldapConnTest(bad.getLdapId()));
		assertEquals("Failure", ldapService.getLDAPById(bad.getLdapId()).getConnStatus());
		good.setSearchFilter(null);
		assertFalse(ldapService.ldapConfigCheck(good));
	}

	@Test
	public void directoryUsersJob() {
		for (String type : new String[] { "Microsoft AD(Active Directory)", "OpenLDAP" }) {
			LDAPDTO config = config(type, type, "adminpw");
			// The assertions read the first two arguments as page and page size: with the filter
			// sAMAccountName=*, the directory yields 2 users, 2 pages of 1, the ann entry on page
			// 1 and the bob entry on page 2.
			PageDTO page = ldapService.getAllLdap(1, 1, config.getLdapId());
			assertEquals(2, page.getTotalSize());
			assertEquals(2, page.getTotal());
			UserDTO ann = (UserDTO) page.getData().get(0);
			assertEquals("ann", ann.getLoginName());
			assertTrue(type, ann.isUserState());
			assertFalse(type, ((UserDTO) ldapService.getAllLdap(2, 1, config.getLdapId()).getData().get(0)).isUserState());
		}

		// An auto-import configuration needs connStatus "Success" and ifAllowAutoImport "Yes";
		// forget ensures adAutoUpdate has to add its users again.
		LDAPDTO auto = config("Auto", "Microsoft AD(Active Directory)", "adminpw");
		auto.setConnStatus("Success");
		auto.setIfAllowAutoImport("Yes");
		ldapService.mergeLdap(auto);
		forget("ann", "bob");
		ldapService.adAutoUpdate();
		UserDTO imported = userInfoService.getUserDetailByLoginName("ann");
		// The auto-imported user is placed in organization 1 with ROLE_ENDUSER, does not get its
		// login name as password, and the inactive bob entry is not imported.
		assertEquals(Long.valueOf(1), imported.getOrgNo());
		assertEquals("ROLE_ENDUSER", imported.getUserRoles().get(0).getRoleCode());
		assertFalse(userInfoService.userLogin("ann", "ann"));
		assertNull(userInfoService.findUserByName("bob"));

		// Importing both with the template updates the existing ann user and inserts bob, giving
		// Total:2,Insert:1,Update:1,Failure:0.
		assertEquals("Total:2,Insert:1,Update:1,Failure:0", ldapService.ldapUserImport(endUsers(), auto.getLdapId()));
		assertEquals("Stone", userInfoService.findUserByName("bob").getLastName());

		LDAPDTO lookUp = config("Look-up", "Microsoft AD(Active Directory)", "adminpw");
		lookUp.setSearchFilter("sAMAccountName=ann");
		// Looks up a single entry through the search filter and returns it as a UserDTO with its
		// domain and phones filled.
		UserDTO ann = ldapService.checkUserNameIsExist(lookUp);
		assertEquals("corp.example", ann.getDomain());
		assertEquals("111", ann.getMoblie());
		ann.setOrgNo(1L);
		ann.setUserState(true);
		// Importing under an existing login name returns false; under the new name ann2 it returns
		// true, and the password is again not the login name.
		assertFalse(ldapService.adUserImport(ann));
		ann.setLoginName("ann2");
		assertTrue(ldapService.adUserImport(ann));
		assertFalse(userInfoService.userLogin("ann2", "ann2"));
	}

	/**
	 * Sign-in against the directory: a wrong or empty password is refused; a user imported from it
	 * signs in and keeps the password; a user that auto-login adds has no guessable password.
	 */
	@Test
	public void ldapSignIn() {
		LDAPDTO annOnly = config("Sign-in", "Microsoft AD(Active Directory)", "adminpw");
		annOnly.setSearchFilter("(sAMAccountName=ann)");
		ldapService.mergeLdap(annOnly);
		ldapService.ldapUserImport(endUsers(), annOnly.getLdapId());
		// An empty password must be refused; an LDAP simple bind with a DN and an empty password
		// is otherwise treated as an anonymous bind that succeeds.
		assertTrue(ldapService.ldapAuthentication(ANN, "secret"));
		assertFalse(ldapService.ldapAuthentication(ANN, "wrong"));
		assertFalse(ldapService.ldapAuthentication(ANN, ""));

		LDAPAuthenticationSettingDTO setting = setting(false);
		// With authentication disabled, even the right password is refused; once it is enabled,
		// the down-level name signs in, and the password is kept for userLogin.
		assertFalse(userInfoService.LDAPAuthAndUpdate("CORP\\ann", "secret"));
		setting.setEnableAuthentication(true);
		settingService.saveLDAPAuthenticationSetting(setting);
		assertFalse(userInfoService.LDAPAuthAndUpdate("CORP\\ann", "wrong"));
		assertTrue(userInfoService.LDAPAuthAndUpdate("CORP\\ann", "secret"));
		assertTrue(userInfoService.userLogin("ann", "secret"));

		// The domain is matched regardless of case; another domain gives null. Once bob is
		// forgotten, auto-login adds him, and a name missing from the directory gives null.
		assertNotNull(userInfoService.autoLogin("ann", "CORP.EXAMPLE"));
		assertNull(userInfoService.autoLogin("ann", "other.example"));
		forget("bob");
		assertNotNull(userInfoService.autoLogin("bob", "corp.example"));
		assertFalse(userInfoService.userLogin("bob", "bob"));
		assertNull(userInfoService.autoLogin("nobody", "corp.example"));
	}

	@Test
	public void authenticationSettingJob() {
		setting(true);
		// The second save replaces the first; findLDAPAuthenticationSetting returns the values of
		// the last save, and they connect.
		LDAPAuthenticationSettingDTO replaced = setting(true);
		replaced.setSearchBase("ou=people," + BASE);
		settingService.saveLDAPAuthenticationSetting(replaced);
		LDAPAuthenticationSettingDTO stored = settingService.findLDAPAuthenticationSetting();
		assertTrue(stored.isEnableAuthentication());
		assertEquals("ou=people," + BASE, stored.getSearchBase());
		assertTrue(ldapService.LDAPAuthenticationSettingConnTest(stored));
	}

	/** Deletes these users where they are stored, so that a job adds them anew. */
	private void forget(String... loginNames) {
		// Users that are not stored are skipped, so the method can run whether or not an earlier
		// test imported them.
		for (String loginName : loginNames) {
			UserDTO user = userInfoService.findUserByName(loginName);
			if (user != null) {
				userInfoService.delUser(new Long[] { user.getUserId() });
			}
		}
	}

	/** What a manual import gives new users: active end users in organization 1. */
	private UserDTO endUsers() {
		UserDTO template = new UserDTO();
		template.setUserState(true);
		template.setOrgNo(1L);
		// The role with code ROLE_ENDUSER has to exist in the context's database, or findUniqueBy
		// finds nothing to take the id from.
		template.setRoleIds(new Long[] { roleDAO.findUniqueBy("roleCode", "ROLE_ENDUSER").getRoleId() });
		return template;
	}

	/**
	 * The URL has no port; the port goes through setProt as a string. Names repeat across tests,
	 * so the id is read back ordered by ldapId descending, which picks the newest configuration of
	 * that name.
	 */
	private LDAPDTO config(String name, String type, String adminPassword) {
		LDAPDTO dto = new LDAPDTO();
		dto.setLdapName(name);
		dto.setLdapType(type);
		dto.setLdapURL("ldap://127.0.0.1");
		dto.setProt(directory.getListenPort() + "");
		dto.setAdminName("cn=admin," + BASE);
		dto.setAdminPassword(adminPassword);
		dto.setSearchBase(BASE);
		dto.setSearchFilter("(sAMAccountName=*)");
		ldapService.saveLdap(dto);
		LDAPQueryDTO query = new LDAPQueryDTO();
		query.setLdapName(name);
		dto.setLdapId(((LDAPDTO) ldapService.findPagerLdap(query, "ldapId", "desc").getData().get(0)).getLdapId());
		return dto;
	}

	private LDAPAuthenticationSettingDTO setting(boolean enabled) {
		LDAPAuthenticationSettingDTO dto = new LDAPAuthenticationSettingDTO();
		dto.setEnableAuthentication(enabled);
		dto.setLdapType("Microsoft AD(Active Directory)");
		dto.setLdapServer("ldap://127.0.0.1");
		dto.setProt(directory.getListenPort() + "");
		dto.setSearchBase(BASE);
		dto.setAdminName("cn=admin," + BASE);
		dto.setAdminPassword("adminpw");
		settingService.saveLDAPAuthenticationSetting(dto);
		return dto;
	}
}
