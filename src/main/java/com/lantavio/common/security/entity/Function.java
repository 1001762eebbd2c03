/*
 * Menu-function entity that adds a parent link and a set of sub-functions to what Resource holds,
 * forming the tree that FunctionTreeDTO.entity2dto walks.
 */
package com.lantavio.common.security.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * 功能: a menu function, below its parent function.
 */
@Entity
public class Function extends Resource {
	private Function parentFunction;
	/**
	 * A new instance starts with an empty HashSet, whose order is undefined; this is why
	 * entity2dto sorts a copy before building the child nodes.
	 */
	private Set<Function> subFunctions = new HashSet<Function>();

	@ManyToOne
	public Function getParentFunction() {
		return parentFunction;
	}

	public void setParentFunction(Function parentFunction) {
		this.parentFunction = parentFunction;
	}

	/**
	 * mappedBy makes parentFunction the owning side, so adding a function to this set without
	 * setting its parentFunction leaves the link unsaved.
	 */
	@OneToMany(mappedBy = "parentFunction")
	public Set<Function> getSubFunctions() {
		return subFunctions;
	}

	public void setSubFunctions(Set<Function> subFunctions) {
		this.subFunctions = subFunctions;
	}
}
