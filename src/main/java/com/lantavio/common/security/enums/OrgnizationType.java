/*
 * Enumerates the two organization kinds, company and department.
 */
package com.lantavio.common.security.enums;

/**
 * 组织类型
 * 
 */

public enum OrgnizationType {
    company, department
}
