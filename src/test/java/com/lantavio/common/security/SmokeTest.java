package com.lantavio.common.security;

import static org.junit.Assert.*;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import com.lantavio.common.security.service.*;
import com.lantavio.common.security.dto.*;

public class SmokeTest extends ContextTestBase {
	@Autowired ICompanyService companyService;
	@Autowired IOrganizationService organizationService;
	@Test public void starts() {
		OrganizationDTO dto = new OrganizationDTO();
		dto.setOrgName("Acme");
		companyService.saveCompany(dto);
		System.out.println("NO " + dto.getOrgNo() + " " + companyService.findCompanyATree().size());
		System.out.println(organizationService.findOrgTreeDtos(null).get(0).getChildren().size());
	}
}
