<%@ page import="quadevel.*,java.util.*" %>
<% Meeting m = (Meeting) request.getAttribute("theMeeting");
   Vector users = (Vector) request.getAttribute("theUsersList");
   String me = ((Session) session.getAttribute("theSession")).getTheUser().getUser_id();
   int n = m == null ? 0 : m.getDate_options().size(); %>
<html><body>
<h2>Meeting <%= session.getAttribute("theEditedMeetingName") %>: invited users</h2>
<a href="EditMeetingServlet?command=general_information">General information</a> |
<a href="EditMeetingServlet?command=meeting_assigned_users">Invited users</a> |
<a href="EditMeetingServlet?command=attached_files">Files</a> |
<a href="EditMeetingServlet?command=meeting_notes">Notes</a>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<table border="1">
<tr><th>Name</th><th>E-mail</th><th>Invited on</th><% for (int i = 0; i < n; i++) { %><th><%= DProjectUtil.datetimeToString((Date) m.getDate_options().elementAt(i)) %></th><% } %></tr>
<% for (int u = 0; users != null && u < users.size(); u++) { UserMeeting x = (UserMeeting) users.elementAt(u); %>
<tr><td><%= x.getFull_name() %></td><td><%= x.getEmail() %></td><td><%= DProjectUtil.dateToString(x.getAssignation_date(), '/') %></td>
<% for (int i = 0; i < n; i++) { %><td><%= i < x.getUser_choices().size() ? x.getUserChoiceForMeetingDate(i) : "" %></td><% } %></tr>
<% } %>
</table>
<% if (m != null && me.equals(m.getMeeting_arranger())) { %><a href="EditMeetingServlet?command=meeting_assignation">Invite project members</a><% } %>
</body></html>
