<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Priority t = (Priority) request.getAttribute("theTaskPriorityType");
   boolean creating = "".equals(t.getPriority_name()); %>
<html><body>
<h2><%= creating ? "New entry" : t.getPriority_name() %> (Task priorities of project <%= session.getAttribute("theEditedProjectName") %>)</h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form action="EditProjectServlet" method="post">
<input type="hidden" name="command" value="<%= creating ? "save_task_priority_type" : "update_task_priority_type" %>">
<% if (creating) { %>Name <input name="task_priority_type_name"><br>
<% } else { %><input type="hidden" name="task_priority_type_name" value="<%= v(t.getPriority_name()) %>"><% } %>
Description <textarea name="task_priority_type_description"><%= v(t.getPriority_description()) %></textarea><br>
<input type="submit" value="<%= creating ? "Create" : "Update" %>">
</form>
<% if (!creating) { %><a href="EditProjectServlet?command=remove_task_priority_type&task_priority_type_name=<%= java.net.URLEncoder.encode(t.getPriority_name(), "UTF-8") %>">Remove</a> |<% } %>
<a href="EditProjectServlet?command=back_to_task_priority_type_list">Back to the list</a>
</body></html>
