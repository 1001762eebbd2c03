/*
 * Tests function and operation resources: adding them, tree and page queries, rename, copy, cut,
 * delete, and a CSV export that is imported again. The function helper saves each fixture and
 * returns the DTO, whose resNo the save fills in. Some tests use the DAOs directly to set dataFlag
 * to 1, and the delete methods then return false. CSV exports are copied into temporary files by
 * write, and their paths go to the import methods, which report "success".
 */
package com.lantavio.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lantavio.common.exception.ApplicationException;
import com.lantavio.common.security.dao.IFunctionDAO;
import com.lantavio.common.security.dao.IOperationDAO;
import com.lantavio.common.security.dto.FunctionDTO;
import com.lantavio.common.security.dto.FunctionQueryDTO;
import com.lantavio.common.security.dto.FunctionTreeDTO;
import com.lantavio.common.security.dto.OperationDTO;
import com.lantavio.common.security.dto.OperationQueryDTO;
import com.lantavio.common.security.entity.Function;
import com.lantavio.common.security.entity.Operation;
import com.lantavio.common.security.service.IFunctionService;
import com.lantavio.common.security.service.IOperationService;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class FunctionOperationTest extends ContextTestBase {
	@Autowired
	private IFunctionService functionService;
	@Autowired
	private IOperationService operationService;
	@Autowired
	private IFunctionDAO functionDAO;
	@Autowired
	private IOperationDAO operationDAO;

	@Test
	public void functionsJob() {
		FunctionDTO root = function("Requests", "REQ", null);
		FunctionDTO child = function("My requests", "REQ_MY", root.getResNo());
		child.setResUrl("request.action");
		// With resUrl request.action, the default operations are expected to include one coded as
		// the function code plus "AD" (REQ_MY becomes REQ_MYAD) with the URL request!add.action.
		functionService.addDefaultOperations(child);
		OperationQueryDTO operations = new OperationQueryDTO();
		operations.setFunctionNo(child.getResNo());
		operations.setResCode("REQ_MYAD");
		OperationDTO add = (OperationDTO) operationService.findPagerOperation(operations).getData().get(0);
		assertEquals("request!add.action", add.getResUrl());

		// The tree for code REQ has the root first, and its first child node holds the child's
		// name as data.
		FunctionTreeDTO tree = functionService.findFunctionTreeDtos("REQ").get(0);
		assertEquals("My requests", tree.getChildren().get(0).getData());
		FunctionQueryDTO query = new FunctionQueryDTO();
		query.setResCode("REQ_MY");
		assertEquals("Requests", ((FunctionDTO) functionService.findPagerFunction(query).getData().get(0)).getParentFunctionName());
		assertEquals(2, functionService.findAllFunction().size());
		assertTrue(functionService.findFunctionExist(query));

		FunctionDTO rename = new FunctionDTO();
		rename.setResNo(child.getResNo());
		rename.setResName("Mine");
		// A parent number of 0 on update keeps the current parent; the next checks expect the new
		// name and the root as parent.
		rename.setParentFunctionNo(0L);
		functionService.upadteFunction(rename);
		assertEquals("Mine", functionService.findById(child.getResNo()).getResName());
		assertEquals(root.getResNo(), functionService.findById(child.getResNo()).getParentFunctionNo());
		// Renaming the child to the root's name must throw an ApplicationException whose message
		// is ERROR_RES_NAME_EXISTS.
		rename.setResName("Requests");
		try {
			functionService.upadteFunction(rename);
			fail("a second function named Requests");
		} catch (ApplicationException e) {
			assertEquals("ERROR_RES_NAME_EXISTS", e.getMessage());
		}

		// Copying under the root yields a new function whose name is the source name plus "_copy",
		// so "Mine" becomes "Mine_copy".
		FunctionDTO copy = functionService.copyFunction(child.getResNo(), root.getResNo());
		assertEquals("Mine_copy", copy.getResName());
		// Cutting to -1 leaves the function with a null parent number.
		functionService.cutFunction(copy.getResNo(), -1L);
		assertNull(functionService.findById(copy.getResNo()).getParentFunctionNo());
		assertTrue(functionService.deleteFunction(copy.getResNo()));
		// getFunctionByFunctionNoStr takes the number as a string, built here by appending "" to
		// the long.
		assertEquals(Long.valueOf(root.getResNo()), functionService.getFunctionByFunctionNoStr(root.getResNo() + "").getResNo());
	}

	@Test
	public void functionWithDataFlagOneIsNotDeleted() {
		// Both functions are saved through the service; only "Kept" then gets dataFlag 1 through
		// the DAO.
		FunctionDTO kept = function("Kept", "KEPT", null);
		FunctionDTO other = function("Other", "OTHER", null);
		Function entity = functionDAO.findById(kept.getResNo());
		entity.setDataFlag((byte) 1);
		functionDAO.merge(entity);
		assertFalse(functionService.deleteFunction(kept.getResNo()));
		// An array holding a flagged function returns false and deletes nothing, since "Other" is
		// still found afterwards; on its own, "Other" is deleted.
		assertFalse(functionService.deleteFunction(new Long[] { other.getResNo(), kept.getResNo() }));
		assertEquals("Other", functionService.findById(other.getResNo()).getResName());
		assertTrue(functionService.deleteFunction(new Long[] { other.getResNo() }));
	}

	@Test
	public void functionsCsvExportThenImport() throws Exception {
		FunctionDTO parent = function("Csv parent", "CSV_P", null);
		// The child has no code and a non-ASCII name; the query name "Csv " matches both fixtures,
		// so the export holds the two of them.
		FunctionDTO child = function("Csv 我的请求", null, parent.getResNo());
		FunctionQueryDTO query = new FunctionQueryDTO();
		query.setResName("Csv ");
		File file = write(functionService.exportFunction(query));
		functionService.deleteFunction(new Long[] { child.getResNo(), parent.getResNo() });

		// After both are deleted, the import restores the child under its old number and parent,
		// with an empty string where its code was null.
		assertEquals("success", functionService.importFunction(file.getPath()));
		FunctionDTO imported = functionService.findById(child.getResNo());
		assertEquals("Csv 我的请求", imported.getResName());
		assertEquals("", imported.getResCode());
		assertEquals(parent.getResNo(), imported.getParentFunctionNo());
	}

	@Test
	public void operationsJob() throws Exception {
		FunctionDTO page = function("Knowledge", "KB", null);
		OperationDTO find = new OperationDTO();
		find.setResName("Find");
		find.setResCode("KB_FIND");
		find.setFunctionNo(page.getResNo());
		// addOperation fills resNo on the DTO, which later steps use for lookup, update and
		// delete.
		operationService.addOperation(find);
		OperationQueryDTO query = new OperationQueryDTO();
		query.setResCode("KB_FIND");
		assertTrue(operationService.findOperationExist(query));
		assertEquals(page.getResNo(), operationService.findById(find.getResNo()).getFunctionNo());

		find.setResName("Search");
		operationService.upadteOperation(find);
		assertEquals("Search", ((OperationDTO) operationService.findPagerOperation(query).getData().get(0)).getResName());

		// The export runs before the delete; the DAO returning null confirms the row is gone
		// before the import brings it back, still tied to the same function.
		File file = write(operationService.exportOperation(query));
		assertTrue(operationService.deleteOperation(find.getResNo()));
		assertNull(operationDAO.findById(find.getResNo()));
		assertEquals("success", operationService.importOperation(file.getPath()));
		assertEquals(page.getResNo(), operationService.findById(find.getResNo()).getFunctionNo());

		// With dataFlag 1 set through the DAO, deleteOperations returns false.
		Operation kept = operationDAO.findById(find.getResNo());
		kept.setDataFlag((byte) 1);
		operationDAO.merge(kept);
		assertFalse(operationService.deleteOperations(new Long[] { find.getResNo() }));
	}

	/**
	 * Code and parent number may be null; a null parent makes a top-level function.
	 */
	private FunctionDTO function(String name, String code, Long parentNo) {
		FunctionDTO dto = new FunctionDTO();
		dto.setResName(name);
		dto.setResCode(code);
		dto.setParentFunctionNo(parentNo);
		functionService.addFunction(dto);
		return dto;
	}

	/**
	 * REPLACE_EXISTING is needed because createTempFile has already created the file.
	 */
	private static File write(InputStream in) throws Exception {
		File file = File.createTempFile("resources", ".csv");
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return file;
	}
}
