<%@ page import="quadevel.*,java.util.*" %>
<% Vector users = (Vector) request.getAttribute("theAssignedUserList"); %>
<html><body>
<h2>Users of project <%= session.getAttribute("theEditedProjectName") %></h2>
<a href="EditProjectServlet?command=general_information">General information</a> |
<a href="EditProjectServlet?command=assigned_users">Users</a> |
<a href="EditProjectServlet?command=project_phases">Phases</a> |
<a href="EditProjectServlet?command=project_task_types">Task types</a> |
<a href="EditProjectServlet?command=project_task_statuses">Task statuses</a> |
<a href="EditProjectServlet?command=project_task_priorities">Task priorities</a>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<table border="1">
<tr><th>User</th><th>Name</th><th>Project manager</th><th>Can open project</th><th>Can arrange meeting</th><th>Level</th><th>Can approve time</th><th></th></tr>
<% for (int i = 0; users != null && i < users.size(); i++) { ProjectUser u = (ProjectUser) users.elementAt(i);
     String id = java.net.URLEncoder.encode(u.getUserName(), "UTF-8"); %>
<tr><td><%= u.getUserName() %></td><td><a href="EditProjectServlet?command=show_user&user_id=<%= id %>"><%= u.getUserFirstName() %> <%= u.getUserLastName() %></a></td>
<td><%= u.isProjectManager() ? "yes" : "no" %></td><td><%= u.isOpenProject() ? "yes" : "no" %></td><td><%= u.isArrangeMeeting() ? "yes" : "no" %></td>
<td><%= u.getLevel() %></td><td><%= u.isTimeApprove() ? "yes" : "no" %></td>
<td><a href="EditProjectServlet?command=unassign_assigned_user&user_id=<%= id %>">Unassign</a></td></tr>
<% } %>
</table>
<a href="EditProjectServlet?command=assign_new_user">Assign a user</a>
</body></html>
