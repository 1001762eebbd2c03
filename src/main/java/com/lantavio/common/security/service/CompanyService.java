/*
 * Service for company organizations. It reads companies through the company DAO and maps them to
 * DTOs, and it builds Company entities from DTOs, resolving the parent company, roles and person
 * in charge through the company, role and user DAOs before saving or merging. It also serves a
 * company's logo as a file stream from the configured image folder, but only after checking that
 * the resolved path stays inside that folder. Export and import share one eight-column CSV layout
 * with the header first, so an exported file can be read back in. Every method that writes is
 * marked @Transactional.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.exception.ApplicationException;
import com.lantavio.common.file.csv.CSVReader;
import com.lantavio.common.file.csv.CSVWriter;
import com.lantavio.common.security.dao.ICompanyDAO;
import com.lantavio.common.security.dao.IRoleDAO;
import com.lantavio.common.security.dao.IUserDAO;
import com.lantavio.common.security.dto.CompanyDTO;
import com.lantavio.common.security.dto.OrganizationDTO;
import com.lantavio.common.security.entity.Company;
import com.lantavio.common.security.entity.Role;
import com.lantavio.common.security.entity.User;
import com.lantavio.common.security.utils.AppConfigUtils;
import com.lantavio.common.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.struts2.ServletActionContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 公司服务接口实现类
 */
public class CompanyService implements ICompanyService {

    @Autowired
    private ICompanyDAO companyDAO;
    @Autowired
    private IUserDAO userDAO;
    @Autowired
    private IRoleDAO roleDAO;

    @Override
    public List<CompanyDTO> findCompanyATree() {
        // Each company from the DAO tree query becomes one CompanyDTO, in the DAO's order.
        List<Company> entities = companyDAO.findATree();
        List<CompanyDTO> dtos = new ArrayList<CompanyDTO>();
        for (Company entity : entities) {
            CompanyDTO dto = new CompanyDTO();
            CompanyDTO.entity2dto(entity, dto);
            dtos.add(dto);
        }
        return dtos;
    }

    @Override
    @Transactional
    public CompanyDTO findCompany(Long companyNo) {
        // Null or 0 gives null, but an unknown number gives an empty DTO, so callers must handle
        // both.
        if (companyNo == null || companyNo == 0) {
            return null;
        }
        Company entity = companyDAO.findCompany(companyNo);
        CompanyDTO dto = new CompanyDTO();
        if (entity != null) {
            CompanyDTO.entity2dto(entity, dto);
            // The person in charge is copied as user id and login name; both stay unset when no
            // user is assigned.
            if (entity.getPersonInCharge() != null) {
                dto.setPersonInChargeNo(entity.getPersonInCharge().getUserId());
                dto.setPersonInChargeName(entity.getPersonInCharge().getLoginName());
            }
        }
        return dto;
    }

    @Override
    public InputStream getImageStream(Long companyNo) {

        InputStream imageStream = null;
        Company entity = companyDAO.findCompany(companyNo);

        String fileUrl = entity.getLogo();
        String imagePath = AppConfigUtils.getInstance().getImagePath();
        // The stored logo is a path relative to the image folder, e.g. folder /data/img and logo
        // a/b.png give /data/img/a/b.png.
        String filePath = imagePath + "/" + fileUrl;

        File file = new File(filePath);

        try {
            // A logo such as ../x.png resolves outside the folder and is rejected as not found;
            // every failure, including a missing file, is rethrown as ApplicationException.
            if (!isInsideFolder(new File(imagePath + "/"), file)) {
                throw new FileNotFoundException(fileUrl);
            }
            imageStream = new FileInputStream(file);
        } catch (Exception e) {
            throw new ApplicationException("ERROR_ATTACHMENT_FAIL_READ\n", e);
        }

        System.out.println("Stream:" + imageStream);
        return imageStream;
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links; the added trailing separator
     * keeps base /img from matching /img2/x.png, because /img2/x.png does not start with /img/.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Override
    @Transactional
    public void saveCompany(OrganizationDTO dto) {
        // Builds a new company without roles or person in charge; the number the saved entity
        // holds is copied back into dto so the caller can read it.
        Company company = new Company();
        company.setOrgName(dto.getOrgName());
        company.setOfficeFax(dto.getOfficeFax());
        company.setOfficePhone(dto.getOfficePhone());
        company.setAddress(dto.getAddress());
        company.setEmail(dto.getEmail());
        company.setHomePage(dto.getHomePage());
        company.setLogo(dto.getLogo());
        if (dto.getParentOrgNo() != null) {
            company.setParentOrg(companyDAO.findById(dto.getParentOrgNo()));
        }
        companyDAO.save(company);
        dto.setOrgNo(company.getOrgNo());
    }

    @Override
    @Transactional
    public void mergeCompany(OrganizationDTO dto) {
        // A null or 0 number, or one that is not found, makes this an insert instead of an update.
        Company company = null;
        if (dto.getOrgNo() != null && dto.getOrgNo() != 0) {
            company = companyDAO.findById(dto.getOrgNo());
        }

        // firstCompany stays true only when no company existed before this call; then the new
        // company becomes the logged-in user's company.
        boolean firstCompany = true;

        // Counted before the save below, so the company being added is not included in the count.
        if (companyDAO.findAll() != null && companyDAO.findAll().size() > 0) {
            firstCompany = false;
        }

        boolean isNew = false;
        if (company == null) {
            isNew = true;
            company = new Company();
        }

        company.setOrgName(dto.getOrgName());
        company.setOfficeFax(dto.getOfficeFax());
        company.setOfficePhone(dto.getOfficePhone());
        company.setAddress(dto.getAddress());
        company.setEmail(dto.getEmail());
        // Home page and logo are kept when the DTO leaves them blank, while the other contact
        // fields are overwritten even with null.
        if (StringUtils.hasText(dto.getHomePage())) {
            company.setHomePage(dto.getHomePage());
        }
        if (StringUtils.hasText(dto.getLogo())) {
            company.setLogo(dto.getLogo());
        }
        company.setSetup(true);
        if (dto.getParentOrgNo() != null) {
            company.setParentOrg(companyDAO.findById(dto.getParentOrgNo()));
        }

        // Roles are replaced, not added to: the set holds only the DTO's role ids, duplicates
        // collapse, and a null list clears all roles.
        Set<Role> roles = new HashSet<Role>();
        if (dto.getOrgRole() != null) {
            for (Long id : dto.getOrgRole()) {
                Role role = roleDAO.findById(id);
                roles.add(role);
            }
        }
        company.setOrgRoles(roles);

        // When both a name and a number are given, the lookup by number runs second and wins; the
        // name lookup matches on fullName.
        if (dto.getPersonInChargeName() != null) {
            company.setPersonInCharge(userDAO.findUniqueBy("fullName", dto.getPersonInChargeName()));
        }
        if (dto.getPersonInChargeNo() != null) {
            company.setPersonInCharge(userDAO.findById(dto.getPersonInChargeNo()));
        }

        if (isNew) {
            companyDAO.save(company);
        } else {
            companyDAO.merge(company);
        }
        // Needs an HTTP request in the Struts action context with a loginUserName session
        // attribute; the user found by that login name gets this company as both company number
        // and organization.
        if (firstCompany) {
            HttpSession session = ServletActionContext.getRequest().getSession();
            String loginUserName = session.getAttribute("loginUserName").toString();

            User user = userDAO.findUniqueBy("loginName", loginUserName);
            if (user != null) {
                user.setCompanyNo(company.getOrgNo());
                user.setOrgnization(company);
                userDAO.merge(user);
            }
        }

    }

    @Override
    @Transactional
    public void deleteCompany(Long orgNo) {
        companyDAO.delete(companyDAO.findById(orgNo));
    }

    @Override
    public Company findCompanyById(Long id) {
        return companyDAO.findById(id);
    }

    @Override
    public OrganizationDTO findById(Long id) {
        // Returns an empty DTO, never null, for an unknown id; the parent number is filled in here
        // from the parent entity.
        OrganizationDTO dto = new OrganizationDTO();
        Company entity = companyDAO.findById(id);
        if (entity != null) {
            OrganizationDTO.entity2dto(entity, dto);
            if (entity.getParentOrg() != null) {
                dto.setParentOrgNo(entity.getParentOrg().getOrgNo());
            }
        }
        return dto;
    }

    @Override
    @Transactional
    public InputStream exportCompanyInfo() {
        List<String[]> data = new ArrayList<String[]>();
        // Header and column order must match the indexes importCompanyInfo reads, 0 for the number
        // through 7 for the logo.
        data.add(new String[]{"orgNo", "CompanyName", "OfficePhone", "OfficeFax", "Email", "Address", "HomePage", "Logo"});
        // Exports one company only, whichever one companyDAO.findCompany returns for 0.
        Company company = this.companyDAO.findCompany(0L);
        data.add(new String[]{company.getOrgNo() + "", company.getOrgName(), company.getOfficePhone(), company.getOfficeFax(), company.getEmail(), company.getAddress(), company.getHomePage(), company.getLogo()});
        StringWriter sw = new StringWriter();
        CSVWriter csvw = new CSVWriter(sw);
        csvw.writeAll(data);
        // The CSV text is encoded as UTF-8, the same charset the import reads with.
        return new ByteArrayInputStream(sw.getBuffer().toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    @Transactional
    public String importCompanyInfo(String importFile) {
        Reader rd = null;
        try {

            rd = new InputStreamReader(new FileInputStream(importFile), "UTF-8");
            CSVReader reader = new CSVReader(rd);
            String[] line = null;
            // 跳过标题行: the first row is the export's header
            reader.readNext();

            while ((line = reader.readNext()) != null) {
                Company company = new Company();
                // An unknown number creates a company with that number instead of skipping the
                // row; an empty one creates a company that the counter numbers.
                if (line[0] != null && !"".equals(line[0])) {
                    company = this.companyDAO.findById(Long.parseLong(line[0]));
                    if (company == null) {
                        company = new Company();
                        company.setOrgNo(Long.parseLong(line[0]));
                    }
                }
                // Each row needs at least eight columns; a shorter row throws and ends the import
                // with Error.
                company.setOrgName(line[1].toString());
                company.setOfficePhone(line[2].toString());
                company.setOfficeFax(line[3].toString());
                company.setEmail(line[4].toString());
                company.setAddress(line[5].toString());
                company.setHomePage(line[6].toString());
                company.setLogo(line[7].toString());

                // The branch depends on orgNo alone: rows with an empty number column are saved,
                // and all others are merged.
                if (company.getOrgNo() == null)
                    this.companyDAO.save(company);
                else
                    this.companyDAO.merge(company);
            }


            return "Success";
        } catch (Exception e) {
            e.printStackTrace();
            return "Error";
        } finally {
            // The reader is closed on every path, including when opening the file failed and rd is
            // still null.
            IOUtils.closeQuietly(rd);
        }
    }
}
