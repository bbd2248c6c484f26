<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<%! String select(String name, Object list, String value) {
      StringBuffer s = new StringBuffer("<select name=\"" + name + "\"><option value=\"\"></option>");
      Vector v = (Vector) list;
      for (int i = 0; v != null && i < v.size(); i++)
        s.append("<option value=\"" + v(v.elementAt(i)) + "\"" + (v.elementAt(i).equals(value) ? " selected" : "") + ">" + v.elementAt(i) + "</option>");
      return s.append("</select>").toString();
    } %>
<% Task t = (Task) request.getAttribute("theTask");
   Vector users = (Vector) request.getAttribute("theUsersList");
   boolean creating = t == null || t.getTask_id() == 0;
   String me = ((Session) session.getAttribute("theSession")).getTheUser().getUser_id(); %>
<html><body>
<%@ include file="mainFrame_Task_Tabs.jspf" %>
<% if (t != null) { %>
<form action="EditTaskServlet" method="post">
<input type="hidden" name="command" value="<%= creating ? "save_task" : "update_task" %>">
<table>
<tr><td>Name</td><td><input name="task_name" value="<%= v(t.getTask_name()) %>"></td></tr>
<tr><td>Description</td><td><textarea name="task_description"><%= v(t.getTask_description()) %></textarea></td></tr>
<tr><td>Start date (dd/mm/yyyy)</td><td><input name="start_date" value="<%= DProjectUtil.dateToString(t.getStart_date(), '/') %>"></td></tr>
<tr><td>Due date (dd/mm/yyyy)</td><td><input name="due_date" value="<%= DProjectUtil.dateToString(t.getDue_date(), '/') %>"></td></tr>
<tr><td>Status</td><td><%= select("status_id", request.getAttribute("task_status_list"), t.getStatus_id()) %></td></tr>
<tr><td>Type</td><td><%= select("type_id", request.getAttribute("task_type_list"), t.getType_id()) %></td></tr>
<tr><td>Priority</td><td><%= select("priority_id", request.getAttribute("task_priority_list"), t.getPriority_id()) %></td></tr>
<tr><td>Phase</td><td><%= select("phase_id", request.getAttribute("project_phases_list"), t.getPhase_id()) %></td></tr>
<tr><td>Estimated hours</td><td><input name="estimated_hours" value="<%= t.getEstimated_hours() %>"></td></tr>
<% if (!creating) { %><tr><td>Percent done</td><td><input name="percent_done" value="<%= t.getPercent_done() %>"></td></tr><% } %>
</table>
<input type="submit" value="<%= creating ? "Create" : "Update" %>">
</form>
<% if (!creating) { Vector working = t.getWorking_on_users(); %>
<p>Project: <%= t.getProjectName() %><br>Creator: <%= t.getTask_creator() %><br>
Created: <%= t.getCreation_date() %><br>Last update: <%= t.getLast_update() == null ? "" : t.getLast_update() %><br>
Finished: <%= DProjectUtil.dateToString(t.getFinish_date(), '/') %><br>Actual hours: <%= t.getActual_hours() %><br>
Working on it now: <%= working == null ? "" : working.toString() %></p>
<p>Assigned users:</p><ul>
<% for (int i = 0; users != null && i < users.size(); i++) { TaskUser u = (TaskUser) users.elementAt(i); %>
<li><%= u.getUser_id() %> (<%= u.getRole() == 1 ? "reviewer" : "assigned" %>)
<a href="EditTaskServlet?command=view_workload&user_id=<%= u.getUser_id() %>" target="_blank">workload</a></li>
<% } %></ul>
<p><% if (working != null && working.contains(me)) { %><a href="EditTaskServlet?command=stop_working_on_task">Stop working on this task</a>
<% } else { %><a href="EditTaskServlet?command=work_on_task">Work on this task</a><% } %> |
<a href="EditTaskServlet?command=view_workload&user_id=<%= me %>" target="_blank">My workload</a> |
<a href="EditTaskServlet?command=delete_task">Delete this task</a></p>
<% } } %>
</body></html>
