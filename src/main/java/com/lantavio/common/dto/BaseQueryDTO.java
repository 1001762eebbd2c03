package com.lantavio.common.dto;

/**
 * Paging and sorting of a query: rows from start (an offset), at most limit of them (0: all), sorted by sidx in the direction sord.
 */
public class BaseQueryDTO extends BaseDTO {
	private int start;
	private int limit;
	private String sidx;
	private String sord;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getSidx() {
		return sidx;
	}

	public void setSidx(String sidx) {
		this.sidx = sidx;
	}

	public String getSord() {
		return sord;
	}

	public void setSord(String sord) {
		this.sord = sord;
	}
}
