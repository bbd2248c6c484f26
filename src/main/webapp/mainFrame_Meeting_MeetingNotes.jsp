<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Vector notes = (Vector) request.getAttribute("theMeetingNotesList");
   MeetingNote note = (MeetingNote) request.getAttribute("theNote"); %>
<html><body>
<h2>Meeting <%= session.getAttribute("theEditedMeetingName") %>: notes</h2>
<a href="EditMeetingServlet?command=general_information">General information</a> |
<a href="EditMeetingServlet?command=meeting_assigned_users">Invited users</a> |
<a href="EditMeetingServlet?command=attached_files">Files</a> |
<a href="EditMeetingServlet?command=meeting_notes">Notes</a>
<table border="1">
<tr><th>Note</th><th>Writer</th><th>Role</th><th>Date</th><th></th></tr>
<% for (int i = 0; notes != null && i < notes.size(); i++) { MeetingNote n = (MeetingNote) notes.elementAt(i); %>
<tr><td><%= n.getNote_text() %></td><td><%= n.getNote_writer_id() %></td><td><%= n.getNote_writer_role() == 0 ? "arranger" : "attendee" %></td>
<td><%= DProjectUtil.dateToString(n.getNote_date(), '/') %></td>
<td><a href="EditMeetingServlet?command=edit_note&meeting_note_id=<%= n.getNote_id() %>">edit</a>
<a href="EditMeetingServlet?command=delete_note&meeting_note_id=<%= n.getNote_id() %>">delete</a></td></tr>
<% } %>
</table>
<form method="post" action="EditMeetingServlet">
<% if (note != null) { %>
<input type="hidden" name="command" value="update_note"><input type="hidden" name="meeting_note_id" value="<%= note.getNote_id() %>">
<% } else { %><input type="hidden" name="command" value="add_note"><% } %>
<textarea name="meeting_note"><%= note != null ? v(note.getNote_text()) : "" %></textarea>
<input type="submit" value="<%= note != null ? "Update note" : "Add note" %>">
</form>
</body></html>
