<%@ page import="quadevel.*,java.util.*" %>
<% GeneralStats g = (GeneralStats) request.getAttribute("generalStats");
   Vector users = (Vector) request.getAttribute("userStats");
   String[] titles = {"Task types", "Task statuses", "Task priorities"};
   String[] attrs = {"taskTypeStats", "taskStatusStats", "taskPriorityStats"}; %>
<html><body>
<h2>Project Statistics</h2>
<% if (g != null) { %>
<table border="1">
<tr><td>Tasks</td><td><%= g.getTaskCnt() %></td></tr>
<tr><td>Completed tasks</td><td><%= g.getComplTaskCnt() %></td></tr>
<tr><td>Incomplete tasks</td><td><%= g.getIncomplTaskCnt() %></td></tr>
<tr><td>Users</td><td><%= g.getUserCnt() %></td></tr>
<tr><td>Meetings</td><td><%= g.getMeetingCnt() %></td></tr>
<tr><td>Finalized meetings</td><td><%= g.getFinalMeetingCnt() %></td></tr>
<tr><td>Resource types</td><td><%= g.getResTypeCnt() %></td></tr>
<tr><td>Phases</td><td><%= g.getPhaseCnt() %></td></tr>
<tr><td>Task types</td><td><%= g.getTaskTypeCnt() %></td></tr>
<tr><td>Task statuses</td><td><%= g.getTaskStatusCnt() %></td></tr>
<tr><td>Task priorities</td><td><%= g.getTaskPriorityCnt() %></td></tr>
<tr><td>Estimated hours</td><td><%= g.getEstHourCnt() %></td></tr>
<tr><td>Actual hours</td><td><%= g.getActualHourCnt() %></td></tr>
</table>
<% } %>
<h3>Users</h3>
<table border="1">
<tr><th>User</th><th>Manager</th><th>Assigned tasks</th><th>Reviewed tasks</th><th>Meetings arranged</th><th>Meetings invited to</th></tr>
<% for (int i = 0; users != null && i < users.size(); i++) { UserStats u = (UserStats) users.elementAt(i); %>
<tr><td><%= u.getUserId() %></td><td><%= u.isIsManager() ? "yes" : "no" %></td><td><%= u.getAssTaskCnt() %></td>
<td><%= u.getRewTaskCnt() %></td><td><%= u.getCrtMeetingCnt() %></td><td><%= u.getMeetingCnt() %></td></tr>
<% } %>
</table>
<% for (int t = 0; t < 3; t++) { Vector v = (Vector) request.getAttribute(attrs[t]); %>
<h3><%= titles[t] %></h3>
<table border="1">
<tr><th>Name</th><th>Tasks</th><th>Estimated hours</th><th>Actual hours</th></tr>
<% for (int i = 0; v != null && i < v.size(); i++) { Object s = v.elementAt(i);
     String name; int n; float est, act;
     if (s instanceof TaskTypeStats) { TaskTypeStats x = (TaskTypeStats) s; name = x.getName(); n = x.getTotalTasks(); est = x.getTotalEstHours(); act = x.getTotalActHours(); }
     else if (s instanceof TaskStatusStats) { TaskStatusStats x = (TaskStatusStats) s; name = x.getName(); n = x.getTotalTasks(); est = x.getTotalEstHours(); act = x.getTotalActHours(); }
     else { TaskPriorityStats x = (TaskPriorityStats) s; name = x.getName(); n = x.getTotalTasks(); est = x.getTotalEstHours(); act = x.getTotalActHours(); } %>
<tr><td><%= name %></td><td><%= n %></td><td><%= est %></td><td><%= act %></td></tr>
<% } %>
</table>
<% } %>
</body></html>
