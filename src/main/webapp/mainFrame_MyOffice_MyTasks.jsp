<%@ page import="quadevel.*,java.util.*" %>
<% Vector tasks = (Vector) request.getAttribute("MyTasks"); %>
<html><body>
<h2>My Tasks</h2>
<table border="1">
<tr><th>Task</th><th>Description</th><th>Project</th><th>Start Date</th><th>Due Date</th><th>Estimated Hours</th><th>Done %</th></tr>
<% for (int i = 0; tasks != null && i < tasks.size(); i++) { Task t = (Task) tasks.elementAt(i); %>
<tr><td><a href="EditTaskServlet?command=edit_task&task_id=<%= t.getTask_id() %>"><%= t.getTask_name() %></a></td>
<td><%= t.getTask_description() %></td>
<td><%= t.getProjectName() %></td>
<td><%= DProjectUtil.dateToString(t.getStart_date(), '/') %></td>
<td><%= DProjectUtil.dateToString(t.getDue_date(), '/') %></td>
<td><%= t.getEstimated_hours() %></td><td><%= t.getTaskPercentDone() %></td></tr>
<% } %>
</table>
</body></html>
