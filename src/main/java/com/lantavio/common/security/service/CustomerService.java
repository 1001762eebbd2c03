/*
 * Manages customer records for the service layer. It turns paged DAO results into CustomerDTO
 * lists and creates, updates and deletes Customer entities. It also moves customer rows to and
 * from a spreadsheet. Two DTO shapes feed the save and merge paths: an OrganizationDTO marks "no
 * parent company" with -1, and a CustomerDTO marks it with a null company number; otherwise the
 * parent Company is loaded through the company DAO. Export and import use the same sheet name and
 * the same five-column order, so a file written by export can be read back by import.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.file.excel.ExcelUtil;
import com.lantavio.common.security.dao.ICompanyDAO;
import com.lantavio.common.security.dao.ICustomerDAO;
import com.lantavio.common.security.dto.CustomerDTO;
import com.lantavio.common.security.dto.CustomerQueryDTO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.entity.Company;
import com.lantavio.common.security.entity.Customer;
import com.lantavio.common.security.entity.Organization;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public class CustomerService implements ICustomerService {
	
	@Autowired
	private ICustomerDAO customerDAO;
	
	@Autowired
	private ICompanyDAO companyDAO;
	

	@Override
	/**
	 * 分页查询并返回分页信息
	 * @param customerQueryDTO
	 * @return
	 */
	public PageDTO findPagerCustomer(CustomerQueryDTO customerQueryDTO,String sidx,String sord) {
		
		// The DAO returns the page holding raw Customer entities; the loop below swaps them for
		// DTOs, so the same PageDTO goes back to the caller with whatever paging values the DAO
		// set.
		PageDTO p  = customerDAO.findPager(customerQueryDTO,sidx,sord);
		
		List<Customer> entities = (List<Customer>) p.getData();
		
		List<CustomerDTO> dtos = new ArrayList<CustomerDTO>();
		
		for(Customer cus:entities){
			CustomerDTO dto = new CustomerDTO();
			// Customers without a parent company leave companyNo unset.
			if(cus.getParentOrg()!=null){
				dto.setCompanyNo(cus.getParentOrg().getOrgNo());
			}
			CustomerDTO.entity2dto(cus, dto);
			dtos.add(dto);
		}
		
		p.setData(dtos);
		
		return p;
	}
	
	
	
	@Override
	@Transactional
	/**
	 * 保存客户信息
	 * @param dto
	 */
	public void saveCustomer(OrganizationDTO dto) {
		
		
		Customer customer = new Customer();
		
		customer.setOrgName(dto.getOrgName());
		customer.setOfficeFax(dto.getOfficeFax());
		customer.setOfficePhone(dto.getOfficePhone());
		customer.setEmail(dto.getEmail());
		customer.setAddress(dto.getAddress());
		// -1 means no parent company was chosen; any other number is looked up as a Company id.
		if(dto.getParentOrgNo()!=-1){
			Company company = companyDAO.findById(dto.getParentOrgNo());
			customer.setParentOrg(company);
		}
		
		customerDAO.save(customer);
		
		// Copies the customer's orgNo after the save back into the caller's DTO, so the caller can
		// refer to the new record.
		dto.setOrgNo(customer.getOrgNo());
		
		
	}

	
	
	@Override
	@Transactional
	/**
	 * 保存客户信息
	 * @param dto
	 */
	public void saveCustomer(CustomerDTO dto) {
		
		Customer customer = new Customer();
		
		customer.setOrgName(dto.getOrgName());
		customer.setOfficeFax(dto.getOfficeFax());
		customer.setOfficePhone(dto.getOfficePhone());
		customer.setEmail(dto.getEmail());
		customer.setAddress(dto.getAddress());
		// A null companyNo leaves the new customer without a parent company.
		if(dto.getCompanyNo()!=null){
			Company company = companyDAO.findById(dto.getCompanyNo());
			customer.setParentOrg(company);
		}
		
		customerDAO.save(customer);
		
		dto.setOrgNo(customer.getOrgNo());
		
	}
	
	
	
	

	@Override
	@Transactional
	/**
	 * 修改客户信息
	 * @param dto
	 */
	public void mergeCustomer(CustomerDTO dto) {
			
			// Loads the stored customer and overwrites its contact fields from the DTO; when
			// companyNo is null the existing parent company is kept, not cleared.
			Customer customer = customerDAO.findById(dto.getOrgNo());
			customer.setOrgName(dto.getOrgName());
			customer.setOfficeFax(dto.getOfficeFax());
			customer.setOfficePhone(dto.getOfficePhone());
			customer.setEmail(dto.getEmail());
			customer.setAddress(dto.getAddress());
			if(dto.getCompanyNo()!=null){
			customer.setParentOrg(companyDAO.findById(dto.getCompanyNo()));
			}
			customerDAO.merge(customer);
			
			
		}
	
	
	
	@Override
	@Transactional
	/**
	 * 修改客户信息
	 * @param dto
	 */
	public void mergeCustomer(OrganizationDTO dto) {
		
		Customer customer = customerDAO.findById(dto.getOrgNo());
		customer.setOrgName(dto.getOrgName());
		customer.setOfficeFax(dto.getOfficeFax());
		customer.setOfficePhone(dto.getOfficePhone());
		customer.setEmail(dto.getEmail());
		customer.setAddress(dto.getAddress());
		// When parentOrgNo is -1 the customer's existing parent company is kept, not cleared.
		if(dto.getParentOrgNo()!=-1){
		customer.setParentOrg(companyDAO.findById(dto.getParentOrgNo()));
		}
		customerDAO.merge(customer);
		
		
	}

	
	@Override
	@Transactional
	/**
	 * 删除customer
	 * @param orgNo
	 */
	public void deleteCustomer(Long orgNo) {
			
			// The entity is loaded first because the DAO's delete takes an entity, not an id.
			Customer entity = customerDAO.findById(orgNo);
			customerDAO.delete(entity);
			
			
		}



	@Override
	@Transactional
	/**
	 * 删除customer
	 * @param orgNo
	 */
	public void deleteCustomer(Long[] orgNo) {
		
		// Bulk form: the whole id array goes to the DAO in one call.
		customerDAO.deleteByIds(orgNo);
		
		
	}
	
	
	

	@Override
	@Transactional
	public Customer findCustomerById(Long id) {
		return customerDAO.findById(id);
	}
	
	
	@Override
	@Transactional
	public CustomerDTO findById(Long id) {
		CustomerDTO dto = new CustomerDTO();
		Customer entity = customerDAO.findById(id);
		CustomerDTO.entity2dto(entity, dto);
		if(entity.getParentOrg()!=null){
			dto.setCompanyNo(entity.getParentOrg().getOrgNo());
			}
		return dto;
	}


	@Override
	@Transactional
	/**
	 * 导出信息为Excel格式
	 */
	public InputStream exportCustomerItems(CustomerQueryDTO customerQueryDTO,String sidx,String sord) {
		
		String sheetName = "客户管理";
		String[] colNames = { "客户名称", "客户电话", "联系邮件", "客户地址", "传真号码" };
		
		List<String[]> data = new ArrayList<String[]>();
		
		PageDTO p = customerDAO.findPager(customerQueryDTO,sidx,sord);
		

		// With no page, no data or an empty list, no rows are added, and the final return still
		// builds a workbook that holds only the header columns.
		if(p!=null&&p.getData()!=null&&p.getData().size()>0){
			
			@SuppressWarnings("unchecked")
			List<Customer> entities = (List<Customer>) p.getData();
			
			for(Customer item:entities){
				convertCustomerToStringArray(item,data);
			}
			
			try {
				return ExcelUtil.createSheetExcel(sheetName, colNames, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		
		return ExcelUtil.createSheetExcel(sheetName, colNames, data);
		
		
	}



	public void convertCustomerToStringArray(Customer item,List<String[]> data) {
		CustomerDTO dto = new CustomerDTO();
		if(item.getParentOrg()!=null){
			dto.setCompanyNo(item.getParentOrg().getOrgNo());
		}
		CustomerDTO.entity2dto(item, dto);
		// The cell order here must match colNames in exportCustomerItems and the indexes read in
		// importCustomerItems: name, phone, email, address, fax.
		data.add( new String[]{dto.getOrgName(), dto.getOfficePhone(), dto.getEmail(), dto.getAddress(), dto.getOfficeFax()});
		
	}


	@Override
	/**
	 * 从Excel文件导入客户信息
	 */
	public Integer importCustomerItems(CustomerQueryDTO customerQueryDTO) {
		
		File importFile = customerQueryDTO.getImportFile();
		String sheetName = "客户管理";
		
		List<String[]> data = null;
		try {
			// Any failure opening or parsing the file returns -1 before any row is saved.
			data = ExcelUtil.readSheet(sheetName, new FileInputStream(importFile));
		} catch (Exception e) {
			return -1;
		}
		
		
			try {
				// Return codes: the number of rows saved, -1 for an unreadable file, -2 when a row
				// fails, and 0 when the sheet has no rows. For example, three complete rows return
				// 3, while a row with only four cells throws on rowData[4] and the call returns
				// -2.
				if(data!=null&&data.size()>0){
					
					int count = 0;
					try {
						for(String[] rowData:data){
							
							CustomerDTO dto = new CustomerDTO();
							dto.setOrgName(rowData[0].toString());
							dto.setOfficePhone(rowData[1].toString());
							dto.setEmail(rowData[2].toString());
							dto.setAddress(rowData[3].toString());
							dto.setOfficeFax(rowData[4].toString());
							
							Customer entity = new Customer();
							CustomerDTO.entity2dto(dto, entity);
							// Every imported row is attached to the same company, taken from the
							// query DTO and looked up again for each row.
							if(customerQueryDTO.getCompanyNo()!=null){
								entity.setParentOrg(companyDAO.findById(customerQueryDTO.getCompanyNo()));
							}
							
							customerDAO.save(entity);
							
							count++;
						}
						return count;
					} catch (Exception e) {
						return -2;
					}
				}
			} catch (Exception e) {
				return -2;
			}
			
			return 0;
	}
	

}
