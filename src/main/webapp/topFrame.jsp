<%@ page import="quadevel.*,java.util.*" %>
<%
Session s = (Session) session.getAttribute("theSession");
TopFrame top = s.getFrameSet().getTopFrame();
Vector tabs = top.getTabs();
Vector projects = s.getTheUser().getUserProjects();
%>
<html><body>
<%= s.getTheCompany().getCompany_id() %> - <%= s.getTheUser().getUser_id() %>
(<%= Notification.getNumOfUnreadNotifications(s.getTheUser().getUser_id()) %> unread notifications)<br>
<% for (int i = 0; i < tabs.size(); i++) { %>
<a href="BasicFrameServlet?basicTab=<%= i %>" target="_top"><%= i == top.getSelectedTab() ? "<b>" + tabs.elementAt(i) + "</b>" : tabs.elementAt(i) %></a> |
<% } %>
<form action="BasicFrameServlet" method="get" target="_top" style="display:inline">
<input type="hidden" name="basicTab" value="1">
<select name="selectedProject">
<% for (int i = 0; i < projects.size(); i++) { UserProject p = (UserProject) projects.elementAt(i); %>
<option value="<%= p.getProjectID() %>"<%= p.getProjectID() == s.getTheUser().getCurrentProjectID() ? " selected" : "" %>><%= p.getProjectName() %></option>
<% } %>
</select><input type="submit" value="Open project">
</form>
<form action="QuickLinksServlet" target="main" style="display:inline">
<select name="selectionType"><option>task</option><option>meeting</option><option>user</option></select>
<input name="selectionId" size="8"><input type="submit" value="Go">
</form>
</body></html>
