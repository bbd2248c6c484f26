<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Vector users = (Vector) request.getAttribute("theUsers");
   Notification received = (Notification) request.getAttribute("theNotification"); %>
<html><body>
<% if (received != null) { %>
<h2>Message</h2>
<p>From <%= received.getOwner_of_action() %> on <%= DProjectUtil.datetimeToString(received.getDate_of_action()) %></p>
<p><%= received.getLink_id() %></p>
<h3>Reply</h3>
<% } else { %>
<h2>Send Message</h2>
<% } %>
<form action="mainFrame_MyOffice_MyNotificationsServlet" method="post">
<input type="hidden" name="command" value="add_message">
<% if (received != null) { %>
<input type="hidden" name="user" value="<%= v(received.getOwner_of_action()) %>">
<% } else { %>
To <select name="user">
<% for (int i = 0; users != null && i < users.size(); i++) { %><option value="<%= v(users.elementAt(i)) %>"><%= users.elementAt(i) %></option><% } %>
</select><br>
<% } %>
<textarea name="message" rows="5" cols="50"></textarea><br>
<input type="submit" value="Send">
</form>
<a href="mainFrame_MyOffice_MyNotificationsServlet?command=back">Back to notifications</a>
</body></html>
