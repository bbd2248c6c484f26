<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Vector projects = (Vector) request.getAttribute("MyProjects");
   Integer sorted = (Integer) request.getAttribute("sorted");
   Integer typeFilter = (Integer) request.getAttribute("projectTypeFilter");
   Integer status = (Integer) request.getAttribute("projectStatus");
   String client = (String) request.getAttribute("clientFilter");
   Vector typeIds = (Vector) request.getAttribute("theprojectTypeIds");
   Vector typeNames = (Vector) request.getAttribute("theprojectTypeNames");
   Vector clientIds = (Vector) request.getAttribute("theclientIds");
   Vector clientNames = (Vector) request.getAttribute("theclientNames");
   String filter = "&project_type=" + typeFilter + "&project_status=" + status
       + "&client_id=" + (client == null ? "" : java.net.URLEncoder.encode(client, "UTF-8"));
   String[] columns = {"ID", "Name", "Type", "Start Date", "Due Date"}; %>
<html><body>
<h2>My Projects</h2>
<form action="mainFrame_MyOffice_MyProjectsServlet" method="post">
Type <select name="project_type"><option value="-1">All</option>
<% for (int i = 0; typeIds != null && i < typeIds.size(); i++) { %>
<option value="<%= typeIds.elementAt(i) %>"<%= typeIds.elementAt(i).equals(typeFilter) ? " selected" : "" %>><%= typeNames.elementAt(i) %></option>
<% } %></select>
Client <select name="client_id"><option value="">All</option>
<% for (int i = 0; clientIds != null && i < clientIds.size(); i++) { %>
<option value="<%= v(clientIds.elementAt(i)) %>"<%= clientIds.elementAt(i).equals(client) ? " selected" : "" %>><%= clientNames.elementAt(i) %></option>
<% } %></select>
Status <select name="project_status">
<option value="0">All</option>
<option value="1"<%= status != null && status.intValue() == 1 ? " selected" : "" %>>Open</option>
<option value="2"<%= status != null && status.intValue() == 2 ? " selected" : "" %>>Finished</option>
</select>
<input type="submit" value="Filter">
</form>
<table border="1">
<tr><% for (int k = 1; k <= columns.length; k++) { %><th><a href="mainFrame_MyOffice_MyProjectsServlet?sort_type=<%= k %>&sorted=<%= sorted %><%= filter %>"><%= columns[k - 1] %></a></th><% } %><th>Done %</th></tr>
<% for (int i = 0; projects != null && i < projects.size(); i++) { UserProject p = (UserProject) projects.elementAt(i); %>
<tr><td><%= p.getProjectID() %></td>
<td><a href="BasicFrameServlet?basicTab=1&selectedProject=<%= p.getProjectID() %>" target="_top"><%= p.getProjectName() %></a></td>
<td><%= p.getProject_type_name() %></td>
<td><%= DProjectUtil.dateToString(p.getStartDate(), '/') %></td>
<td><%= DProjectUtil.dateToString(p.getDueDate(), '/') %></td>
<td><%= p.getProject_percent_done() %></td></tr>
<% } %>
</table>
</body></html>
