<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% User u = (User) request.getAttribute("theUser");
   UserDetails d = u.getUserDetails();
   boolean viewer = "yes".equals(request.getAttribute("viewer"));
   boolean isNew = "1".equals(request.getAttribute("disableOtherLinks")); %>
<html><body>
<% if (!viewer && !isNew) { %>
<a href="EditUserServlet?command=general_information">General information</a> |
<a href="EditUserServlet?command=assigned_projects">Projects of the user</a>
<% } %>
<h2><%= isNew ? "New user" : "User " + v(u.getUser_id()) %></h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<% if (d.getPhoto() != null && !d.getPhoto().equals("")) { %><img src="<%= v(d.getPhoto()) %>" alt="photo"><br><% } %>
<% if (viewer) { %>
<table border="1">
<tr><td>First name</td><td><%= v(u.getFirst_name()) %></td></tr>
<tr><td>Last name</td><td><%= v(u.getLast_name()) %></td></tr>
<tr><td>E-mail</td><td><%= v(u.getEmail()) %></td></tr>
<tr><td>Access right</td><td><%= "1".equals(u.getGlobal_access_right()) ? "Administrator" : "User" %></td></tr>
<tr><td>Phone</td><td><%= v(d.getPhone()) %></td></tr>
<tr><td>Address</td><td><%= v(d.getAddress()) %></td></tr>
<tr><td>Birth date</td><td><%= DProjectUtil.dateToString(d.getBirthDate(), '-') %></td></tr>
<tr><td>Gender</td><td><%= v(d.getGender()) %></td></tr>
<tr><td>Speciality</td><td><%= v(d.getSpeciality()) %></td></tr>
</table>
<% } else { %>
<form method="post" action="EditUserServlet" enctype="multipart/form-data">
<input type="hidden" name="command" value="<%= isNew ? "save_user" : "update_user" %>">
<table>
<tr><td>User ID</td><td><% if (isNew) { %><input name="user_id"><% } else { %><input type="hidden" name="user_id" value="<%= v(u.getUser_id()) %>"><%= v(u.getUser_id()) %><% } %></td></tr>
<tr><td>Password</td><td><input type="password" name="passwd" value="<%= v(u.getPassword()) %>"></td></tr>
<tr><td>Password again</td><td><input type="password" name="passwd2" value="<%= v(u.getPassword()) %>"></td></tr>
<tr><td>First name</td><td><input name="first_name" value="<%= v(u.getFirst_name()) %>"></td></tr>
<tr><td>Last name</td><td><input name="last_name" value="<%= v(u.getLast_name()) %>"></td></tr>
<tr><td>E-mail</td><td><input name="email" value="<%= v(u.getEmail()) %>"></td></tr>
<tr><td>Access right</td><td><select name="global_access_right"><option value="0">User</option>
<option value="1"<%= "1".equals(u.getGlobal_access_right()) ? " selected" : "" %>>Administrator</option></select></td></tr>
<tr><td>Can add project</td><td><%= u.isCan_add_project() ? "yes" : "no" %></td></tr>
<tr><td>Payment</td><td><%= v(u.getPayment_policy()) %> <%= u.getPaymont_amount() %></td></tr>
<tr><td>Phone</td><td><input name="phone" value="<%= v(d.getPhone()) %>"></td></tr>
<tr><td>Birth date</td><td><%= DProjectUtil.dateToString(d.getBirthDate(), '-') %></td></tr>
<tr><td>Gender</td><td><%= v(d.getGender()) %></td></tr>
<tr><td>Speciality</td><td><%= v(d.getSpeciality()) %></td></tr>
<tr><td>Address</td><td><input name="address" value="<%= v(d.getAddress()) %>"></td></tr>
<tr><td>Photo</td><td><input type="file" name="photo"></td></tr>
</table>
<input type="submit" value="Save">
</form>
<% if (!isNew) { %><a href="EditUserServlet?command=delete_user">Delete this user</a><% } %>
<% } %>
</body></html>
