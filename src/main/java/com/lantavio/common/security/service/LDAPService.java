/*
 * Manages stored directory-server settings and pulls users from those servers into the local user
 * table. The ldapType string of a setting selects one of four ldapDAO fetch methods and one of
 * four bind checks. getAllLdap pages the fetched list in memory. adUserImport, ldapUserImport and
 * adAutoUpdate insert login names they do not find in userDAO and update the ones they do, using
 * userInfoService for roles and saving and organizationDAO for organizations. ldapConnTest stores
 * the bind outcome as connStatus, and adAutoUpdate fetches only from settings marked Success.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dao.ILDAPDAO;
import com.lantavio.common.security.dao.IOrganizationDAO;
import com.lantavio.common.security.dao.IRoleDAO;
import com.lantavio.common.security.dao.IUserDAO;
import com.lantavio.common.security.dto.LDAPAuthenticationSettingDTO;
import com.lantavio.common.security.dto.LDAPDTO;
import com.lantavio.common.security.dto.LDAPQueryDTO;
import com.lantavio.common.security.dto.UserDTO;
import com.lantavio.common.security.entity.LDAP;
import com.lantavio.common.security.entity.Organization;
import com.lantavio.common.security.entity.Role;
import com.lantavio.common.security.entity.User;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public class LDAPService implements ILDAPService {

	/**
	 * Holds the stored settings and also runs the per-type directory fetches and the credential
	 * check behind ldapAuthentication.
	 */
	private ILDAPDAO ldapDAO;

	private IUserDAO userDAO;

	private IUserInfoService userInfoService;

	private IOrganizationDAO organizationDAO;

	/**
	 * Only adAutoUpdate uses this, to look up the ROLE_ENDUSER role for users it creates.
	 */
	@Autowired
	private IRoleDAO roleDAO;

	public ILDAPDAO getLdapDAO() {
		return ldapDAO;
	}

	public void setLdapDAO(ILDAPDAO ldapDAO) {
		this.ldapDAO = ldapDAO;
	}

	public IUserDAO getUserDAO() {
		return userDAO;
	}

	public void setUserDAO(IUserDAO userDAO) {
		this.userDAO = userDAO;
	}

	public IUserInfoService getUserInfoService() {
		return userInfoService;
	}

	public void setUserInfoService(IUserInfoService userInfoService) {
		this.userInfoService = userInfoService;
	}

	public IOrganizationDAO getOrganizationDAO() {
		return organizationDAO;
	}

	public void setOrganizationDAO(IOrganizationDAO organizationDAO) {
		this.organizationDAO = organizationDAO;
	}

	@Override
	public void saveLdap(LDAPDTO ldapDto) {
		// Copies the DTO into a fresh entity, so any field that dto2entity does not copy keeps its
		// default value before the save.
		LDAP ldap = new LDAP();

		LDAPDTO.dto2entity(ldapDto, ldap);
		ldapDAO.save(ldap);
	}

	@Override
	@Transactional
	public void deleteLdap(Long[] ldapIds) {
		ldapDAO.deleteByIds(ldapIds);
	}

	@Override
	public void mergeLdap(LDAPDTO ldapDto) {
		LDAP ldap = new LDAP();

		LDAPDTO.dto2entity(ldapDto, ldap);
		ldapDAO.merge(ldap);
	}

	@Override
	public PageDTO findPagerLdap(LDAPQueryDTO queryDto, String sidx, String sord) {
		PageDTO p = ldapDAO.findPager(queryDto, sidx, sord);
		// The DAO puts entities in the page's data. They are replaced with DTOs in place so that
		// the paging figures the DAO set are kept.
		List<LDAP> entities = (List<LDAP>) p.getData();
		List<LDAPDTO> dtos = new ArrayList<LDAPDTO>(entities.size());

		for (LDAP entity : entities) {
			LDAPDTO dto = new LDAPDTO();

			UserDTO.entity2dto(entity, dto);
			dtos.add(dto);
		}

		p.setData(dtos);

		return p;
	}

	/**
	 * Manual fetch AD/LDAP user
	 * 
	 * @param page
	 * @param rows
	 * @return PageDTO
	 */
	@Override
	@Transactional
	public PageDTO getAllLdap(int page, int rows, long ldapId) {

		PageDTO pageDto = new PageDTO();
		List<UserDTO> userDtoList = new ArrayList<UserDTO>();
		List<UserDTO> pageUserDtos = new ArrayList<UserDTO>();

		// An ldapId of 0 means no server was chosen, and an empty PageDTO with none of its paging
		// fields set is returned.
		if (ldapId != 0) {
			LDAPDTO ldapDto = getLDAPById(ldapId);
			// ldapType must equal one of these four exact strings. Any other value leaves the list
			// empty, which gives a page with no data and a total of 0.
			if (ldapDto.getLdapType().equals("Microsoft AD(Active Directory)")) {
				userDtoList = ldapDAO.microsoftLDAP(ldapDto);
			}
			if (ldapDto.getLdapType().equals("Novell eDirectory")) {
				userDtoList = ldapDAO.ciscoLDAP(ldapDto);
			}
			if (ldapDto.getLdapType().equals("OpenLDAP")) {
				userDtoList = ldapDAO.linuxLDAP(ldapDto);
			}
			if (ldapDto.getLdapType().equals("other")) {
				userDtoList = ldapDAO.otherLDAP(ldapDto);
			}
			// total is the page count, rounded up. For example, 23 users with rows 10 gives 23/10
			// = 2 with remainder 3, so total is 3. rows must be above zero, or the division throws
			// ArithmeticException.
			int totalSize = userDtoList.size();
			int total = totalSize / rows;
			if (totalSize % rows != 0) {
				total++;
			}
			// Pages start at 1, and start and end are zero-based list bounds. Page 3 with rows 10
			// gives 20 to 30, and end is clamped to 23, so that page holds 3 users. A page past
			// the last gives start >= end, so the data is empty.
			int start = (page - 1) * rows;
			int end = rows * page;
			if (end > totalSize) {
				end = totalSize;
			}

			for (int i = start; i < end; i++) {
				UserDTO userDto = userDtoList.get(i);
				pageUserDtos.add(userDto);
			}

			pageDto.setPage(page);
			pageDto.setRows(rows);
			pageDto.setTotal(total);
			pageDto.setData(pageUserDtos);
			pageDto.setTotalSize(totalSize);
		}
		return pageDto;
	}

	/**
	 * user import from AD (import to db)
	 * 
	 * @param userDto
	 * @return boolean
	 */
	@Override
	public boolean adUserImport(UserDTO userDto) {
		boolean result = false;
		// The login name is the matching key. The method returns true only when a new user was
		// inserted, and false when an existing user was updated.
		User user = userDAO.findUniqueBy("loginName", userDto.getLoginName());

		if (user == null) {
			user = new User();
			user.setCompanyNo(userDto.getCompanyNo());
			user.setLoginName(userDto.getLoginName());
			// A user created from the directory gets a random UUID as its local password.
			user.setPassword(UUID.randomUUID().toString());
			user.setEmail(userDto.getEmail());
			user.setFirstName(userDto.getFirstName());
			user.setLastName(userDto.getLastName());
			user.setFax(userDto.getFax());
			user.setMoblie(userDto.getMoblie());
			user.setPhone(userDto.getPhone());
			user.setUserState(userDto.isUserState());

			// An orgNo of 0 or below leaves the organization unset here; in the update branch it
			// leaves the stored organization unchanged.
			if (userDto.getOrgNo() > 0) {
				Organization org = organizationDAO.findById(userDto.getOrgNo());
				user.setOrgnization(org);
			}

			// Roles are replaced as a whole by the ones named in roleIds.
			Set<Role> roles = userInfoService.getRoleByIds(userDto.getRoleIds());
			user.setRoles(roles);

			userDAO.save(user);
			result = true;
		} else {
			result = false;
			// The update path leaves the stored companyNo, loginName and password as they are.
			user.setEmail(userDto.getEmail());
			user.setFirstName(userDto.getFirstName());
			user.setLastName(userDto.getLastName());
			user.setFax(userDto.getFax());
			user.setMoblie(userDto.getMoblie());
			user.setPhone(userDto.getPhone());
			user.setUserState(userDto.isUserState());

			if (userDto.getOrgNo() > 0) {
				Organization org = organizationDAO.findById(userDto.getOrgNo());
				user.setOrgnization(org);
			}

			Set<Role> roles = userInfoService.getRoleByIds(userDto.getRoleIds());
			user.setRoles(roles);
			userDAO.merge(user);
		}

		return result;
	}

	/*
	 * @return all ldap setting
	 */
	@Override
	public List<LDAPDTO> getLDAPAll() {

		List<LDAP> ldapList = ldapDAO.findAll();
		List<LDAPDTO> dtos = new ArrayList<LDAPDTO>(ldapList.size());

		for (LDAP entity : ldapList) {
			LDAPDTO ldapDto = new LDAPDTO();

			LDAPDTO.entity2dto(entity, ldapDto);
			dtos.add(ldapDto);
		}

		return dtos;
	}

	/*
	 * @param ldapId
	 * @return ldap
	 */
	@Override
	public LDAPDTO getLDAPById(long ldapId) {
		LDAPDTO ldapDto = new LDAPDTO();
		LDAP ldap = ldapDAO.findById(ldapId);
		LDAPDTO.entity2dto(ldap, ldapDto);
		return ldapDto;
	}

	/*
	 * ldap authentication
	 * 
	 * @param userName password
	 * 
	 * @return result
	 */
	@Override
	public boolean ldapAuthentication(String userName, String password) {
		// Every stored setting is handed to the DAO, which decides how the credentials are checked
		// against them.
		List<LDAPDTO> ldapDtos = this.getLDAPAll();
		return ldapDAO.ldapAuthentication(ldapDtos, userName, password);
	}

	/*
	 * ldap connection test
	 * 
	 * @return result
	 */
	@Override
	@Transactional
	public boolean ldapConnTest(Long ldapId) {
		LDAP entity = ldapDAO.findById(ldapId);
		LDAPDTO ldapCheckDto = new LDAPDTO();

		LDAPDTO.entity2dto(entity, ldapCheckDto);

		// The outcome is saved as connStatus either way. adAutoUpdate reads this status and
		// imports only from settings marked Success.
		if (ldapConfigCheck(ldapCheckDto)) {
			entity.setConnStatus("Success");
			ldapDAO.merge(entity);
			return true;
		}

		entity.setConnStatus("Failure");
		ldapDAO.merge(entity);

		return false;
	}

	/*
	 * ldap configuration parameters check
	 * 
	 * @return result
	 */
	@Override
	public boolean ldapConfigCheck(LDAPDTO ldapCheckDto) {
		boolean result = false;

		// If any required field is null, the check fails without contacting a server.
		if (ldapCheckDto.getLdapURL() != null && ldapCheckDto.getProt() != null && ldapCheckDto.getAdminName() != null
				&& ldapCheckDto.getAdminPassword() != null && ldapCheckDto.getLdapType() != null
				&& ldapCheckDto.getSearchBase() != null && ldapCheckDto.getSearchFilter() != null) {

			// An exception from a type-specific check becomes false. An ldapType that matches none
			// of the four strings also leaves the result false.
			try {
				if (ldapCheckDto.getLdapType().equals("Microsoft AD(Active Directory)")) {
					result = microsoftLDAPCheck(ldapCheckDto);
				}
				if (ldapCheckDto.getLdapType().equals("Novell eDirectory")) {
					result = ciscoLDAPCheck(ldapCheckDto);
				}
				if (ldapCheckDto.getLdapType().equals("OpenLDAP")) {
					result = linuxLDAPCheck(ldapCheckDto);
				}
				if (ldapCheckDto.getLdapType().equals("other")) {
					result = otherLDAPCheck(ldapCheckDto);
				}
			} catch (Exception e) {
				result = false;
			}
		}

		return result;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean microsoftLDAPCheck(LDAPDTO ldapCheckDto) {
		boolean result = false;
		Hashtable hashEnv = new Hashtable();
		hashEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
		hashEnv.put(Context.SECURITY_PRINCIPAL, ldapCheckDto.getAdminName());
		hashEnv.put(Context.SECURITY_CREDENTIALS, ldapCheckDto.getAdminPassword());
		hashEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		hashEnv.put(Context.PROVIDER_URL, ldapCheckDto.getLdapURL() + ":" + ldapCheckDto.getProt());

		try {
			// Creating the JNDI context performs the connection and bind, so closing it normally
			// means the server accepted the admin credentials. Any exception prints its stack
			// trace and yields false.
			DirContext dctx = new InitialLdapContext(hashEnv, null);
			SearchControls searchCtls = new SearchControls();
			searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			dctx.close();
			result = true;
		} catch (Exception exp) {
			exp.printStackTrace();
			result = false;
		}

		return result;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean linuxLDAPCheck(LDAPDTO ldapCheckDto) {
		boolean result = false;
		Hashtable hashEnv = new Hashtable();
		hashEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
		hashEnv.put(Context.SECURITY_PRINCIPAL, ldapCheckDto.getAdminName());
		hashEnv.put(Context.SECURITY_CREDENTIALS, ldapCheckDto.getAdminPassword());
		hashEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		hashEnv.put(Context.PROVIDER_URL, ldapCheckDto.getLdapURL() + ":" + ldapCheckDto.getProt());

		try {
			DirContext dctx = new InitialLdapContext(hashEnv, null);
			SearchControls searchCtls = new SearchControls();
			searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			dctx.close();
			result = true;
		} catch (Exception exp) {
			exp.printStackTrace();
			result = false;
		}

		return result;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean ciscoLDAPCheck(LDAPDTO ldapCheckDto) {
		boolean result = false;
		Hashtable hashEnv = new Hashtable();
		hashEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
		hashEnv.put(Context.SECURITY_PRINCIPAL, ldapCheckDto.getAdminName());
		hashEnv.put(Context.SECURITY_CREDENTIALS, ldapCheckDto.getAdminPassword());
		hashEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		hashEnv.put(Context.PROVIDER_URL, ldapCheckDto.getLdapURL() + ":" + ldapCheckDto.getProt());

		try {
			DirContext dctx = new InitialLdapContext(hashEnv, null);
			SearchControls searchCtls = new SearchControls();
			searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			dctx.close();
			result = true;
		} catch (Exception exp) {
			exp.printStackTrace();
			result = false;
		}

		return result;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean otherLDAPCheck(LDAPDTO ldapCheckDto) {
		boolean result = false;
		Hashtable hashEnv = new Hashtable();
		hashEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
		hashEnv.put(Context.SECURITY_PRINCIPAL, ldapCheckDto.getAdminName());
		hashEnv.put(Context.SECURITY_CREDENTIALS, ldapCheckDto.getAdminPassword());
		hashEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		hashEnv.put(Context.PROVIDER_URL, ldapCheckDto.getLdapURL() + ":" + ldapCheckDto.getProt());

		try {
			DirContext dctx = new InitialLdapContext(hashEnv, null);
			SearchControls searchCtls = new SearchControls();
			searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			dctx.close();
			result = true;
		} catch (Exception exp) {
			exp.printStackTrace();
			result = false;
		}

		return result;
	}

	@Override
	public boolean LDAPAuthenticationSettingConnTest(LDAPAuthenticationSettingDTO dto) {

		// Maps the authentication settings onto an LDAPDTO so that ldapConfigCheck can be reused.
		// ldapServer becomes ldapURL, and the type, port, search base and admin credentials are
		// copied unchanged.
		LDAPDTO ldapDTO = new LDAPDTO();

		ldapDTO.setLdapType(dto.getLdapType());
		ldapDTO.setLdapURL(dto.getLdapServer());
		ldapDTO.setProt(dto.getProt());
		ldapDTO.setSearchBase(dto.getSearchBase());
		ldapDTO.setAdminName(dto.getAdminName());
		ldapDTO.setAdminPassword(dto.getAdminPassword());

		/* ldapConfigCheck requires a non-null search filter */
		ldapDTO.setSearchFilter("objectClass=*");

		return ldapConfigCheck(ldapDTO);

	}

	@Override
	@Transactional
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public UserDTO checkUserNameIsExist(LDAPDTO ldapDTO) {
		// Returns a DTO filled from the search results. If nothing matches, or the bind or search
		// fails, the DTO comes back with no login name set.
		UserDTO userDTO = new UserDTO();

		Hashtable hashEnv = new Hashtable();
		hashEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
		hashEnv.put(Context.SECURITY_PRINCIPAL, ldapDTO.getAdminName());
		hashEnv.put(Context.SECURITY_CREDENTIALS, ldapDTO.getAdminPassword());
		hashEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		hashEnv.put(Context.PROVIDER_URL, ldapDTO.getLdapURL() + ":" + ldapDTO.getProt());

		DirContext dctx = null;
		try {
			dctx = new InitialLdapContext(hashEnv, null);
			SearchControls searchCtls = new SearchControls();
			// The search asks the server for only these attributes. sAMAccountName is the Active
			// Directory login attribute.
			String attributeFilter[] = { "sAMAccountName", "mail", "givenName", "sn", "homePhone", "telephoneNumber",
					"distinguishedName" };
			searchCtls.setReturningAttributes(attributeFilter);
			searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

			NamingEnumeration results = dctx.search(ldapDTO.getSearchBase(), ldapDTO.getSearchFilter(), searchCtls);

			// Every match overwrites the same DTO, so with several results the login name comes
			// from the last one. Optional attributes missing on that last entry keep values from
			// earlier entries.
			while (results.hasMoreElements()) {
				SearchResult sr = (SearchResult) results.next();
				Attributes attrs = sr.getAttributes();
				// sAMAccountName is read without a null check. An entry that lacks it throws, and
				// the catch below then returns whatever was set so far.
				Attribute attr = attrs.get("sAMAccountName");
				userDTO.setLoginName(attr.get().toString());
				attr = attrs.get("mail");
				if (attr != null) {
					userDTO.setEmail(attr.get().toString());
				}
				attr = attrs.get("givenName");
				if (attr != null) {
					userDTO.setFirstName(attr.get().toString());
				}
				attr = attrs.get("sn");
				if (attr != null) {
					userDTO.setLastName(attr.get().toString());
				}
				attr = attrs.get("homePhone");
				if (attr != null) {
					userDTO.setMoblie(attr.get().toString());
				}
				attr = attrs.get("telephoneNumber");
				if (attr != null) {
					userDTO.setPhone(attr.get().toString());
				}
				attr = attrs.get("distinguishedName");
				if (attr != null) {
					// build the domain from the DC= parts of the DN
					String[] dn = attr.toString().split(",");
					String dns = "";
					if (dn.length > 0) {
						for (String str : dn) {
							// Keeps each DN part that contains DC= minus its first three
							// characters, skipping any part containing com anywhere. For example,
							// CN=Ann,OU=Staff,DC=sales,DC=corp,DC=com gives sales.corp.
							if (str.indexOf("DC=") != -1 && str.indexOf("com") == -1) {
								if (dns.equals("")) {
									dns = str.substring(3);
								} else {
									dns = dns + "." + str.substring(3);
								}
							}
						}
					}
					userDTO.setDomain(dns);
					userDTO.setDistinguishedName(attr.get().toString());
				}

			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			// The context is closed whether or not the search succeeded.
			try {
				if (dctx != null)
					dctx.close();
			} catch (NamingException e) {
				e.printStackTrace();
			}
		}

		return userDTO;
	}

	@Override
	public String ldapUserImport(UserDTO userDTO, Long ldapId) {
		// These are the counters reported in the summary string returned at the end.
		int insert = 0;
		int update = 0;
		int total = 0;
		int failure = 0;
		List<UserDTO> list = new ArrayList<UserDTO>();
		LDAPDTO ldapDto = getLDAPById(ldapId);

		if (ldapDto.getLdapType().equals("Microsoft AD(Active Directory)")) {
			list = ldapDAO.microsoftLDAP(ldapDto);
		}

		if (ldapDto.getLdapType().equals("Novell eDirectory")) {
			list = ldapDAO.ciscoLDAP(ldapDto);
		}

		if (ldapDto.getLdapType().equals("OpenLDAP")) {
			list = ldapDAO.linuxLDAP(ldapDto);
		}

		if (ldapDto.getLdapType().equals("other")) {
			list = ldapDAO.otherLDAP(ldapDto);
		}

		if (list != null && list.size() > 0) {
			for (UserDTO dto : list) {
				try {
					// Null entries, and entries without a login name, are skipped and not counted
					// in total.
					if (dto != null && dto.getLoginName() != null) {
						total++;
						User user = userDAO.findUniqueBy("loginName", dto.getLoginName());

						if (user == null) {
							// A new user gets a random password plus the state, organization and
							// roles chosen in userDTO, then goes through saveUser.
							dto.setPassword(UUID.randomUUID().toString());
							dto.setUserState(userDTO.isUserState());
							dto.setOrgNo(userDTO.getOrgNo());
							dto.setRoleIds(userDTO.getRoleIds());
							userInfoService.saveUser(dto);
							insert++;
							continue;
						}

						// An existing user takes contact fields from the directory but state,
						// organization and roles from userDTO. A null directory value overwrites
						// the stored one.
						user.setEmail(dto.getEmail());
						user.setFirstName(dto.getFirstName());
						user.setLastName(dto.getLastName());
						user.setFax(dto.getFax());
						user.setMoblie(dto.getMoblie());
						user.setPhone(dto.getPhone());
						user.setUserState(userDTO.isUserState());

						if (userDTO.getOrgNo() > 0) {
							Organization org = organizationDAO.findById(userDTO.getOrgNo());
							user.setOrgnization(org);
						}

						Set<Role> roles = userInfoService.getRoleByIds(userDTO.getRoleIds());
						user.setRoles(roles);
						userDAO.merge(user);
						update++;
					}
				} catch (Exception e) {
					// A failure on one entry is counted, and the loop moves on to the next entry.
					failure++;
				}
			}
		}

		// Every counted entry ends as an insert, an update or a failure, so for example the result
		// could read Total:5,Insert:2,Update:2,Failure:1.
		return "Total:" + total + ",Insert:" + insert + ",Update:" + update + ",Failure:" + failure;
	}

	@Override
	@Transactional
	public void adAutoUpdate() {
		List<LDAP> ldapList = ldapDAO.findAll();

		for (LDAP entity : ldapList) {
			LDAPDTO ldapDto = new LDAPDTO();
			LDAPDTO.entity2dto(entity, ldapDto);
			List<UserDTO> userDtoList = new ArrayList<UserDTO>();
			// Only settings with connStatus Success and ifAllowAutoImport Yes are fetched. For any
			// other setting the list stays empty and the loop below does nothing.
			if ("Success".equals(ldapDto.getConnStatus()) && "Yes".equals(ldapDto.getIfAllowAutoImport())) {
				if (ldapDto.getLdapType().equals("Microsoft AD(Active Directory)")) {
					userDtoList = ldapDAO.microsoftLDAP(ldapDto);
				}
				if (ldapDto.getLdapType().equals("Novell eDirectory")) {
					userDtoList = ldapDAO.ciscoLDAP(ldapDto);
				}
				if (ldapDto.getLdapType().equals("OpenLDAP")) {
					userDtoList = ldapDAO.linuxLDAP(ldapDto);
				}
				if (ldapDto.getLdapType().equals("other")) {
					userDtoList = ldapDAO.otherLDAP(ldapDto);
				}
			}

			for (UserDTO userDTO : userDtoList) {
				User user = userDAO.findUniqueBy("loginName", userDTO.getLoginName());
				if (user == null) {
					// Only directory users whose state is true are created. Each goes into company
					// 1 and organization 1, and gets the ROLE_ENDUSER role if that role exists;
					// otherwise roleIds keeps whatever the fetch set.
					if (userDTO.isUserState()) {
						userDTO.setPassword(UUID.randomUUID().toString());
						userDTO.setCompanyNo(1L);
						userDTO.setOrgNo(1L);

						Role role = roleDAO.findUniqueBy("roleCode", "ROLE_ENDUSER");
						if (role != null) {
							userDTO.setRoleIds(new Long[] { role.getRoleId() });
						}

						userInfoService.saveUser(userDTO);
					}
				} else {
					// An existing user always takes the directory state. Names and email are
					// overwritten only when the directory supplies them, unlike ldapUserImport,
					// which copies nulls too.
					user.setUserState(userDTO.isUserState());
					if (userDTO.getLastName() != null) {
						user.setLastName(userDTO.getLastName());
					}
					if (userDTO.getFirstName() != null) {
						user.setFirstName(userDTO.getFirstName());
					}
					if (userDTO.getEmail() != null) {
						user.setEmail(userDTO.getEmail());
					}
					userDAO.merge(user);
				}

			}
		}
	}

}
