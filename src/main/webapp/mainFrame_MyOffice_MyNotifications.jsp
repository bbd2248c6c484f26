<%@ page import="quadevel.*,java.util.*" %>
<% Vector notifications = (Vector) request.getAttribute("theNotifications"); %>
<html><body>
<h2>My Notifications</h2>
<form action="mainFrame_MyOffice_MyNotificationsServlet" method="post">
<table border="1">
<tr><th></th><th>Reason</th><th>Notification</th><th>From</th><th>Date</th><th></th></tr>
<% for (int i = 0; notifications != null && i < notifications.size(); i++) { Notification n = (Notification) notifications.elementAt(i); %>
<tr><td><input type="checkbox" name="check_item" value="<%= n.getNotification_id() %>"></td>
<td><%= n.getNotificationReason() %></td>
<td><%= n.isMark_unread() ? "<b>" + n.getNotification_text() + "</b> (unread)" : n.getNotification_text() %></td>
<td><%= n.getOwner_of_action() %></td>
<td><%= DProjectUtil.datetimeToString(n.getDate_of_action()) %></td>
<td><a href="mainFrame_MyOffice_MyNotificationsServlet?command=go&notification_id=<%= n.getNotification_id() %>">Go</a></td></tr>
<% } %>
</table>
<input type="submit" name="submit" value="Delete">
<input type="submit" name="submit2" value="Send Message">
</form>
</body></html>
