package com.lantavio.common.security.dto;

/**
 *	@Describe <p>组织DTO</p>
 */

public class OrganizationOuterDTO extends OrganizationDTO {
}
