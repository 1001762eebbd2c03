<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><title>Lantavio</title></head>
<body>
<p>User: <span id="user"><s:property value="#attr.loginUserName"/></span></p>
<p>Page type: <span id="pageType"><s:property value="#attr.pageType"/></span></p>
<p>Event type: <span id="eventType"><s:property value="#attr.eventType"/></span></p>
<p>Event id: <span id="eventId"><s:property value="#attr.eventId"/></span></p>
</body>
</html>
