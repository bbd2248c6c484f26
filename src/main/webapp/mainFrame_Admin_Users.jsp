<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Vector users = (Vector) request.getAttribute("AllUsers");
   String filter = v(request.getAttribute("accessFilter"));
   String sortLink = "mainFrame_Admin_UsersServlet?sorted=" + request.getAttribute("sorted") + "&access_level=" + filter + "&sort_type=";
   String[] heads = {"User ID", "First name", "Last name", "E-mail", "Last visit"}; %>
<html><body>
<h2>Users</h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form action="mainFrame_Admin_UsersServlet" method="get">Access right:
<select name="access_level">
<option value="">All</option>
<option value="1"<%= filter.equals("1") ? " selected" : "" %>>Administrator</option>
<option value="0"<%= filter.equals("0") ? " selected" : "" %>>User</option>
</select><input type="submit" value="Filter"></form>
<a href="EditUserServlet?command=create_user">Create a new user</a>
<table border="1">
<tr><% for (int i = 0; i < heads.length; i++) { %><th><a href="<%= sortLink + (i + 1) %>"><%= heads[i] %></a></th><% } %><th>Access right</th></tr>
<% for (int i = 0; users != null && i < users.size(); i++) { User u = (User) users.elementAt(i); %>
<tr><td><a href="EditUserServlet?command=show_user&user_id=<%= v(u.getUser_id()) %>"><%= v(u.getUser_id()) %></a></td>
<td><%= v(u.getFirst_name()) %></td><td><%= v(u.getLast_name()) %></td><td><%= v(u.getEmail()) %></td>
<td><%= DProjectUtil.dateToString(u.getLast_visit_time(), '-') %></td>
<td><%= "1".equals(u.getGlobal_access_right()) ? "Administrator" : "0".equals(u.getGlobal_access_right()) ? "User" : v(u.getGlobal_access_right()) %></td></tr>
<% } %>
</table>
</body></html>
