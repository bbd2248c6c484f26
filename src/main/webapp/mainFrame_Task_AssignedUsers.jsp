<%@ page import="quadevel.*,java.util.*" %>
<% Vector users = (Vector) request.getAttribute("theUsersList"); %>
<html><body>
<%@ include file="mainFrame_Task_Tabs.jspf" %>
<table border="1"><tr><th>User</th><th>Role</th><th>Assigned on</th><th>Assigned by</th></tr>
<% for (int i = 0; users != null && i < users.size(); i++) { TaskUser u = (TaskUser) users.elementAt(i);
     if (u.getRole() == -1) continue; %>
<tr><td><%= u.getUser_id() %></td><td><%= u.getRole() == 1 ? "reviewer" : "assigned" %></td>
<td><%= DProjectUtil.dateToString(u.getAssignation_date(), '/') %></td><td><%= u.getAssigner_id() %></td></tr>
<% } %></table>
<a href="EditTaskServlet?command=task_assignation">Assign users</a>
</body></html>
