package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.CustomerDTO;
import com.lantavio.common.security.dto.CustomerQueryDTO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.entity.Customer;

import java.io.InputStream;

/**
 * 客户(委托方)Service层接口
 * 
 */
public interface ICustomerService {

    /**
     * 查询获取所有客户(委托方)组织
     */
    PageDTO findPagerCustomer(CustomerQueryDTO queryDto, String sidx, String sord);

    /**
     * 保存客户
     * 
     * @param organizationDto
     *            客户信息
     */
    void saveCustomer(OrganizationDTO organizationDto);

    /**
     * 保存客户
     * 
     * @param customerDto
     *            客户信息
     */
    void saveCustomer(CustomerDTO customerDto);

    /**
     * 修改个人客户(委托方)组织
     * 
     * @param customerDto
     */
    void mergeCustomer(CustomerDTO customerDto);

    /**
     * 修改客户
     * 
     * @param organizationDto
     */
    void mergeCustomer(OrganizationDTO organizationDto);

    /**
     * 删除客户(委托方)组织
     * 
     * @param customerNo
     */
    void deleteCustomer(Long customerNo);

    /**
     * 根据id数组，删除客户(委托方)组织
     * 
     * @param customerNos
     */
    void deleteCustomer(Long[] customerNos);

    /**
     * 根据id获取客户(委托方)
     * 
     * @param customerNo
     * @return
     */
    Customer findCustomerById(Long customerNo);

    /**
     * 根据id查询可修改的客户信息
     * 
     * @param customerNo
     * @return
     */
    public CustomerDTO findById(Long customerNo);

    /**
     * 导出数据
     * 
     * @param queryDto
     * @param sidx
     * @param sord
     * @return
     */
    InputStream exportCustomerItems(CustomerQueryDTO queryDto, String sidx, String sord);

    /**
     * 导入客户组织
     * 
     * @param queryDto
     * @return
     */
    Integer importCustomerItems(CustomerQueryDTO queryDto);
}
