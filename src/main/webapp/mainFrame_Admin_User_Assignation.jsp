<%@ page import="quadevel.*,java.util.*" %>
<% Vector projects = (Vector) request.getAttribute("theAssignedProjectList"); %>
<html><body>
<a href="EditUserServlet?command=general_information">General information</a> |
<a href="EditUserServlet?command=assigned_projects">Projects of the user</a>
<h2>Projects of the user <%= session.getAttribute("theEditedUserID") != null ? session.getAttribute("theEditedUserID") : "" %></h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<a href="EditUserServlet?command=assign_new_project">Assign a new project</a>
<table border="1">
<tr><th>Project</th><th>Type</th><th>Start</th><th>Due</th><th>% done</th><th></th></tr>
<% for (int i = 0; projects != null && i < projects.size(); i++) { UserProject p = (UserProject) projects.elementAt(i); %>
<tr><td><a href="EditUserServlet?command=show_project&project_id=<%= p.getProjectID() %>"><%= p.getProjectName() %></a></td>
<td><%= p.getProject_type_name() == null ? "" : p.getProject_type_name() %></td>
<td><%= DProjectUtil.dateToString(p.getStartDate(), '-') %></td><td><%= DProjectUtil.dateToString(p.getDueDate(), '-') %></td>
<td><%= p.getProject_percent_done() %></td>
<td><a href="EditUserServlet?command=unassign_assigned_project&project_id=<%= p.getProjectID() %>">Unassign</a></td></tr>
<% } %>
</table>
</body></html>
