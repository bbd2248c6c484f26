<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Status t = (Status) request.getAttribute("theTaskStatusType");
   boolean creating = "".equals(t.getStatus_name()); %>
<html><body>
<h2><%= creating ? "New entry" : t.getStatus_name() %> (Task statuses of project <%= session.getAttribute("theEditedProjectName") %>)</h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form action="EditProjectServlet" method="post">
<input type="hidden" name="command" value="<%= creating ? "save_task_status_type" : "update_task_status_type" %>">
<% if (creating) { %>Name <input name="task_status_type_name"><br>
<% } else { %><input type="hidden" name="task_status_type_name" value="<%= v(t.getStatus_name()) %>"><% } %>
Description <textarea name="task_status_type_description"><%= v(t.getStatus_description()) %></textarea><br>
<input type="submit" value="<%= creating ? "Create" : "Update" %>">
</form>
<% if (!creating) { %><a href="EditProjectServlet?command=remove_task_status_type&task_status_type_name=<%= java.net.URLEncoder.encode(t.getStatus_name(), "UTF-8") %>">Remove</a> |<% } %>
<a href="EditProjectServlet?command=back_to_task_status_type_list">Back to the list</a>
</body></html>
