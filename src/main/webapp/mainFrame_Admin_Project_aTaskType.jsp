<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% ProjectType t = (ProjectType) request.getAttribute("theTaskType");
   boolean creating = "".equals(t.getTask_type_name()); %>
<html><body>
<h2><%= creating ? "New entry" : t.getTask_type_name() %> (Task types of project <%= session.getAttribute("theEditedProjectName") %>)</h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form action="EditProjectServlet" method="post">
<input type="hidden" name="command" value="<%= creating ? "save_task_type" : "update_task_type" %>">
<% if (creating) { %>Name <input name="task_type_name"><br>
<% } else { %><input type="hidden" name="task_type_name" value="<%= v(t.getTask_type_name()) %>"><% } %>
Description <textarea name="task_type_description"><%= v(t.getTask_type_description()) %></textarea><br>
<input type="submit" value="<%= creating ? "Create" : "Update" %>">
</form>
<% if (!creating) { %><a href="EditProjectServlet?command=remove_task_type&task_type_name=<%= java.net.URLEncoder.encode(t.getTask_type_name(), "UTF-8") %>">Remove</a> |<% } %>
<a href="EditProjectServlet?command=back_to_task_type_list">Back to the list</a>
</body></html>
