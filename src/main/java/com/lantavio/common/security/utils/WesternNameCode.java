/*
 * Builds a full name by putting the first name before the last name.
 */
package com.lantavio.common.security.utils;

public class WesternNameCode implements FullName{

	@Override
	public String getFullName(String fn, String ln) {
		// There is no separator: ("A", "B") gives "AB".
		return fn+ln ;
	}

}
