package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dao.ICompanyDAO;
import com.lantavio.common.security.dao.ISupplierDAO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.dto.SupplierDTO;
import com.lantavio.common.security.dto.SupplierQueryDTO;
import com.lantavio.common.security.entity.Company;
import com.lantavio.common.security.entity.Organization;
import com.lantavio.common.security.entity.Supplier;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/** 
 * 供应商管理service实现层实现类
*/
public class SupplierService implements ISupplierService{

	@Autowired
	private ISupplierDAO supplierDAO;
	@Autowired
	private ICompanyDAO companyDAO;
	public SupplierService() {}

	@Override
	public PageDTO findPagerSupplier(SupplierQueryDTO supplierrQueryDTO, String sidx, String sord){
		PageDTO p = supplierDAO.findPager(supplierrQueryDTO, sidx, sord);
		List<Supplier> entities = (List<Supplier>) p.getData();
		List<SupplierDTO> dtos = new ArrayList<SupplierDTO>();
		for(Supplier sup : entities) {
			SupplierDTO dto = new SupplierDTO();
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
		if(dto.getCompanyNo()!=null){
			Company company =(Company) companyDAO.findById(dto.getCompanyNo());
			supplier.setParentOrg(company);
		}
		supplierDAO.save(supplier);
		dto.setOrgNo(supplier.getOrgNo());
	}
	
	@Transactional
	public void mergeSupplier(SupplierDTO dto){
		Supplier supplier=(Supplier) supplierDAO.findById(dto.getOrgNo());
		SupplierDTO.dto2entity(dto,supplier);
		if(dto.getCompanyNo()!=null){
			supplier.setParentOrg((Organization)companyDAO.findById(dto.getCompanyNo()));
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
		if(dto.getParentOrgNo()!=-1){
			Company company=(Company) companyDAO.findById(dto.getParentOrgNo());
			supplier.setParentOrg(company);
		}
		supplierDAO.save(supplier);
	}
	
	@Override
	public void mergeSupplier(OrganizationDTO dto){
		Supplier supplier=(Supplier) supplierDAO.findById(dto.getOrgNo());
		supplier.setOrgName(dto.getOrgName());
		supplier.setOfficeFax(dto.getOfficeFax());
		supplier.setOfficePhone(dto.getOfficePhone());
		supplier.setEmail(dto.getEmail());
		supplier.setAddress(dto.getAddress());
		if(dto.getParentOrgNo()!=-1){
			supplier.setParentOrg((Organization)companyDAO.findById(dto.getParentOrgNo()));
		}
		supplierDAO.merge(supplier);
	}
	
	@Override
	public void deleteSupplier(Long orgNo){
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
		if(entity!=null){
		  SupplierDTO.entity2dto(entity, dto);
		  if(entity.getParentOrg()!=null)
			dto.setCompanyNo(entity.getParentOrg().getOrgNo());
		}
		return dto;
	}
}
