package com.lantavio.common.security.dto;

/**
 * 公司DTO
 */
public class CompanyDTO extends OrganizationDTO {
}
