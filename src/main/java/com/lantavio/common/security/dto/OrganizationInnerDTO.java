package com.lantavio.common.security.dto;

/**
 * organizationDTO
 */

public class OrganizationInnerDTO extends OrganizationDTO {
}
