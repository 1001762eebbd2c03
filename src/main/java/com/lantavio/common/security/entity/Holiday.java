/*
 * Stores one dated holiday of an organization, with its description; its key is generated, and the
 * organization is linked as an entity.
 */
package com.lantavio.common.security.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 节假日: one day off of an organization.
 */
@Entity
public class Holiday {
	private Long hid;
	private Date hdate;
	private String hdesc;
	private Organization organization;

	/**
	 * The persistence provider generates the key on persist, so a new Holiday has a null hid until
	 * then.
	 */
	@Id
	@GeneratedValue
	public Long getHid() {
		return hid;
	}

	public void setHid(Long hid) {
		this.hid = hid;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date; any time of day on the Date is dropped when
	 * it is stored.
	 */
	@Temporal(TemporalType.DATE)
	public Date getHdate() {
		return hdate;
	}

	public void setHdate(Date hdate) {
		this.hdate = hdate;
	}

	public String getHdesc() {
		return hdesc;
	}

	public void setHdesc(String hdesc) {
		this.hdesc = hdesc;
	}

	/**
	 * Each holiday points to at most one organization, and many holidays can point to the same
	 * one.
	 */
	@ManyToOne
	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}
}
