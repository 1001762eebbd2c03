/*
 * A node of an organization tree, in the same data/attr/children shape as FunctionTreeDTO, plus
 * the organization's set of Role entities. It has no builder method of its own, so callers fill
 * it.
 */
package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseDTO;
import com.lantavio.common.security.entity.Role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A node of an organization tree: its label (data), its attributes and its child nodes.
 */
public class OrganizationTreeDTO extends BaseDTO {
	private String data;
	/**
	 * A new node starts with an empty map and an empty list, so callers can put and add at once;
	 * only the setters can make them null.
	 */
	private Map<String, String> attr = new HashMap<String, String>();
	private List<OrganizationTreeDTO> children = new ArrayList<OrganizationTreeDTO>();
	/**
	 * Unlike attr and children, orgRoles starts null and holds entities, not DTOs.
	 */
	private Set<Role> orgRoles;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Map<String, String> getAttr() {
		return attr;
	}

	public void setAttr(Map<String, String> attr) {
		this.attr = attr;
	}

	public List<OrganizationTreeDTO> getChildren() {
		return children;
	}

	public void setChildren(List<OrganizationTreeDTO> children) {
		this.children = children;
	}

	public Set<Role> getOrgRoles() {
		return orgRoles;
	}

	public void setOrgRoles(Set<Role> orgRoles) {
		this.orgRoles = orgRoles;
	}
}
