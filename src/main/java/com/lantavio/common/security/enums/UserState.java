/*
 * Enumerates the two user states, disabled and available.
 */
package com.lantavio.common.security.enums;

/**
 * 用户状态
 * 
 */
public enum UserState {
    disabled, available
}
