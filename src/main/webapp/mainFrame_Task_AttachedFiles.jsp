<%@ page import="quadevel.*,java.util.*" %>
<% Vector files = (Vector) request.getAttribute("theAttachedFilesList"); %>
<html><body>
<%@ include file="mainFrame_Task_Tabs.jspf" %>
<table border="1"><tr><th>File</th><th>Description</th><th>Size</th><th>Uploaded by</th><th>Date</th><th>Status</th><th></th></tr>
<% for (int i = 0; files != null && i < files.size(); i++) { TaskFile f = (TaskFile) files.elementAt(i); %>
<tr><td><a href="<%= f.getBasic_path() %>"><%= f.getBasic_path().substring(f.getBasic_path().lastIndexOf('/') + 1) %></a></td>
<td><%= f.getFile_description() %></td><td><%= (long) f.getFile_size() %></td><td><%= f.getUploaded_by() %></td>
<td><%= DProjectUtil.dateToString(f.getUpload_date(), '/') %></td><td><%= f.getFile_status() %></td>
<td><a href="EditTaskServlet?command=change_status&file_id=<%= f.getFile_id() %>">change status</a>
<a href="EditTaskServlet?command=delete_file&file_id=<%= f.getFile_id() %>">delete</a></td></tr>
<% } %></table>
<form action="EditTaskServlet" method="post" enctype="multipart/form-data">
<input type="hidden" name="command" value="attach_file">
Description: <input name="file_description"> File: <input type="file" name="uploadfile">
<input type="submit" value="Attach">
</form>
</body></html>
