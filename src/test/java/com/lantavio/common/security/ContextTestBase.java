package com.lantavio.common.security;

import com.opensymphony.xwork2.ActionContext;

import java.util.HashMap;

import org.apache.struts2.ServletActionContext;
import org.junit.runner.RunWith;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Runs a test in the program's own Spring context, on the in-memory database of
 * src/test/resources/jdbc.properties; each test class has a JVM, and so a database, of its own.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class ContextTestBase {

	/**
	 * Makes the current thread serve a Struts request whose session holds the signed-in user's
	 * name, as sign-in leaves it.
	 */
	protected static MockHttpServletRequest signIn(String loginName) {
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute("loginUserName", loginName);
		ServletActionContext.setRequest(request);
		return request;
	}

	/**
	 * Starts another instance of the program's context on the database at this JDBC URL.
	 */
	protected static ClassPathXmlApplicationContext startContext(String jdbcUrl) {
		System.setProperty("jdbc.url", jdbcUrl);
		try {
			return new ClassPathXmlApplicationContext("applicationContext.xml");
		} finally {
			System.clearProperty("jdbc.url");
		}
	}
}
