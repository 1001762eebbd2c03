/*
 * Creates a FullName implementation from a simple class name in this package.
 */
package com.lantavio.common.security.utils;

public abstract class FullNameFactory {
	public static FullName getInstance(String className){
		FullName nc = null ;
		try{
			// For example, "WesternNameCode" loads that class. Any failure, such as an unknown
			// class or a class that is not a FullName, is printed, and null is returned.
			nc = (FullName)Class.forName("com.lantavio.common.security.utils."+className).newInstance();
		}catch(Exception e){
			e.printStackTrace();
		}
		return nc ;
	}
}
