<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Vector users = (Vector) request.getAttribute("theUsersList"); %>
<html><body>
<h2>Meeting <%= session.getAttribute("theEditedMeetingName") %>: invite project members</h2>
<form method="post" action="EditMeetingServlet">
<input type="hidden" name="command" value="save_assignations">
<table border="1"><tr><th>Invited</th><th>User</th><th>Name</th></tr>
<% for (int u = 0; users != null && u < users.size(); u++) { UserMeeting x = (UserMeeting) users.elementAt(u); %>
<tr><td><input type="checkbox" name="<%= v(x.getUser_id()) %>"<%= x.isAssigned() ? " checked" : "" %>></td><td><%= x.getUser_id() %></td><td><%= x.getFull_name() %></td></tr>
<% } %>
</table>
<input type="submit" value="Save">
</form>
<a href="EditMeetingServlet?command=back_to_assigned_users">Back to invited users</a>
</body></html>
