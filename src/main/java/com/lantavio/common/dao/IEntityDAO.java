package com.lantavio.common.dao;

import java.util.Collection;
import java.util.List;

/**
 * Generic persistence operations shared by every DAO of one entity type.
 */
public interface IEntityDAO<T> {

	void save(T entity);

	T merge(T entity);

	void mergeAll(Collection<T> entities);

	void update(T entity);

	void delete(T entity);

	void deleteByIds(Long[] ids);

	/**
	 * Answers null when no entity of this type has the id.
	 */
	T findById(Long id);

	List<T> findAll();

	List<T> findBy(String propertyName, Object value);

	/**
	 * The one entity whose property has the value, or null.
	 */
	T findUniqueBy(String propertyName, Object value);
}
