<%@ page import="quadevel.*,java.util.*" %>
<% Vector files = (Vector) request.getAttribute("theAttachedFilesList"); %>
<html><body>
<h2>Meeting <%= session.getAttribute("theEditedMeetingName") %>: files</h2>
<a href="EditMeetingServlet?command=general_information">General information</a> |
<a href="EditMeetingServlet?command=meeting_assigned_users">Invited users</a> |
<a href="EditMeetingServlet?command=attached_files">Files</a> |
<a href="EditMeetingServlet?command=meeting_notes">Notes</a>
<table border="1">
<tr><th>Description</th><th>Uploaded by</th><th>Date</th><th>Size</th><th>Status</th><th></th></tr>
<% for (int i = 0; files != null && i < files.size(); i++) { MeetingFile f = (MeetingFile) files.elementAt(i); %>
<tr><td><a href="<%= f.getBasic_path() %>"><%= f.getFile_description() %></a></td><td><%= f.getUploaded_by() %></td>
<td><%= DProjectUtil.dateToString(f.getUpload_date(), '/') %></td><td><%= f.getFile_size() %></td>
<td><%= f.getFile_status() %> <a href="EditMeetingServlet?command=change_status&file_id=<%= f.getFile_id() %>">change status</a></td>
<td><a href="EditMeetingServlet?command=delete_file&file_id=<%= f.getFile_id() %>">delete</a></td></tr>
<% } %>
</table>
<form method="post" enctype="multipart/form-data" action="EditMeetingServlet">
<input type="hidden" name="command" value="attach_file">
Description: <input name="file_description"> File: <input type="file" name="file">
<input type="submit" value="Attach">
</form>
</body></html>
