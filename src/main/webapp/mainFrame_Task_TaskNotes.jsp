<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Vector notes = (Vector) request.getAttribute("theTaskNotesList");
   TaskNote note = (TaskNote) request.getAttribute("theNote");
   String[] roles = {"assigned", "reviewer", "not assigned"}; %>
<html><body>
<%@ include file="mainFrame_Task_Tabs.jspf" %>
<table border="1"><tr><th>Note</th><th>Date</th><th>Writer</th><th>Role</th><th></th></tr>
<% for (int i = 0; notes != null && i < notes.size(); i++) { TaskNote n = (TaskNote) notes.elementAt(i); %>
<tr><td><%= n.getNote_text() %></td><td><%= DProjectUtil.dateToString(n.getNote_date(), '/') %></td>
<td><%= n.getNote_writer_id() %></td><td><%= n.getNote_writer_role() >= 0 && n.getNote_writer_role() <= 2 ? roles[n.getNote_writer_role()] : "" %></td>
<td><a href="EditTaskServlet?command=edit_note&task_note_id=<%= n.getNote_id() %>">edit</a>
<a href="EditTaskServlet?command=delete_note&task_note_id=<%= n.getNote_id() %>">delete</a></td></tr>
<% } %></table>
<form action="EditTaskServlet" method="post">
<% if (note == null) { %><input type="hidden" name="command" value="add_note">
<% } else { %><input type="hidden" name="command" value="update_note"><input type="hidden" name="task_note_id" value="<%= note.getNote_id() %>"><% } %>
<textarea name="task_note"><%= note == null ? "" : v(note.getNote_text()) %></textarea>
<input type="submit" value="<%= note == null ? "Add note" : "Update note" %>">
</form>
</body></html>
