<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Vector users = (Vector) request.getAttribute("theUsersList"); %>
<html><body>
<%@ include file="mainFrame_Task_Tabs.jspf" %>
<form action="EditTaskServlet" method="post">
<input type="hidden" name="command" value="save_assignations">
<table border="1"><tr><th>User</th><th>Assigned</th><th>Reviewer</th><th></th></tr>
<% for (int i = 0; users != null && i < users.size(); i++) { TaskUser u = (TaskUser) users.elementAt(i); String id = u.getUser_id(); %>
<tr><td><input type="hidden" name="<%= v(id) %>" value="1"><%= id %></td>
<td><input type="checkbox" name="<%= v(id) %>_assigned"<%= u.getRole() == 0 ? " checked" : "" %>></td>
<td><input type="checkbox" name="<%= v(id) %>_reviewer"<%= u.getRole() == 1 ? " checked" : "" %>></td>
<td><a href="EditTaskServlet?command=view_workload&user_id=<%= id %>" target="_blank">workload</a></td></tr>
<% } %></table>
<input type="submit" value="Save">
</form>
<a href="EditTaskServlet?command=back_to_assigned_users">Back to the assigned users</a>
</body></html>
