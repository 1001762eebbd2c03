package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.dto.SupplierDTO;
import com.lantavio.common.security.dto.SupplierQueryDTO;
import com.lantavio.common.security.entity.Supplier;

import java.io.InputStream;

/**
 * 供应商Service层接口
 * 
 */
public interface ISupplierService {

    /**
     * 查询获取所有供应商组织
     */
    PageDTO findPagerSupplier(SupplierQueryDTO queryDto, String sidx, String sord);

    /**
     * 保存供应商组织
     * 
     * @param organizationDto
     */
    void saveSupplier(OrganizationDTO organizationDto);

    /**
     * 保存供应商
     * 
     * @param supplierDto
     */
    void saveSupplier(SupplierDTO supplierDto);

    /**
     * 修改供应商
     * 
     * @param organizationDto
     */
    void mergeSupplier(OrganizationDTO organizationDto);

    /**
     * 修改供应商
     * 
     * @param supplierDto
     */
    void mergeSupplier(SupplierDTO supplierDto);

    /**
     * 删除供应商组织
     * 
     * @param supplierNo
     */
    void deleteSupplier(Long supplierNo);

    /**
     * 根据id数组，删除供应商组织
     * 
     * @param supplierNos
     */
    void deleteSupplier(Long[] supplierNos);

    /**
     * 根据id获取供应商
     * 
     * @param supplierNo
     * @return
     */
    Supplier findSupplierById(Long supplierNo);

    /**
     * 根据id获取对应可编辑信息
     * 
     * @param supplierNo
     * @return
     */
    SupplierDTO findById(Long supplierNo);

    /**
     * 导出数据
     */
    InputStream exportSupplier(SupplierQueryDTO queryDto, String sidx, String sord);

    /**
     * 导入供应商组织
     * 
     * @param filePath
     * @return
     */
    Integer importSupplier(String filePath);

}
