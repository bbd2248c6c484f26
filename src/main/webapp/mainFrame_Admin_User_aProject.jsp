<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Vector ids = (Vector) request.getAttribute("theProjectIds");
   Vector names = (Vector) request.getAttribute("theProjectNames");
   UserProject p = (UserProject) request.getAttribute("theUserProject"); %>
<html><body>
<a href="EditUserServlet?command=general_information">General information</a> |
<a href="EditUserServlet?command=assigned_projects">Projects of the user</a>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form method="post" action="EditUserServlet">
<% if (ids != null) { %>
<h2>Assign a project</h2>
<input type="hidden" name="command" value="save_assigned_project">
Project: <select name="project_id">
<% for (int i = 0; i < ids.size(); i++) { %><option value="<%= ids.elementAt(i) %>"><%= names.elementAt(i) %></option><% } %>
</select><br>
<% } else { %>
<h2>Project <%= p.getProjectName() %> of the user <%= request.getAttribute("title") %></h2>
Type: <%= p.getProject_type_name() == null ? "" : p.getProject_type_name() %>,
start <%= DProjectUtil.dateToString(p.getStartDate(), '-') %>, due <%= DProjectUtil.dateToString(p.getDueDate(), '-') %>,
<%= p.getProject_percent_done() %> % done<br>
<input type="hidden" name="command" value="update_assigned_project">
<input type="hidden" name="project_id" value="<%= p.getProjectID() %>">
<% } %>
<input type="checkbox" name="project_manager"<%= p.isProjectManager() ? " checked" : "" %>> Project manager<br>
<input type="checkbox" name="arrange_meeting"<%= p.isArrangeMeeting() ? " checked" : "" %>> Can arrange meetings<br>
<input type="checkbox" name="open_project"<%= p.isOpenProject() ? " checked" : "" %>> Can open the project<br>
Task edit level: <input name="level" value="<%= v(p.getTaskEditLevel()) %>"><br>
<input type="submit" value="Save">
</form>
<% if (ids == null) { %><a href="EditUserServlet?command=unassign_assigned_project&project_id=<%= p.getProjectID() %>">Unassign</a> |<% } %>
<a href="EditUserServlet?command=back_to_assigned_project_list">Back to the list</a>
</body></html>
