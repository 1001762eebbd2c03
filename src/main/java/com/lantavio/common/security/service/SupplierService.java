/*
 * Supplier service that reads, saves, updates and deletes suppliers through the supplier DAO,
 * attaching a parent company looked up through the company DAO. Results are converted to DTOs that
 * carry the parent company number. Export and import use ExcelUtil with one sheet name and one
 * column order. Save and merge are each overloaded: the SupplierDTO versions treat a null company
 * number as no parent, and the OrganizationDTO versions treat a parent number of -1 that way.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.file.excel.ExcelUtil;
import com.lantavio.common.security.dao.ICompanyDAO;
import com.lantavio.common.security.dao.ISupplierDAO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.dto.SupplierDTO;
import com.lantavio.common.security.dto.SupplierQueryDTO;
import com.lantavio.common.security.entity.Company;
import com.lantavio.common.security.entity.Supplier;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/** 
 * 供应商管理service实现层实现类
*/
public class SupplierService implements ISupplierService{

	/** Export and import share the sheet name and columns: name, phone, email, address, fax. */
	private static final String SHEET_NAME = "供应商管理";
	/**
	 * Index order here matches the cell order built in export and the rowData[0..4] reads in
	 * import.
	 */
	private static final String[] COL_NAMES = { "供应商名称", "供应商电话", "联系邮件", "供应商地址", "传真号码" };

	@Autowired
	private ISupplierDAO supplierDAO;
	@Autowired
	private ICompanyDAO companyDAO;
	public SupplierService() {}

	@Override
	public PageDTO findPagerSupplier(SupplierQueryDTO supplierQueryDTO, String sidx, String sord){
		PageDTO p = supplierDAO.findPager(supplierQueryDTO, sidx, sord);
		// The cast relies on the DAO filling the page with Supplier entities. The same PageDTO is
		// returned with only its data swapped for DTOs, so its other fields stay as the DAO set
		// them.
		List<Supplier> entities = (List<Supplier>) p.getData();
		List<SupplierDTO> dtos = new ArrayList<SupplierDTO>();
		for(Supplier sup : entities) {
			SupplierDTO dto = new SupplierDTO();
			// A supplier with no parent org leaves companyNo unset on its DTO.
			if(sup.getParentOrg()!=null)
				dto.setCompanyNo(sup.getParentOrg().getOrgNo());
			SupplierDTO.entity2dto(sup, dto);
			dtos.add(dto);
		}
		p.setData(dtos);
		
		return p;
	}
	
	@Transactional
	public void saveSupplier(SupplierDTO dto){
		Supplier supplier = new Supplier();
		SupplierDTO.dto2entity(dto, supplier);
		// A non-null company number is looked up, and whatever findById returns becomes the
		// parent.
		if(dto.getCompanyNo()!=null){
			Company company =companyDAO.findById(dto.getCompanyNo());
			supplier.setParentOrg(company);
		}
		supplierDAO.save(supplier);
		// Copies the number set during save back into the caller's DTO so the caller can read the
		// new supplier's key.
		dto.setOrgNo(supplier.getOrgNo());
	}
	
	@Transactional
	public void mergeSupplier(SupplierDTO dto){
		// Updates the loaded entity in place. When companyNo is null, the existing parent is kept
		// rather than cleared.
		Supplier supplier=supplierDAO.findById(dto.getOrgNo());
		SupplierDTO.dto2entity(dto,supplier);
		if(dto.getCompanyNo()!=null){
			supplier.setParentOrg(companyDAO.findById(dto.getCompanyNo()));
		}
		supplierDAO.merge(supplier);
	}
	
	@Override
	public void saveSupplier(OrganizationDTO dto){
		Supplier supplier= new Supplier();
		supplier.setOrgName(dto.getOrgName());
		supplier.setOfficeFax(dto.getOfficeFax());
		supplier.setOfficePhone(dto.getOfficePhone());
		supplier.setEmail(dto.getEmail());
		supplier.setAddress(dto.getAddress());
		// Here -1 marks "no parent" instead of null.
		if(dto.getParentOrgNo()!=-1){
			Company company=companyDAO.findById(dto.getParentOrgNo());
			supplier.setParentOrg(company);
		}
		supplierDAO.save(supplier);
	}
	
	@Override
	public void mergeSupplier(OrganizationDTO dto){
		Supplier supplier=supplierDAO.findById(dto.getOrgNo());
		supplier.setOrgName(dto.getOrgName());
		supplier.setOfficeFax(dto.getOfficeFax());
		supplier.setOfficePhone(dto.getOfficePhone());
		supplier.setEmail(dto.getEmail());
		supplier.setAddress(dto.getAddress());
		if(dto.getParentOrgNo()!=-1){
			supplier.setParentOrg(companyDAO.findById(dto.getParentOrgNo()));
		}
		supplierDAO.merge(supplier);
	}
	
	@Override
	public void deleteSupplier(Long orgNo){
		// Deletes by loading the entity first, unlike the array overload, which deletes by ids
		// directly.
		supplierDAO.delete(supplierDAO.findById(orgNo));
	}
	
	@Transactional
	public void deleteSupplier(Long[] ids){
		supplierDAO.deleteByIds(ids);
	}
	
	@Override
	public Supplier findSupplierById(Long id) {
		return supplierDAO.findById(id);
	}
	
	@Transactional
	public SupplierDTO findById(Long id){
		SupplierDTO dto =new SupplierDTO();
		Supplier entity= supplierDAO.findById(id);
		// An unknown id yields an empty DTO, not null.
		if(entity!=null){
		  SupplierDTO.entity2dto(entity, dto);
		  if(entity.getParentOrg()!=null)
			dto.setCompanyNo(entity.getParentOrg().getOrgNo());
		}
		return dto;
	}

	/**
	 * 导出供应商为Excel格式: the page that the query and sort select.
	 */
	@Override
	@Transactional
	public InputStream exportSupplier(SupplierQueryDTO supplierQueryDTO, String sidx, String sord) {
		List<String[]> data = new ArrayList<String[]>();
		// Only the page the DAO returns for this query and sort is exported, not every match.
		PageDTO p = supplierDAO.findPager(supplierQueryDTO, sidx, sord);
		for (Supplier item : (List<Supplier>) p.getData()) {
			data.add(new String[] { item.getOrgName(), item.getOfficePhone(), item.getEmail(), item.getAddress(),
					item.getOfficeFax() });
		}
		return ExcelUtil.createSheetExcel(SHEET_NAME, COL_NAMES, data);
	}

	/**
	 * 从Excel文件导入供应商. Result codes as for customers: -1 the file could not be read, -2 a row
	 * failed, otherwise the number of rows saved.
	 */
	@Override
	public Integer importSupplier(String filePath) {
		List<String[]> data;
		try {
			// Any failure to open or read the sheet returns -1 before anything is saved.
			data = ExcelUtil.readSheet(SHEET_NAME, new FileInputStream(filePath));
		} catch (Exception e) {
			return -1;
		}
		int count = 0;
		// A row with fewer than five cells fails at its first missing index and returns -2. The
		// running count is then discarded, so -2 does not say how many rows were saved before it.
		try {
			for (String[] rowData : data) {
				Supplier entity = new Supplier();
				entity.setOrgName(rowData[0]);
				entity.setOfficePhone(rowData[1]);
				entity.setEmail(rowData[2]);
				entity.setAddress(rowData[3]);
				entity.setOfficeFax(rowData[4]);
				supplierDAO.save(entity);
				count++;
			}
		} catch (Exception e) {
			return -2;
		}
		// For example, a sheet of three good rows returns 3, and an empty sheet returns 0.
		return count;
	}
}
