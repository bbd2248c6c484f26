<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Client c = (Client) request.getAttribute("aClient");
   boolean isNew = "1".equals(request.getAttribute("isNewCreation")); %>
<html><body>
<h2><%= isNew ? "New client" : "Client " + v(c.getClientID()) %></h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form method="post" action="mainFrame_Admin_ClientsServlet">
<input type="hidden" name="command" value="<%= isNew ? "saveClient" : "updateClient" %>">
<table>
<tr><td>Client ID</td><td><% if (isNew) { %><input name="client_id"><% } else { %><input type="hidden" name="client_id" value="<%= v(c.getClientID()) %>"><%= v(c.getClientID()) %><% } %></td></tr>
<tr><td>Name</td><td><input name="client_name" value="<%= v(c.getClientName()) %>"></td></tr>
<tr><td>Password</td><td><input type="password" name="password1" value="<%= v(c.getPassword()) %>"></td></tr>
<tr><td>Address</td><td><input name="address" value="<%= v(c.getAddress()) %>"></td></tr>
<tr><td>Phone</td><td><input name="phone" value="<%= v(c.getPhone()) %>"></td></tr>
<tr><td>E-mail</td><td><input name="email" value="<%= v(c.getEmail()) %>"></td></tr>
</table>
<input type="submit" value="Save">
</form>
<% if (!isNew) { %><a href="mainFrame_Admin_ClientsServlet?command=deleteClient&client_id=<%= v(c.getClientID()) %>">Delete</a> |<% } %>
<a href="mainFrame_Admin_ClientsServlet?command=showAllClients">Back to the clients</a>
</body></html>
