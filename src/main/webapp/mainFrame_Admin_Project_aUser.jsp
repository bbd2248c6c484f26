<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% ProjectUser u = (ProjectUser) request.getAttribute("theProjectUser");
   Vector ids = (Vector) request.getAttribute("theUserIds"), names = (Vector) request.getAttribute("theUserNames"); %>
<html><body>
<h2><%= ids != null ? "Assign a user to " : u.getUserFirstName() + " " + u.getUserLastName() + " on " %><%= session.getAttribute("theEditedProjectName") %></h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form action="EditProjectServlet" method="post">
<% if (ids != null) { %>
<input type="hidden" name="command" value="save_assigned_user">
User <select name="user_id">
<% for (int i = 0; i < ids.size(); i++) { %><option value="<%= v(ids.elementAt(i)) %>"><%= names.elementAt(i) %> (<%= ids.elementAt(i) %>)</option><% } %>
</select><br>
<% } else { %>
<input type="hidden" name="command" value="update_assigned_user">
<input type="hidden" name="user_id" value="<%= v(u.getUserName()) %>">
<% } %>
<input type="checkbox" name="project_manager"<%= u.isProjectManager() ? " checked" : "" %>> Project manager<br>
<input type="checkbox" name="open_project"<%= u.isOpenProject() ? " checked" : "" %>> Can open project<br>
<input type="checkbox" name="arrange_meeting"<%= u.isArrangeMeeting() ? " checked" : "" %>> Can arrange meeting<br>
Level <input name="level" value="<%= v(u.getLevel()) %>"><br>
<% if (ids == null) { %>Can approve time: <%= u.isTimeApprove() ? "yes" : "no" %><br><% } %>
<input type="submit" value="<%= ids != null ? "Assign" : "Update" %>">
</form>
<% if (ids == null) { %><a href="EditProjectServlet?command=unassign_assigned_user&user_id=<%= java.net.URLEncoder.encode(u.getUserName(), "UTF-8") %>">Unassign</a> |<% } %>
<a href="EditProjectServlet?command=back_to_assigned_user_list">Back to the list</a>
</body></html>
