/*
 * Service for operation resources. It turns DTOs into Operation entities, links each one to its
 * function by number, and maps entities back to DTOs for paging and lookup. Updates first check
 * the name, code and URL against all resources. Deletion is refused when an operation has dataFlag
 * 1. Operations can be exported to CSV and imported again in the same six columns.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.exception.ApplicationException;
import com.lantavio.common.file.csv.CSVReader;
import com.lantavio.common.file.csv.CSVWriter;
import com.lantavio.common.security.dao.IFunctionDAO;
import com.lantavio.common.security.dao.IOperationDAO;
import com.lantavio.common.security.dao.IResourceDAO;
import com.lantavio.common.security.dto.OperationDTO;
import com.lantavio.common.security.dto.OperationQueryDTO;
import com.lantavio.common.security.entity.Operation;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 操作资源的增删改查: operations belong to a function and take their numbers from the resource
 * counter.
 */
public class OperationService implements IOperationService {
    @Autowired
    private IOperationDAO operationDAO;

    @Autowired
    private IFunctionDAO functionDAO;

    @Autowired
    private IResourceDAO resourceDAO;

    @Transactional
    public PageDTO findPagerOperation(OperationQueryDTO operationQueryDTO) {
        // The DAO fills the page with Operation entities. Only the data list is swapped for DTOs,
        // so the paging fields stay as the DAO set them.
        PageDTO p = this.operationDAO.findPager(operationQueryDTO);
        List<OperationDTO> dtos = new ArrayList<OperationDTO>();
        for (Operation entity : (List<Operation>) p.getData()) {
            dtos.add(entity2dto(entity));
        }
        p.setData(dtos);
        return p;
    }

    /**
     * Stores the generated resNo back into operationDto.
     */
    @Transactional
    public void addOperation(OperationDTO operationDto) {
        Operation entity = new Operation();
        OperationDTO.dto2entity(operationDto, entity);
        // With no function number, the operation is saved without a function.
        if (operationDto.getFunctionNo() != null) {
            entity.setFunction(this.functionDAO.findById(operationDto.getFunctionNo()));
        }
        this.operationDAO.save(entity);
        // save gives the entity its resNo, so the number is read only after save and handed back
        // to the caller.
        operationDto.setResNo(entity.getResNo());
    }

    /**
     * Null fields are left unchanged; a name, code or URL that another resource has is refused.
     */
    @Transactional
    public void upadteOperation(OperationDTO operationDto) {
        // The check runs before the entity is loaded or changed. The operation's own resNo is
        // passed along with the values being checked.
        resourceDAO.findExists2(operationDto.getResName(), operationDto.getResCode(), operationDto.getResUrl(),
                operationDto.getResNo());
        Operation entity = this.operationDAO.findById(operationDto.getResNo());
        if (operationDto.getResName() != null)
            entity.setResName(operationDto.getResName());
        if (operationDto.getResCode() != null)
            entity.setResCode(operationDto.getResCode());
        if (operationDto.getResIcon() != null)
            entity.setResIcon(operationDto.getResIcon());
        if (operationDto.getResUrl() != null)
            entity.setResUrl(operationDto.getResUrl());
        // A null functionNo keeps the current function, so this method cannot detach an operation
        // from its function.
        if (operationDto.getFunctionNo() != null)
            entity.setFunction(this.functionDAO.findById(operationDto.getFunctionNo()));
        this.operationDAO.merge(entity);
    }

    /**
     * Returns false and deletes nothing when the operation's dataFlag is 1.
     */
    @Transactional
    public Boolean deleteOperation(Long resNo) {
        return deleteOperations(new Long[] { resNo });
    }

    /**
     * All or nothing: if any operation's dataFlag is 1, nothing is deleted.
     */
    @Transactional
    public Boolean deleteOperations(Long[] resNos) {
        // Every number is checked before anything is deleted. For example, with {5, 7} where 7 has
        // dataFlag 1, the method returns false and 5 also stays.
        for (Long id : resNos) {
            if (this.operationDAO.findById(id).getDataFlag().byteValue() == 1) {
                return false;
            }
        }
        this.operationDAO.deleteByIds(resNos);
        return true;
    }

    public Boolean findOperationExist(OperationQueryDTO qdto) {
        return this.operationDAO.findExist(qdto);
    }

    @Transactional
    public OperationDTO findById(Long resNo) {
        return entity2dto(this.operationDAO.findById(resNo));
    }

    /**
     * 导出操作为CSV: a header row, then the operations in resNo order.
     */
    @Transactional
    public InputStream exportOperation(OperationQueryDTO qdto) {
        List<String[]> data = new ArrayList<String[]>();
        data.add(new String[] { "operationNo", "operationName", "operationCode", "operationUrl", "operationIcon",
                "functionNo" });
        // Sort order is forced to ascending resNo, overwriting any sort the caller set on qdto.
        qdto.setSord("asc");
        qdto.setSidx("resNo");
        for (Operation operation : (List<Operation>) this.operationDAO.findPager(qdto).getData()) {
            // An operation without a function gets an empty last column, which importOperation
            // reads back as no function.
            String functionNo = operation.getFunction() == null ? "" : operation.getFunction().getResNo() + "";
            data.add(new String[] { operation.getResNo() + "", operation.getResName(), operation.getResCode(),
                    operation.getResUrl(), operation.getResIcon(), functionNo });
        }
        StringWriter sw = new StringWriter();
        new CSVWriter(sw).writeAll(data);
        // getBytes() uses the platform default charset, so how non-ASCII names come out depends on
        // the server's encoding.
        return new ByteArrayInputStream(sw.getBuffer().toString().getBytes());
    }

    /**
     * 从CSV文件导入操作, in the columns that exportOperation writes; the header row is skipped.
     */
    @Transactional
    public String importOperation(String filePath) {
        try {
            // The reader also decodes with the platform default charset.
            CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(filePath)));
            reader.readNext();
            String[] line = null;
            while ((line = reader.readNext()) != null) {
                Operation operation = new Operation();
                // The number is taken from the first column as it stands, not from the resource
                // counter, so rows keep the numbers they were exported with.
                operation.setResNo(Long.parseLong(line[0]));
                operation.setResName(line[1]);
                operation.setResCode(line[2]);
                operation.setResUrl(line[3]);
                operation.setResIcon(line[4]);
                // Only an empty column means no function; any other text must parse as a number.
                if (!"".equals(line[5])) {
                    operation.setFunction(this.functionDAO.findById(Long.parseLong(line[5])));
                }
                this.operationDAO.save(operation);
            }
            return "success";
        } catch (Exception ex) {
            // Any failure ends in this exception with the file-missing key, not only a missing
            // file. For example, a row whose first column is "abc" fails in parseLong and is
            // reported the same way.
            throw new ApplicationException("ERROR_CSV_FILE_NOT_EXISTS\n" + ex, ex);
        }
    }

    /**
     * Copies the fields through OperationDTO.entity2dto, then sets functionNo from the linked
     * function; it stays null when there is no function.
     */
    private OperationDTO entity2dto(Operation entity) {
        OperationDTO dto = new OperationDTO();
        OperationDTO.entity2dto(entity, dto);
        if (entity.getFunction() != null) {
            dto.setFunctionNo(entity.getFunction().getResNo());
        }
        return dto;
    }
}
