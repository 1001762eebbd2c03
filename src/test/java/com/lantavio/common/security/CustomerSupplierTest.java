/*
 * Tests the customer and supplier services for one owning company on the context's database: save,
 * page, merge, find and delete, plus an Excel export that is imported again. Before each test,
 * newCompany saves a fresh company and keeps its number in companyNo. The query helpers filter by
 * that number, and nearly every record a test saves points at it, so totals count only that test's
 * rows even though the tests of the class share one database. The Excel tests copy the exported
 * stream into a temporary .xls file with write and hand the file back to the import, whose Integer
 * result is a row count or a negative code.
 */
package com.lantavio.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.file.excel.ExcelUtil;
import com.lantavio.common.security.dto.CustomerDTO;
import com.lantavio.common.security.dto.CustomerQueryDTO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.dto.SupplierDTO;
import com.lantavio.common.security.dto.SupplierQueryDTO;
import com.lantavio.common.security.service.ICompanyService;
import com.lantavio.common.security.service.ICustomerService;
import com.lantavio.common.security.service.ISupplierService;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class CustomerSupplierTest extends ContextTestBase {
	@Autowired
	private ICompanyService companyService;
	@Autowired
	private ICustomerService customerService;
	@Autowired
	private ISupplierService supplierService;

	/**
	 * Number of the company saved for the current test; customerQuery and supplierQuery filter on
	 * it, which keeps rows left by earlier tests in this class out of every total.
	 */
	private Long companyNo;

	@Before
	public void newCompany() {
		// companyNo is read from the DTO after saveCompany, so the save must set the generated
		// number on the object it was given.
		OrganizationDTO company = new OrganizationDTO();
		company.setOrgName("Owner");
		companyService.saveCompany(company);
		companyNo = company.getOrgNo();
	}

	@Test
	public void customersJob() {
		// The first customer is a CustomerDTO tied through companyNo, and the second is a plain
		// OrganizationDTO tied through parentOrgNo; saveCustomer takes either, and the count of 2
		// shows both end up under the company.
		CustomerDTO bob = new CustomerDTO();
		bob.setOrgName("Bob");
		bob.setCompanyNo(companyNo);
		customerService.saveCustomer(bob);
		OrganizationDTO carol = new OrganizationDTO();
		carol.setOrgName("Carol");
		carol.setParentOrgNo(companyNo);
		customerService.saveCustomer(carol);
		assertEquals(2, customerService.findPagerCustomer(customerQuery(), "orgName", "asc").getTotalSize());

		bob.setOrgName("Robert");
		// A null companyNo on merge leaves the stored company in place, as the check on
		// found.getCompanyNo() shows.
		bob.setCompanyNo(null);
		customerService.mergeCustomer(bob);
		CustomerDTO found = customerService.findById(bob.getOrgNo());
		assertEquals("Robert", found.getOrgName());
		assertEquals(companyNo, found.getCompanyNo());
		carol.setOrgName("Caroline");
		// A parent number of -1 is passed on merge; only the new name is checked afterwards.
		carol.setParentOrgNo(-1L);
		customerService.mergeCustomer(carol);
		assertEquals("Caroline", customerService.findCustomerById(carol.getOrgNo()).getOrgName());

		// Deletion comes in a single-number form and an array form; after both, the company has no
		// customers, and null sort field and order are accepted.
		customerService.deleteCustomer(bob.getOrgNo());
		customerService.deleteCustomer(new Long[] { carol.getOrgNo() });
		assertNull(customerService.findCustomerById(bob.getOrgNo()));
		assertEquals(0, customerService.findPagerCustomer(customerQuery(), null, null).getTotalSize());
	}

	@Test
	public void customersExcelJob() throws Exception {
		// Two customers with phone 555 are exported and imported again: the import reports 2 and
		// the total becomes 4, so it adds rows rather than matching existing ones. Sorted by name,
		// the rows are Dan, Dan, Eve, Eve, so row 1 is a Dan copy and must still carry 555.
		for (String name : new String[] { "Dan", "Eve" }) {
			CustomerDTO dto = new CustomerDTO();
			dto.setOrgName(name);
			dto.setOfficePhone("555");
			dto.setCompanyNo(companyNo);
			customerService.saveCustomer(dto);
		}
		CustomerQueryDTO query = customerQuery();
		query.setImportFile(write(customerService.exportCustomerItems(query, "orgName", "asc")));
		assertEquals(Integer.valueOf(2), customerService.importCustomerItems(query));
		PageDTO page = customerService.findPagerCustomer(customerQuery(), "orgName", "asc");
		assertEquals(4, page.getTotalSize());
		assertEquals("555", ((CustomerDTO) page.getData().get(1)).getOfficePhone());
	}

	/** -1: unreadable file, -2: a row failed, 0: no rows. */
	@Test
	public void customerImportResultCodes() throws Exception {
		// The import result codes in turn: a file that does not exist gives -1, a data row with 2
		// cells under 5 headers gives -2, and a sheet holding only headers gives 0.
		CustomerQueryDTO query = customerQuery();
		query.setImportFile(new File("missing.xls"));
		assertEquals(Integer.valueOf(-1), customerService.importCustomerItems(query));
		String[] colNames = { "客户名称", "客户电话", "联系邮件", "客户地址", "传真号码" };
		query.setImportFile(write(ExcelUtil.createSheetExcel("客户管理", colNames,
				Collections.singletonList(new String[] { "Short", "row" }))));
		assertEquals(Integer.valueOf(-2), customerService.importCustomerItems(query));
		query.setImportFile(write(ExcelUtil.createSheetExcel("客户管理", colNames, Collections.<String[]> emptyList())));
		assertEquals(Integer.valueOf(0), customerService.importCustomerItems(query));
	}

	@Test
	public void suppliersJob() {
		// Saved as a SupplierDTO and as an OrganizationDTO with parentOrgNo, like the customers.
		// Sorted by name, "Acme Parts" is row 0 and the second supplier is row 1, which must
		// report the company's number.
		SupplierDTO acme = new SupplierDTO();
		acme.setOrgName("Acme Parts");
		acme.setCompanyNo(companyNo);
		supplierService.saveSupplier(acme);
		OrganizationDTO bolt = new OrganizationDTO();
		bolt.setOrgName("Bolt");
		bolt.setParentOrgNo(companyNo);
		supplierService.saveSupplier(bolt);
		PageDTO page = supplierService.findPagerSupplier(supplierQuery(0, 0), "orgName", "asc");
		assertEquals("Acme Parts", ((SupplierDTO) page.getData().get(0)).getOrgName());
		assertEquals(companyNo, ((SupplierDTO) page.getData().get(1)).getCompanyNo());

		acme.setOrgName("Acme Supply");
		supplierService.mergeSupplier(acme);
		assertEquals("Acme Supply", supplierService.findById(acme.getOrgNo()).getOrgName());
		OrganizationDTO bolts = new OrganizationDTO();
		// The number is taken from the page row, not from bolt, and placed on a new DTO that is
		// then merged.
		bolts.setOrgNo(((SupplierDTO) page.getData().get(1)).getOrgNo());
		bolts.setOrgName("Bolts");
		bolts.setParentOrgNo(-1L);
		supplierService.mergeSupplier(bolts);
		assertEquals("Bolts", supplierService.findSupplierById(bolts.getOrgNo()).getOrgName());

		// Both delete forms again, followed by a check that the company has no suppliers left.
		supplierService.deleteSupplier(acme.getOrgNo());
		supplierService.deleteSupplier(new Long[] { bolts.getOrgNo() });
		assertEquals(0, supplierService.findPagerSupplier(supplierQuery(0, 0), null, null).getTotalSize());
	}

	@Test
	public void suppliersExcelJob() throws Exception {
		SupplierDTO dto = new SupplierDTO();
		dto.setOrgName("Gears");
		dto.setEmail("gears@example.com");
		dto.setCompanyNo(companyNo);
		supplierService.saveSupplier(dto);
		// importSupplier takes a path string instead of a query; it reports 1 row for the exported
		// file and -1 for a path that does not exist.
		File file = write(supplierService.exportSupplier(supplierQuery(0, 0), null, null));
		assertEquals(Integer.valueOf(1), supplierService.importSupplier(file.getPath()));
		assertEquals(Integer.valueOf(-1), supplierService.importSupplier(file.getPath() + ".missing"));
		// No company filter here. Ordered by orgNo descending, row 0 has the highest number and
		// must carry the exported e-mail.
		PageDTO page = supplierService.findPagerSupplier(new SupplierQueryDTO(), "orgNo", "desc");
		assertEquals("gears@example.com", ((SupplierDTO) page.getData().get(0)).getEmail());
	}

	/** A limit of 0 returns every row; otherwise start and limit cut one page. */
	@Test
	public void pagerLimitZeroReturnsEveryRow() {
		for (String name : new String[] { "S1", "S2", "S3" }) {
			SupplierDTO dto = new SupplierDTO();
			dto.setOrgName(name);
			dto.setCompanyNo(companyNo);
			supplierService.saveSupplier(dto);
		}
		// Limit 0 returns all 3 rows. Start 2 with limit 2 returns only S3, while totalSize stays
		// 3. The expected values fit total as a page count, ceil(3 / 2) = 2, and page as start /
		// limit + 1 = 2.
		assertEquals(3, supplierService.findPagerSupplier(supplierQuery(0, 0), "orgName", "asc").getData().size());
		PageDTO second = supplierService.findPagerSupplier(supplierQuery(2, 2), "orgName", "asc");
		assertEquals(1, second.getData().size());
		assertEquals("S3", ((SupplierDTO) second.getData().get(0)).getOrgName());
		assertEquals(3, second.getTotalSize());
		assertEquals(2, second.getTotal());
		assertEquals(2, second.getPage());
	}

	private CustomerQueryDTO customerQuery() {
		CustomerQueryDTO query = new CustomerQueryDTO();
		query.setCompanyNo(companyNo);
		return query;
	}

	/**
	 * Start and limit cut one page; (0, 0) asks for every row.
	 */
	private SupplierQueryDTO supplierQuery(int start, int limit) {
		SupplierQueryDTO query = new SupplierQueryDTO();
		query.setCompanyNo(companyNo);
		query.setStart(start);
		query.setLimit(limit);
		return query;
	}

	/**
	 * createTempFile has already created the empty file, so Files.copy needs REPLACE_EXISTING;
	 * without it the copy would throw FileAlreadyExistsException.
	 */
	static File write(InputStream in) throws Exception {
		File file = File.createTempFile("export", ".xls");
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return file;
	}
}
