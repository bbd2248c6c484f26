<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Vector logs = (Vector) request.getAttribute("loginLogs"); %>
<html><body>
<h2>Login log</h2>
<table border="1">
<tr><th>User</th><th>Date</th><th>IP</th><th>Success</th></tr>
<% for (int i = 0; logs != null && i < logs.size(); i++) { LoginLog l = (LoginLog) logs.elementAt(i); %>
<tr><td><%= v(l.getUser_id()) %></td><td><%= v(l.getLoginDate()) %></td><td><%= v(l.getIP()) %></td><td><%= l.isSuccess() ? "yes" : "no" %></td></tr>
<% } %>
</table>
</body></html>
