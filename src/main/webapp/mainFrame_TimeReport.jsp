<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Vector users = (Vector) request.getAttribute("users");
   Vector tasks = (Vector) request.getAttribute("tasks"); %>
<html><body>
<h2>Time Report: <%= request.getAttribute("projectName") %></h2>
<form action="EditTimeReportServlet" method="post">
User: <select name="user_id">
<% for (int i = 0; users != null && i < users.size(); i++) { ProjectUser u = (ProjectUser) users.elementAt(i); %>
<option value="<%= v(u.getUserName()) %>"><%= u.getUserFirstName() + " " + u.getUserLastName() %></option>
<% } %></select><br>
Task: <select name="task_id">
<% for (int i = 0; tasks != null && i < tasks.size(); i++) { Task t = (Task) tasks.elementAt(i); %>
<option value="<%= t.getTask_id() %>"><%= t.getTask_description() %></option>
<% } %></select><br>
From (dd/MM/yyyy): <input name="from_date"><br>
To (dd/MM/yyyy): <input name="to_date"><br>
<input type="radio" name="view" value="1" checked> weekly
<input type="radio" name="view" value="2"> 30 days<br>
<input type="submit" value="Show report">
</form>
</body></html>
