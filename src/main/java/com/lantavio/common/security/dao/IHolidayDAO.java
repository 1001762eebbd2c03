/*
 * Holiday persistence contract: a paged query with sort column and direction, every holiday for
 * one service number, and the single holiday matching a service number and date.
 */
package com.lantavio.common.security.dao;

import com.lantavio.common.dao.IEntityDAO;
import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dto.HolidayQueryDTO;
import com.lantavio.common.security.entity.Holiday;

import java.util.Date;
import java.util.List;

public interface IHolidayDAO extends IEntityDAO<Holiday> {
	
	public PageDTO findHolidayPage(HolidayQueryDTO queryDto,String sidx,String sord);
	
	public List<Holiday> findHolidayByServicesNo(Long serviceNo);
	
	public Holiday findHolidayByServicesNoAndHdate(Long servicesNo,Date hdate);
}
