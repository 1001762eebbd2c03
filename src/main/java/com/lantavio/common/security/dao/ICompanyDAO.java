/*
 * Company persistence contract adding lookups for companies without a parent organization and by
 * company number.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.security.entity.Company;

import java.util.List;

public interface ICompanyDAO extends IEntityDAO<Company> {
	List<Company> findATree();

	Company findCompany(Long companyNo);

}
