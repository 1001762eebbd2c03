package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.exception.ApplicationException;
import com.lantavio.common.file.csv.CSVReader;
import com.lantavio.common.file.csv.CSVWriter;
import com.lantavio.common.jbpm.JbpmFacade;
import com.lantavio.common.security.dao.IOrganizationDAO;
import com.lantavio.common.security.dao.IRoleDAO;
import com.lantavio.common.security.dao.IUserDAO;
import com.lantavio.common.security.dao.UserDAO;
import com.lantavio.common.security.dto.EditUserPasswordDTO;
import com.lantavio.common.security.dto.LDAPAuthenticationSettingDTO;
import com.lantavio.common.security.dto.LDAPDTO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.dto.RoleDTO;
import com.lantavio.common.security.dto.UserDTO;
import com.lantavio.common.security.dto.UserDetailDTO;
import com.lantavio.common.security.dto.UserGridDTO;
import com.lantavio.common.security.dto.UserQueryDTO;
import com.lantavio.common.security.dto.UserRoleDTO;
import com.lantavio.common.security.entity.Organization;
import com.lantavio.common.security.entity.Resource;
import com.lantavio.common.security.entity.Role;
import com.lantavio.common.security.entity.User;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class UserInfoService implements IUserInfoService, UserDetailsService {
	private static final Logger LOGGER = Logger.getLogger(UserInfoService.class);
	@Autowired
	private JbpmFacade jbpmFacade;
	@Autowired
	private IUserDAO userDAO;
	@Autowired
	private IRoleService roleService;
	@Autowired
	private IOrganizationDAO organizationDAO;
	@Autowired
	private IRoleDAO roleDAO;
	@Autowired
	private ILDAPAuthenticationSettingService ldapAuthenticationSettingService;
	@Autowired
	private ILDAPService ldapService;

	@Transactional(propagation = Propagation.REQUIRED)
	public UserDetails loadUserByUsername(String username) {
		User user = userDAO.findUniqueBy("loginName", username);
		UserDTO userDTO = new UserDTO();
		UserDTO.entity2dto(user, userDTO);
		if (user == null)
			throw new UsernameNotFoundException(username);
		userDTO.setUsername(user.getLoginName());
		userDTO.setEnabled(user.getUserState());

		Set<Role> roleList = null;
		Set<Role> orgRoles = null;
		Set<Role> userRoles = user.getRoles();

		if (user.getOrgnization() != null) {
			orgRoles = user.getOrgnization().getOrgRoles();
		} else {
			orgRoles = new HashSet<Role>();
		}
		roleList = getUnionSet(orgRoles, userRoles);

		Collection<GrantedAuthority> authorities = new HashSet<GrantedAuthority>(roleList.size());
		userDTO.setAuthorities(authorities);
		for (Role role : roleList) {
			if (role.getRoleState()) {
				RoleDTO roleDTO = new RoleDTO();
				RoleDTO.entity2dto(role, roleDTO);
				roleDTO.setAuthority(role.getRoleCode());
				authorities.add(roleDTO);
			}
		}
		return userDTO;
	}

	public Set<Role> getUnionSet(Set<Role>... sets) {
		Set<Role> unionSet = new HashSet<Role>();
		for (Set<Role> set : sets) {
			if (set != null && set.size() > 0) {
				unionSet.addAll(set);
			}
		}
		return unionSet;
	}

	@Override
	public Set<Role> getRoleByIds(Long[] roleIds) {
		Set<Role> roles = new HashSet<Role>();
		if (roleIds != null) {
			for (Long roleId : roleIds) {
				Role role = roleService.findRoleById(roleId);
				roles.add(role);
			}
		}
		return roles;
	}

	@Override
	@Transactional
	public void saveUser(UserDTO userDto) {
		User user = new User();
		UserDTO.dto2entity(userDto, user);
		// 设置用户权限拥有的角色
		Set<Role> roles = getRoleByIds(userDto.getRoleIds());
		user.setRoles(roles);
		// 设置组织机构
		Organization org = organizationDAO.findById(userDto.getOrgNo());
		user.setOrgnization(org);
		user.setCreateTime(new Date());
		userDAO.save(user);
		userDto.setUserId(user.getUserId());
		// 创建用戶
		jbpmFacade.createUser(user.getLoginName(), user.getFirstName(), user.getLastName(), user.getEmail());
		// 将用户与组织机构创建关系
		String[] userIds = { user.getLoginName() };
		jbpmFacade.createMembership(user.getOrgnization().getOrgName(), userIds);
	}

	@Override
	public void editUser(UserDTO userDto) {
		User user = userDAO.findById(userDto.getUserId());
		Boolean oldState = user.getUserState();
		userDto.setPassword(user.getPassword());
		UserDTO.dto2entity(userDto, user);
		// 设置用户权限拥有的角色
		Set<Role> roles = getRoleByIds(userDto.getRoleIds());
		user.setRoles(roles);
		// 设置组织机构
		Organization org = organizationDAO.findById(userDto.getOrgNo());
		user.setOrgnization(org);
		user.setLastUpdateTime(new Date());
		if (userDto.isUserState() && !oldState && roles != null) {
			Boolean isTc = userDAO.isTc(user.getRoles());
			if (isTc) {
				int tcNum = countTechnician();
				if (UserDAO.licenseNumber - tcNum < 1) {
					throw new ApplicationException("TechnicianLicense_Not_Enough");
				}
			}
		}
		userDAO.merge(user);
		// 修改用戶
		jbpmFacade.modifyUser(user.getLoginName(), user.getFirstName(), user.getLastName(), user.getEmail());
		// 将用户与组织机构创建关系
		String[] userIds = { user.getLoginName() };
		jbpmFacade.createMembership(user.getOrgnization().getOrgName(), userIds);
	}

	public void getOrgChildren(Long parentNo, List<Organization> orgs) {
		List<Organization> childrens = organizationDAO.findByParent(parentNo);
		if (childrens != null) {
			for (Organization og : childrens) {
				orgs.add(og);
				getOrgChildren(og.getOrgNo(), orgs);
			}
		}
	}

	@Override
	@Transactional
	public PageDTO findPagerUser(UserQueryDTO userQueryDto, String sidx, String sord) {
		searchOrganization(userQueryDto);
		PageDTO p = userDAO.findPager(userQueryDto, sidx, sord);
		List<User> entities = (List<User>) p.getData();
		List<UserGridDTO> dtos = new ArrayList<UserGridDTO>(entities.size());
		for (User entity : entities) {
			UserGridDTO gridDTO = new UserGridDTO();
			gridDTO.entity2dto(entity, gridDTO);
			if (entity.getOrgnization() != null)
				gridDTO.setOrgName(entity.getOrgnization().getOrgName());
			if (entity.getRoles() != null && entity.getRoles().size() > 0) {
				StringBuffer roles = new StringBuffer();
				List<Role> listRole = new ArrayList<Role>();
				for (Role role : entity.getRoles()) {
					listRole.add(role);
				}
				ComparatorRole comparator = new ComparatorRole();
				Collections.sort(listRole, comparator);
				for (Role role : listRole) {
					if (role.getDataFlag() != 99) {
						if (roles != null && !roles.toString().equals(""))
							roles.append("," + role.getRoleName());
						else {
							roles.append(role.getRoleName());
						}
					}
				}
				gridDTO.setRoles(roles.toString());
			} else
				gridDTO.setRoles("");
			dtos.add(gridDTO);
		}
		p.setData(dtos);
		return p;
	}

	@Override
	@Transactional
	public boolean delUser(Long[] userId) {
		boolean result = true;
		Byte delete = 1;
		for (Long id : userId) {
			User user = userDAO.findById(id);
			if (user.getDataFlag().equals(delete)) {
				result = false;
			}
		}
		if (result) {
			userDAO.deleteByIds(userId);
		}
		return result;
	}

	@Override
	public void mergeAllUser(Long[] ids, Long[] roleIds) {
		if (ids != null && ids.length > 0) {
			Role role;
			for (Long id : ids) {
				User user = this.findUserById(id);
				Set<Role> roleSet = new HashSet<Role>();
				if (roleIds != null && roleIds.length > 0) {
					for (Long roleId : roleIds) {
						role = roleService.findRoleById(roleId);
						roleSet.add(role);
					}
				}
				user.setRoles(roleSet);
				user.setLastUpdateTime(new java.sql.Date(new Date().getTime()));
				userDAO.merge(user);
			}
		} else {
			throw new ApplicationException("批量设置用户角色时出问题，用户编号为空！");
		}
	}

	@Override
	public List<User> findAllUser() {
		return userDAO.findAll();
	}

	@Override
	@Transactional
	public User findUserById(long id) {
		return userDAO.findById(id);
	}

	@Override
	@Transactional
	public List<UserRoleDTO> getUserRoleByUserId(long id) {
		List<UserRoleDTO> list = new ArrayList<UserRoleDTO>();
		User user = userDAO.findById(id);
		Set<Role> roleSet = user.getRoles();
		Iterator<Role> iterator = roleSet.iterator();
		while (iterator.hasNext()) {
			UserRoleDTO userRoleDto = new UserRoleDTO();
			Role role = iterator.next();
			userRoleDto.setRoleId(role.getRoleId());
			userRoleDto.setRoleName(role.getRoleName());
			list.add(userRoleDto);
		}
		return list;
	}

	@Override
	public boolean userExist(String loginName) {
		User user = userDAO.findUniqueBy("loginName", loginName);
		boolean result = true;
		if (user != null)
			result = false;
		return result;
	}

	@Override
	public boolean mergeByOrg(String[] ids, long orgNo) {
		boolean result = false;
		if (ids != null) {
			List<User> users = new ArrayList<User>();
			Organization org = organizationDAO.findById(orgNo);
			for (int i = 0; i < ids.length; i++) {
				User user = findUserById(Integer.parseInt(ids[i]));
				user.setOrgnization(org);
				users.add(user);
			}
			try {
				userDAO.mergeAll(users);
				result = true;
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	@Override
	@Transactional
	public UserDTO findUserByName(String uname) {
		User user = userDAO.findUniqueBy("loginName", uname);
		if (user != null) {
			UserDTO dto = new UserDTO();
			dto.setLoginName(uname);
			dto.setUserId(user.getUserId());
			dto.setPassword(user.getPassword());
			dto.setFirstName(user.getFirstName());
			dto.setLastName(user.getLastName());
			dto.setFullName(user.getFullName());
			return dto;
		}
		return null;
	}

	@Override
	@Transactional
	public Boolean findUserByFullNames(String[] fullNames) {
		if (fullNames != null && fullNames.length > 0) {
			for (String name : fullNames) {
				if (!userDAO.findByUserFullNames(name))
					return false;
			}
		}
		return true;
	}

	@Override
	@Transactional
	public String findDisable(String uname, String pwd) {
		return userDAO.findDisable(uname, pwd);
	}

	public static byte[] getBOM() {
		return new byte[] { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };
	}

	@Override
	@Transactional
	public InputStream exportUserItems(UserQueryDTO userQueryDTO, String sidx, String sord) {
		StringWriter sw = new StringWriter();
		CSVWriter csvw = new CSVWriter(sw);

		List<String[]> data = new ArrayList<String[]>();
		// add first line
		data.add(new String[] { "LoginName", "Password", "FirstName", "LastName", "OrgName", "Job", "Status", "Email",
				"Phone", "Moblie", "Fax", "QQ/MSN", "OfficeAddress", "Cost", "Roles", "companyNo" });
		userQueryDTO.setLimit(100000000);

		searchOrganization(userQueryDTO);

		PageDTO p = userDAO.findPager(userQueryDTO, sidx, sord);
		if (p != null && p.getData() != null && p.getData().size() > 0) {
			List<User> entities = (List<User>) p.getData();
			for (User user : entities) {
				String status = "false";
				String orgName = "";
				StringBuffer roles = new StringBuffer();
				String password = user.getPassword();
				if (user.getUserState()) {
					status = "true";
				}
				if (user.getRoles() != null && user.getRoles().size() > 0) {
					for (Role role : user.getRoles()) {
						roles.append(role.getRoleName() + "(" + role.getRoleCode() + "),");
					}
				}
				if (user.getOrgnization() != null) {
					orgName = user.getOrgnization().getOrgName() + "(" + user.getOrgnization().getOrgNo() + ")";
				}
				data.add(new String[] { user.getLoginName(), password, user.getFirstName(), user.getLastName(), orgName,
						user.getJob(), status, user.getEmail(), user.getPhone(), user.getMoblie(), user.getFax(),
						user.getMsn(), user.getOfficeAddress(), user.getUserCost() + "", roles.toString(),
						user.getCompanyNo() + "" });
			}
		}

		csvw.writeAll(data);

		return new ByteArrayInputStream(sw.getBuffer().toString().getBytes(StandardCharsets.UTF_8));
	}

	public void searchOrganization(UserQueryDTO userQueryDTO) {
		if (userQueryDTO.getOrgNo() != null && userQueryDTO.getOrgNo() > 0) {
			List<Organization> childrens = new ArrayList<Organization>();
			childrens.add(organizationDAO.findById(userQueryDTO.getOrgNo()));
			getOrgChildren(userQueryDTO.getOrgNo(), childrens);
			if (childrens.size() > 0) {
				Long[] orgsArr = new Long[childrens.size()];
				int i = 0;
				for (Organization og : childrens) {
					orgsArr[i] = og.getOrgNo();
					i++;
				}
				userQueryDTO.setOrgNos(orgsArr);
			}
		}
	}

	@Transactional
	public void saveUser(User user) throws ApplicationException {
		userDAO.save(user);
	}

	@Override
	public String importUserItems(File importFile) {
		int insert = 0;
		int update = 0;
		int total = 0;
		int failure = 0;
		try {
			Reader rd = new InputStreamReader(new FileInputStream(importFile), "UTF-8");
			CSVReader reader = new CSVReader(rd);
			String[] line = null;

			try {
				// 跳过标题行
				reader.readNext();
				while ((line = reader.readNext()) != null) {
					User user = userDAO.findUniqueBy("loginName", line[0].toString());
					boolean status = false;
					float userCost = 0;
					if (user == null) {
						user = new User();
						insert++;
					} else {
						update++;
					}

					user.setLoginName(line[0].toString());
					user.setPassword(line[1].toString());
					user.setFirstName(line[2].toString());
					user.setLastName(line[3].toString());

					if (line[4].toString() != null && !line[4].toString().equals("")) {
						Organization org = organizationDAO.findById(Long.parseLong(keyOf(line[4])));
						if (org != null) {
							user.setOrgnization(org);
						}
					}
					user.setJob(line[5].toString());

					if (line[6].toString().equals("true") || line[6].toString().equals("TRUE"))
						status = true;
					user.setUserState(status);
					user.setEmail(line[7].toString());
					user.setPhone(line[8].toString());
					user.setMoblie(line[9].toString());
					user.setFax(line[10].toString());
					user.setMsn(line[11].toString());
					user.setOfficeAddress(line[12].toString());
					if (line[13].toString() != null && !line[13].toString().equals("")) {
						userCost = Float.parseFloat(line[13].toString());
					}
					user.setUserCost(userCost);
					user.setRoles(this.StringConversionRoleSet(line[14].toString()));
					if (isLong(line[15])) {
						user.setCompanyNo(Long.parseLong(line[15]));
					}
					userDAO.merge(user);
					total++;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "IOError";
			} catch (ApplicationException ex) {
				return "TCNotEnough";
			} finally {
				IOUtils.closeQuietly(rd);
			}
			return "Total:" + total + ",Insert:" + insert + ",Update:" + update + ",Failure:" + failure;
		} catch (Exception e) {
			e.printStackTrace();
			return "FileNotFound";
		}
	}

	public Set<Role> StringConversionRoleSet(String roleStr) {
		Set<Role> roles = new HashSet<Role>();
		if (roleStr != null && !roleStr.equals("")) {
			String[] roleArray = roleStr.split(",");
			if (roleArray != null && roleArray.length > 0) {
				for (String roleCode : roleArray) {
					if (roleCode != null && !roleCode.equals("")) {
						Role role = roleDAO.findUniqueBy("roleCode", keyOf(roleCode));
						if (role != null) {
							roles.add(role);
						}
					}
				}
			}
		}

		return roles;
	}

	/**
	 * The key of an exported cell such as "Name(key)": the text in its last parentheses, or the
	 * whole cell.
	 */
	private static String keyOf(String cell) {
		int open = cell.lastIndexOf('(');
		return open >= 0 && cell.endsWith(")") ? cell.substring(open + 1, cell.length() - 1) : cell;
	}

	@Override
	@Transactional
	public boolean resetPassword(EditUserPasswordDTO dto) {
		boolean result = true;
		if (dto != null && dto.getLoginName() != null) {
			User user = userDAO.findUniqueBy("loginName", dto.getLoginName());
			// 重置密码: a new random password, handed back as the DTO's newPassword
			if (dto.getResetPassword() != null && dto.getResetPassword().equals("resetPassword")) {
				dto.setNewPassword(Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36));
				user.setPassword(dto.getNewPassword());
			} else {
				if (!user.getPassword().equals(dto.getOldPassword())) {
					result = false;
				} else {
					user.setPassword(dto.getNewPassword());
				}
			}
			if (result) {
				userDAO.merge(user);
			}
		}
		return result;
	}

	@Override
	@Transactional
	public UserDTO findById(Long id) {
		UserDTO dto = new UserDTO();
		User entity = userDAO.findById(id);
		UserDTO.entity2dto(entity, dto);
		if (entity.getRoles() != null) {
			int i = 0;
			Long[] roleIds = new Long[entity.getRoles().size()];
			for (Role role : entity.getRoles()) {
				roleIds[i] = role.getRoleId();
				i++;
			}
			dto.setRoleIds(roleIds);
		}
		if (entity.getOrgnization() != null) {
			dto.setOrgNo(entity.getOrgnization().getOrgNo());
		}
		return dto;
	}

	@Override
	@Transactional
	public Boolean findUserByPassword(String password) {
		List<User> ulist = userDAO.findBy("password", password);
		if (ulist != null && ulist.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	@Transactional
	public Boolean userLogin(String userName, String password) {
		return userDAO.userLogin(userName, password);
	}

	@Transactional
	public OrganizationDTO findCompanyNoByOrgNo(Long orgNo) {
		OrganizationDTO orgDTO = new OrganizationDTO();
		Organization org = organizationDAO.findById(orgNo);
		if (org != null) {
			if (org.getOrgType().equals("company") || org.getOrgType().equals("itsop")) {
				orgDTO.setOrgName(org.getOrgName());
				orgDTO.setOrgNo(org.getOrgNo());
				orgDTO.setEmail(org.getEmail());
				orgDTO.setAddress(org.getAddress());
				orgDTO.setOfficePhone(org.getOfficePhone());
				orgDTO.setOrgType(org.getOrgType());
			} else {
				return findCompanyNoByOrgNo(org.getParentOrg().getOrgNo());
			}

		}

		return orgDTO;
	}

	@Transactional
	@Override
	public OrganizationDTO findCompanyNoByLoginName(String loginName) {
		OrganizationDTO orgDTO = new OrganizationDTO();
		User user = userDAO.findUniqueBy("loginName", loginName);
		if (user != null && user.getOrgnization() != null) {
			orgDTO = findCompanyNoByOrgNo(user.getOrgnization().getOrgNo());
		}
		return orgDTO;
	}

	@Override
	public Long[] findResByLoginName(String loginName, String filter) {
		Long[] categoryNo = null;
		if (loginName != null) {
			User user = userDAO.findUniqueBy("loginName", loginName);
			Set<Role> roles = new HashSet<Role>();
			if (user != null) {
				roles = new HashSet<Role>(user.getRoles());
				if (user.getOrgnization() != null && user.getOrgnization().getOrgRoles() != null
						&& user.getOrgnization().getOrgRoles().size() > 0) {
					Set<Role> orgRoles = user.getOrgnization().getOrgRoles();
					for (Role role : orgRoles) {
						roles.add(role);
					}
				}
			}

			Set<Resource> resources = new HashSet<Resource>();

			if (roles != null && roles.size() > 0) {
				for (Role role : roles) {
					if (role != null && role.getResources() != null && role.getResources().size() > 0) {
						Set<Resource> roleResource = role.getResources();
						for (Resource res : roleResource) {
							resources.add(res);
						}
					}
				}
			}

			if (resources != null && resources.size() > 0) {
				List<Long> list = new ArrayList<Long>();
				for (Resource resource : resources) {
					String resNo = "";
					if (resource != null && resource.getResCode() != null && !resource.getResCode().equals("")) {
						if (resource.getResCode().indexOf(filter) != -1) {
							resNo = resource.getResCode().replaceAll(filter, "");
							if (!resNo.equals("") && isLong(resNo)) {
								list.add(Long.parseLong(resNo));
							}
						}
					}
				}

				if (list != null && list.size() > 0) {
					categoryNo = new Long[list.size()];
					for (int i = 0; i < list.size(); i++) {
						categoryNo[i] = list.get(i);
					}
				}

			}
		}

		return categoryNo;
	}

	public static boolean isLong(String value) {
		try {
			Long.parseLong(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// Escapes characters with special meaning in an LDAP search filter value (RFC 4515)
	private static String escapeLdapFilterValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\u0000':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public UserDetailDTO findUserByUserIdAndLogName(Long userId, String loginName) {
		UserDetailDTO userDetailDTO = new UserDetailDTO();

		User user = new User();

		if (userId != null) {
			user = userDAO.findById(userId);
		} else if (loginName != null) {
			user = userDAO.findUniqueBy("loginName", loginName);
		}

		if (user != null) {
			UserDetailDTO.entity2dto(user, userDetailDTO);
			if (user.getOrgnization() != null) {
				userDetailDTO.setOrgName(user.getOrgnization().getOrgName());
				userDetailDTO.setOrgNo(user.getOrgnization().getOrgNo());
			}
		}
		return userDetailDTO;
	}

	@Override
	public Map<String, String> findUserByEmail(String[] emails) {
		List<User> users = userDAO.findUserByEmail(emails);
		Map<String, String> map = new HashMap<String, String>();
		if (users != null && users.size() > 0) {
			for (User entity : users) {
				map.put(entity.getEmail(), entity.getLoginName());
			}
		}
		return map;
	}

	@Transactional
	@Override
	public UserDTO getCurrentLoginUser() {
		HttpSession session = ServletActionContext.getRequest().getSession();
		String loginUserName = session.getAttribute("loginUserName").toString();
		return this.getUserDetailByLoginName(loginUserName);
	}

	@Transactional
	@Override
	public UserDTO getUserDetailByLoginName(String loginName) {
		User entity = userDAO.findUniqueBy("loginName", loginName);
		if (entity != null) {
			UserDTO dto = new UserDTO();
			UserDTO.entity2dto(entity, dto);
			if (entity.getOrgnization() != null) {
				dto.setOrgName(entity.getOrgnization().getOrgName());
				dto.setOrgNo(entity.getOrgnization().getOrgNo());
			}
			if (entity.getRoles() != null && entity.getRoles().size() > 0) {
				List<RoleDTO> roles = new ArrayList<RoleDTO>(entity.getRoles().size());
				for (Role rl : entity.getRoles()) {
					RoleDTO roleDTO = new RoleDTO();
					RoleDTO.entity2dto(rl, roleDTO);
					roles.add(roleDTO);
				}
				dto.setUserRoles(roles);
			}
			return dto;
		}
		return null;
	}

	@Transactional
	@Override
	public List<UserDTO> findUserByNumber(UserQueryDTO qdto) {
		List<User> list = userDAO.findUserByNumber(qdto);
		List<UserDTO> listDTO = new ArrayList<UserDTO>(list.size());
		for (User entity : list) {
			UserDTO dto = new UserDTO();
			UserDTO.entity2dto(entity, dto);
			if (entity.getOrgnization() != null) {
				dto.setOrgName(entity.getOrgnization().getOrgName());
			}
			listDTO.add(dto);
		}
		return listDTO;
	}

	@Transactional
	@Override
	public LDAPAuthenticationSettingDTO autoLogin(String requestUserName, String domainName) {
		boolean result = false;
		LDAPAuthenticationSettingDTO dto = ldapAuthenticationSettingService.findLDAPAuthenticationSetting();
		if (dto.isEnableAuthentication()) {
			User user = userDAO.findUniqueBy("loginName", requestUserName);
			// LDAP 验证
			if (ldapService.LDAPAuthenticationSettingConnTest(dto)) {
				LDAPDTO ldapDTO = new LDAPDTO();
				ldapDTO.setLdapType(dto.getLdapType());
				ldapDTO.setLdapURL(dto.getLdapServer());
				ldapDTO.setProt(dto.getProt());
				ldapDTO.setSearchBase(dto.getSearchBase());
				ldapDTO.setAdminName(dto.getAdminName());
				ldapDTO.setAdminPassword(dto.getAdminPassword());
				ldapDTO.setSearchFilter("sAMAccountName=" + escapeLdapFilterValue(requestUserName));
				UserDTO userDTO = ldapService.checkUserNameIsExist(ldapDTO);
				if (userDTO != null) {
					if (userDTO.getLoginName() != null) {
						if (userDTO.getDomain().equalsIgnoreCase(domainName)) {
							// 如果数据库没有用户信息，则导入并更新新密码；
							if (user == null) {
								userDTO.setPassword(UUID.randomUUID().toString());
								userDTO.setUserState(true);
								userDTO.setCompanyNo(1L);
								userDTO.setOrgNo(1L);
								Role role = roleDAO.findUniqueBy("roleCode", "ROLE_ENDUSER");
								if (role != null) {
									userDTO.setRoleIds(new Long[] { role.getRoleId() });
								}
								this.saveUser(userDTO);
							}
							result = true;
						}
					}
				}
			} else {
				result = false;
			}
		}
		if (result) {
			return dto;
		} else {
			return null;
		}
	}

	@Transactional
	@Override
	public boolean LDAPAuthAndUpdate(String userName, String password) {
		boolean result = false;
		LDAPAuthenticationSettingDTO dto = ldapAuthenticationSettingService.findLDAPAuthenticationSetting();
		if (dto.isEnableAuthentication()) {
			dto.setAdminName(userName);
			dto.setAdminPassword(password);
			if (ldapService.LDAPAuthenticationSettingConnTest(dto)) {
				LDAPDTO ldapDTO = new LDAPDTO();
				ldapDTO.setLdapType(dto.getLdapType());
				ldapDTO.setLdapURL(dto.getLdapServer());
				ldapDTO.setProt(dto.getProt());
				ldapDTO.setSearchBase(dto.getSearchBase());
				ldapDTO.setAdminName(dto.getAdminName());
				ldapDTO.setAdminPassword(dto.getAdminPassword());

				String unames = userName.replaceAll("\\\\", "&");
				String uname = "";
				if (unames.indexOf("&") > 0) {
					uname = unames.substring(unames.indexOf("&") + 1);
				} else {
					uname = userName;
				}

				ldapDTO.setSearchFilter("sAMAccountName=" + escapeLdapFilterValue(uname));
				UserDTO userDTO = ldapService.checkUserNameIsExist(ldapDTO);

				User user = userDAO.findUniqueBy("loginName", uname);
				if (userDTO != null) {
					if (userDTO.getLoginName() != null) {
						// 如果数据库没有用户信息，则导入并更新新密码；
						if (user == null) {
							userDTO.setPassword(password);
							userDTO.setUserState(true);
							userDTO.setCompanyNo(1L);
							userDTO.setOrgNo(1L);
							Role role = roleDAO.findUniqueBy("roleCode", "ROLE_ENDUSER");
							if (role != null) {
								userDTO.setRoleIds(new Long[] { role.getRoleId() });
							}
							this.saveUser(userDTO);
						} else {
							if (!(password.equals(user.getPassword()))) {
								user.setPassword(password);
								try {
									userDAO.merge(user);
								} catch (Exception e) {
									LOGGER.error(e);
								}
							}
						}
					}
				}
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public int countTechnician() {
		return userDAO.countTechnician();
	}

	@Transactional
	@Override
	public Map<String, Object> findResAuthByUserName(String userName, String[] res) {
		Map<String, Object> map = new HashMap<String, Object>();
		User user = userDAO.findUniqueBy("loginName", userName);
		if (user != null) {
			Set<Role> roleList = null;
			Set<Role> orgRoles = null;
			Set<Role> userRoles = user.getRoles();
			if (user.getOrgnization() != null) {
				orgRoles = user.getOrgnization().getOrgRoles();
			} else {
				orgRoles = new HashSet<Role>();
			}
			roleList = this.getUnionSet(orgRoles, userRoles);
			Set<String> allRes = new HashSet<String>();
			for (Role role : roleList) {
				if (role.getResources() != null) {
					for (Resource resource : role.getResources()) {
						allRes.add(resource.getResUrl());
					}
				}
			}

			if (res != null && allRes != null) {
				for (String resUrl : res) {
					boolean result = false;
					for (String userResUrl : allRes) {
						if (userResUrl != null && userResUrl.equals(resUrl)) {
							result = true;
						}
					}
					if (result) {
						map.put(resUrl, true);
					} else {
						map.put(resUrl, false);
					}
				}
			}
		}
		return map;
	}

	@Override
	@Transactional
	public Boolean findUserByLoginNames(String[] loginNames) {
		if (loginNames != null && loginNames.length > 0) {
			for (String name : loginNames) {
				if (!userDAO.findByUserLoginName(name))
					return false;
			}
		}
		return true;
	}
}
