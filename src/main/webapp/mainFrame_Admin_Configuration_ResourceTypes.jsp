<%@ page import="quadevel.*,java.util.*" %>
<% Vector types = (Vector) request.getAttribute("resourceTypes"); %>
<html><body>
<h2>Resource types</h2>
<a href="mainFrame_Admin_ConfigurationServlet?command=show">Company</a> |
<a href="mainFrame_Admin_ConfigurationServlet?command=show_project_types">Project types</a> |
<a href="mainFrame_Admin_ConfigurationServlet?command=show_resource_types">Resource types</a>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<table border="1">
<tr><th>ID</th><th>Description</th><th>Unit price</th><th>Supplier address</th><th></th></tr>
<% for (int i = 0; types != null && i < types.size(); i++) { Resource r = (Resource) types.elementAt(i);
     String id = java.net.URLEncoder.encode(r.getId(), "UTF-8"); %>
<tr><td><a href="mainFrame_Admin_ConfigurationServlet?command=show_existing_resource_type&resource_type_id=<%= id %>"><%= r.getId() %></a></td>
<td><%= r.getDescription() %></td><td><%= r.getUnitPrice() %></td><td><%= r.getAddress() %></td>
<td><a href="mainFrame_Admin_ConfigurationServlet?command=delete_resource_type&resource_type_id=<%= id %>">Delete</a></td></tr>
<% } %>
</table>
<a href="mainFrame_Admin_ConfigurationServlet?command=create_new_resource_type">Create a new resource type</a>
</body></html>
