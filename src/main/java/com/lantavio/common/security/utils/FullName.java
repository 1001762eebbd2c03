/*
 * Interface for joining a first name and a last name into a full name.
 */
package com.lantavio.common.security.utils;

public interface FullName {
	public String getFullName(String fn,String ln);
}
