<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<%! int px(Date d, Date chartStart, int delta) { return (int) Math.round((d.getTime() - chartStart.getTime()) / 86400000.0 * 20 / delta); } %>
<% String[] labels = (String[]) request.getAttribute("theLabels");
   Date[] starts = (Date[]) request.getAttribute("theStartDates");
   Date[] ends = (Date[]) request.getAttribute("theEndDates");
   Date[] actuals = (Date[]) request.getAttribute("theActualDates");
   Vector tasks = (Vector) request.getAttribute("theTasks");
   Vector users = (Vector) request.getAttribute("users");
   Date chartStart = (Date) request.getAttribute("chartStart");
   int delta = ((Integer) request.getAttribute("delta")).intValue();
   int sizex = ((Integer) request.getAttribute("sizex")).intValue();
   String view = (String) request.getAttribute("chart_view");
   String index = (String) request.getAttribute("chart_index");
   String from = DProjectUtil.dateToString((Date) request.getAttribute("start_date"), '-');
   String to = DProjectUtil.dateToString((Date) request.getAttribute("end_date"), '-');
   boolean interval = "interval".equals(view);
   String state = "view=" + view + "&chart_index=" + index + (interval ? "&start_date=" + from + "&end_date=" + to : "&chart_date=" + from);
   String hidden = "<input type=\"hidden\" name=\"view\" value=\"" + view + "\"><input type=\"hidden\" name=\"chart_index\" value=\"" + index + "\">"
       + (interval ? "<input type=\"hidden\" name=\"start_date\" value=\"" + from + "\"><input type=\"hidden\" name=\"end_date\" value=\"" + to + "\">"
                   : "<input type=\"hidden\" name=\"chart_date\" value=\"" + from + "\">");
   String s = "mainFrame_aProject_GanttChartServlet?"; %>
<html><body>
<h2>Gantt Chart</h2>
<p>From <%= DProjectUtil.dateToString(chartStart, '/') %> to <%= DProjectUtil.dateToString((Date) request.getAttribute("chartEnd"), '/') %> (<%= view %>, one tick = <%= delta %> day(s))</p>
<% if (!interval) { %><a href="<%= s %>command=previous&<%= state %>">Previous</a> <a href="<%= s %>command=next&<%= state %>">Next</a><% } %>
<form action="mainFrame_aProject_GanttChartServlet">
<input type="hidden" name="command" value="view_change"><input type="hidden" name="chart_index" value="<%= index %>">
<select name="view"><% String[] views = {"monthly", "yearly", "interval"}; for (int i = 0; i < 3; i++) { %>
<option<%= views[i].equals(view) ? " selected" : "" %>><%= views[i] %></option><% } %></select> <input type="submit" value="Change view">
</form>
<% if (!interval) { %>
<form action="mainFrame_aProject_GanttChartServlet">
<input type="hidden" name="command" value="goto_month_or_year"><%= hidden %>
<% if ("monthly".equals(view)) { %>Month: <select name="month"><% for (int m = 1; m <= 12; m++) { %><option><%= m %></option><% } %></select>
<% } else { %>Year: <input name="year" size="4"><% } %> <input type="submit" value="Go">
</form>
<% } %>
<form action="mainFrame_aProject_GanttChartServlet">
<input type="hidden" name="command" value="view_interval"><input type="hidden" name="chart_index" value="<%= index %>">
From <input name="start_date" value="<%= from %>"> to <input name="end_date" value="<%= to %>"> <input type="submit" value="Show interval">
</form>
<p>Tasks <%= Integer.parseInt(index) + 1 %> - <%= request.getAttribute("chart_end_index") %> of <%= request.getAttribute("tasks_size") %>
<% if (!"0".equals(index)) { %><a href="<%= s %>command=previousIndex&<%= state %>">Previous tasks</a><% } %>
<% if (!request.getAttribute("chart_end_index").equals(request.getAttribute("tasks_size"))) { %><a href="<%= s %>command=nextIndex&<%= state %>">Next tasks</a><% } %></p>
<table border="1">
<tr><th>Task</th><td><table cellspacing="0" cellpadding="0" width="<%= sizex %>"><tr>
<% Calendar tick = Calendar.getInstance(); tick.setTime(chartStart); for (int i = 0; i < sizex / 20; i++) { %><td width="20"><%= tick.get(Calendar.DATE) %></td><% tick.add(Calendar.DATE, delta); } %>
</tr></table></td></tr>
<% for (int i = 0; labels != null && i < labels.length; i++) { Task t = (Task) tasks.elementAt(i);
     int x1 = px(starts[i], chartStart, delta), x2 = px(ends[i], chartStart, delta), xa = Math.min(x2, Math.max(x1, px(actuals[i], chartStart, delta))); %>
<tr><td><%= labels[i] %><br><%= t.getTask_description() %>: <%= DProjectUtil.dateToString(t.getStart_date(), '/') %> - <%= DProjectUtil.dateToString(t.getDue_date(), '/') %>, done to <%= DProjectUtil.dateToString(actuals[i], '/') %></td>
<td><% if (x2 < x1) { %>outside the chart<% } else { %><table cellspacing="0" cellpadding="0" width="<%= sizex %>" height="15"><tr>
<% if (x1 > 0) { %><td width="<%= x1 %>"></td><% } %><td width="<%= xa - x1 %>" bgcolor="navy"></td><td width="<%= x2 - xa %>" bgcolor="silver"></td><% if (x2 < sizex) { %><td width="<%= sizex - x2 %>"></td><% } %>
</tr></table><% } %></td></tr>
<% } %>
</table>
<h3>Add tasks</h3>
<form action="mainFrame_aProject_GanttChartServlet" method="post">
<input type="hidden" name="command" value="save_tasks"><%= hidden %>
<table border="1"><tr><th>Description</th><th>Start (dd/MM/yyyy)</th><th>Due (dd/MM/yyyy)</th><th>Estimated hours</th><th>Assigned to</th></tr>
<% for (int i = 0; i < 10; i++) { %>
<tr><td><input name="task<%= i %>"></td><td><input name="start<%= i %>"></td><td><input name="due<%= i %>"></td><td><input name="estimated<%= i %>"></td>
<td><select name="assigned<%= i %>" multiple><% for (int j = 0; users != null && j < users.size(); j++) { %><option><%= v(users.elementAt(j)) %></option><% } %></select></td></tr>
<% } %>
</table>
<input type="submit" value="Save tasks">
</form>
<a href="mainFrame_aProject_DetailedGanttChartServlet">Detailed Gantt chart</a>
</body></html>
