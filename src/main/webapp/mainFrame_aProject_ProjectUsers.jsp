<%@ page import="quadevel.*,java.util.*" %>
<% Vector users = (Vector) request.getAttribute("ProjectUsers"); %>
<html><body>
<h2>Project Users</h2>
<table border="1">
<tr><th>User</th><th>First name</th><th>Last name</th><th>Global access</th><th>Last visit</th>
<th>Project manager</th><th>Approves time</th><th>Opens project</th><th>Arranges meetings</th><th>Level</th></tr>
<% for (int i = 0; users != null && i < users.size(); i++) { ProjectUser u = (ProjectUser) users.elementAt(i); %>
<tr><td><%= u.getUserName() %></td><td><%= u.getUserFirstName() %></td><td><%= u.getUserLastName() %></td>
<td><%= u.getGlobalAccessRight() %></td><td><%= DProjectUtil.dateToString(u.getLastVisitTime(), '/') %></td>
<td><%= u.isProjectManager() ? "yes" : "no" %></td><td><%= u.isTimeApprove() ? "yes" : "no" %></td>
<td><%= u.isOpenProject() ? "yes" : "no" %></td><td><%= u.isArrangeMeeting() ? "yes" : "no" %></td>
<td><%= u.getLevel() %></td></tr>
<% } %>
</table>
</body></html>
