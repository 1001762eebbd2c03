/*
 * Gives each entity DAO its basic Hibernate work on one entity type: lookups, save, merge, update
 * and delete, plus paged criteria queries returned as a PageDTO. The constructor reads the entity
 * class once from the subclass's type argument. Every call goes through the HibernateTemplate, so
 * the session factory must be injected first. Subclasses build a DetachedCriteria, call addOrder,
 * then a findPageByCriteria, and both of those end in page.
 */
package com.lantavio.common.dao;

import com.lantavio.common.dto.PageDTO;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.impl.CriteriaImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.util.StringUtils;

/**
 * Hibernate implementation of IEntityDAO; the entity type is the class's type argument.
 */
public class BaseDAOImplHibernate<T> extends HibernateDaoSupport implements IEntityDAO<T> {

	private final Class<T> entityClass;

	@SuppressWarnings("unchecked")
	public BaseDAOImplHibernate() {
		Class<?> c = getClass();
		// Climbs from the runtime class until a superclass is written with type arguments, so a
		// subclass of CustomerDAO still finds Customer; a chain with none walks past Object and
		// fails with a NullPointerException.
		while (!(c.getGenericSuperclass() instanceof ParameterizedType)) {
			c = c.getSuperclass();
		}
		entityClass = (Class<T>) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
	}

	/**
	 * HibernateDaoSupport needs a SessionFactory before getHibernateTemplate works; this annotated
	 * setter lets Spring supply it.
	 */
	@Autowired
	public void setDAOSessionFactory(SessionFactory sessionFactory) {
		setSessionFactory(sessionFactory);
	}

	public void save(T entity) {
		getHibernateTemplate().save(entity);
	}

	public T merge(T entity) {
		return getHibernateTemplate().merge(entity);
	}

	/**
	 * Calls this.merge for each entity, so subclass overrides such as the organization DAOs' merge
	 * also apply; the returned instances are dropped.
	 */
	public void mergeAll(Collection<T> entities) {
		for (T entity : entities) {
			merge(entity);
		}
	}

	public void update(T entity) {
		getHibernateTemplate().update(entity);
	}

	public void delete(T entity) {
		getHibernateTemplate().delete(entity);
	}

	/**
	 * Ids with no stored entity are skipped; each found entity goes through delete, so an override
	 * of delete applies.
	 */
	public void deleteByIds(Long[] ids) {
		for (Long id : ids) {
			T entity = findById(id);
			if (entity != null) {
				delete(entity);
			}
		}
	}

	public T findById(Long id) {
		return getHibernateTemplate().get(entityClass, id);
	}

	@SuppressWarnings("unchecked")
	public List<T> findAll() {
		return getHibernateTemplate().findByCriteria(DetachedCriteria.forClass(entityClass));
	}

	@SuppressWarnings("unchecked")
	public List<T> findBy(String propertyName, Object value) {
		return getHibernateTemplate().findByCriteria(
				DetachedCriteria.forClass(entityClass).add(Restrictions.eq(propertyName, value)));
	}

	/**
	 * With several matches it returns whichever the query lists first, as no order is set.
	 */
	public T findUniqueBy(String propertyName, Object value) {
		List<T> list = findBy(propertyName, value);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Sorts by the property sidx, descending when sord is "desc"; a blank sidx or sord adds no
	 * order.
	 */
	protected void addOrder(DetachedCriteria dc, String sidx, String sord) {
		// Only the exact lower-case "desc" sorts descending; "DESC" or any other text sorts
		// ascending.
		if (StringUtils.hasText(sidx) && StringUtils.hasText(sord)) {
			dc.addOrder("desc".equals(sord) ? Order.desc(sidx) : Order.asc(sidx));
		}
	}

	/**
	 * Counts the rows the criteria match and returns the page from start (an offset) of at most
	 * limit rows; a limit of 0 returns every row.
	 */
	protected PageDTO findPageByCriteria(final DetachedCriteria dc, final int start, final int limit) {
		return getHibernateTemplate().execute(new HibernateCallback<PageDTO>() {
			public PageDTO doInHibernate(Session session) throws HibernateException {
				Criteria criteria = dc.getExecutableCriteria(session);
				// Orderings are taken off before counting so the count query runs without ORDER
				// BY, then each is put back on the criteria it came from.
				List<CriteriaImpl.OrderEntry> orders = new ArrayList<CriteriaImpl.OrderEntry>();
				for (Iterator<?> it = ((CriteriaImpl) criteria).iterateOrderings(); it.hasNext();) {
					orders.add((CriteriaImpl.OrderEntry) it.next());
					it.remove();
				}
				int totalSize = ((Number) criteria.setProjection(Projections.rowCount()).uniqueResult()).intValue();
				// Setting a projection also changes the result transformer, so it is reset to
				// ROOT_ENTITY for the list to return entities rather than the count.
				criteria.setProjection(null).setResultTransformer(CriteriaSpecification.ROOT_ENTITY);
				for (CriteriaImpl.OrderEntry order : orders) {
					order.getCriteria().addOrder(order.getOrder());
				}
				criteria.setFirstResult(start);
				if (limit > 0) {
					criteria.setMaxResults(limit);
				}
				return page(criteria.list(), start, limit, totalSize);
			}
		});
	}

	/**
	 * As findPageByCriteria, for criteria whose joins repeat a row: each root entity counts and is
	 * returned once. distinctProperty is not read.
	 */
	protected PageDTO findPageByCriteria(DetachedCriteria dc, int start, int limit, String distinctProperty) {
		// Every match is loaded and deduplicated in memory, so counting and paging work on the
		// whole distinct list.
		dc.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
		List<?> all = getHibernateTemplate().findByCriteria(dc);
		// Example: 25 distinct rows, start 20, limit 10 give end 25 and rows 20 to 24; start 30
		// gives an empty sublist.
		int end = limit > 0 ? Math.min(all.size(), start + limit) : all.size();
		return page(all.subList(Math.min(start, end), end), start, limit, all.size());
	}

	private PageDTO page(List<?> data, int start, int limit, int totalSize) {
		PageDTO p = new PageDTO();
		p.setData(data);
		p.setTotalSize(totalSize);
		p.setRows(limit > 0 ? limit : totalSize);
		// Example: start 20, limit 10 and 45 rows give page 3 and total 5; with limit 0 both are 1
		// and rows equals the count.
		p.setPage(limit > 0 ? start / limit + 1 : 1);
		p.setTotal(limit > 0 ? (totalSize + limit - 1) / limit : 1);
		return p;
	}
}
