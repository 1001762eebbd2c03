package com.lantavio.common.security.dto;

import com.lantavio.common.dto.BaseDTO;
import com.lantavio.common.security.entity.Function;
import com.lantavio.common.security.service.ComparatorFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the function tree: its label (data), its attributes and the nodes of its sub-functions.
 */
public class FunctionTreeDTO extends BaseDTO {
	private String data;
	private Map<String, String> attr = new HashMap<String, String>();
	private List<FunctionTreeDTO> children = new ArrayList<FunctionTreeDTO>();

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Map<String, String> getAttr() {
		return attr;
	}

	public void setAttr(Map<String, String> attr) {
		this.attr = attr;
	}

	public List<FunctionTreeDTO> getChildren() {
		return children;
	}

	public void setChildren(List<FunctionTreeDTO> children) {
		this.children = children;
	}

	/**
	 * Fills the node of a function and, below it in menu order, the nodes of its sub-functions.
	 */
	@SuppressWarnings("unchecked")
	public static void entity2dto(Function function, FunctionTreeDTO dto) {
		dto.setData(function.getResName());
		dto.getAttr().put("resNo", function.getResNo() + "");
		dto.getAttr().put("resCode", function.getResCode());
		dto.getAttr().put("resUrl", function.getResUrl());
		dto.getAttr().put("resIcon", function.getResIcon());
		List<Function> subFunctions = new ArrayList<Function>(function.getSubFunctions());
		Collections.sort(subFunctions, new ComparatorFunction());
		for (Function subFunction : subFunctions) {
			FunctionTreeDTO child = new FunctionTreeDTO();
			entity2dto(subFunction, child);
			dto.getChildren().add(child);
		}
	}
}
