/*
 * Serves organization data by reading entities through one DAO per organization kind and turning
 * them into grid rows, flat lists or nested tree nodes. The same orgNo is looked up in the general
 * organization DAO and in the company, inner, services, customer and supplier DAOs, and which of
 * them finds it decides how a record is labelled, copied or deleted. Tree builders start from the
 * companies returned by findATree and recurse through sub-organizations, filling each node's data
 * caption, attr map and children. Export writes an eleven-column CSV that the import methods read
 * back by the same column indices, resolving person in charge, roles and parent through the user,
 * role and organization DAOs.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.exception.ApplicationException;
import com.lantavio.common.file.csv.CSVReader;
import com.lantavio.common.file.csv.CSVWriter;
import com.lantavio.common.security.dao.ICompanyDAO;
import com.lantavio.common.security.dao.ICustomerDAO;
import com.lantavio.common.security.dao.IOrganizationDAO;
import com.lantavio.common.security.dao.IOrganizationInnerDAO;
import com.lantavio.common.security.dao.IOrganizationServicesDAO;
import com.lantavio.common.security.dao.IRoleDAO;
import com.lantavio.common.security.dao.ISupplierDAO;
import com.lantavio.common.security.dao.IUserDAO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.dto.OrganizationGridDTO;
import com.lantavio.common.security.dto.OrganizationQueryDTO;
import com.lantavio.common.security.dto.OrganizationTreeDTO;
import com.lantavio.common.security.entity.Company;
import com.lantavio.common.security.entity.Organization;
import com.lantavio.common.security.entity.OrganizationInner;
import com.lantavio.common.security.entity.OrganizationServices;
import com.lantavio.common.security.entity.Role;
import com.lantavio.common.security.entity.User;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public class OrganizationService implements IOrganizationService{
	/**
	 * Each organization kind has its own DAO, and the code passes one orgNo to several of them in
	 * turn to find out which kind a record is.
	 */
	@Autowired
	private IOrganizationDAO organizationDAO;
	@Autowired
	private ICompanyDAO companyDAO;
	@Autowired
	private IOrganizationInnerDAO organizationInnerDAO;
	@Autowired
	private ICustomerDAO customerDAO;
	@Autowired
	private ISupplierDAO supplierDAO;
	@Autowired
	private IOrganizationServicesDAO organizationServicesDAO;
	@Autowired
	private IUserDAO userDAO;
	@Autowired
	private IRoleDAO roleDAO; 

	/**
	 * Replaces the page's entity list with grid DTOs in place, so the returned PageDTO keeps the
	 * paging values the DAO set and only its data changes. Parent and person-in-charge columns
	 * stay unset when the entity has none, and orgType is copied straight from the entity.
	 */
	@Transactional
	@Override
	public PageDTO findPagerOrganization(OrganizationQueryDTO organizationQueryDTO) {
		PageDTO p = this.organizationDAO.findPager(organizationQueryDTO);
		List<Organization> entities = (List<Organization>)p.getData();
		List<OrganizationGridDTO> dtos = new ArrayList<OrganizationGridDTO>();
		for (Organization entity : entities) {
			OrganizationGridDTO dto = new OrganizationGridDTO();
			OrganizationGridDTO.entity2dto(entity , dto);
			if(entity.getParentOrg() != null){
				dto.setParentOrgName(entity.getParentOrg().getOrgName());
				dto.setParentNo(entity.getParentOrg().getOrgNo());
			}
			if(entity.getPersonInCharge() != null){
				dto.setPersonInChargeNo(entity.getPersonInCharge().getUserId());
				dto.setPersonInChargeName(entity.getPersonInCharge().getLoginName());
			}
			dto.setOrgType(entity.getOrgType());
			dtos.add(dto);
		}
		
		p.setData(dtos);
		return p;
	}
	
	/**
	 * Same conversion as findPagerOrganization, except that orgType is derived by probing the kind
	 * DAOs rather than read from the entity.
	 */
	@Transactional
	@Override
	public PageDTO findPagerOrganizationByIds(OrganizationQueryDTO organizationQueryDTO) {
		PageDTO p = this.organizationDAO.findPagerByIds(organizationQueryDTO);
		List<Organization> entities = (List<Organization>)p.getData();
		List<OrganizationGridDTO> dtos = new ArrayList<OrganizationGridDTO>();
		for (Organization entity : entities) {
			OrganizationGridDTO dto = new OrganizationGridDTO();
			OrganizationGridDTO.entity2dto(entity , dto);
			// The three probes run in order and each match overwrites the last, so an orgNo found
			// by both the inner and services DAO ends as "services"; an orgNo found by none keeps
			// whatever entity2dto set.
			if(this.organizationInnerDAO.findById(entity.getOrgNo()) != null){
				dto.setOrgType("organization");
			}
			if(this.companyDAO.findById(entity.getOrgNo()) != null){
				dto.setOrgType("company");
			}
			if(this.organizationServicesDAO.findById(entity.getOrgNo()) != null){
				dto.setOrgType("services");
			}
			if(entity.getParentOrg() != null){
				dto.setParentOrgName(entity.getParentOrg().getOrgName());
				dto.setParentNo(entity.getParentOrg().getOrgNo());
			}
			if(entity.getPersonInCharge() != null){
				dto.setPersonInChargeNo(entity.getPersonInCharge().getUserId());
				dto.setPersonInChargeName(entity.getPersonInCharge().getLoginName());
			}
			
			dtos.add(dto);
		}
		
		p.setData(dtos);
		return p;
	}

	/**
	 * Flat conversion of every organization the DAO returns, with no parent, person or type
	 * enrichment.
	 */
	@Transactional
	@Override
	public List<OrganizationDTO> findAllOrganization() {
		List<Organization> entities = this.organizationDAO.findAll();
		List<OrganizationDTO> dtos = new ArrayList<OrganizationDTO>();
		for (Organization entity : entities) {
			OrganizationDTO dto = new OrganizationDTO();
			OrganizationDTO.entity2dto(entity , dto);
			dtos.add(dto);
		}		
		return dtos;
	}
	
	@Override
	public OrganizationDTO findOrganizationById(Long orgNo) {
		OrganizationDTO dto = new OrganizationDTO();
		Organization entity = this.organizationDAO.findById(orgNo);
		OrganizationDTO.entity2dto(entity,dto);
		return dto;
	}
	
	/**
	 * Builds the full company tree: one root node per company from findATree, each expanded by
	 * company2dto with its inner and service panels and nested sub-companies.
	 */
	@Transactional
	@Override
	public List<OrganizationTreeDTO> findOrgTreeDtos(Long orgNo) {
		// 首先只找到公司
		List<Company> entities = this.companyDAO.findATree();
		List<OrganizationTreeDTO> dtos = new ArrayList<OrganizationTreeDTO>();
		for (Company entity : entities) {
			OrganizationTreeDTO dto = new OrganizationTreeDTO();
			this.company2dto(entity, dto);
			dtos.add(dto);
		}
		return dtos;
	}
	
	
	/**
	 * Like findOrgTreeDtos, but each top company is expanded by companyWithoutPanel2dto, which
	 * hangs service organizations directly under the company node; sub-companies below it are
	 * built by company2dto and so do carry panels.
	 */
	@Transactional
	@Override
	public List<OrganizationTreeDTO> findAllWidthOutPanel() {
		// 首先只找到公司
		List<Company> entities = this.companyDAO.findATree();
		List<OrganizationTreeDTO> dtos = new ArrayList<OrganizationTreeDTO>();
		for (Company entity : entities) {
			OrganizationTreeDTO dto = new OrganizationTreeDTO();
			this.companyWithoutPanel2dto(entity, dto);
			dtos.add(dto);
		}
		return dtos;
	}
	
	
	/**
	 * Returns a flat list with one tree per inner organization of each company, and no company
	 * nodes; a company with no inner organizations contributes nothing.
	 */
	@Transactional
	@Override
	public List<OrganizationTreeDTO> findInnerOrgTreeDtos() {
		// 首先只找到公司
		List<Company> entities = this.companyDAO.findATree();
		List<OrganizationTreeDTO> dtos = new ArrayList<OrganizationTreeDTO>();
		for (Company entity : entities) {
			
			List<OrganizationInner> organizationInners = this.organizationInnerDAO.findByCompany(entity.getOrgNo());
			if(!organizationInners.isEmpty()){
				for(OrganizationInner inner : organizationInners){
					OrganizationTreeDTO dto = new OrganizationTreeDTO();
					this.inner2dto(inner,dto);
					dtos.add(dto);
				}
			}
		}
		return dtos;
	}
	
	/**
	 * Same shape as findInnerOrgTreeDtos for service organizations, each converted by
	 * services2dto.
	 */
	@Transactional
	@Override
	public List<OrganizationTreeDTO> findServicesOrgTreeDtos() {
		// 首先只找到公司
		List<Company> entities = this.companyDAO.findATree();
		List<OrganizationTreeDTO> dtos = new ArrayList<OrganizationTreeDTO>();
		for (Company entity : entities) {
			
			List<OrganizationServices> organizationServices = this.organizationServicesDAO.findByCompany(entity.getOrgNo());
			if(!organizationServices.isEmpty()){
				for(OrganizationServices ser : organizationServices){
					OrganizationTreeDTO serData = new OrganizationTreeDTO();
					this.services2dto(ser, serData);
					dtos.add(serData);
				}
			}
		}
		return dtos;
	}
	
	/**
	 * Tree for selection: the roots come from select2dto, which places inner organizations
	 * directly under each company without panel nodes.
	 */
	@Transactional
	@Override
	public List<OrganizationTreeDTO> findOrganizationSelectTree() {
		List<Company> entities = this.companyDAO.findATree();
		List<OrganizationTreeDTO> dtos = new ArrayList<OrganizationTreeDTO>();
		for (Company entity : entities) {
			OrganizationTreeDTO dto = new OrganizationTreeDTO();
			this.select2dto(entity,dto);
			dtos.add(dto);
		}
		return dtos;
	}
	
	/**
	 * Fills a company node: roles copied into a new HashSet, attributes stored as strings with
	 * orgNo under both orgNo and companyNo, then inner organizations as direct children followed
	 * by sub-company nodes. Any exception while doing so is rethrown as ApplicationException
	 * carrying the original message.
	 */
	public void select2dto(Company company, OrganizationTreeDTO dto) {
		try{
			if(company.getOrgRoles() != null){
				Set<Role> roles = new HashSet<Role>();
				for(Role role :company.getOrgRoles()){
					roles.add(role);
				}
				dto.setOrgRoles(roles);
			}
			dto.setData(company.getOrgName());
			// Appending "" turns the number into its decimal text, so orgNo 12 is stored as "12".
			dto.getAttr().put("orgNo",company.getOrgNo()+"");
			dto.getAttr().put("orgName",company.getOrgName());
			dto.getAttr().put("address",company.getAddress());
			dto.getAttr().put("email",company.getEmail());
			dto.getAttr().put("officeFax",company.getOfficeFax());
			dto.getAttr().put("officePhone",company.getOfficePhone());
			dto.getAttr().put("description",company.getDescription());
			dto.getAttr().put("companyNo",company.getOrgNo()+"");
			dto.getAttr().put("homePage",company.getHomePage());
			dto.getAttr().put("logo",company.getLogo());
			dto.getAttr().put("orgType", "company");
			if(company.getParentOrg() != null){
				dto.getAttr().put("parentNo",company.getParentOrg().getOrgNo()+"");
			}
			
			if(company.getPersonInCharge() != null){
				dto.getAttr().put("personInChargeName", company.getPersonInCharge().getLoginName());
				dto.getAttr().put("personInChargeNo", company.getPersonInCharge().getUserId()+"");
			}
			
			List<OrganizationInner> organizationInners = this.organizationInnerDAO.findByCompany(company.getOrgNo());
			if(!organizationInners.isEmpty()){
				for(OrganizationInner inner : organizationInners){
					OrganizationTreeDTO innerData = new OrganizationTreeDTO();
					this.inner2dto(inner, innerData);
					dto.getChildren().add(innerData);
				}
			}
			
			// Sub-organizations are re-fetched through the company DAO, so only those the company
			// DAO finds become child nodes here.
			if(!company.getSuborgs().isEmpty()){
				for(Organization org : company.getSuborgs()){
					Company subCompany =  this.companyDAO.findById(org.getOrgNo());
					if(subCompany != null){
						OrganizationTreeDTO subDto = new OrganizationTreeDTO();
						this.company2dto(subCompany,subDto);
						dto.getChildren().add(subDto);
					}
				}
			}
		}catch(Exception ex){
			throw new ApplicationException(
					"Exception caused while converting Entity into DTO: "
							+ ex.getMessage());
		}
		

	}
	/**
	 * Builds a company node whose first two children are fixed panel nodes, an innerPanel holding
	 * the company's inner organizations and a servicePanel holding its service organizations,
	 * followed by one node per sub-company. Both panels carry companyNo and a panel orgType so a
	 * client can tell which company they belong to and tell them apart from real organizations.
	 * Sub-companies recurse through this same method, so the panel layout repeats at every company
	 * level.
	 */
	public void company2dto(Company company, OrganizationTreeDTO dto) {
		try{
			if(company.getOrgRoles() != null){
				Set<Role> roles = new HashSet<Role>();
				for(Role role :company.getOrgRoles()){
					roles.add(role);
				}
				dto.setOrgRoles(roles);
			}
			dto.setData(company.getOrgName());
			dto.getAttr().put("orgNo",company.getOrgNo()+"");
			dto.getAttr().put("orgName",company.getOrgName());
			dto.getAttr().put("address",company.getAddress());
			dto.getAttr().put("email",company.getEmail());
			dto.getAttr().put("officeFax",company.getOfficeFax());
			dto.getAttr().put("officePhone",company.getOfficePhone());
			dto.getAttr().put("description",company.getDescription());
			dto.getAttr().put("companyNo",company.getOrgNo()+"");
			dto.getAttr().put("homePage",company.getHomePage());
			dto.getAttr().put("logo",company.getLogo());
			if(company.getParentOrg() != null){
				dto.getAttr().put("parentNo",company.getParentOrg().getOrgNo()+"");
			}
			dto.getAttr().put("orgType", "company");
			
			if(company.getPersonInCharge() != null){
				dto.getAttr().put("personInChargeName", company.getPersonInCharge().getLoginName());
				dto.getAttr().put("personInChargeNo", company.getPersonInCharge().getUserId()+"");
			}
			
			//创建内部机构的panel
			OrganizationTreeDTO innerPanel = new OrganizationTreeDTO();
			innerPanel.setData("内部机构");
			innerPanel.getAttr().put("companyNo", company.getOrgNo()+"");
			innerPanel.getAttr().put("orgType", "innerPanel");
			dto.getChildren().add(innerPanel);
			
			List<OrganizationInner> organizationInners = this.organizationInnerDAO.findByCompany(company.getOrgNo());
			if(!organizationInners.isEmpty()){
				for(OrganizationInner inner : organizationInners){
					OrganizationTreeDTO innerData = new OrganizationTreeDTO();
					this.inner2dto(inner,innerData);
					innerPanel.getChildren().add(innerData);
				}
			}
			
			OrganizationTreeDTO servicePanel = new OrganizationTreeDTO();
			servicePanel.setData("服务机构");
			servicePanel.getAttr().put("companyNo", company.getOrgNo()+"");
			servicePanel.getAttr().put("orgType", "servicePanel");
			dto.getChildren().add(servicePanel);
			
			// Service organizations are looked up by the company's orgNo and go under the service
			// panel, not under the company node itself.
			List<OrganizationServices> organizationServices = this.organizationServicesDAO.findByCompany(company.getOrgNo());
			if(!organizationServices.isEmpty()){
				for(OrganizationServices ser : organizationServices){
					OrganizationTreeDTO serData = new OrganizationTreeDTO();
					this.services2dto(ser, serData);
					servicePanel.getChildren().add(serData);
				}
			}
			
			if(!company.getSuborgs().isEmpty()){
				for(Organization org : company.getSuborgs()){
					Company subCompany =  this.companyDAO.findById(org.getOrgNo());
					if(subCompany != null){
						OrganizationTreeDTO subDto = new OrganizationTreeDTO();
						this.company2dto(subCompany,subDto);
						dto.getChildren().add(subDto);
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * A null company leaves dto untouched. Service organizations become direct children of the
	 * company node, followed by any sub-companies; failures are rethrown as ApplicationException.
	 */
	public void companyWithoutPanel2dto(Company company, OrganizationTreeDTO dto) {
		if(company != null){
			try{
				dto.setData(company.getOrgName());
				dto.getAttr().put("orgNo",company.getOrgNo()+"");
				dto.getAttr().put("orgName",company.getOrgName());
				dto.getAttr().put("address",company.getAddress());
				dto.getAttr().put("email",company.getEmail());
				dto.getAttr().put("officeFax",company.getOfficeFax());
				dto.getAttr().put("officePhone",company.getOfficePhone());
				dto.getAttr().put("description",company.getDescription());
				dto.getAttr().put("companyNo",company.getOrgNo()+"");
				dto.getAttr().put("homePage",company.getHomePage());
				dto.getAttr().put("logo",company.getLogo());
				dto.getAttr().put("orgType", "company");
				if(company.getParentOrg() != null){
					dto.getAttr().put("parentNo",company.getParentOrg().getOrgNo()+"");
				}
				
				if(company.getPersonInCharge() != null){
					dto.getAttr().put("personInChargeName", company.getPersonInCharge().getLoginName());
					dto.getAttr().put("personInChargeNo", company.getPersonInCharge().getUserId()+"");
				}
				
				
				List<OrganizationInner> organizationInners = this.organizationInnerDAO.findByCompany(company.getOrgNo());
				if(!organizationInners.isEmpty()){
					for(OrganizationInner inner : organizationInners){
						OrganizationTreeDTO innerData = new OrganizationTreeDTO();
						this.inner2dto(inner, innerData);
					}
				}
				 
				List<OrganizationServices> organizationServices = this.organizationServicesDAO.findByCompany(company.getOrgNo());
				if(!organizationServices.isEmpty()){
					for(OrganizationServices ser : organizationServices){
						OrganizationTreeDTO serData = new OrganizationTreeDTO();
						this.services2dto(ser, serData);
						dto.getChildren().add(serData);
					}
				}
				
				if(!company.getSuborgs().isEmpty()){
					for(Organization org : company.getSuborgs()){
						Company subCompany =  this.companyDAO.findById(org.getOrgNo());
						if(subCompany != null){
							OrganizationTreeDTO subDto = new OrganizationTreeDTO();
							this.company2dto(subCompany,subDto);
							dto.getChildren().add(subDto);
						}
					}
				}
			}catch(Exception ex){
				throw new ApplicationException(
						"Exception caused while converting Entity into DTO: "
								+ ex.getMessage());
			}
		}
		

	}

	/**
	 * Fills the node only when dataFlag is set and below 99, so a flag of 0 is converted while 99
	 * or a null flag leaves dto empty; callers add the dto to their children either way.
	 */
	public void inner2dto(OrganizationInner inner, OrganizationTreeDTO dto) {
		if(inner.getDataFlag()  != null && inner.getDataFlag() < 99){
			dto.setData(inner.getOrgName());
			dto.getAttr().put("orgNo",inner.getOrgNo()+"");
			dto.getAttr().put("orgName",inner.getOrgName());
			dto.getAttr().put("address",inner.getAddress());
			dto.getAttr().put("email",inner.getEmail());
			dto.getAttr().put("officeFax",inner.getOfficeFax());
			dto.getAttr().put("officePhone",inner.getOfficePhone());
			dto.getAttr().put("description",inner.getDescription());
			if(inner.getParentOrg() != null){
				dto.getAttr().put("parentNo",inner.getParentOrg().getOrgNo()+"");
			}
			dto.getAttr().put("orgType", "inner");
			
			if(inner.getPersonInCharge() != null){
				dto.getAttr().put("personInChargeName", inner.getPersonInCharge().getLoginName());
				dto.getAttr().put("personInChargeNo", inner.getPersonInCharge().getUserId()+"");
			}
			
			// Recurses into sub-organizations. Each child is reloaded through the inner DAO by its
			// orgNo; a child of another kind is not one and is left out.
			if(inner.getSuborgs() != null && !inner.getSuborgs().isEmpty()){
				for(Organization org : inner.getSuborgs()){
					OrganizationInner child = this.organizationInnerDAO.findById(org.getOrgNo());
					if(child != null){
						OrganizationTreeDTO innerData = new OrganizationTreeDTO();
						this.inner2dto(child, innerData);
						dto.getChildren().add(innerData);
					}
				}
			}
		}
		
		
		
	}

	/**
	 * Mirrors inner2dto for service organizations, tagging nodes with orgType "services"; a
	 * dataFlag of 99 or more leaves the dto empty.
	 */
	public void services2dto(OrganizationServices services, OrganizationTreeDTO dto) {
		if(services.getDataFlag() < 99){
			dto.setData(services.getOrgName());
			dto.getAttr().put("orgNo", services.getOrgNo() + "");
			dto.getAttr().put("orgName", services.getOrgName());
			dto.getAttr().put("address", services.getAddress());
			dto.getAttr().put("email", services.getEmail());
			dto.getAttr().put("officeFax", services.getOfficeFax());
			dto.getAttr().put("officePhone", services.getOfficePhone());
			dto.getAttr().put("description", services.getDescription());
			if (services.getParentOrg() != null) {
				dto.getAttr().put("parentNo",services.getParentOrg().getOrgNo() + "");
			}
			dto.getAttr().put("orgType", "services");
			
			if(services.getPersonInCharge() != null){
				dto.getAttr().put("personInChargeName", services.getPersonInCharge().getLoginName());
				dto.getAttr().put("personInChargeNo", services.getPersonInCharge().getUserId()+"");
			}
			
			// Recurses through the services DAO, so each child orgNo is reloaded as an
			// OrganizationServices; a child of another kind is not one and is left out.
			if(services.getSuborgs() != null && !services.getSuborgs().isEmpty()){
				for(Organization org : services.getSuborgs()){
					OrganizationServices child = this.organizationServicesDAO.findById(org.getOrgNo());
					if(child != null){
						OrganizationTreeDTO serData = new OrganizationTreeDTO();
						this.services2dto(child, serData);
						dto.getChildren().add(serData);
					}
				}
			}
		}
		
		
	}
	/**
	 * Returns only orgNo and orgName per row, choosing the source by flag: "all" reads every
	 * organization, "inner" the inner DAO and "service" (singular) the services DAO. Any other
	 * flag, null included, gives an empty list because equals is called on the literal. Each
	 * branch leaves out rows whose dataFlag is 99.
	 */
	@Transactional
	@Override
	public List<OrganizationDTO> findOrganizationsByType(Long bannerId, String flag) {
		List<OrganizationDTO> orgList = new ArrayList<OrganizationDTO>();
		// dto is given a fresh object for each row before it is added, so the list entries never
		// share an instance.
		OrganizationDTO dto = null;
		if("all".equals(flag)){
			//获取所有的组织
			List<Organization> olist = this.organizationDAO.findAll();
			if(olist.size()>0){
				for (Organization org : olist) {
					if(org.getDataFlag() != (byte)99){
						dto = new OrganizationDTO();
						dto.setOrgNo(org.getOrgNo());
						dto.setOrgName(org.getOrgName());
						orgList.add(dto);
					}
				}
			}
		}else if("inner".equals(flag)){
			//获取所有内部机构的组织
			List<OrganizationInner> ilist = this.organizationInnerDAO.findAll();
			if(ilist.size()>0){
				for (OrganizationInner inner : ilist) {
					if(inner.getDataFlag() != (byte)99){
						dto = new OrganizationDTO();
						dto.setOrgNo(inner.getOrgNo());
						dto.setOrgName(inner.getOrgName());
						orgList.add(dto);
					}
				}
			}
			
		}else if("service".equals(flag)){
			//获取所有服务机构的组织
			List<OrganizationServices> slist = this.organizationServicesDAO.findAll();
			if(slist.size()>0){
				for (OrganizationServices services : slist) {
					if(services.getDataFlag() != (byte)99){
						dto = new OrganizationDTO();
						dto.setOrgNo(services.getOrgNo());
						dto.setOrgName(services.getOrgName());
						orgList.add(dto);
					}
				}
			}
		}
		return orgList;
	}

	@Transactional
	@Override
	public void removeServicesOrg(Long orgNo) {
		// Deletes the record from the first DAO, in this order, that finds orgNo: company, inner,
		// services, customer, supplier; an orgNo found by none changes nothing. Each branch looks
		// the entity up twice, once to test and once to hand to delete.
		if(this.companyDAO.findById(orgNo) != null){
			this.companyDAO.delete(this.companyDAO.findById(orgNo));
		}else if(this.organizationInnerDAO.findById(orgNo) != null){
			this.organizationInnerDAO.delete(this.organizationInnerDAO.findById(orgNo));
		}else if(this.organizationServicesDAO.findById(orgNo) != null){
			this.organizationServicesDAO.delete(this.organizationServicesDAO.findById(orgNo));
		}else if(this.customerDAO.findById(orgNo) != null){
			this.customerDAO.delete(this.customerDAO.findById(orgNo));
		}else if(this.supplierDAO.findById(orgNo) != null){
			this.supplierDAO.delete(this.supplierDAO.findById(orgNo));
		}
		
	}
	
	/**
	 * Deletes by id in a single call on the general organization DAO, without the per-kind
	 * dispatch that removeServicesOrg uses.
	 */
	@Transactional
	@Override
	public void deleteOrgs(Long[] orgNos) {
		this.organizationDAO.deleteByIds(orgNos);
	}
	
	/**
	 * Partial update: a null field in dto keeps the stored value, while an empty string overwrites
	 * it. Only name, fax, phone, email and address can change here before the entity is merged
	 * back.
	 */
	@Transactional
	@Override
	public void updateOrganization(OrganizationDTO dto) {
		Organization entity = this.organizationDAO.findById(dto.getOrgNo());
		if(dto.getOrgName() != null)
			entity.setOrgName(dto.getOrgName());
		if(dto.getOfficeFax() != null)
			entity.setOfficeFax(dto.getOfficeFax());
		if(dto.getOfficePhone() != null)
			entity.setOfficePhone(dto.getOfficePhone());
		if(dto.getEmail() != null)
			entity.setEmail(dto.getEmail());
		if(dto.getAddress() != null)
			entity.setAddress(dto.getAddress());
		this.organizationDAO.merge(entity);
	}

	/**
	 * Only the parent link changes; the organization keeps its orgNo, its fields and its own
	 * sub-organizations.
	 */
	@Transactional
	@Override
	public void moveOrg(OrganizationDTO dto) {
		Organization entity = this.organizationDAO.findById(dto.getOrgNo());
		Organization parent = this.organizationDAO.findById(dto.getParentOrgNo());
		entity.setParentOrg(parent);
		this.organizationDAO.merge(entity);
	}
	
	/**
	 * Creates a new organization under the given parent, copying only name, fax, phone, email and
	 * address; roles, person in charge, dataFlag and children are not carried over. The kind is
	 * chosen by probing the inner DAO and then the services DAO with the source orgNo; any other
	 * kind, a company included, creates nothing and returns null. The returned orgNo is read after
	 * save, so it is the key save assigned.
	 */
	@Transactional
	@Override
	public Long copyOrg(OrganizationDTO dto) {
		Organization source = this.organizationDAO.findById(dto.getOrgNo());
		Organization parent = this.organizationDAO.findById(dto.getParentOrgNo());
		if(this.organizationInnerDAO.findById(dto.getOrgNo()) != null){
			OrganizationInner entity = new OrganizationInner();
			entity.setParentOrg(parent);
			entity.setOrgName(source.getOrgName());
			entity.setOfficeFax(source.getOfficeFax());
			entity.setOfficePhone(source.getOfficePhone());
			entity.setEmail(source.getEmail());
			entity.setAddress(source.getAddress());
			this.organizationInnerDAO.save(entity);
			return entity.getOrgNo();
		}else if(this.organizationServicesDAO.findById(dto.getOrgNo()) != null){
			OrganizationServices entity = new OrganizationServices();
			entity.setParentOrg(parent);
			entity.setOrgName(source.getOrgName());
			entity.setOfficeFax(source.getOfficeFax());
			entity.setOfficePhone(source.getOfficePhone());
			entity.setEmail(source.getEmail());
			entity.setAddress(source.getAddress());
			this.organizationServicesDAO.save(entity);
			return entity.getOrgNo();
		}
		return null;
	}
	
	@Transactional
	@Override
	public Set<Role>  findRolesById(Long orgNo) {
		
		Organization org = this.organizationDAO.findById(orgNo);
		// Calling size() loads the role collection while the transaction is open, so the returned
		// set can still be read after return if it is lazily fetched.
		org.getOrgRoles().size();
		Set<Role> roles = org.getOrgRoles();
		return roles;
	}
	
	@Transactional
	@Override
	public InputStream exportOrganization(OrganizationQueryDTO qdto) {
		
		List<String[]> data = new ArrayList<String[]>();
		// Header row; importOrganization reads the same positions: 0 orgNo, 1 orgType, 2 dataFlag,
		// 3 orgName, 4 officePhone, 5 officeFax, 6 email, 7 address, 8 personInChargeNo, 9 role
		// ids, 10 parentNo.
		data.add(new String[] { "orgNo", "orgType","dataFlag","orgName","officePhone","officeFax","email","address","personInChargeNo","orgRolesNoStr","parentNo" });
		
		// Forces ascending order by orgNo on the caller's own query object before paging, so the
		// caller's qdto is changed as a side effect.
		qdto.setSord("asc");
		qdto.setSidx("orgNo");
		PageDTO p = this.organizationDAO.findPager(qdto);
		List<Organization> entities = (List<Organization>)p.getData();
		for(Organization org : entities){
			String parentNo = "";
			String personInChargeNo = "";
			String orgRolesNoStr = "";
			if(org.getParentOrg() != null){
				parentNo = org.getParentOrg().getOrgNo() + "";
			}
			if(org.getPersonInCharge() != null){
				personInChargeNo = org.getPersonInCharge().getUserId() + "";
			}
			// Each role id is appended after a comma, so roles 3 and 7 give ",3,7" with a leading
			// comma, in HashSet iteration order; getRoles skips the empty first piece on import.
			if(org.getOrgRoles() != null && org.getOrgRoles().size() >0){
				for(Role role : org.getOrgRoles()){
					orgRolesNoStr = orgRolesNoStr+","+role.getRoleId();
				}
			}
			data.add(new String[] { org.getOrgNo()+"", org.getOrgType(),org.getDataFlag() + "",org.getOrgName(),
					org.getOfficePhone(),org.getOfficeFax(),org.getEmail(),org.getAddress(),personInChargeNo,
					orgRolesNoStr,parentNo});
		}
		StringWriter sw = new StringWriter();
		CSVWriter csvw = new CSVWriter(sw);
		csvw.writeAll(data);
		// getBytes uses the platform default charset, the same default the import's
		// InputStreamReader uses, so a file round-trips only between runs sharing that charset.
		return new ByteArrayInputStream(sw.getBuffer().toString().getBytes());
	}
	
	/**
	 * Reads the CSV at the given path row by row and dispatches on column 1; the exported header
	 * row has "orgType" there and unknown types are skipped, so an exported file can be fed back
	 * as is. Returns "IOError" or "FileNotFound" for those failures and "Success" otherwise, while
	 * an ApplicationException from a row propagates out and leaves the remaining rows unread.
	 */
	@Transactional
	@Override
	public String importOrganization(String importFile) {
		
		try {
			Reader rd = new InputStreamReader(new FileInputStream(importFile));
			CSVReader reader = new CSVReader(rd);
			String line[] = null;
			try {
				while ((line = reader.readNext()) != null ) {
					
					// Every row needs at least two columns for this read, and each imported kind
					// reads up to index 10, so its rows need all eleven.
					String orgType = line[1].toString();
					if("company".equals(orgType)){
						importCompanyInfo(line);
					}
					if("services".equals(orgType)){
						importServicesInfo(line);
					}
					if("inner".equals(orgType)){
						importInnerInfo(line);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "IOError";
			} finally {
				// The reader is closed on both success and IOException; closeQuietly ignores
				// errors while closing.
				IOUtils.closeQuietly(rd);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return "FileNotFound";
		}
		return "Success";
	}

	/**
	 * Inserts a company only if the orgNo from column 0 is non-zero and the company DAO does not
	 * already hold it; otherwise it raises ERROR_IMPORT_DATA_EXISTS, so orgNo 0 is reported as
	 * existing too. Example: a row "15,company,0,..." with no company 15 saves a new company 15
	 * with dataFlag 0. Column 2 must parse as a byte between -128 and 127, or Byte.parseByte
	 * throws NumberFormatException rather than an ApplicationException.
	 */
	public void importCompanyInfo(String[] line) {
		Long orgNo = 0l;
		try{
			orgNo = Long.parseLong(line[0].toString());
		}catch(Exception ex){
			throw new ApplicationException("ERROR_NUMBER_FORMAT_COMPANY");
		}
		if(orgNo != 0l && this.companyDAO.findById(orgNo) == null){
			Company company = new Company();
			company.setOrgNo(orgNo);
			company.setOrgType(line[1].toString());
			company.setDataFlag(Byte.parseByte(line[2].toString()));
			company.setOrgName(line[3].toString());
			company.setOfficePhone(line[4].toString());
			company.setOfficeFax(line[5].toString());
			company.setEmail(line[6].toString());
			company.setAddress(line[7].toString());
			company.setPersonInCharge(this.getPersonIncharge(line[8].toString()));
			company.setOrgRoles(getRoles(line[9].toString()));
			company.setParentOrg(getParentOrg(line[10].toString()));
			this.companyDAO.save(company);
		}else{
			throw new ApplicationException("ERROR_IMPORT_DATA_EXISTS");
		}
		
	}
		
	/**
	 * Same rules as importCompanyInfo, checked against the inner DAO and reporting
	 * ERROR_NUMBER_FORMAT_INNER for an unparsable orgNo.
	 */
	public void importInnerInfo(String[] line) {
		Long orgNo = 0l;
		try{
			orgNo = Long.parseLong(line[0].toString());
		}catch(Exception ex){
			throw new ApplicationException("ERROR_NUMBER_FORMAT_INNER");
		}
		if(orgNo != 0l && this.organizationInnerDAO.findById(orgNo) == null){
			OrganizationInner inner = new OrganizationInner();
			inner.setOrgNo(orgNo);
			inner.setOrgType(line[1].toString());
			inner.setDataFlag(Byte.parseByte(line[2].toString()));
			inner.setOrgName(line[3].toString());
			inner.setOfficePhone(line[4].toString());
			inner.setOfficeFax(line[5].toString());
			inner.setEmail(line[6].toString());
			inner.setAddress(line[7].toString());
			inner.setPersonInCharge(this.getPersonIncharge(line[8].toString()));
			inner.setOrgRoles(getRoles(line[9].toString()));
			inner.setParentOrg(getParentOrg(line[10].toString()));
			this.organizationInnerDAO.save(inner);
		}else{
			throw new ApplicationException("ERROR_IMPORT_DATA_EXISTS");
		}
		
	}
		
	/**
	 * Same rules as importCompanyInfo, checked against the services DAO and reporting
	 * ERROR_NUMBER_FORMAT_SERVICES for an unparsable orgNo.
	 */
	public void importServicesInfo(String[] line) {
		Long orgNo = 0l;
		try{
			orgNo = Long.parseLong(line[0].toString());
		}catch(Exception ex){
			throw new ApplicationException("ERROR_NUMBER_FORMAT_SERVICES");
		}
		if(orgNo != 0l && this.organizationServicesDAO.findById(orgNo) == null){
			OrganizationServices orgService = new OrganizationServices();
			orgService.setOrgNo(orgNo);
			orgService.setOrgType(line[1].toString());
			orgService.setDataFlag(Byte.parseByte(line[2].toString()));
			orgService.setOrgName(line[3].toString());
			orgService.setOfficePhone(line[4].toString());
			orgService.setOfficeFax(line[5].toString());
			orgService.setEmail(line[6].toString());
			orgService.setAddress(line[7].toString());
			orgService.setPersonInCharge(this.getPersonIncharge(line[8].toString()));
			orgService.setOrgRoles(getRoles(line[9].toString()));
			orgService.setParentOrg(getParentOrg(line[10].toString()));
			this.organizationServicesDAO.save(orgService);
		}else{
			throw new ApplicationException("ERROR_IMPORT_DATA_EXISTS");
		}
		
	}
	/**
	 * Resolves column 8 to a user. An empty value gives null; a non-numeric value raises
	 * ERROR_NUMBER_FORMAT_PERSONINCHARGE.
	 */
	public User getPersonIncharge(String personInChargeNoStr){
		// The blank test trims but the parse does not, so "  " gives null while " 5" raises
		// ERROR_NUMBER_FORMAT_PERSONINCHARGE.
		if(personInChargeNoStr == null || personInChargeNoStr.trim().equals(""))
			return null;
		try{
			Long personInChargeNo = Long.parseLong(personInChargeNoStr);
			try{
				return this.userDAO.findById(personInChargeNo);
			}catch(NullPointerException ex){
				throw new ApplicationException("ERROR_PERSONINCHARGE_UNDEFINED");
			}
		}catch(NumberFormatException ex){
			throw new ApplicationException("ERROR_NUMBER_FORMAT_PERSONINCHARGE");
		}
	}
	
	/**
	 * Returns null for a null or blank string, otherwise a set of the roles looked up by each
	 * comma-separated id. Empty pieces are skipped, so ",3,7" and "3,,7" both look up roles 3 and
	 * 7; a non-numeric piece throws NumberFormatException directly instead of an
	 * ApplicationException.
	 */
	public Set<Role> getRoles(String orgRolesNoStr){
		Set<Role> roles = null;
		if(orgRolesNoStr !=null && !orgRolesNoStr.trim().equals("")){
			String [] arr = orgRolesNoStr.split(",");
			roles = new HashSet<Role>();
			for(String r : arr){
				if(!r.equals(""))
					roles.add(this.roleDAO.findById(Long.parseLong(r)));
			}
		}else{
			return roles;
		}
		return roles;
	}
	/**
	 * Resolves column 10 to the parent organization. An empty value gives null; a non-numeric
	 * value raises ERROR_NUMBER_FORMAT_PARENTORG.
	 */
	public Organization getParentOrg(String parentOrgNoStr){
		// As in getPersonIncharge, only the blank test trims, so " 4" raises
		// ERROR_NUMBER_FORMAT_PARENTORG.
		if(parentOrgNoStr == null || parentOrgNoStr.trim().equals(""))
			return null;
		try{
			Long parentOrgNo = Long.parseLong(parentOrgNoStr);
			try{
				return this.organizationDAO.findById(parentOrgNo);
			}catch(NullPointerException ex){
				throw new ApplicationException("ERROR_PARENTORG_UNDEFINED");
			}
		}catch(NumberFormatException ex){
			throw new ApplicationException("ERROR_NUMBER_FORMAT_PARENTORG");
		}
	}

	/**
	 * Wraps in a DTO the single organization that the DAO's findServiceProvidersCompany returns.
	 */
	@Transactional
	@Override
	public OrganizationDTO findServiceProvidersCompany() {
		OrganizationDTO dto = new OrganizationDTO();
		OrganizationDTO.entity2dto(this.organizationDAO.findServiceProvidersCompany(), dto);
		return dto;
	}
	
	
}
