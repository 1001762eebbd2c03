/*
 * Runs the web application in embedded Jetty once for the whole class and drives it over real
 * HTTP, checking pages, sign-in redirects and URL access rules. startJetty must run first because
 * it fills the static server, base and context shared by every test and helper. The access test
 * writes roles, resources and users through DAOs taken from the running application's Spring
 * context, then signs in with separate Browser instances. Each Browser keeps one session cookie
 * and never follows redirects, so tests can assert on Location headers and raw status codes.
 */
package com.lantavio.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantavio.common.security.dao.IOrganizationDAO;
import com.lantavio.common.security.dao.IResourceDAO;
import com.lantavio.common.security.dao.IRoleDAO;
import com.lantavio.common.security.dao.IUserDAO;
import com.lantavio.common.security.entity.Resource;
import com.lantavio.common.security.entity.Role;
import com.lantavio.common.security.entity.User;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The web application from src/main/webapp, with its web.xml, in Jetty on a free loopback port.
 */
public class WebTest {
	private static Server server;
	private static String base;
	private static ApplicationContext context;

	@BeforeClass
	public static void startJetty() throws Exception {
		server = new Server();
		// No port is set, so the connector binds a port the system picks, and the real port is
		// only known after start.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// Classes on the test classpath win over copies inside the webapp, so the DAOs fetched
		// through context match the test's own types.
		webapp.setParentLoaderPriority(true);
		// Only container jars matching these two patterns are scanned, which keeps startup from
		// scanning the whole test classpath.
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
				".*/apache-jsp-[^/]*\\.jar$|.*/struts2-core-[^/]*\\.jar$");
		// Annotation scanning must be registered before jetty-web.xml processing for it to take
		// part in configuring the webapp.
		Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		server.setHandler(webapp);
		server.start();
		// Built after server.start() because getLocalPort gives the bound port only once the
		// connector is open.
		base = "http://127.0.0.1:" + connector.getLocalPort();
		context = WebApplicationContextUtils.getWebApplicationContext(webapp.getServletContext());
	}

	@AfterClass
	public static void stopJetty() throws Exception {
		server.stop();
	}

	@Test
	public void openPageFromOutside() throws Exception {
		Browser browser = new Browser();
		String page = browser.get("/pages/gotopage.action?pageType=ticket&eventType=request&eventId=42");
		assertTrue(page, page.contains("<span id=\"pageType\">ticket</span>"));
		assertTrue(page, page.contains("<span id=\"eventId\">42</span>"));
		// Both requests share one session cookie; the test expects the empty parameters to leave
		// the first request's values in place, and eventType to stay request although change was
		// sent.
		page = browser.get("/pages/gotopage.action?pageType=&eventType=change&eventId=");
		assertTrue(page, page.contains("<span id=\"pageType\">ticket</span>"));
		assertTrue(page, page.contains("<span id=\"eventType\">request</span>"));
	}

	@Test
	public void signIn() throws Exception {
		Browser browser = new Browser();
		assertTrue(browser.signIn("admin", "wrong").contains("login_error"));
		String failure = browser.signIn("nobody", "admin");
		// The failure Location is absolute, so base is stripped to reuse get, which keeps the
		// session holding the error message.
		assertTrue(browser.get(failure.substring(base.length())).contains("Bad credentials"));
		assertTrue(browser.signIn("admin", "admin").endsWith("/pages/gotopage.action"));
		assertTrue(browser.get("/pages/gotopage.action").contains("<span id=\"user\">admin</span>"));
	}

	/** Stored resources and their active roles decide access; other URLs are open. */
	@Test
	public void urlAccessByStoredResources() throws Exception {
		Role admin = roleDAO().findUniqueBy("roleCode", "ROLE_ADMIN");
		Role enduser = roleDAO().findUniqueBy("roleCode", "ROLE_ENDUSER");
		Role audit = new Role();
		audit.setRoleCode("ROLE_AUDIT");
		// A role with roleState false is inactive, so audrey, who holds only this role, is refused
		// below with 403.
		audit.setRoleState(false);
		roleDAO().save(audit);
		resource("/pages/admin.action", admin, audit);
		resource("/pages/request!findRequests.action", enduser);
		resource("/pages/enduser.action", enduser);
		user("eve", enduser);
		user("audrey", audit);
		User dora = user("dora", admin);
		dora.setUserState(false);
		// The state change is made after save, so it must be merged to reach the store before dora
		// tries to sign in.
		context.getBean(IUserDAO.class).merge(dora);

		Browser anonymous = new Browser();
		assertEquals(302, anonymous.status("/pages/admin.action"));
		// The query string does not let a protected URL escape the rule; access is still refused
		// and the visitor redirected.
		assertEquals(302, anonymous.status("/pages/admin.action?x=1"));
		// With no stored resource for this URL the request passes security, and 404 only means no
		// page answers it.
		assertEquals(404, anonymous.status("/pages/open.action"));
		Browser administrator = new Browser();
		administrator.signIn("admin", "admin");
		assertEquals(404, administrator.status("/pages/admin.action"));
		assertTrue(new Browser().signIn("dora", "secret").contains("login_error"));
		Browser auditor = new Browser();
		auditor.signIn("audrey", "secret");
		assertEquals(403, auditor.status("/pages/admin.action"));
		Browser endUser = new Browser();
		endUser.signIn("eve", "secret");
		assertEquals(404, endUser.status("/pages/request!findRequests.action?x=1"));
		assertEquals(403, endUser.status("/pages/enduser.action"));
	}

	private static IRoleDAO roleDAO() {
		return context.getBean(IRoleDAO.class);
	}

	private static void resource(String url, Role... roles) {
		Resource resource = new Resource();
		resource.setResUrl(url);
		context.getBean(IResourceDAO.class).save(resource);
		for (Role role : roles) {
			// Each role is reloaded by id so the resource is added to its current stored set
			// rather than to the copy fetched earlier.
			role = roleDAO().findById(role.getRoleId());
			role.getResources().add(resource);
			roleDAO().merge(role);
		}
	}

	private static User user(String loginName, Role role) {
		User user = new User();
		user.setLoginName(loginName);
		user.setPassword("secret");
		// Organization 1 must already exist in the store.
		user.setOrgnization(context.getBean(IOrganizationDAO.class).findById(1L));
		user.setRoles(new HashSet<Role>(Arrays.asList(role)));
		context.getBean(IUserDAO.class).save(user);
		return user;
	}

	/** One visitor: keeps its session cookie and does not follow redirects. */
	private static class Browser {
		private String cookie;

		String get(String path) throws Exception {
			HttpURLConnection connection = open(path);
			// getInputStream throws for error statuses, so get suits only pages expected to
			// succeed.
			return read(connection.getInputStream());
		}

		int status(String path) throws Exception {
			return open(path).getResponseCode();
		}

		/** Posts the sign-in form and answers where it sends the browser. */
		String signIn(String loginName, String password) throws Exception {
			// setDoOutput makes HttpURLConnection send a POST, and the response's Location tells
			// the caller where sign-in led.
			HttpURLConnection connection = (HttpURLConnection) new URL(base + "/j_spring_security_check").openConnection();
			prepare(connection);
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(("j_username=" + loginName + "&j_password=" + password).getBytes("UTF-8"));
			out.close();
			keepCookie(connection);
			return connection.getHeaderField("Location");
		}

		private HttpURLConnection open(String path) throws Exception {
			HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
			prepare(connection);
			// Forces the request to be sent so the response headers are available to keepCookie.
			connection.getResponseCode();
			keepCookie(connection);
			return connection;
		}

		private void prepare(HttpURLConnection connection) {
			connection.setInstanceFollowRedirects(false);
			if (cookie != null) {
				connection.setRequestProperty("Cookie", cookie);
			}
		}

		private void keepCookie(HttpURLConnection connection) throws Exception {
			connection.getResponseCode();
			String setCookie = connection.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				// Keeps only the name=value pair, so a header like JSESSIONID=abc; Path=/ becomes
				// JSESSIONID=abc, replacing any earlier session.
				cookie = setCookie.split(";")[0];
			}
		}

		private static String read(InputStream in) throws Exception {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read blocks until it returns at least one byte or -1 at end of stream, so the loop
			// ends only when the body is exhausted.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
