/*
 * Manages roles through the role DAO and maps them to and from DTOs for paging, lookup, create and
 * edit. Other methods replace a role's linked resources, either from id lists or from a CSV
 * import. The CSV export and import use the same six-column layout: name, code, state,
 * description, remark and a comma-joined list of resource numbers. For that reason a file produced
 * by exportRoleItems can be fed back into importRoleItems. Deleting is all-or-nothing and is
 * refused when any role is flagged or still assigned to a user.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.file.csv.CSVReader;
import com.lantavio.common.file.csv.CSVWriter;
import com.lantavio.common.security.dao.IOperationDAO;
import com.lantavio.common.security.dao.IResourceDAO;
import com.lantavio.common.security.dao.IRoleDAO;
import com.lantavio.common.security.dao.IUserDAO;
import com.lantavio.common.security.dto.RoleDTO;
import com.lantavio.common.security.dto.RoleQueryDTO;
import com.lantavio.common.security.dto.UserQueryDTO;
import com.lantavio.common.security.dto.UserRoleDTO;
import com.lantavio.common.security.entity.Function;
import com.lantavio.common.security.entity.Operation;
import com.lantavio.common.security.entity.Resource;
import com.lantavio.common.security.entity.Role;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色Service接口实现类。
 * 
 */
public class RoleService implements IRoleService {
    @Autowired
    private IRoleDAO roleDAO;
    @Autowired
    private IOperationDAO operationDAO;
    @Autowired
    private IResourceDAO resourceDAO;
    @Autowired
    private IUserDAO userDAO;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lantavio.common.security.service.IRoleService#findPagerRole(com.lantavio
     * .common.security.dto.RoleQueryDTO, java.lang.String, java.lang.String)
     */
    @Override
    public PageDTO findPagerRole(RoleQueryDTO rqdto, String sidx, String sord) {
        // The DAO's page object is reused: only its data list is swapped from Role entities to
        // RoleDTOs, so totals and paging fields pass through unchanged.
        PageDTO p = roleDAO.findpager(rqdto, sidx, sord);
        List<Role> entities = (List<Role>) p.getData();
        List<RoleDTO> dtos = new ArrayList<RoleDTO>(entities.size());
        for (Role entity : entities) {
            RoleDTO dto = new RoleDTO();
            RoleDTO.entity2dto(entity, dto);
            dtos.add(dto);
        }
        p.setData(dtos);
        return p;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lantavio.common.security.service.IRoleService#saveRole(com.lantavio.common
     * .security.dto.RoleDTO)
     */
    @Override
    public void saveRole(RoleDTO roleDto) {
        Role role = new Role();
        RoleDTO.dto2entity(roleDto, role);
        // The creation time is the current instant stored as a java.sql.Date.
        role.setCreateTime(new Date(new java.util.Date().getTime()));
        this.roleDAO.save(role);
        // The id assigned by save is copied back into the caller's DTO so the caller can refer to
        // the new row.
        roleDto.setRoleId(role.getRoleId());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lantavio.common.security.service.IRoleService#deleteRole(java.lang.Long
     * [])
     */
    @Override
    @Transactional
    public boolean deleteRole(Long[] ids) {
        // Two checks can refuse the delete. The first is any selected role whose data flag is 1.
        // The second is any user found for the joined role codes. In either case nothing is
        // deleted and false is returned. Every id must match a stored role, because the role is
        // dereferenced without a null check.
        Boolean result = true;
        Byte delete = 1;
        StringBuffer roleCode = new StringBuffer();
        for (Long id : ids) {
            Role role = roleDAO.findById(id);
            // The comparison goes through toString on both sides, so the flag's numeric value is
            // compared whatever its boxed type.
            if (role.getDataFlag().toString().equals(delete.toString())) {
                result = false;
            }
            // Codes are joined with a trailing ';'. For example, ids 3 and 5 with codes ROLE_A and
            // ROLE_B give "ROLE_A;ROLE_B;", which is then handed to the user query.
            roleCode.append(role.getRoleCode() + ";");
        }

        UserQueryDTO qdto = new UserQueryDTO();
        qdto.setRoleCode(roleCode.toString());
        // Only the total count matters, so a single row is requested from the first position.
        qdto.setLimit(1);
        qdto.setStart(0);

        PageDTO p = userDAO.findPager(qdto, "", "");
        if (p.getTotalSize() > 0) {
            result = false;
        }
        if (result) {
            this.roleDAO.deleteByIds(ids);
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lantavio.common.security.service.IRoleService#editRole(com.lantavio.common
     * .security.dto.RoleDTO)
     */
    @Override
    public void editRole(RoleDTO roleDto) {
        // A fresh entity is filled from the DTO, so fields the DTO does not carry are not taken
        // from the stored row. The resource set is the exception: it is copied over so that merge
        // keeps the role's existing resource links.
        Role storedRole = findRoleById(roleDto.getRoleId());
        Role role = new Role();
        role.setLastUpdateTime(new Date(new java.util.Date().getTime()));
        RoleDTO.dto2entity(roleDto, role);
        role.setResources(storedRole.getResources());
        this.roleDAO.merge(role);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lantavio.common.security.service.IRoleService#findRoleByPropertyName
     * (java.lang.String, java.lang.Object)
     */
    @Override
    public List<UserRoleDTO> findRoleByPropertyName(String propertyName,
            Object value) {
        List<UserRoleDTO> userRoleDtos = new ArrayList<UserRoleDTO>();
        // Each matching role is returned as a UserRoleDTO; an empty match gives an empty list, not
        // null.
        List<Role> list = this.roleDAO.findBy(propertyName, value);
        for (Role entity : list) {
            UserRoleDTO userRoleDto = new UserRoleDTO();
            UserRoleDTO.entity2dto(entity, userRoleDto);
            userRoleDtos.add(userRoleDto);
        }
        return userRoleDtos;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lantavio.common.security.service.IRoleService#findRoleById(long)
     */
    @Override
    public Role findRoleById(long id) {
        return this.roleDAO.findById(id);

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lantavio.common.security.service.IRoleService#findRoleDTOById(long)
     */
    @Override
    public RoleDTO findRoleDTOById(long id) {
        RoleDTO dto = new RoleDTO();
        Role entity = this.findRoleById(id);
        RoleDTO.entity2dto(entity, dto);
        return dto;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lantavio.common.security.service.IRoleService#existByRoleCode(java.lang
     * .String)
     */
    @Override
    public boolean existByRoleCode(String roleCode) {
        // The result is inverted relative to the name: true means no role uses this code yet, and
        // false means it is taken.
        Boolean result = true;
        Role role = this.roleDAO.findUniqueBy("roleCode", roleCode);

        if (role != null) {
            result = false;
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lantavio.common.security.service.IRoleService#existByRoleName(java.lang
     * .String)
     */
    @Override
    public boolean existByRoleName(String roleName) {
        boolean result = true;
        // As with existByRoleCode, true means the name is free and false means a role already has
        // it.
        Role role = this.roleDAO.findUniqueBy("roleName", roleName);
        if (role != null) {
            result = false;
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lantavio.common.security.service.IRoleService#setRoleResourceByRoleIds
     * (java.lang.String[], java.lang.String[])
     */
    @Override
    @Transactional
    public void setRoleResourceByRoleIds(String[] roleIds, String[] resIds) {
        // A single set is shared across all roles, so every listed role ends up with the same
        // resources. That set holds the union built from every resId, and it replaces the role's
        // old links rather than adding to them.
        List<Role> roleList = new ArrayList<Role>();
        Set<Resource> resourceList = new HashSet<Resource>();
        for (int i = 0; i < roleIds.length; i++) {
            // Role ids are parsed as int before widening to long, so an id beyond the int range
            // throws NumberFormatException.
            Role role = findRoleById(Integer.parseInt(roleIds[i]));

            for (int j = 0; j < resIds.length; j++) {
                // The resource is a new object that carries only its number, and it serves as a
                // reference by id for the merge; duplicate detection in the set depends on how
                // Resource defines equality.
                Resource resource = new Resource();
                resource.setResNo(Long.parseLong(resIds[j]));
                resourceList.add(resource);
                // 获取所属功能
                Operation operation = operationDAO.findById(Long
                        .parseLong(resIds[j]));
                if (operation != null) {
                    Function function = operation.getFunction();
                    if (function != null) {
                        Resource functionResource = new Resource();
                        functionResource.setResNo(function.getResNo());
                        if (!resourceList.contains(functionResource)) {
                            resourceList.add(functionResource);
                        }
                        setParentFunction(function, resourceList);
                    }
                }
            }
            // 设置资源集合
            role.setResources(resourceList);
            // 将角色加入集合
            roleList.add(role);
        }
        // 更新
        this.roleDAO.mergeAll(roleList);
    }

    /**
     * 设置角色资源递归父功能
     * 
     * @param function Function
     * @param resourceList 资源集合
     */

    public void setParentFunction(Function function, Set<Resource> resourceList) {
        // The recursion climbs parent links one level per call and stops only at a function with
        // no parent, adding each ancestor's resource number along the way.
        Function parentFunction = function.getParentFunction();
        if (parentFunction != null) {
            Resource resource = new Resource();
            resource.setResNo(parentFunction.getResNo());
            if (!resourceList.contains(resource)) {
                resourceList.add(resource);
            }
            setParentFunction(parentFunction, resourceList);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lantavio.common.security.service.IRoleService#getResourceRoleByRoleId
     * (java.lang.Long)
     */
    @Override
    @Transactional
    public String getResourceRoleByRoleId(Long roleId) {
        // Returns the role's resource numbers joined with commas, for example "4,9", in the set's
        // iteration order. A role with no resources gives "", and an unknown id gives null.
        Role role = findRoleById(roleId);
        // 判断角色不为空
        if (role != null) {
            String resNos = "";
            // 通过Role对象获取资源集合
            if (role.getResources() != null) {
                for (Resource entity : role.getResources()) {
                    // The reference check works because resNos stays the same literal until the
                    // first number is added.
                    if (resNos == "") {
                        resNos = entity.getResNo().toString();
                    } else {
                        resNos += "," + entity.getResNo();
                    }
                }
            }
            return resNos;
        }
        return null;
    }

    @Override
    @Transactional
    public InputStream exportRoleItems(RoleQueryDTO roleQueryDTO, String sidx,
            String sord) {
        // The CSV is built in memory: a header row, then one row per role from the query, all
        // written at once.
        StringWriter sw = new StringWriter();
        CSVWriter csvw = new CSVWriter(sw);
        List<String[]> data = new ArrayList<String[]>();
        // 插入标题栏
        data.add(new String[] { "RoleName", "RoleCode", "UseStatus",
                "Description", "Remark", "Resources" });
        // The page limit is raised so that a single page holds every matching role; the caller's
        // DTO is modified in place.
        roleQueryDTO.setLimit(100000000);
        PageDTO p = roleDAO.findpager(roleQueryDTO, sidx, sord);
        if (p != null && p.getData() != null && p.getData().size() > 0) {
            List<Role> entities = (List<Role>) p.getData();
            for (Role item : entities) {
                String roleState = "false";//回显的时候需要字符串类型
                StringBuffer resources = new StringBuffer();
                if (item.getRoleState()) {
                    roleState = "true";
                }
                if (item.getResources() != null
                        && item.getResources().size() > 0) {
                    for (Resource resource : item.getResources()) {
                        // Each number gets a trailing comma, for example "4,9,". On import,
                        // String.split drops the trailing empty piece, so the list reads back as 4
                        // and 9.
                        resources.append(resource.getResNo() + ",");
                    }
                }

                data.add(new String[] { item.getRoleName(), item.getRoleCode(),
                        roleState, item.getDescription(), item.getRemark(),
                        resources.toString()
                });
            }
        }
        // 写入数据
        csvw.writeAll(data);
        // The bytes are encoded as UTF-8, which matches the charset importRoleItems reads with.
        return new ByteArrayInputStream(sw.getBuffer().toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    @Transactional
    public String importRoleItems(File importFile) {
        // The method returns a summary such as "Total:3,Insert:1,Update:2,Failure:0". Total counts
        // every merged row, and insert plus update always equals total.
        int insert = 0;
        int update = 0;
        int total = 0;
        int failure = 0;
        try {
            Reader rd = new InputStreamReader(new FileInputStream(importFile),
                    "UTF-8");
            CSVReader reader = new CSVReader(rd);

            String[] line = null;

            try {
                // 从第二行开始读取（跳过第一行）
                reader.readNext();
                while ((line = reader.readNext()) != null) {
                    // Rows are upserted by role code in column 1: an unknown code creates a role,
                    // and a known code overwrites that role's fields.
                    Role role = roleDAO.findUniqueBy("roleCode",
                            line[1].toString());
                    // 检查角色是否存在，不存在则新建
                    if (role == null) {
                        role = new Role();
                        insert++;
                    } else {
                        update++;
                    }
                    // 对应角色域参数顺序设值
                    role.setRoleName(line[0].toString());
                    role.setRoleCode(line[1].toString());
                    // Only "true" or "TRUE" enable the role; any other text, including "True",
                    // disables it.
                    if (line[2].toString().equals("true")
                            || line[2].toString().equals("TRUE"))//兼容excel编辑完保存导致字母变成大写的情况
                        role.setRoleState(true);
                    else
                        role.setRoleState(false);
                    role.setDescription(line[3].toString());
                    role.setRemark(line[4].toString());

                    // 获取csv文件里的角色关联的资源码并设值关联资源
                    if (line[5].toString() != null
                            && !line[5].toString().equals("")) {
                        Set<Resource> resourceList = new HashSet<Resource>();
                        String[] resources = line[5].toString().split(",");
                        if (resources != null && resources.length > 0) {
                            for (String resourceId : resources) {
                                if (resourceId != null
                                        && !resourceId.equals("")) {
                                    Resource resource = resourceDAO
                                            .findById(Long.parseLong(resourceId));
                                    if (resource != null) {
                                        resourceList.add(resource);
                                    }
                                }
                            }
                        }
                        role.setResources(resourceList);
                    }
                    // 问题管理员和变更控制管理员角色的DataFlag设置为99
                    if (line[1].toString().equals("ROLE_PROBLEMMANAGER")
                            || line[1].toString()
                                    .equals("ROLE_CHANGECONTROLMANAGER")) {
                        // Only these two role codes have their data flag set to 99 on import; all
                        // other rows leave the flag as it is.
                        role.setDataFlag(Byte.valueOf("99"));
                    }

                    roleDAO.merge(role);
                    total++;
                }
                return "Total:" + total + ",Insert:" + insert + ",Update:"
                        + update + ",Failure:" + failure;
            } catch (Exception e) {
                e.printStackTrace();
                return "IOError";
            } finally {
                // The reader is closed whether the loop finishes or fails.
                IOUtils.closeQuietly(rd);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return "FileNotFound";
        }
    }
}
