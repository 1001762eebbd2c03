/*
 * Tests holidays of one inner organization saved through its DAO. Adding a holiday with an end
 * date creates one row per day and returns their numbers. Submitting a holiday that already has a
 * number edits it and returns only that number. deteleHoliday removes the rows in an array.
 */
package com.lantavio.common.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lantavio.common.security.dao.IOrganizationInnerDAO;
import com.lantavio.common.security.dto.HolidayDTO;
import com.lantavio.common.security.dto.HolidayQueryDTO;
import com.lantavio.common.security.entity.OrganizationInner;
import com.lantavio.common.security.service.IHolidayService;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class HolidayServiceTest extends ContextTestBase {
	@Autowired
	private IHolidayService holidayService;
	@Autowired
	private IOrganizationInnerDAO organizationInnerDAO;

	@Test
	public void holidaysJob() throws Exception {
		OrganizationInner desk = new OrganizationInner();
		desk.setOrgName("Desk");
		organizationInnerDAO.save(desk);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		HolidayDTO newYear = new HolidayDTO();
		newYear.setOrgNo(desk.getOrgNo());
		newYear.setHdesc("New year");
		newYear.setHdate(day.parse("2026-12-31"));
		newYear.setHedate(day.parse("2027-01-02"));
		// The range from 2026-12-31 to 2027-01-02 includes both ends, so it gives 3 numbers in
		// date order; hids[1] is 2027-01-01, and each row carries the desk's orgNo.
		Long[] hids = holidayService.addOrEditHoliday(newYear);
		assertEquals(3, hids.length);
		assertEquals("2027-01-01", day.format(holidayService.findById(hids[1]).getHdate()));
		assertEquals(desk.getOrgNo(), holidayService.findById(hids[2]).getOrgNo());

		HolidayQueryDTO query = new HolidayQueryDTO();
		query.setOrgNo(desk.getOrgNo());
		assertEquals(3, holidayService.findHolidayPager(query, "hdate", "asc").getTotalSize());

		// A DTO loaded by findById keeps its number, so resubmitting it returns just { hids[0] }
		// and changes only the description.
		HolidayDTO edit = holidayService.findById(hids[0]);
		edit.setHdesc("Eve");
		assertArrayEquals(new Long[] { hids[0] }, holidayService.addOrEditHoliday(edit));
		assertEquals("Eve", holidayService.findById(hids[0]).getHdesc());

		holidayService.deteleHoliday(hids);
		assertEquals(0, holidayService.findHolidayPager(query, null, null).getTotalSize());

		// Without an end date, one holiday is created on hdate.
		HolidayDTO mayDay = new HolidayDTO();
		mayDay.setOrgNo(desk.getOrgNo());
		mayDay.setHdate(day.parse("2027-05-01"));
		hids = holidayService.addOrEditHoliday(mayDay);
		assertEquals(1, hids.length);
		assertEquals("2027-05-01", day.format(holidayService.findById(hids[0]).getHdate()));
	}
}
