<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Vector projects = (Vector) request.getAttribute("AllProjects");
   Vector typeIds = (Vector) request.getAttribute("theprojectTypeIds"), typeNames = (Vector) request.getAttribute("theprojectTypeNames");
   Vector clientIds = (Vector) request.getAttribute("theclientIds"), clientNames = (Vector) request.getAttribute("theclientNames");
   int typeFilter = ((Integer) request.getAttribute("projectTypeFilter")).intValue();
   int status = ((Integer) request.getAttribute("projectStatus")).intValue();
   String client = (String) request.getAttribute("clientFilter");
   String filter = "&sorted=" + request.getAttribute("sorted") + "&project_type=" + typeFilter + "&project_status=" + status
       + "&client_id=" + (client == null ? "" : java.net.URLEncoder.encode(client, "UTF-8"));
   String[] columns = {"Project", "Type", "Start", "Due"}; int[] sorts = {2, 3, 4, 5}; %>
<html><body>
<h2>Projects</h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form action="mainFrame_Admin_ProjectsServlet" method="get">
Type <select name="project_type"><option value="-1">all</option>
<% for (int i = 0; typeIds != null && i < typeIds.size(); i++) { %><option value="<%= typeIds.elementAt(i) %>"<%= ((Integer) typeIds.elementAt(i)).intValue() == typeFilter ? " selected" : "" %>><%= typeNames.elementAt(i) %></option><% } %>
</select>
Status <select name="project_status"><option value="0">all</option><option value="1"<%= status == 1 ? " selected" : "" %>>open</option><option value="2"<%= status == 2 ? " selected" : "" %>>finished</option></select>
Client <select name="client_id"><option value="">all</option>
<% for (int i = 0; clientIds != null && i < clientIds.size(); i++) { %><option value="<%= v(clientIds.elementAt(i)) %>"<%= clientIds.elementAt(i).equals(client) ? " selected" : "" %>><%= clientNames.elementAt(i) %></option><% } %>
</select>
<input type="submit" value="Filter">
</form>
<a href="EditProjectServlet?command=create_new_project">Create a new project</a>
<table border="1">
<tr><th><a href="mainFrame_Admin_ProjectsServlet?sort_type=1<%= filter %>">ID</a></th>
<% for (int i = 0; i < columns.length; i++) { %><th><a href="mainFrame_Admin_ProjectsServlet?sort_type=<%= sorts[i] %><%= filter %>"><%= columns[i] %></a></th><% } %>
<th>% done</th></tr>
<% for (int i = 0; projects != null && i < projects.size(); i++) { UserProject p = (UserProject) projects.elementAt(i); %>
<tr><td><%= p.getProjectID() %></td><td><a href="EditProjectServlet?command=edit&project_id=<%= p.getProjectID() %>"><%= p.getProjectName() %></a></td>
<td><%= p.getProject_type_name() %></td><td><%= DProjectUtil.dateToString(p.getStartDate(), '/') %></td>
<td><%= DProjectUtil.dateToString(p.getDueDate(), '/') %></td><td><%= p.getProject_percent_done() %></td></tr>
<% } %>
</table>
</body></html>
