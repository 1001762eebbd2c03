/*
 * Searches menu functions: findPager filters by partial name and code, findExist looks for an
 * exact clash of name, code or URL with another function, and the tree lookups return one parent's
 * children or the roots. Writes are handed to the injected resource DAO, and the base class's
 * mergeAll reaches it through merge.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.FunctionQueryDTO;
import com.lantavio.common.security.entity.Function;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

/**
 * Menu functions: paged search, existence check, children by parent and roots. Saved and merged through IResourceDAO, which numbers every resource.
 */
public class FunctionDAO extends BaseDAOImplHibernate<Function> implements IFunctionDAO {

	@Autowired
	private IResourceDAO resourceDAO;

	@Override
	public void save(Function entity) {
		resourceDAO.save(entity);
	}

	@Override
	public Function merge(Function entity) {
		return (Function) resourceDAO.merge(entity);
	}

	@Override
	public PageDTO findPager(FunctionQueryDTO queryDto) {
		// Sorting comes from the query DTO's own sidx and sord here; blank ones leave the order
		// unset.
		DetachedCriteria dc = criteria(queryDto);
		addOrder(dc, queryDto.getSidx(), queryDto.getSord());
		return super.findPageByCriteria(dc, queryDto.getStart(), queryDto.getLimit());
	}

	/**
	 * Whether a function other than queryDto's resNo already has its name, code or URL.
	 */
	@Override
	public Boolean findExist(FunctionQueryDTO queryDto) {
		DetachedCriteria dc = DetachedCriteria.forClass(Function.class);
		Disjunction sameText = Restrictions.disjunction();
		if (StringUtils.hasText(queryDto.getResName())) {
			sameText.add(Restrictions.eq("resName", queryDto.getResName()));
		}
		if (StringUtils.hasText(queryDto.getResCode())) {
			sameText.add(Restrictions.eq("resCode", queryDto.getResCode()));
		}
		if (StringUtils.hasText(queryDto.getResUrl())) {
			sameText.add(Restrictions.eq("resUrl", queryDto.getResUrl()));
		}
		dc.add(sameText);
		// Leaving out the function's own resNo lets an edit keep its values: editing function 5
		// named Users does not clash with itself, while a null resNo is checked against all
		// functions.
		if (queryDto.getResNo() != null) {
			dc.add(Restrictions.ne("resNo", queryDto.getResNo()));
		}
		return !getHibernateTemplate().findByCriteria(dc).isEmpty();
	}

	private DetachedCriteria criteria(FunctionQueryDTO queryDto) {
		DetachedCriteria dc = DetachedCriteria.forClass(Function.class);
		if (StringUtils.hasText(queryDto.getResName())) {
			// ANYWHERE matches the text at any position, so "user" finds both "user" and
			// "sysuser".
			dc.add(Restrictions.like("resName", queryDto.getResName(), MatchMode.ANYWHERE));
		}
		if (StringUtils.hasText(queryDto.getResCode())) {
			dc.add(Restrictions.like("resCode", queryDto.getResCode(), MatchMode.ANYWHERE));
		}
		return dc;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Function> findByParentNo(Long parentNo) {
		// Only direct children of the given parent; grandchildren need further calls.
		return getHibernateTemplate().find("from Function f where f.parentFunction.resNo = ?", parentNo);
	}

	/**
	 * The function with this code, or with no code given the functions without a parent.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Function> findRoots(String type) {
		DetachedCriteria dc = DetachedCriteria.forClass(Function.class);
		// A blank string counts as no code, since hasText is false for it.
		dc.add(StringUtils.hasText(type) ? Restrictions.eq("resCode", type) : Restrictions.isNull("parentFunction"));
		return getHibernateTemplate().findByCriteria(dc);
	}
}
