<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Meeting m = (Meeting) request.getAttribute("theMeeting");
   UserMeeting um = (UserMeeting) request.getAttribute("theUserMeeting");
   Vector users = (Vector) request.getAttribute("theMeetingUsers");
   String me = ((Session) session.getAttribute("theSession")).getTheUser().getUser_id();
   String title = (String) session.getAttribute("theEditedMeetingName");
   if (m == null) m = new Meeting();
   Vector opts = m.getDate_options();
   boolean create = m.getMeeting_id() == 0;
   boolean arranger = create || me.equals(m.getMeeting_arranger()); %>
<html><body>
<h2>Meeting <%= create || title == null ? "" : title %></h2>
<% if (!"1".equals(request.getAttribute("disableOtherLinks"))) { %>
<a href="EditMeetingServlet?command=general_information">General information</a> |
<a href="EditMeetingServlet?command=meeting_assigned_users">Invited users</a> |
<a href="EditMeetingServlet?command=attached_files">Files</a> |
<a href="EditMeetingServlet?command=meeting_notes">Notes</a>
<% } %>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<% if (m.isFinalized()) { %><p>Meeting date: <%= DProjectUtil.datetimeToString(m.getMeeting_date()) %></p><% } %>
<% if (arranger) { %>
<form method="post" action="EditMeetingServlet">
<input type="hidden" name="command" value="<%= create ? "save_meeting" : "update_meeting" %>">
Name: <input name="meeting_name" value="<%= v(m.getMeeting_name()) %>"><br>
Description: <textarea name="meeting_description"><%= v(m.getMeeting_description()) %></textarea><br>
Location: <input name="meeting_location" value="<%= v(m.getMeeting_location()) %>"><br>
Estimated duration: <input name="estimated_duration" value="<%= m.getEstimated_duration() %>"><br>
Decision deadline (dd/MM/yyyy hh:mm): <input name="deadline" value="<%= DProjectUtil.datetimeToString(m.getDeadline()) %>"><br>
<% for (int i = 0; i < 5; i++) { %>
Date option <%= i + 1 %>: <input name="dateOptions<%= i %>" value="<%= i < opts.size() ? DProjectUtil.datetimeToString((Date) opts.elementAt(i)) : "" %>">
<%= m.isFinalized() && i == m.getIndexOfFinalizedDate() ? "(chosen)" : "" %><br>
<% } %>
<input type="submit" value="Save">
</form>
<% if (!create) { %>
<form method="post" action="EditMeetingServlet"><input type="hidden" name="command" value="cancel_meeting"><input type="submit" value="Cancel meeting"></form>
<% } %>
<% if (m.isFinalized()) { %>
<form method="post" action="EditMeetingServlet"><input type="hidden" name="command" value="rearrange_meeting"><input type="submit" value="Rearrange meeting"></form>
<% } %>
<% if (users != null) { %>
<table border="1"><tr><th>Invitee</th><% for (int i = 0; i < opts.size(); i++) { %><th><%= DProjectUtil.datetimeToString((Date) opts.elementAt(i)) %></th><% } %></tr>
<% for (int u = 0; u < users.size(); u++) { UserMeeting x = (UserMeeting) users.elementAt(u); %>
<tr><td><%= x.getFull_name() %></td><% for (int i = 0; i < opts.size(); i++) { %><td><%= i < x.getUser_choices().size() ? x.getUserChoiceForMeetingDate(i) : "" %></td><% } %></tr>
<% } %>
</table>
<% } %>
<% } else { %>
<p>Name: <%= m.getMeeting_name() %><br>Description: <%= m.getMeeting_description() %><br>
Location: <%= m.getMeeting_location() %><br>Estimated duration: <%= m.getEstimated_duration() %><br>
Arranged by: <%= m.getMeeting_arranger() %><br>Decision deadline: <%= DProjectUtil.datetimeToString(m.getDeadline()) %></p>
<% if (!m.isFinalized() && um != null && (um.getAssignation_date() != null || um.getUser_choices().size() > 0)) {
     String[] codes = {"a", "b", "c", "d", "e"};
     String[] names = {"can attend", "try to attend", "hardly attend", "can not attend", "not respond"}; %>
<form method="post" action="EditMeetingServlet">
<input type="hidden" name="command" value="submit_selections">
<table border="1">
<% for (int i = 0; i < opts.size(); i++) { %>
<tr><td><%= DProjectUtil.datetimeToString((Date) opts.elementAt(i)) %></td><td>
<% for (int c = 0; c < 5; c++) { boolean on = i < um.getUser_choices().size() && codes[c].equals(um.getUser_choices().elementAt(i)); %>
<input type="radio" name="option<%= i %>" value="<%= codes[c] %>"<%= on ? " checked" : "" %>><%= names[c] %>
<% } %></td></tr>
<% } %>
</table>
<input type="submit" value="Send answers">
</form>
<% } else if (!m.isFinalized()) { %><p>You are not invited to this meeting.</p><% } %>
<% } %>
</body></html>
