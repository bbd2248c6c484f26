<%@ page import="quadevel.*,java.util.*" %>
<% Vector list = (Vector) request.getAttribute("theTaskPriorityTypeList"); %>
<html><body>
<h2>Task priorities of project <%= session.getAttribute("theEditedProjectName") %></h2>
<a href="EditProjectServlet?command=general_information">General information</a> |
<a href="EditProjectServlet?command=assigned_users">Users</a> |
<a href="EditProjectServlet?command=project_phases">Phases</a> |
<a href="EditProjectServlet?command=project_task_types">Task types</a> |
<a href="EditProjectServlet?command=project_task_statuses">Task statuses</a> |
<a href="EditProjectServlet?command=project_task_priorities">Task priorities</a>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<table border="1">
<tr><th>Name</th><th>Description</th><th></th></tr>
<% for (int i = 0; list != null && i < list.size(); i++) { Priority t = (Priority) list.elementAt(i);
     String name = java.net.URLEncoder.encode(t.getPriority_name(), "UTF-8"); %>
<tr><td><a href="EditProjectServlet?command=show_task_priority_type&task_priority_type_name=<%= name %>"><%= t.getPriority_name() %></a></td><td><%= t.getPriority_description() %></td>
<td><a href="EditProjectServlet?command=remove_task_priority_type&task_priority_type_name=<%= name %>">Remove</a></td></tr>
<% } %>
</table>
<a href="EditProjectServlet?command=create_new_task_priority_type">Create a new one</a>
</body></html>
