/*
 * JPA root of the resource hierarchy, with joined inheritance so subclass rows such as operations
 * join this table by resNo. Role owns the many-to-many link to resources and roles here is its
 * inverse, so grants change through Role.getResources. Equality and hashing depend only on resNo.
 */
package com.lantavio.common.security.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToMany;

/**
 * 资源: a URL or code that roles are granted; functions and operations are resources. Its number
 * is assigned from the resource counter, and two resources with one number are equal.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class Resource {
	private Long resNo;
	private String resName;
	private String resCode;
	private String resUrl;
	private String resIcon;
	private Byte dataFlag = 0;
	private Set<Role> roles = new HashSet<Role>();

	@Id
	public Long getResNo() {
		return resNo;
	}

	public void setResNo(Long resNo) {
		this.resNo = resNo;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public String getResIcon() {
		return resIcon;
	}

	public void setResIcon(String resIcon) {
		this.resIcon = resIcon;
	}

	public Byte getDataFlag() {
		return dataFlag;
	}

	public void setDataFlag(Byte dataFlag) {
		this.dataFlag = dataFlag;
	}

	/**
	 * Inverse side: changing this set alone writes no Role_Resource rows.
	 */
	@ManyToMany(mappedBy = "resources")
	public Set<Role> getRoles() {
		return roles;
	}

	public void setRoles(Set<Role> roles) {
		this.roles = roles;
	}

	@Override
	public boolean equals(Object obj) {
		// A resource with a null resNo equals no object. Two resources with the number 7 are equal
		// even when their names differ.
		return obj instanceof Resource && resNo != null && resNo.equals(((Resource) obj).getResNo());
	}

	@Override
	public int hashCode() {
		// Hashing uses resNo alone, so resNo must not change while the resource sits in a hash set
		// such as Role's resources.
		return resNo == null ? 0 : resNo.hashCode();
	}
}
