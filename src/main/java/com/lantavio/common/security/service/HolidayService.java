/*
 * Manages holiday records for organizations, converting between Holiday entities and HolidayDTOs
 * around a holiday DAO and an organization DAO. Adding a holiday turns a date range into one saved
 * Holiday per day, all linked to the same organization. Every public method is marked
 * @Transactional.
 */
package com.lantavio.common.security.service;

import com.lantavio.common.dto.PageDTO;
import com.lantavio.common.security.dao.IHolidayDAO;
import com.lantavio.common.security.dao.IOrganizationDAO;
import com.lantavio.common.security.dto.HolidayDTO;
import com.lantavio.common.security.dto.HolidayQueryDTO;
import com.lantavio.common.security.entity.Holiday;
import com.lantavio.common.security.entity.Organization;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public class HolidayService implements IHolidayService {
	@Autowired
	private IHolidayDAO holidayDAO;

	@Autowired
	private IOrganizationDAO organizationDAO;

	/**
	 * 分页查询假日
	 */
	@Transactional
	public PageDTO findHolidayPager(HolidayQueryDTO qdto, String sidx, String sord) {
		PageDTO p = holidayDAO.findHolidayPage(qdto, sidx, sord);
		// Assumes the DAO page carries Holiday entities; the list is replaced with DTOs on the
		// same page object.
		List<Holiday> entities = (List<Holiday>) p.getData();
		List<HolidayDTO> dtos = new ArrayList<HolidayDTO>();
		for (Holiday ho : entities) {
			HolidayDTO dto = new HolidayDTO();
			HolidayDTO.entity2dto(ho, dto);
			dtos.add(dto);
		}
		p.setData(dtos);
		return p;
	}

	/**
	 * 保存假日
	 */
	@Transactional
	public Long[] addHoliday(HolidayDTO holidayDTO) {
		// The range starts one day before hdate because the loop advances a day before each save.
		// Without hedate, the range is hdate alone.
		Long startTime = holidayDTO.getHdate().getTime() - 24 * 3600 * 1000;
		Long endTime = holidayDTO.getHdate().getTime();
		int day = 0;
		if (holidayDTO.getHedate() != null)
			endTime = holidayDTO.getHedate().getTime();
		// Whole days from one day before hdate to the end. For example, hdate Jan 1 and hedate Jan
		// 3 span 3 days, so Jan 1, 2 and 3 are saved; with no hedate, day is 1.
		day = (int) ((endTime - startTime) / (24 * 3600 * 1000));
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(startTime);
		Organization organization = organizationDAO.findById(holidayDTO.getOrgNo());
		Long[] hids = new Long[day];
		for (int i = 0; i < day; i++) {
			// The lenient GregorianCalendar rolls a day past the month's end into the next month,
			// so ranges can cross month boundaries.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
			Holiday holiday = new Holiday();
			holiday.setHdate(calendar.getTime());
			holiday.setHdesc(holidayDTO.getHdesc());
			holiday.setOrganization(organization);
			holidayDAO.save(holiday);
			// Returned ids follow the saved dates in order.
			hids[i] = holiday.getHid();
		}
		return hids;
	}

	/**
	 * 保存或修改假日: a holiday without hid adds its days, one with hid is updated.
	 */
	@Transactional
	public Long[] addOrEditHoliday(HolidayDTO holidayDTO) {
		// A null hid means adding, which may return several ids; otherwise the single existing id
		// is returned.
		if (holidayDTO.getHid() == null) {
			return addHoliday(holidayDTO);
		}
		updateHoliday(holidayDTO);
		return new Long[] { holidayDTO.getHid() };
	}

	/**
	 * 修改假日
	 */
	@Transactional
	public void updateHoliday(HolidayDTO holidayDTO) {
		// A DTO without hid is ignored and nothing is updated.
		if (holidayDTO.getHid() != null) {
			Holiday holiday = holidayDAO.findById(holidayDTO.getHid());
			HolidayDTO.dto2entity(holidayDTO, holiday);
			holidayDAO.update(holiday);
		}
	}

	/**
	 * 删除假日
	 */
	@Transactional
	public void deteleHoliday(Long[] hids) {
		holidayDAO.deleteByIds(hids);
	}

	/**
	 * 查询单条记录
	 */
	@Transactional
	public HolidayDTO findById(Long hid) {
		HolidayDTO dto = new HolidayDTO();
		Holiday entity = holidayDAO.findById(hid);
		// A missing record yields an empty DTO, not null.
		if (entity != null) {
			HolidayDTO.entity2dto(entity, dto);
		}
		// orgNo is filled only when the holiday has an organization.
		if (entity != null && entity.getOrganization() != null)
			dto.setOrgNo(entity.getOrganization().getOrgNo());
		return dto;
	}
}
