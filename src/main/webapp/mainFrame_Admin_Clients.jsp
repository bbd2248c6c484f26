<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Vector clients = (Vector) request.getAttribute("AllClients"); %>
<html><body>
<h2>Clients</h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<a href="mainFrame_Admin_ClientsServlet?command=createNewClient">Create a new client</a>
<table border="1">
<tr><th>ID</th><th>Name</th><th>E-mail</th><th>Phone</th><th>Address</th><th></th></tr>
<% for (int i = 0; clients != null && i < clients.size(); i++) { Client c = (Client) clients.elementAt(i); %>
<tr><td><a href="mainFrame_Admin_ClientsServlet?command=showAClient&client_id=<%= v(c.getClientID()) %>"><%= v(c.getClientID()) %></a></td>
<td><%= v(c.getClientName()) %></td><td><%= v(c.getEmail()) %></td><td><%= v(c.getPhone()) %></td><td><%= v(c.getAddress()) %></td>
<td><a href="mainFrame_Admin_ClientsServlet?command=deleteClient&client_id=<%= v(c.getClientID()) %>">Delete</a></td></tr>
<% } %>
</table>
</body></html>
