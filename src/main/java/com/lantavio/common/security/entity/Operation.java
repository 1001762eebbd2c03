package com.lantavio.common.security.entity;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * 操作: an operation of a function, such as add or delete.
 */
@Entity
public class Operation extends Resource {
	private Function function;

	@ManyToOne
	public Function getFunction() {
		return function;
	}

	public void setFunction(Function function) {
		this.function = function;
	}
}
