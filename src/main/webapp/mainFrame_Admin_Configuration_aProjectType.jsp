<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% CompanyProjectType t = (CompanyProjectType) request.getAttribute("aProjectType");
   boolean creating = "1".equals(request.getAttribute("isNewCreation")); %>
<html><body>
<h2><%= creating ? "New project type" : "Project type " + t.getProject_type_id() %></h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form action="mainFrame_Admin_ConfigurationServlet" method="post">
<input type="hidden" name="command" value="<%= creating ? "save_project_type" : "update_project_type" %>">
<input type="hidden" name="project_type_id" value="<%= t.getProject_type_id() %>">
Name <input name="project_type_name" value="<%= v(t.getProject_type_name()) %>"><br>
Description <textarea name="project_type_description"><%= v(t.getProject_type_description()) %></textarea><br>
<input type="submit" value="<%= creating ? "Create" : "Update" %>">
</form>
<% if (!creating) { %><a href="mainFrame_Admin_ConfigurationServlet?command=delete_project_type&project_type_id=<%= t.getProject_type_id() %>">Delete</a> |<% } %>
<a href="mainFrame_Admin_ConfigurationServlet?command=show_project_types">Back to the list</a>
</body></html>
