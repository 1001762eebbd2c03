/*
 * Declares how callers manage function resources, which are arranged by parent-child links:
 * searches and existence checks take a FunctionQueryDTO, writes take a FunctionDTO, and
 * relocations take a resource number plus the target parent's number. Export hands back a stream,
 * while import reads from a file path and reports its result as a string.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.FunctionDTO;
import com.lantavio.common.security.dto.FunctionQueryDTO;
import com.lantavio.common.security.dto.FunctionTreeDTO;
import com.lantavio.common.security.entity.Function;

import java.io.InputStream;
import java.util.List;

/**
 * 功能模块内部的增删改查对应的接口
 */
public interface IFunctionService {
    /**
     * Returns a page of functions matching the criteria in the query DTO; paging and sorting
     * travel inside it rather than as separate sidx and sord arguments.
     */
    public PageDTO findPagerFunction(FunctionQueryDTO functionQueryDTO);

    /**
     * 查询所有现存的权限资源的信息,用于菜单图标编辑
     * 
     * @return
     */
    public List<FunctionDTO> findAllFunction();

    /**
     * 获取权限资源树
     * 
     * @param resCode
     *            , 权限资源的唯一code
     * @return List<FunctionTreeDTO> ，按照权限的父子关系组成树形结构
     */
    public List<FunctionTreeDTO> findFunctionTreeDtos(String resCode);

    public void addFunction(FunctionDTO functionDto);

    /**
     * 为某个功能添加缺省的操作:增加(add)、删除(delete)、搜索(find)、编辑(edit)
     * 
     * @param functionDto
     */
    public void addDefaultOperations(FunctionDTO functionDto);

    public void upadteFunction(FunctionDTO functionDto);

    /**
     * Single-resource delete; it and the array overload below both report their outcome as a
     * boolean.
     */
    public boolean deleteFunction(Long resNo);

    public boolean deleteFunction(Long[] resNos);

    /**
     * Copies the function at resNo under the parent numbered parentFunctionNo and returns a
     * FunctionDTO for the result.
     */
    public FunctionDTO copyFunction(Long resNo, Long parentFunctionNo);

    /**
     * Moves the function at resNo under parentFunctionNo; unlike copyFunction it returns nothing.
     */
    public void cutFunction(Long resNo, Long parentFunctionNo);

    public Boolean findFunctionExist(FunctionQueryDTO qdto);

    /**
     * 根据主键id返回相对应的功能的dto
     * 
     * @param resNo
     * @return
     */
    public FunctionDTO findById(Long resNo);

    /**
     * 根据查询条件导出符合的功能列表
     * 
     * @param qdto
     * @return
     */
    public InputStream exportFunction(FunctionQueryDTO qdto);

    /**
     * 从CSV文件导入功能
     * 
     * @param filePath
     * @return
     */
    public String importFunction(String filePath);

    /**
     * Looks up the Function entity from its number given as a string, returning the entity rather
     * than a DTO.
     */
    public Function getFunctionByFunctionNoStr(String functionNoStr);
}
