<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Project p = (Project) request.getAttribute("theProject");
   Vector types = (Vector) request.getAttribute("theProjectTypes");
   Vector clients = (Vector) request.getAttribute("theClients");
   boolean creating = p.getProject_id() == 0;
   String description = p.getProject_description() == null ? "" : p.getProject_description(); %>
<html><body>
<h2><%= creating ? "New project" : "Project " + session.getAttribute("theEditedProjectName") %></h2>
<% if (!"1".equals(request.getAttribute("disableOtherLinks"))) { %>
<a href="EditProjectServlet?command=general_information">General information</a> |
<a href="EditProjectServlet?command=assigned_users">Users</a> |
<a href="EditProjectServlet?command=project_phases">Phases</a> |
<a href="EditProjectServlet?command=project_task_types">Task types</a> |
<a href="EditProjectServlet?command=project_task_statuses">Task statuses</a> |
<a href="EditProjectServlet?command=project_task_priorities">Task priorities</a>
<% } %>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form action="EditProjectServlet" method="post">
<input type="hidden" name="command" value="<%= creating ? "save_project" : "update_project" %>">
Name <input name="project_name" value="<%= v(p.getProject_name()) %>"><br>
Description <textarea name="project_description"><%= v(description) %></textarea><br>
Type <select name="project_type">
<% for (int i = 0; types != null && i < types.size(); i++) { CompanyProjectType t = (CompanyProjectType) types.elementAt(i); %>
<option value="<%= t.getProject_type_id() %>"<%= t.getProject_type_id() == p.getProject_type_id() ? " selected" : "" %>><%= t.getProject_type_name() %></option>
<% } %></select><br>
Client <select name="client_name"><option value="">none</option>
<% for (int i = 0; clients != null && i < clients.size(); i++) { %>
<option value="<%= v(clients.elementAt(i)) %>"<%= clients.elementAt(i).equals(p.getClientId()) ? " selected" : "" %>><%= clients.elementAt(i) %></option>
<% } %></select><br>
Start date (dd/mm/yyyy) <input name="start_date" value="<%= DProjectUtil.dateToString(p.getStart_date(), '/') %>"><br>
Due date (dd/mm/yyyy) <input name="due_date" value="<%= DProjectUtil.dateToString(p.getDue_date(), '/') %>"><br>
Budget <input name="budget" value="<%= p.getBudget() %>"><br>
Estimated person-months <input name="estimated_person_month" value="<%= p.getEstimatedPersonMonth() %>"><br>
<input type="submit" value="Save">
</form>
<% if (!creating) { %><a href="EditProjectServlet?command=delete_project">Delete this project</a><% } %>
</body></html>
