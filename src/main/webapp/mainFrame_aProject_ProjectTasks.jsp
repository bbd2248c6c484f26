<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Vector tasks = (Vector) request.getAttribute("ProjectTasks");
   Vector ids = (Vector) request.getAttribute("theuserIds");
   Vector names = (Vector) request.getAttribute("theuserNames");
   String filter = (String) request.getAttribute("userFilter");
   Object sorted = request.getAttribute("sorted");
   String keep = "&sorted=" + sorted + "&assigned_users=" + (filter == null ? "" : filter); %>
<html><body>
<h2>Project Tasks</h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<a href="EditTaskServlet?command=create_new_task">Create a new task</a>
<form action="mainFrame_aProject_ProjectTasksServlet" method="get">
Assigned to: <select name="assigned_users"><option value="">All</option>
<% for (int i = 0; ids != null && i < ids.size(); i++) { %>
<option value="<%= v(ids.elementAt(i)) %>"<%= ids.elementAt(i).equals(filter) ? " selected" : "" %>><%= names.elementAt(i) %></option>
<% } %></select>
<input type="hidden" name="sort_type" value="<%= sorted %>"><input type="hidden" name="sorted" value="-1">
<input type="submit" value="Filter"></form>
<table border="1">
<tr><th><a href="mainFrame_aProject_ProjectTasksServlet?sort_type=1<%= keep %>">ID</a></th>
<th><a href="mainFrame_aProject_ProjectTasksServlet?sort_type=2<%= keep %>">Description</a></th><th>Type</th>
<th><a href="mainFrame_aProject_ProjectTasksServlet?sort_type=4<%= keep %>">Start</a></th>
<th><a href="mainFrame_aProject_ProjectTasksServlet?sort_type=5<%= keep %>">Due</a></th><th>Status</th><th>Priority</th><th>% done</th></tr>
<% for (int i = 0; tasks != null && i < tasks.size(); i++) { Task t = (Task) tasks.elementAt(i); %>
<tr><td><a href="EditTaskServlet?command=edit_task&task_id=<%= t.getTask_id() %>"><%= t.getTask_id() %></a></td>
<td><%= t.getTask_description() %></td><td><%= t.getType_id() %></td>
<td><%= DProjectUtil.dateToString(t.getStart_date(), '/') %></td><td><%= DProjectUtil.dateToString(t.getDue_date(), '/') %></td>
<td><%= t.getStatus_id() %></td><td><%= t.getPriority_id() %></td><td><%= t.getPercent_done() %></td></tr>
<% } %>
</table>
</body></html>
