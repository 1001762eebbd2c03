package com.lantavio.common.util;

/**
 * The project's name for Spring's collection helpers (hasUniqueObject and the rest).
 */
public abstract class CollectionUtils extends org.springframework.util.CollectionUtils {
}
