package com.lantavio.common.security.service;

import com.lantavio.common.security.dto.CompanyDTO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.entity.Company;

import java.io.InputStream;
import java.util.List;

/**
 * 公司信息Service接口
 * 
 */
public interface ICompanyService {

    /**
     * 获得公司信息树
     * 
     * @return
     */
    public List<CompanyDTO> findCompanyATree();

    /**
     * 获得公司信息
     * 
     * @param companyNo
     *            公司NO
     * @return
     */
    public CompanyDTO findCompany(Long companyNo);

    /**
     * 新增公司
     * 
     * @param organizationDto
     *            公司信息
     */
    public void saveCompany(OrganizationDTO organizationDto);

    /**
     * 编辑公司
     * 
     * @param organizationDto
     *            公司信息
     */
    public void mergeCompany(OrganizationDTO organizationDto);

    /**
     * 删除公司信息
     * 
     * @param companyNo
     *            公司NO
     */
    public void deleteCompany(Long companyNo);

    /**
     * 根据ID查询公司
     * 
     * @param companyNo
     *            公司NO
     * @return Company实体对象
     */
    public Company findCompanyById(Long companyNo);

    /**
     * 根据ID获取公司信息
     * 
     * @param companyNo
     *            公司NO
     * @return 公司信息DTO
     */
    public OrganizationDTO findById(Long companyNo);

    /**
     * 导出公司信息
     * 
     * @return 导出数据流
     */
    public InputStream exportCompanyInfo();

    /**
     * 导入公司信息
     * 
     * @param filePath
     *            导入文件的物理路径
     * @return 导入结果
     */
    public String importCompanyInfo(String filePath);

    /**
     * 获得公司图片流
     * 
     * @param companyNo
     *            公司NO
     * @return Company首页显示图片流
     */
    public InputStream getImageStream(Long companyNo);

}
