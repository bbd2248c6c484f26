<%@ page import="quadevel.*,java.util.*" %>
<% Vector meetings = (Vector) request.getAttribute("MyMeetings");
   boolean project = "Project".equals(request.getAttribute("jsptype")); %>
<html><body>
<h2><%= project ? "Project Meetings" : "My Meetings" %></h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<% if (project) { %><a href="EditMeetingServlet?command=create_new_meeting">Create a new meeting</a><% } %>
<table border="1">
<tr><th>Meeting</th><th>Project</th><th>Location</th><th>Date</th></tr>
<% for (int i = 0; meetings != null && i < meetings.size(); i++) { UserMeetingDetails m = (UserMeetingDetails) meetings.elementAt(i); %>
<tr><td><a href="EditMeetingServlet?command=edit_meeting&meeting_id=<%= m.getMeeting_id() %>"><%= m.getMeeting_name() %></a></td>
<td><%= m.getProject_name() %></td><td><%= m.getMeeting_location() %></td>
<td><%= m.getFinalized() == 1 ? DProjectUtil.dateToString(m.getMeeting_date(), '/') : "not fixed yet" %></td></tr>
<% } %>
</table>
</body></html>
