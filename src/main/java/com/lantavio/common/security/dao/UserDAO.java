/*
 * Queries and stores User records through Hibernate, and caps how many technicians may exist. isTc
 * treats a role set as technician when it holds any role code other than ROLE_ENDUSER and
 * ROLE_ITSOP_MANAGEMENT, and countTechnician counts active users holding such a role. save and
 * merge compare that count with the static licenseNumber and throw when the cap is reached, unless
 * the user's organization type is "itsop". findPager turns a UserQueryDTO into criteria, sorting
 * and paging, and the remaining methods check credentials, account state and whether names are
 * taken.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.exception.ApplicationException;
import com.lantavio.common.security.dto.UserQueryDTO;
import com.lantavio.common.security.entity.Organization;
import com.lantavio.common.security.entity.Role;
import com.lantavio.common.security.entity.User;
import com.lantavio.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.springframework.beans.factory.annotation.Autowired;

public class UserDAO extends BaseDAOImplHibernate<User> implements IUserDAO {
	/**
	 * Static, so every instance shares one cap. It is compared with <=, so a cap of 5 with 5
	 * technicians already stored refuses the sixth. While it stays 0, every technician outside an
	 * "itsop" organization is refused.
	 */
	public static Integer licenseNumber = 0;
	
	@Autowired
	private IRoleDAO roleDAO;
	@Autowired
	private IOrganizationDAO organizationDAO;
	
	/**
	 * 分页查询用户.
	 */
	@SuppressWarnings("unchecked")
	public PageDTO findPager(UserQueryDTO qdto,String sidx,String sord) {
		DetachedCriteria dc = DetachedCriteria.forClass(User.class);
		
		// A null qdto leaves start and limit at 0 and adds no filters; only the sort can then
		// apply.
		int start = 0;
		int limit = 0;
		if(qdto != null ){
			start = qdto.getStart();
			limit = qdto.getLimit();
			// The organization-number filter applies only when no orgType is given. It is gated on
			// getOrgNo but filters by the getOrgNos list.
			if(!StringUtils.hasText(qdto.getOrgType())){
				if(qdto.getOrgNo() != null && qdto.getOrgNo() > 0){
					dc.add(Restrictions.in("orgnization.orgNo", qdto.getOrgNos()));
				}
			}
			if(qdto.getRoleNo() != null && qdto.getRoleNo() != 0L){
				// A subquery, so that the role code filter below may join the roles under an alias
				// of its own.
				dc.add(Subqueries.propertyIn("userId", DetachedCriteria.forClass(User.class, "withRole")
						.createAlias("roles", "rl").add(Restrictions.eq("rl.roleId", qdto.getRoleNo()))
						.setProjection(Projections.id())));
				
			}
			
			if(StringUtils.hasText(qdto.getRoleCode())){
				// Codes are separated by semicolons, e.g. "ROLE_A;ROLE_B" keeps users holding
				// either role. Only this path passes "loginName" to findPageByCriteria below.
				String[] roleCode = qdto.getRoleCode().split(";");
				if(roleCode != null && roleCode.length > 0){
					dc.createAlias("roles", "role");
					dc.setFetchMode("roles", FetchMode.SELECT);
					dc.add(Restrictions.in("role.roleCode", roleCode));
				}
			}
			
			if(StringUtils.hasText(qdto.getLoginName())){
				dc.add(Restrictions.like("loginName", qdto.getLoginName(),MatchMode.ANYWHERE));
			}
			if(StringUtils.hasText(qdto.getFirstName())){
				dc.add(Restrictions.like("firstName", qdto.getFirstName(),MatchMode.ANYWHERE));
			}
			if(StringUtils.hasText(qdto.getLastName())){
				dc.add(Restrictions.like("lastName", qdto.getLastName(),MatchMode.ANYWHERE));
			}
			if(StringUtils.hasText(qdto.getFullName())){
				dc.add(Restrictions.like("fullName", qdto.getFullName(),MatchMode.ANYWHERE));
			}
			if(StringUtils.hasText(qdto.getEmail())){
				dc.add(Restrictions.like("email", qdto.getEmail(),MatchMode.ANYWHERE));
			}
			if(StringUtils.hasText(qdto.getMobilePhone())){
				dc.add(Restrictions.like("moblie", qdto.getMobilePhone(),MatchMode.ANYWHERE));
			}
			if(StringUtils.hasText(qdto.getOfficePhone())){
				dc.add(Restrictions.like("phone", qdto.getOfficePhone(),MatchMode.ANYWHERE));
			}
			// A companyNo of -1, compared through its string form, means no company filter.
			if(qdto.getCompanyNo()!=null&&!qdto.getCompanyNo().toString().equals("-1")){
				dc.add(Restrictions.eq("companyNo", qdto.getCompanyNo()));
			}
			String orgType = qdto.getOrgType();
  			if(StringUtils.hasText(orgType)){
  				List<Organization>  organizations = new ArrayList<Organization>();
  				// Only "allInner" and "allService" map to the organization types "inner" and
  				// "services". Any other value, or no matching organizations, adds no filter.
  				if("allInner".equals(orgType)){
  					organizations = organizationDAO.findBy("orgType", "inner");
  				}else if("allService".equals(orgType)){
  					organizations = organizationDAO.findBy("orgType", "services");
  				} 
  				if(organizations.size() > 0){
 					dc.add(Restrictions.in("orgnization", organizations));
				}
 			}
			 
		}
		// A sort needs both sord and sidx. Any sord other than "desc" sorts ascending.
		if(sord != null && !sord.equals("") && sidx != null && !sidx.equals("")){
			if(sord.equals("desc"))
				dc.addOrder(Order.desc(sidx));
			else 
				dc.addOrder(Order.asc(sidx));
				
		}
		PageDTO p = new PageDTO();
		
		if(qdto != null && StringUtils.hasText(qdto.getRoleCode()))
			p = super.findPageByCriteria(dc, start, limit,"loginName");
		else 
			p = super.findPageByCriteria(dc, start, limit);
		return p;
	}
	
	 
	/**
	 * 根据账号和密码查找用户是否被禁用
	 */
	public String findDisable(String userName, String pwd) {
		DetachedCriteria dc=DetachedCriteria.forClass(User.class);
		dc.add(Restrictions.eq("loginName", userName));
		dc.add(Restrictions.eq("password", pwd));
		// The answer is "exist" when the login and password match a user who is disabled
		// (userState false) or has dataFlag 99. The query runs twice, once for the null check and
		// once for the size.
		dc.add(Restrictions.or(Restrictions.eq("userState", false),Restrictions.eq("dataFlag", Byte.parseByte("99"))));
		if( super.getHibernateTemplate().findByCriteria(dc)!=null &&
			super.getHibernateTemplate().findByCriteria(dc).size()>0 ){
			return "exist";
		}
		return "notexist";
	}

	/**
	 * 根据账号密码判断用户是否允许登陆系统
	 */
	public Boolean userLogin(String userName,String password) {
		DetachedCriteria dc=DetachedCriteria.forClass(User.class);
		dc.add(Restrictions.eq("loginName", userName));
		dc.add(Restrictions.eq("password", password));
		// True only when the credentials match a user whose userState is true.
		dc.add(Restrictions.eq("userState", true));
		if( super.getHibernateTemplate().findByCriteria(dc)!=null &&
			super.getHibernateTemplate().findByCriteria(dc).size()>0 ){
			return true;
		}
		return false;
	}
	/**
	 * 根据邮箱查找用户.
	 */
	public List<User> findUserByEmail(String[] emails){
		List<User> users= new ArrayList<User>();
		if(emails!=null && emails.length>0){
			String placeholders="";
			// One placeholder is built per email and bound by position, e.g. three emails give
			// "?,?,?". Null or empty input returns an empty list without querying.
			for (int i=0;i<emails.length;i++){
				placeholders+="?";
				if (i<emails.length-1){
					placeholders+=",";
				}
			}
			String hql = "from User u where u.email in ("+placeholders+")";
			users =  super.getHibernateTemplate().find(hql, emails);
		}
		return users;
	}
	
	/**
	 * 根据电话或手机号码查找用户.
	 */
	public List<User> findUserByNumber(UserQueryDTO qdto){
		DetachedCriteria dc=DetachedCriteria.forClass(User.class);
		Disjunction dj = Restrictions.disjunction();
		dc.add(dj);
		if(qdto!=null){
			// Both the mobile and the office phone columns are compared with the DTO's mobile
			// phone value.
			dj.add(Restrictions.eq("moblie", qdto.getMobilePhone()));
			dj.add(Restrictions.eq("phone", qdto.getMobilePhone()));
		}
		return  super.getHibernateTemplate().findByCriteria(dc);
	}
	 
	/**
	 * 判断是否有TC角色.
	 */
	public boolean isTc(Set<Role> roles){
		// Null or empty roles give false. Example: {ROLE_ENDUSER, ROLE_X} gives true, and
		// {ROLE_ENDUSER} gives false.
		if(roles != null && roles.size() > 0){
			List<String> roleCodes = new ArrayList<String>();
			roleCodes.add("ROLE_ENDUSER");
			roleCodes.add("ROLE_ITSOP_MANAGEMENT");
			for(Role role : roles){ 
				if(!roleCodes.contains(role.getRoleCode())){ 
					return true ; 
				}
			}
		}
		return false;
	}
	
	 /**
 	 * 保存用户
 	 */
 	public void save(User entity) {
 		Set<Role> roles = entity.getRoles();
 		// The organization is read only when isTc is true, so a technician user must have one.
 		// Users in an "itsop" organization skip the cap.
 		if(isTc(roles) && !entity.getOrgnization().getOrgType().equals("itsop")){
	 		if(licenseNumber <= countTechnician()){
	 			throw new ApplicationException("TechnicianLicense_Not_Enough");
	 		}else{
		 		super.save(entity);
	 		}
 		}else{
	 		super.save(entity);
 		}
 	}
	
 	/**
	 * 合并用户
	 */
	public User merge(User entity) {
		Set<Role> roles = entity.getRoles();
		boolean countTc = false ;
		if(isTc(roles)){
			// A userId of null or 0 counts as new. An existing user is counted only if their stored roles
			// held no technician role, so re-merging a technician never trips the limit.
			if(entity.getUserId() != null && entity.getUserId() != 0){
				Set<Role> rolesOld =  new HashSet<Role>(roleDAO.findByUserId(entity.getUserId()));
				//如果原没有TC角色
		   		if(!isTc(rolesOld)){
					countTc=true;
				}
			}else{
				countTc=true;
			}
		}
		// Besides countTc, the cap applies only to users outside an "itsop" organization whose
		// userState is true, so merging a disabled technician never throws.
		if(countTc && licenseNumber <= countTechnician() && !entity.getOrgnization().getOrgType().equals("itsop") && entity.getUserState()){
			throw new ApplicationException("TechnicianLicense_Not_Enough");
		} 
		return super.merge(entity);
	}
	
	/**
	 * 统计拥有TC角色的人数.
	 */
	public synchronized int countTechnician(){
		// The role join yields one row per role held, so a user with any role outside the two
		// codes counts. DISTINCT_ROOT_ENTITY then collapses those rows to one per user before the
		// size is taken. Only active users count.
		DetachedCriteria dc = DetachedCriteria.forClass(User.class);
		dc.createAlias("roles","rl");
		dc.add(Restrictions.not(Restrictions.in("rl.roleCode",new String[]{"ROLE_ENDUSER","ROLE_ITSOP_MANAGEMENT"})));
	   	dc.add(Restrictions.eq("userState", true));
	   	dc.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);   // 设置查询取出的结果不能重复
	   	return super.getHibernateTemplate().findByCriteria(dc).size();
	}
	
	public  List<User> findByUserNames(String[] userNames){
		 
		DetachedCriteria dc = DetachedCriteria.forClass(User.class);
		// Null or empty names return null.
		if(userNames != null && userNames.length > 0){
			dc.add(Restrictions.in("loginName", userNames));
			return super.getHibernateTemplate().findByCriteria(dc);
		}
		return null;
		 
	}
	
	public  List<User> findByUserFullNames(String[] fullNames){
		
		// Any exception is printed and null is returned, the same result as empty input.
		try {
 			DetachedCriteria dc = DetachedCriteria.forClass(User.class);
 			if(fullNames != null && fullNames.length > 0){
				dc.add(Restrictions.in("fullName", fullNames));
				return super.getHibernateTemplate().findByCriteria(dc);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
		
	}
	
	 

	public Boolean findByUserFullNames(String fullName) {
		// False only when no user has exactly this fullName; a null or empty name gives true.
		if(fullName!=null && !fullName.equals("")){
			String hql = "select count(*) from User where fullName =?";
			Query query = this.getSession().createQuery(hql);
			query.setParameter(0, fullName);
			int count = ((Long) query.uniqueResult()).intValue();
			if (count==0) {
				return false;
			}
		}
		return true;
	}
	
	

	public Boolean findByUserLoginName(String loginName) {
		// False only when no user has exactly this loginName; a blank name gives true.
		if(StringUtils.hasText(loginName)){
			String hql = "select count(*) from User where loginName =?";
			Query query = this.getSession().createQuery(hql);
			query.setParameter(0, loginName);
			int count = ((Long) query.uniqueResult()).intValue();
			if (count==0) {
				return false;
			}
		}
		return true;
	}
	 
}
