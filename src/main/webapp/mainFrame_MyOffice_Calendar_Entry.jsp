<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% CalendarBean cb = (CalendarBean) request.getAttribute("cb");
   boolean isNew = request.getAttribute("newCreation") == null;
   String[] categories = {"None", "Meeting", "Task"}; %>
<html><body>
<h2><%= isNew ? "New Calendar Entry" : "Calendar Entry" %></h2>
<form action="EditCalendarServlet" method="post">
<% if (isNew) { %>
<input type="hidden" name="command" value="save_calendar_entry">
<% } else { %>
<input type="hidden" name="command" value="update_calendar_entry">
<input type="hidden" name="calendar_id" value="<%= cb.getCalendar_id() %>">
<% } %>
Date and time (d/M/yyyy HH:mm) <input type="text" name="entry_date" value="<%= cb.getTime() == null ? "" : cb.DateTimeToString() %>"><br>
Brief description <input type="text" name="brief_desc" value="<%= v(cb.getBrief_desc()) %>"><br>
Full description <textarea name="full_desc" rows="4" cols="40"><%= v(cb.getFull_desc()) %></textarea><br>
Category <select name="category">
<% for (int c = 0; c < categories.length; c++) { int value = c == 0 ? -1 : c; %>
<option value="<%= value %>"<%= cb.getCategory() == value ? " selected" : "" %>><%= categories[c] %></option>
<% } %></select><br>
<% if (isNew) { %>
<input type="submit" value="Save">
<% } else { %>
<input type="submit" name="Submit" value="Update">
<input type="submit" name="Submit" value="Delete">
<% } %>
</form>
<% if (cb.getDate() != null) { Calendar c = new GregorianCalendar(); c.setTime(cb.getDate()); %>
<a href="EditCalendarServlet?command=select_month_year&select_month=<%= c.get(Calendar.MONTH) + 1 %>&select_year=<%= c.get(Calendar.YEAR) %>">Back to the month</a>
<% } %>
</body></html>
