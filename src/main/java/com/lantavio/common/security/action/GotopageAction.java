/*
 * Struts 2 action that copies request parameters into the session and returns the result name
 * goto, so later pages read them from the session.
 */
package com.lantavio.common.security.action;

import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

/**
 * 进入其他页面时，获取其他页面传来的ID和页面标识
 */
public class GotopageAction extends ActionSupport {

	private String eventType;
	private String eventId;
	private String pageType;

	public String AccessFromExternal() {
		HttpServletRequest req = ServletActionContext.getRequest();
		HttpSession session = req.getSession();
		eventType = req.getParameter("eventType");
		eventId = req.getParameter("eventId");
		pageType = req.getParameter("pageType");
		// Both must be non-empty and non-null or neither is stored; earlier session values are
		// then left as they were.
		if (!"".equals(eventType) && eventType != null && !"".equals(eventId) && eventId != null) {
			session.setAttribute("eventType", eventType);
			session.setAttribute("eventId", eventId);
		}
		if (!"".equals(pageType) && pageType != null) {
			session.setAttribute("pageType", pageType);
		}
		return "goto";
	}
}
