<%@ page import="quadevel.*,java.util.*" %>
<% Vector phases = (Vector) request.getAttribute("thePhaseList"); %>
<html><body>
<h2>Phases of project <%= session.getAttribute("theEditedProjectName") %></h2>
<a href="EditProjectServlet?command=general_information">General information</a> |
<a href="EditProjectServlet?command=assigned_users">Users</a> |
<a href="EditProjectServlet?command=project_phases">Phases</a> |
<a href="EditProjectServlet?command=project_task_types">Task types</a> |
<a href="EditProjectServlet?command=project_task_statuses">Task statuses</a> |
<a href="EditProjectServlet?command=project_task_priorities">Task priorities</a>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<table border="1">
<tr><th>Phase</th><th>Description</th><th>Start</th><th>Due</th><th>End</th><th></th></tr>
<% for (int i = 0; phases != null && i < phases.size(); i++) { ProjectPhase ph = (ProjectPhase) phases.elementAt(i);
     String name = java.net.URLEncoder.encode(ph.getPhase_name(), "UTF-8"); %>
<tr><td><a href="EditProjectServlet?command=show_phase&phase_name=<%= name %>"><%= ph.getPhase_name() %></a></td><td><%= ph.getPhase_description() %></td>
<td><%= DProjectUtil.dateToString(ph.getPhase_start_date(), '/') %></td><td><%= DProjectUtil.dateToString(ph.getPhase_due_date(), '/') %></td>
<td><%= DProjectUtil.dateToString(ph.getPhase_end_date(), '/') %></td>
<td><a href="EditProjectServlet?command=remove_phase&phase_name=<%= name %>">Remove</a></td></tr>
<% } %>
</table>
<a href="EditProjectServlet?command=create_new_phase">Create a new phase</a>
</body></html>
