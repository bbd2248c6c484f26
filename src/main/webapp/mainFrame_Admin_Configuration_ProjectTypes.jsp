<%@ page import="quadevel.*,java.util.*" %>
<% Vector types = (Vector) request.getAttribute("projectTypes"); %>
<html><body>
<h2>Project types</h2>
<a href="mainFrame_Admin_ConfigurationServlet?command=show">Company</a> |
<a href="mainFrame_Admin_ConfigurationServlet?command=show_project_types">Project types</a> |
<a href="mainFrame_Admin_ConfigurationServlet?command=show_resource_types">Resource types</a>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<table border="1">
<tr><th>ID</th><th>Name</th><th>Description</th><th></th></tr>
<% for (int i = 0; types != null && i < types.size(); i++) { CompanyProjectType t = (CompanyProjectType) types.elementAt(i); %>
<tr><td><%= t.getProject_type_id() %></td><td><a href="mainFrame_Admin_ConfigurationServlet?command=show_existing_project_type&project_type_id=<%= t.getProject_type_id() %>"><%= t.getProject_type_name() %></a></td>
<td><%= t.getProject_type_description() %></td><td><a href="mainFrame_Admin_ConfigurationServlet?command=delete_project_type&project_type_id=<%= t.getProject_type_id() %>">Delete</a></td></tr>
<% } %>
</table>
<a href="mainFrame_Admin_ConfigurationServlet?command=create_new_project_type">Create a new project type</a>
</body></html>
