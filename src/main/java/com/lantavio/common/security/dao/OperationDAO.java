/*
 * Searches operations: findPager filters by partial name and code and by owning function, and
 * findExist looks for an exact clash of name, code or URL with another operation. Writes are
 * handed to the injected resource DAO, and the base class's mergeAll reaches it through merge.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.BaseDAOImplHibernate;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.OperationQueryDTO;
import com.lantavio.common.security.entity.Operation;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

/**
 * Operations of functions: paged search and existence check. Saved and merged through IResourceDAO, which numbers every resource.
 */
public class OperationDAO extends BaseDAOImplHibernate<Operation> implements IOperationDAO {

	@Autowired
	private IResourceDAO resourceDAO;

	@Override
	public void save(Operation entity) {
		resourceDAO.save(entity);
	}

	@Override
	public Operation merge(Operation entity) {
		return (Operation) resourceDAO.merge(entity);
	}

	@Override
	public PageDTO findPager(OperationQueryDTO queryDto) {
		DetachedCriteria dc = criteria(queryDto);
		// Sorting comes from the query DTO's sidx and sord; blank ones leave the order unset.
		addOrder(dc, queryDto.getSidx(), queryDto.getSord());
		return super.findPageByCriteria(dc, queryDto.getStart(), queryDto.getLimit());
	}

	/**
	 * Whether a operation other than queryDto's resNo already has its name, code or URL.
	 */
	@Override
	public Boolean findExist(OperationQueryDTO queryDto) {
		DetachedCriteria dc = DetachedCriteria.forClass(Operation.class);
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
		// A null resNo is checked against all operations; otherwise the operation's own row is
		// left out so an edit does not clash with itself.
		if (queryDto.getResNo() != null) {
			dc.add(Restrictions.ne("resNo", queryDto.getResNo()));
		}
		// True as soon as one other operation matches.
		return !getHibernateTemplate().findByCriteria(dc).isEmpty();
	}

	private DetachedCriteria criteria(OperationQueryDTO queryDto) {
		DetachedCriteria dc = DetachedCriteria.forClass(Operation.class);
		if (StringUtils.hasText(queryDto.getResName())) {
			// ANYWHERE matches the text at any position within the property.
			dc.add(Restrictions.like("resName", queryDto.getResName(), MatchMode.ANYWHERE));
		}
		if (StringUtils.hasText(queryDto.getResCode())) {
			dc.add(Restrictions.like("resCode", queryDto.getResCode(), MatchMode.ANYWHERE));
		}
		// A function number limits the page to that function's operations; null leaves all
		// functions.
		if (queryDto.getFunctionNo() != null) {
			dc.add(Restrictions.eq("function.resNo", queryDto.getFunctionNo()));
		}
		return dc;
	}
}
