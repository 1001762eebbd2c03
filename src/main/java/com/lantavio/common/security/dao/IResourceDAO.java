/*
 * Resource persistence contract: lookup by URL, lookup by an id array, and a resource number
 * counter that is read, set and advanced through separate calls, as with the organization counter.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.security.entity.Resource;

import java.util.List;

public interface IResourceDAO extends IEntityDAO<Resource> {

	Resource findByResUrl(String resUrl);

	Long getNextResNo();

	void increment();

	Long getLatesResNo();

	void setLatesResNo(Long resNo);

	void findExists2(String resName, String resCode, String resUrl, Long resNo);

	List<Resource> findByIds(Long[] ids);
}
