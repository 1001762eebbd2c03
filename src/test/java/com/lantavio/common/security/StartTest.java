/*
 * The test starts the application context twice in a row against one file-based H2 database,
 * saving a company and a function each time. It then checks that both numbers from the second run
 * are larger than those from the first, so id generation picks up from the stored data rather than
 * restarting.
 */
package com.lantavio.common.security;

import static org.junit.Assert.assertTrue;

import com.lantavio.common.security.dto.FunctionDTO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.service.ICompanyService;
import com.lantavio.common.security.service.IFunctionService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class StartTest {

	/** Organization and resource numbers go on after a restart instead of starting again. */
	@Test
	public void numberingGoesOnAfterARestart() throws Exception {
		File dir = Files.createTempDirectory("restart").toFile();
		// A file URL, unlike an in-memory one, keeps the data after the first context closes.
		String url = "jdbc:h2:file:" + dir.getAbsolutePath() + "/db";
		long[] first = saveCompanyAndFunction(url);
		long[] second = saveCompanyAndFunction(url);
		assertTrue(second[0] > first[0]);
		assertTrue(second[1] > first[1]);
	}

	private long[] saveCompanyAndFunction(String url) {
		ClassPathXmlApplicationContext context = ContextTestBase.startContext(url);
		try {
			OrganizationDTO company = new OrganizationDTO();
			company.setOrgName("Restarted");
			context.getBean(ICompanyService.class).saveCompany(company);
			FunctionDTO function = new FunctionDTO();
			function.setResName("Menu");
			context.getBean(IFunctionService.class).addFunction(function);
			// Both saves are expected to write the generated numbers back onto their DTOs.
			return new long[] { company.getOrgNo(), function.getResNo() };
		} finally {
			// The context is closed even when a save throws, before the next run opens the same
			// database.
			context.close();
		}
	}
}
