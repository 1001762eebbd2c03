/*
 * Looks up, validates and numbers Resource records through Hibernate. findByResUrl matches a URL
 * fragment and fetches the resource's roles with it, and findExists2 rejects a name, code or URL
 * already used by another record. The static latesResNo holds the next resource number; save hands
 * it out and moves it forward, merge raises it past any number it sees, and both do so under the
 * instance lock. getNextResNo works the next number out from the table instead and does not touch
 * the counter.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.exception.ApplicationException;
import com.lantavio.common.security.entity.Resource;
import com.lantavio.common.util.CollectionUtils;

import java.util.List;

import org.hibernate.FetchMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

public class ResourceDAO extends BaseDAOImplHibernate<Resource> implements IResourceDAO {
	
	/**
	* 根据Url查找户权限.
	*/
	public Resource findByResUrl(String requestUrl) {
		DetachedCriteria dc = DetachedCriteria.forClass(Resource.class);
		// Roles are fetched eagerly so the returned resource comes back with its roles already
		// loaded.
		dc.setFetchMode("roles", FetchMode.EAGER);
		// A blank URL adds no filter, so the query then spans every resource.
		if(StringUtils.hasText(requestUrl)){
        	// The match is a substring match, so "/user" also matches "/admin/user/list".
        	dc.add(Restrictions.like("resUrl", requestUrl, MatchMode.ANYWHERE));
        }
		
		@SuppressWarnings("unchecked")
		List<Resource> res = getHibernateTemplate().findByCriteria(dc);
		// A resource is returned only when hasUniqueObject accepts the list; otherwise the result
		// is null.
		if(CollectionUtils.hasUniqueObject(res))
			return res.get(0);
		else 
			return null;
	}
	
	/**
	 * Each non-null argument is checked in the order name, code, URL, and the first clash throws.
	 * Records whose resNo equals id are left out, so a record does not clash with itself. A null
	 * argument skips its check.
	 */
	public void findExists2(String resName ,String  resCode,String resUrl,Long id){
		if(resName != null){
			@SuppressWarnings("unchecked")
			List<Object> clashes= super.getHibernateTemplate().find(" from Resource rs where rs.resName=? and rs.resNo!="+id, resName);
			if(!clashes.isEmpty()){
				throw new ApplicationException("ERROR_RES_NAME_EXISTS");
			}
		}
		if(resCode != null){
			@SuppressWarnings("unchecked")
			List<Object> clashes= super.getHibernateTemplate().find(" from Resource rs where rs.resCode=? and rs.resNo!="+id, resCode);
			if(!clashes.isEmpty()){
				throw new ApplicationException("ERROR_RES_CODE_EXISTS");
			}
		}
		if(resUrl != null){
			List<Object> clashes= super.getHibernateTemplate().find(" from Resource rs where rs.resUrl=? and rs.resNo!="+id, resUrl);
			if(!clashes.isEmpty()){
				throw new ApplicationException("ERROR_RES_URL_EXISTS");
			}
		}
		
	}
	
	/**
	 * Static, so every instance shares one counter. It holds the number the next save without its
	 * own resNo receives.
	 */
	public static Long latesResNo = Long.valueOf(0);
	
	public void setLatesResNo(Long no){
		synchronized (this) {
			latesResNo = no;
		}
	}
	public void increment(){
		synchronized (this) {
			latesResNo ++;
		}
	}
	public Long getLatesResNo(){
		synchronized (this) {
			return latesResNo;
		}
	}
	 
	
	/**
	 * The result is max(resNo)+1; an empty table gives a null max and so 1. Example: a largest
	 * resNo of 41 gives 42.
	 */
	public Long getNextResNo() {
		Long v = 1L;
		String hql = "select max(r.resNo) from Resource r";
		List list = this.getHibernateTemplate().find(hql);
		if(list != null && list.size() > 0){
			Number n = (Number)list.get(0);
			if(n != null){
				v = n.longValue()+1L ;
			}
		}
		return v;

	}

	@Override
	public synchronized void save(Resource entity) {
		// A null or 0 resNo takes the current counter, and the counter is bumped after the save, all
		// under the lock of the counter, so that two saves never take the same number.
		// Example: counter 5 saves as 5 and leaves 6. An explicit resNo 9 with counter 5 leaves
		// 10.
		if(entity.getResNo() == null || entity.getResNo().longValue() == 0){
			entity.setResNo(getLatesResNo());
		} else {
			if(entity.getResNo() > getLatesResNo())
				setLatesResNo(entity.getResNo());
		}
		super.save(entity);
		increment();
	}
	@Override
	public synchronized Resource merge(Resource entity) {
		// A null resNo only bumps the counter. Otherwise a resNo at or above the counter lifts it
		// to resNo+1. Example: resNo 7 with counter 7 leaves 8.
		if(entity.getResNo() == null){
			increment();
		} else {
			if(entity.getResNo() >= getLatesResNo())
				setLatesResNo(entity.getResNo()+1);
		}
		return super.merge(entity);
	}
	/**
	 * 根据Ids获取记录.
	 */
	public List<Resource> findByIds(Long[] ids) {
		DetachedCriteria dc = DetachedCriteria.forClass(Resource.class);
		// Null or empty ids return null, not an empty list.
		if(ids != null && ids.length > 0){
			dc.add(Restrictions.in("resNo", ids));
			return super.getHibernateTemplate().findByCriteria(dc);
		}
		return null;
		
	}
}
