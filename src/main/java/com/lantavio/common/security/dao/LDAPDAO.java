/*
 * Hibernate DAO for stored LDAP connection settings that also talks to directory servers through
 * JNDI. findPager queries the stored settings. microsoftLDAP and linuxLDAP bind with the
 * configured admin account, run a subtree search and map each entry to a UserDTO.
 * ldapAuthentication checks a user's credentials by attempting a bind, and its list overload tries
 * several settings in turn. Each directory call builds its own context and closes it, so no
 * connection state is shared between calls.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.LDAPDTO;
import com.lantavio.common.security.dto.LDAPQueryDTO;
import com.lantavio.common.security.dto.UserDTO;
import com.lantavio.common.security.entity.LDAP;
import com.lantavio.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import org.apache.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * 用于LDAP同步的方法实现
 */
public class LDAPDAO extends BaseDAOImplHibernate<LDAP> implements ILDAPDAO {
	/**
	 * Used by linuxLDAP and close; microsoftLDAP prints stack traces instead.
	 */
	private static final Logger LOGGER = Logger.getLogger(LDAPDAO.class);

	@Override
	public PageDTO findPager(LDAPQueryDTO queryDto, String sidx, String sord) {
		DetachedCriteria dc = DetachedCriteria.forClass(LDAP.class);
		// With a null queryDto both stay 0 and no filters apply.
		int start = 0;
		int limit = 0;
		if (queryDto != null) {
			start = queryDto.getStart();
			limit = queryDto.getLimit();
			// Each field with text adds a substring match; the criteria are combined, so a row
			// must match all of them.
			if (StringUtils.hasText(queryDto.getLdapType())) {
				dc.add(Restrictions.like("ldapType", queryDto.getLdapType(), MatchMode.ANYWHERE));
			}
			if (StringUtils.hasText(queryDto.getLdapName())) {
				dc.add(Restrictions.like("ldapName", queryDto.getLdapName(), MatchMode.ANYWHERE));
			}
			if (StringUtils.hasText(queryDto.getLdapURL())) {
				dc.add(Restrictions.like("ldapURL", queryDto.getLdapURL(), MatchMode.ANYWHERE));
			}
		}
		// Ordering needs both sidx and sord; only the exact string desc sorts descending, so DESC
		// or asc both sort ascending.
		if (sord != null && !sord.equals("") && sidx != null && !sidx.equals("")) {
			if (sord.equals("desc")) {
				dc.addOrder(Order.desc(sidx));
			} else {
				dc.addOrder(Order.asc(sidx));
			}
		}
		return super.findPageByCriteria(dc, start, limit);
	}

	/**
	 * 微软LDAP同步
	 * 
	 * @param parDto
	 *            LDAP连接及查询参数
	 * @return
	 */
	@SuppressWarnings({ "rawtypes" })
	@Override
	public List<UserDTO> microsoftLDAP(LDAPDTO parDto) {
		// Collects one UserDTO per search hit; any failure stops the scan and returns the users
		// gathered so far.
		List<UserDTO> listUser = new ArrayList<UserDTO>();
		Hashtable hashEnv = new Hashtable();
		// 与LDAP连接的两个身份验证字断为: none,simple 和 strong, 如果没有定义此属性, 则默认为none;
		hashEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
		// LDAP访问安全级别(security level)取值:none,simple,strong, 如果是none,则通过验证(接纳任何访问)
		hashEnv.put(Context.SECURITY_PRINCIPAL, parDto.getAdminName());// dn
		hashEnv.put(Context.SECURITY_CREDENTIALS, parDto.getAdminPassword());// 密码
		hashEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		// The port is appended after a colon: a URL u with prot 389 gives u:389.
		hashEnv.put(Context.PROVIDER_URL, parDto.getLdapURL() + ":" + parDto.getProt());
		LdapContext ctx = null;
		try {
			// The admin bind happens here; a bad password or unreachable host goes to the outer
			// catch and returns an empty list.
			ctx = new InitialLdapContext(hashEnv, null);
			SearchControls searchCtls = new SearchControls();
			searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			NamingEnumeration answer = ctx.search(parDto.getSearchBase(), parDto.getSearchFilter(), searchCtls);
			while (answer.hasMoreElements()) {
				SearchResult sr = (SearchResult) answer.next();
				// 得到节点对应的属性
				Attributes attrs = sr.getAttributes();

				UserDTO userDto = new UserDTO();
				// sAMAccountName and userAccountControl are required: Attributes.get returns null
				// for a missing attribute, and the resulting NullPointerException ends the whole
				// scan, not just this entry.
				userDto.setLoginName(attrs.get("sAMAccountName").get().toString());
				// Worked case: 3 & 2 = 2 gives a disabled user and 4 & 2 = 0 an enabled one; a
				// non-numeric value throws and ends the scan.
				String userAccountControl = attrs.get("userAccountControl").get().toString();
				// The decimal value's ACCOUNTDISABLE flag (2) marks a disabled account.
				if ((Integer.parseInt(userAccountControl) & 2) != 0) {
					userDto.setUserState(false);
				} else {
					userDto.setUserState(true);
				}
				// Optional attributes fall back to an empty string when absent, since the null
				// from get makes the call throw.
				try {
					userDto.setEmail(attrs.get("mail").get().toString());
				} catch (Exception e) {
					userDto.setEmail("");
				}

				try {
					userDto.setFirstName(attrs.get("givenName").get().toString());
				} catch (Exception e) {
					userDto.setFirstName("");
				}

				try {
					userDto.setLastName(attrs.get("sn").get().toString());
				} catch (Exception e) {
					userDto.setLastName("");
				}
				try {
					userDto.setMoblie(attrs.get("homePhone").get().toString());
				} catch (Exception e) {
					userDto.setMoblie("");
				}
				try {
					userDto.setPhone(attrs.get("telephoneNumber").get().toString());
				} catch (Exception e) {
					userDto.setPhone("");
				}
				listUser.add(userDto);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Called on every path; close tolerates the null left when the bind failed.
			close(ctx);
		}
		return listUser;
	}

	/**
	 * Linux LDAP同步
	 * 
	 * @param parDto
	 *            LDAP连接及查询参数
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List<UserDTO> linuxLDAP(LDAPDTO parDto) {
		// Same bind, search and mapping as microsoftLDAP, except for the disabled test and logging
		// errors through LOGGER.
		List<UserDTO> listUser = new ArrayList<UserDTO>();
		Hashtable hashEnv = new Hashtable();
		// 与LDAP连接的两个身份验证字断为: none,simple 和 strong, 如果没有定义此属性, 则默认为none;
		hashEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
		// LDAP访问安全级别(security level)取值:none,simple,strong, 如果是none,则通过验证(接纳任何访问)
		hashEnv.put(Context.SECURITY_PRINCIPAL, parDto.getAdminName());// dn
		hashEnv.put(Context.SECURITY_CREDENTIALS, parDto.getAdminPassword());// 密码
		hashEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		hashEnv.put(Context.PROVIDER_URL, parDto.getLdapURL() + ":" + parDto.getProt());
		LdapContext ctx = null;
		try {
			ctx = new InitialLdapContext(hashEnv, null);
			// 声明新的搜索控件
			SearchControls searchCtls = new SearchControls();
			searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			NamingEnumeration answer = ctx.search(parDto.getSearchBase(), parDto.getSearchFilter(), searchCtls);
			while (answer.hasMoreElements()) {
				SearchResult sr = (SearchResult) answer.next();
				// 得到节点对应的属性
				Attributes attrs = sr.getAttributes();

				UserDTO userDto = new UserDTO();
				userDto.setLoginName(attrs.get("sAMAccountName").get().toString());
				String userAccountControl = attrs.get("userAccountControl").get().toString();
				// Disabled only when the text equals one of these three exact values; any other
				// value, numeric or not, counts as enabled and nothing is parsed.
				if (userAccountControl.equals("514") || userAccountControl.equals("66050")
						|| userAccountControl.equals("546")) {
					userDto.setUserState(false);
				} else {
					userDto.setUserState(true);
				}
				try {
					userDto.setEmail(attrs.get("mail").get().toString());
				} catch (Exception e) {
					userDto.setEmail("");
				}

				try {
					userDto.setFirstName(attrs.get("givenName").get().toString());
				} catch (Exception e) {
					userDto.setFirstName("");
				}

				try {
					userDto.setLastName(attrs.get("sn").get().toString());
				} catch (Exception e) {
					userDto.setLastName("");
				}
				try {
					// Unlike the other optional fields, a missing homePhone leaves mobile unset
					// and logs the error.
					userDto.setMoblie(attrs.get("homePhone").get().toString());
				} catch (Exception e) {
					LOGGER.error(e);
				}
				try {
					userDto.setPhone(attrs.get("telephoneNumber").get().toString());
				} catch (Exception e) {
					userDto.setPhone("");
				}
				listUser.add(userDto);

			}
		} catch (Exception e) {
			LOGGER.error(e);
		} finally {
			close(ctx);
		}
		return listUser;
	}

	/**
	 * Null-tolerant close; a NamingException is logged and swallowed so it cannot replace the
	 * caller's result.
	 */
	private static void close(LdapContext ctx) {
		try {
			if (ctx != null)
				ctx.close();
		} catch (NamingException e) {
			LOGGER.error(e);
		}
	}

	/**
	 * Always returns a new empty list; parDto is ignored.
	 */
	@Override
	public List<UserDTO> ciscoLDAP(LDAPDTO parDto) {
		List<UserDTO> listUser = new ArrayList<UserDTO>();
		return listUser;
	}

	/**
	 * Same as ciscoLDAP: a new empty list regardless of parDto.
	 */
	@Override
	public List<UserDTO> otherLDAP(LDAPDTO parDto) {
		List<UserDTO> listUser = new ArrayList<UserDTO>();
		return listUser;
	}

	@Override
	public boolean ldapAuthentication(String usrName, String userPwd, String ldapURL, String port) {
		// Checks credentials by opening a directory context as usrName with userPwd and closing it
		// at once; whether the bind succeeds is the answer.
		boolean result = false;
		// 空密码会被LDAP当作匿名绑定而成功，不能视为认证通过
		if (userPwd == null || userPwd.isEmpty()) {
			return false;
		}
		Properties props = new Properties();
		props.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		props.put(Context.SECURITY_AUTHENTICATION, "simple");
		props.put(Context.SECURITY_CREDENTIALS, userPwd);
		props.put(Context.SECURITY_PRINCIPAL, usrName);
		props.put(Context.PROVIDER_URL, ldapURL + ":" + port);
		try {
			new InitialDirContext(props).close();
			result = true;
		} catch (Exception ex) {
			// Any failure, such as wrong credentials, an unreachable host or a bad URL, yields
			// false rather than an exception.
			result = false;
		}

		return result;
	}

	@Override
	public boolean ldapAuthentication(List<LDAPDTO> ldapDtos, String userName, String password) {
		// Stays false for a null or empty list.
		boolean result = false;
		if (ldapDtos != null) {
			for (LDAPDTO ldapDto : ldapDtos) {
				// Settings are tried in list order with the same username and password, and the
				// first success stops the loop: failing on the first and passing on the second
				// returns true after two binds. A null element throws here.
				result = this.ldapAuthentication(userName, password, ldapDto.getLdapURL(), ldapDto.getProt());
				if (result) {
					break;
				}
			}
		}
		return result;

	}
}
