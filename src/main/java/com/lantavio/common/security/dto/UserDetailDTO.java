package com.lantavio.common.security.dto;

/**
 * A user's details with its organization.
 */
public class UserDetailDTO extends UserDTO {
}
