package com.lantavio.common.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a query: its rows (data), the page number, rows per page, the number of pages
 * (total) and the number of matching rows (totalSize).
 */
public class PageDTO {
	private List<?> data = new ArrayList<Object>();
	private int page;
	private int rows;
	private int total;
	private int totalSize;

	public List<?> getData() {
		return data;
	}

	public void setData(List<?> data) {
		this.data = data;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
}
