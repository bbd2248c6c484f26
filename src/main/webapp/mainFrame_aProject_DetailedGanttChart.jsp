<%@ page import="quadevel.*,java.util.*" %>
<%! int px(Date d, Date chartStart, int delta) { return (int) Math.round((d.getTime() - chartStart.getTime()) / 86400000.0 * 20 / delta); } %>
<% String picked = request.getParameter("task_id");
   Integer shown = new Integer(((Session) session.getAttribute("theSession")).getTheUser().getCurrentProjectID());
   if (!shown.equals(session.getAttribute("ganttProject"))) { // the picks belong to the project whose chart is shown
     session.removeAttribute("ganttTask1"); session.removeAttribute("ganttTask2"); session.setAttribute("ganttProject", shown);
   }
   if ("select_task".equals(request.getParameter("command")) && picked != null) {
     // the servlet reads the chosen pair from the session: a first pick, then a second other task; a third starts again
     if (session.getAttribute("ganttTask1") == null || session.getAttribute("ganttTask2") != null) {
       session.setAttribute("ganttTask1", picked); session.removeAttribute("ganttTask2");
     } else if (!picked.equals(session.getAttribute("ganttTask1"))) session.setAttribute("ganttTask2", picked);
   }
   String[] labels = (String[]) request.getAttribute("theLabels");
   Date[] starts = (Date[]) request.getAttribute("theStartDates");
   Date[] ends = (Date[]) request.getAttribute("theEndDates");
   Date[] actuals = (Date[]) request.getAttribute("theActualDates");
   Vector tasks = (Vector) request.getAttribute("theTasks");
   Vector deps = (Vector) request.getAttribute("theDependencies");
   Vector critical = (Vector) request.getAttribute("theCriticalPath");
   Date chartStart = (Date) request.getAttribute("chartStart");
   int delta = ((Integer) request.getAttribute("delta")).intValue();
   int sizex = ((Integer) request.getAttribute("sizex")).intValue();
   String view = (String) request.getAttribute("chart_view");
   String from = DProjectUtil.dateToString((Date) request.getAttribute("start_date"), '-');
   String to = DProjectUtil.dateToString((Date) request.getAttribute("end_date"), '-');
   String state = "view=" + view + "&chart_date=" + from;
   String hidden = "<input type=\"hidden\" name=\"view\" value=\"" + view + "\"><input type=\"hidden\" name=\"chart_date\" value=\"" + from + "\">";
   String s = "mainFrame_aProject_DetailedGanttChartServlet?"; %>
<html><body>
<h2>Detailed Gantt Chart</h2>
<p>From <%= DProjectUtil.dateToString(chartStart, '/') %> to <%= DProjectUtil.dateToString((Date) request.getAttribute("chartEnd"), '/') %> (<%= view %>, one tick = <%= delta %> day(s))</p>
<% if (!"interval".equals(view)) { %><a href="<%= s %>command=previous&<%= state %>">Previous</a> <a href="<%= s %>command=next&<%= state %>">Next</a>
<form action="mainFrame_aProject_DetailedGanttChartServlet">
<input type="hidden" name="command" value="goto_month_or_year"><%= hidden %>
<% if ("monthly".equals(view)) { %>Month: <select name="month"><% for (int m = 1; m <= 12; m++) { %><option><%= m %></option><% } %></select>
<% } else { %>Year: <input name="year" size="4"><% } %> <input type="submit" value="Go">
</form><% } %>
<form action="mainFrame_aProject_DetailedGanttChartServlet">
<input type="hidden" name="command" value="view_change">
<select name="view"><% String[] views = {"monthly", "yearly", "interval"}; for (int i = 0; i < 3; i++) { %>
<option<%= views[i].equals(view) ? " selected" : "" %>><%= views[i] %></option><% } %></select> <input type="submit" value="Change view">
</form>
<form action="mainFrame_aProject_DetailedGanttChartServlet">
<input type="hidden" name="command" value="view_interval">
From <input name="start_date" value="<%= from %>"> to <input name="end_date" value="<%= to %>"> <input type="submit" value="Show interval">
</form>
<table border="1">
<tr><th>Task</th><th></th><td><table cellspacing="0" cellpadding="0" width="<%= sizex %>"><tr>
<% Calendar tick = Calendar.getInstance(); tick.setTime(chartStart); for (int i = 0; i < sizex / 20; i++) { %><td width="20"><%= tick.get(Calendar.DATE) %></td><% tick.add(Calendar.DATE, delta); } %>
</tr></table></td></tr>
<% for (int i = 0; labels != null && i < labels.length; i++) { Task t = (Task) tasks.elementAt(i);
     boolean onPath = critical != null && mainFrame_aProject_DetailedGanttChartServlet.is_contain(critical, t.getTask_id());
     int x1 = px(starts[i], chartStart, delta), x2 = px(ends[i], chartStart, delta), xa = Math.min(x2, Math.max(x1, px(actuals[i], chartStart, delta))); %>
<tr><td><%= labels[i] %><br><%= t.getTask_description() %>: <%= DProjectUtil.dateToString(t.getStart_date(), '/') %> - <%= DProjectUtil.dateToString(t.getDue_date(), '/') %><%= onPath ? " (critical path)" : "" %></td>
<td><a href="<%= s %>command=select_task&<%= state %>&task_id=<%= t.getTask_id() %>">Select</a></td>
<td><% if (x2 < x1) { %>outside the chart<% } else { %><table cellspacing="0" cellpadding="0" width="<%= sizex %>" height="15"><tr>
<% if (x1 > 0) { %><td width="<%= x1 %>"></td><% } %><td width="<%= xa - x1 %>" bgcolor="<%= onPath ? "maroon" : "navy" %>"></td><td width="<%= x2 - xa %>" bgcolor="<%= onPath ? "red" : "silver" %>"></td><% if (x2 < sizex) { %><td width="<%= sizex - x2 %>"></td><% } %>
</tr></table><% } %></td></tr>
<% } %>
</table>
<h3>Dependencies</h3>
<table border="1"><tr><th>From task</th><th>To task</th><th>Type</th><th>Link</th></tr>
<% for (int i = 0; deps != null && i < deps.size(); i++) { TaskDependency d = (TaskDependency) deps.elementAt(i); boolean fs = d.getDependency_type() == 0; %>
<tr><td><%= d.getTask_ID1() %></td><td><%= d.getTask_ID2() %></td><td><%= fs ? "finish-start" : "start-start" %></td>
<td><%= DProjectUtil.dateToString(fs ? d.getEnd_date1() : d.getStart_date1(), '/') %> -&gt; <%= DProjectUtil.dateToString(d.getStart_date2(), '/') %></td></tr>
<% } %>
</table>
<p>Selected: first task <%= session.getAttribute("ganttTask1") == null ? "none" : session.getAttribute("ganttTask1") %>, second task <%= session.getAttribute("ganttTask2") == null ? "none" : session.getAttribute("ganttTask2") %></p>
<% if (session.getAttribute("ganttTask1") != null && session.getAttribute("ganttTask2") != null) { %>
<form action="mainFrame_aProject_DetailedGanttChartServlet" method="post">
<input type="hidden" name="command" value="add_dependency"><%= hidden %>
<select name="dependency_type"><option value="0">finish-start</option><option value="1">start-start</option></select>
<input type="submit" value="Add dependency">
</form>
<form action="mainFrame_aProject_DetailedGanttChartServlet" method="post">
<input type="hidden" name="command" value="delete_dependency"><%= hidden %>
<input type="submit" value="Delete dependency">
</form>
<% } %>
<a href="<%= s %>command=back">Back to the Gantt chart</a>
</body></html>
