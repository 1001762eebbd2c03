package com.lantavio.common.security.entity;

import javax.persistence.Entity;

/**
 * 公司: a company is of kind "company"; the service provider's own company is of kind "itsop".
 */
@Entity
public class Company extends Organization {
	private String homePage;
	private String logo;
	private Boolean setup = false;

	public Company() {
		setOrgType("company");
	}

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public Boolean getSetup() {
		return setup;
	}

	public void setSetup(Boolean setup) {
		this.setup = setup;
	}
}
