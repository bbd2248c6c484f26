<%@ page import="quadevel.*,java.util.*" %>
<% Integer[] totals = (Integer[]) request.getAttribute("sonuclar");
   Calendar from = (Calendar) request.getAttribute("cal_from");
   Calendar to = (Calendar) request.getAttribute("cal_to");
   int n = ((Integer) request.getAttribute("view")).intValue() == 1 ? 7 : 30; %>
<html><body>
<h2>Time Report of <%= request.getAttribute("user_id") %></h2>
<table border="1">
<tr><th>Period</th><th>Time worked</th></tr>
<% for (int i = 0; i < totals.length; i++) {
     Calendar a = (Calendar) from.clone(); a.add(Calendar.DATE, i * n);
     Calendar b = (Calendar) a.clone(); b.add(Calendar.DATE, n - 1);
     if (b.after(to)) b = to; %>
<tr><td><%= DProjectUtil.dateToString(a.getTime(), '/') %> - <%= DProjectUtil.dateToString(b.getTime(), '/') %></td>
<td><%= CalendarBean.minute2time(totals[i].intValue()) %></td></tr>
<% } %>
</table>
<a href="EditTimeReportServlet">Back</a>
</body></html>
