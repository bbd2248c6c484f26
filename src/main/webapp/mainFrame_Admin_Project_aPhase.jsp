<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% ProjectPhase ph = (ProjectPhase) request.getAttribute("theProjectPhase");
   boolean creating = "".equals(ph.getPhase_name()); %>
<html><body>
<h2><%= creating ? "New phase" : "Phase " + ph.getPhase_name() %> of project <%= session.getAttribute("theEditedProjectName") %></h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form action="EditProjectServlet" method="post">
<input type="hidden" name="command" value="<%= creating ? "save_phase" : "update_phase" %>">
<% if (creating) { %>Name <input name="phase_name"><br>
<% } else { %><input type="hidden" name="phase_name" value="<%= v(ph.getPhase_name()) %>"><% } %>
Description <textarea name="phase_description"><%= v(ph.getPhase_description()) %></textarea><br>
Start date (dd/mm/yyyy) <input name="phase_start_date" value="<%= DProjectUtil.dateToString(ph.getPhase_start_date(), '/') %>"><br>
Due date (dd/mm/yyyy) <input name="phase_due_date" value="<%= DProjectUtil.dateToString(ph.getPhase_due_date(), '/') %>"><br>
<input type="submit" value="<%= creating ? "Create" : "Update" %>">
</form>
<% if (!creating) { %><a href="EditProjectServlet?command=remove_phase&phase_name=<%= java.net.URLEncoder.encode(ph.getPhase_name(), "UTF-8") %>">Remove</a> |<% } %>
<a href="EditProjectServlet?command=back_to_phases_list">Back to the list</a>
</body></html>
