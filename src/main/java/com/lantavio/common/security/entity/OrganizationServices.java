package com.lantavio.common.security.entity;

import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * 服务机构: a service organization of a company.
 */
@Entity
public class OrganizationServices extends Organization {

	@Override
	@Transient
	public String getOrgType() {
		return "services";
	}
}
