/*
 * Declares holiday management: paged queries with a sort column and direction, a combined
 * add-or-edit that returns holiday numbers, batch delete, and lookup by id.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.HolidayDTO;
import com.lantavio.common.security.dto.HolidayQueryDTO;

/**
 * 节假日Service层接口
 * 
 */

public interface IHolidayService {

	/** 查询节假日信息，并封装为pager。 */
	public PageDTO findHolidayPager(HolidayQueryDTO queryDto, String sidx, String sord);

	/**
	 * 添加/编辑节假日信息。
	 */
	public Long[] addOrEditHoliday(HolidayDTO holidayDto);

	/**
	 * 删除节假日信息。
	 */
	public void deteleHoliday(Long[] holidayNos);

	/**
	 * Returns the holiday with the given number as a DTO.
	 */
	public HolidayDTO findById(Long holidayNo);
}
