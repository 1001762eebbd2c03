/*
 * Integration tests for the company service, run in the Spring context set up by ContextTestBase.
 * The first test takes a company through creation, a branch, a rename, a logo read and deletion.
 * The second checks that a logo name leading out of the image folder is refused. The third
 * round-trips companies through CSV export and import. read drains a stream into a byte array for
 * comparisons.
 */
package com.lantavio.common.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lantavio.common.exception.ApplicationException;
import com.lantavio.common.security.dto.CompanyDTO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.entity.Company;
import com.lantavio.common.security.service.ICompanyService;
import com.lantavio.common.security.utils.AppConfigUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class CompanyServiceTest extends ContextTestBase {
	@Autowired
	private ICompanyService companyService;

	@Test
	public void companiesJob() throws Exception {
		// mergeCompany is called here without an orgNo, so the company's number is found
		// afterwards by its name in the tree.
		OrganizationDTO acme = new OrganizationDTO();
		acme.setOrgName("Acme");
		acme.setLogo("acme.png");
		companyService.mergeCompany(acme);
		Long acmeNo = null;
		// The loop keeps the last root named Acme, so if earlier runs left several, the last one
		// listed is used.
		for (CompanyDTO company : companyService.findCompanyATree()) {
			acmeNo = "Acme".equals(company.getOrgName()) ? company.getOrgNo() : acmeNo;
		}

		OrganizationDTO branch = new OrganizationDTO();
		branch.setOrgName("Acme East");
		branch.setParentOrgNo(acmeNo);
		companyService.saveCompany(branch);
		// findCompanyATree lists roots only, so a company with a parent must not appear among
		// them.
		for (CompanyDTO root : companyService.findCompanyATree()) {
			assertFalse("a sub-company in the tree's roots", "Acme East".equals(root.getOrgName()));
		}
		assertEquals("Acme East", companyService.findCompany(branch.getOrgNo()).getOrgName());
		assertEquals(acmeNo, companyService.findById(branch.getOrgNo()).getParentOrgNo());
		// An unknown number, 0, gives null rather than an exception.
		assertNull(companyService.findCompany(0L));

		acme.setOrgNo(acmeNo);
		acme.setOrgName("Acme Ltd");
		// An empty logo in a merge keeps the stored logo, which the next assertions check.
		acme.setLogo("");
		companyService.mergeCompany(acme);
		Company merged = companyService.findCompanyById(acmeNo);
		assertEquals("Acme Ltd", merged.getOrgName());
		assertEquals("acme.png", merged.getLogo());

		byte[] logo = { 1, 2, 3 };
		// The file is written into the configured image folder under the stored logo name, so
		// getImageStream must return exactly these three bytes.
		Files.write(new File(AppConfigUtils.getInstance().getImagePath(), "acme.png").toPath(), logo);
		assertArrayEquals(logo, read(companyService.getImageStream(acmeNo)));

		companyService.deleteCompany(branch.getOrgNo());
		// After deletion, a lookup by number gives null.
		assertNull(companyService.findCompanyById(branch.getOrgNo()));
	}

	/** A logo name cannot reach outside the image folder. */
	@Test
	public void logoOutsideTheImageFolderIsRefused() {
		OrganizationDTO dto = new OrganizationDTO();
		dto.setOrgName("Sneaky");
		// The parent-directory step would lead out of the image folder.
		dto.setLogo("../config.txt");
		companyService.saveCompany(dto);
		try {
			companyService.getImageStream(dto.getOrgNo());
			fail("a logo outside the image folder was read");
		} catch (ApplicationException e) {
			// The expected message is the key followed by a single newline and nothing else.
			assertEquals("ERROR_ATTACHMENT_FAIL_READ\n", e.getMessage());
		}
	}

	@Test
	public void companyCsvJob() throws Exception {
		OrganizationDTO dto = new OrganizationDTO();
		dto.setOrgName("Csv Co");
		companyService.saveCompany(dto);
		OrganizationDTO first = new OrganizationDTO();
		// The first root gets a non-ASCII name so that the export and import must carry é intact.
		first.setOrgNo(companyService.findCompanyATree().get(0).getOrgNo());
		first.setOrgName("Provider Genève");
		companyService.mergeCompany(first);
		String csv = new String(read(companyService.exportCompanyInfo()), "UTF-8");
		// Row 1 is the first company after the header: every column is quoted, and the row starts
		// with the number and then the name.
		assertTrue(csv.split("\n")[1].startsWith("\"" + first.getOrgNo() + "\",\"Provider Genève\","));

		File file = File.createTempFile("company", ".csv");
		// A row with an empty number column, which import is expected to turn into a new company.
		String added = "\"\",\"Added Co\",\"\",\"\",\"\",\"\",\"\",\"\"\n";
		// The file is written as UTF-8, and the later name check passes only if import reads it
		// back the same way.
		Files.write(file.toPath(), (csv.replace("Provider", "Renamed") + added).getBytes("UTF-8"));
		assertEquals("Success", companyService.importCompanyInfo(file.getPath()));
		assertEquals("Renamed Genève", companyService.findCompanyById(first.getOrgNo()).getOrgName());
		boolean found = false;
		for (CompanyDTO company : companyService.findCompanyATree()) {
			found |= "Added Co".equals(company.getOrgName());
		}
		assertTrue(found);
		// A missing file gives the result Error rather than an exception.
		assertEquals("Error", companyService.importCompanyInfo(file.getPath() + ".missing"));
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Stops when read returns -1 at the end of the stream; with a 4096-byte buffer, read does
		// not return 0.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
