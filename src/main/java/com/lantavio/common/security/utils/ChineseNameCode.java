/*
 * Builds a full name by putting the last name before the first name.
 */
package com.lantavio.common.security.utils;

public class ChineseNameCode implements FullName{

	@Override
	public String getFullName(String fn, String ln) {
		// There is no separator: ("A", "B") gives "BA".
		return ln+fn;
	}

}
