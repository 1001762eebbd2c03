package com.lantavio.common.util;

/**
 * The project's name for Spring's string helpers (hasText and the rest).
 */
public abstract class StringUtils extends org.springframework.util.StringUtils {
}
