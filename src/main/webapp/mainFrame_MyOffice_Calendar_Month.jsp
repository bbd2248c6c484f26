<%@ page import="quadevel.*,java.util.*" %>
<% Calendar myDate = (Calendar) request.getAttribute("myDate");
   Vector entries = (Vector) request.getAttribute("calendarEntries");
   int year = myDate.get(Calendar.YEAR), month = myDate.get(Calendar.MONTH) + 1;
   int days = CalendarBean.getMaxDay(month, year);
   int blanks = new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK) - 1;
   int prevMonth = month == 1 ? 12 : month - 1, prevYear = month == 1 ? year - 1 : year;
   String nav = "EditCalendarServlet?command=select_month_year"; %>
<html><body>
<h2>Calendar: <%= CalendarBean.getMonthName(month) %> <%= year %></h2>
<a href="<%= nav %>&select_month=<%= prevMonth %>&select_year=<%= prevYear %>">Previous month</a>
<a href="<%= nav %>&select_month=<%= CalendarBean.getNextMonth(month, year) %>&select_year=<%= CalendarBean.getNextYear(month, year) %>">Next month</a>
<form action="EditCalendarServlet" method="get">
<input type="hidden" name="command" value="select_month_year">
<select name="select_month"><% for (int m = 1; m <= 12; m++) { %><option value="<%= m %>"<%= m == month ? " selected" : "" %>><%= CalendarBean.getMonthName(m) %></option><% } %></select>
<input type="text" name="select_year" value="<%= year %>" size="4">
<input type="submit" value="Show">
</form>
<table border="1">
<tr><th>Sun</th><th>Mon</th><th>Tue</th><th>Wed</th><th>Thu</th><th>Fri</th><th>Sat</th></tr>
<tr><% for (int b = 0; b < blanks; b++) { %><td></td><% } %>
<% for (int d = 1; d <= days; d++) {
     String day = year + "-" + (month < 10 ? "0" : "") + month + "-" + (d < 10 ? "0" : "") + d; %>
<td valign="top"><a href="EditCalendarServlet?command=new_calendar_entry&new_entry_date=<%= year %>-<%= month %>-<%= d %>"><%= d %></a>
<% for (int i = 0; entries != null && i < entries.size(); i++) { CalendarBean e = (CalendarBean) entries.elementAt(i);
     if (!day.equals(String.valueOf(e.getDate()))) continue; %>
<br><a href="EditCalendarServlet?command=show_entry&id=<%= e.getCalendar_id() %>&date=<%= e.getDate() %>"><%= e.getTime() == null ? "" : e.getTime().toString().substring(0, 5) %> <%= e.getBrief_desc() %></a>
<% } %></td>
<% if ((blanks + d) % 7 == 0 && d < days) { %></tr><tr><% } } %>
</tr>
</table>
</body></html>
