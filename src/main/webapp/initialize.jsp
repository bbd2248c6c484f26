<%@ page import="quadevel.*" %>
<%
String jdbcurl = request.getParameter("jdbcurl");
if (jdbcurl != null) {
    String file = application.getRealPath("initialization.xml");
    MyInitialize.createXml(jdbcurl, request.getParameter("loginId"), request.getParameter("password"), file.substring(0, file.length() - 4));
}
%>
<html><head><title>Initialize</title></head><body>
<h2>Database settings</h2>
<% if (jdbcurl != null) { %><p>Settings saved.</p><% } %>
<form action="initialize.jsp" method="post">
JDBC URL: <input name="jdbcurl" value="jdbc:mysql://localhost:3306/"><br>
Login ID: <input name="loginId"><br>
Password: <input type="password" name="password"><br>
<input type="submit" value="Save">
</form>
<a href="login.jsp">Login</a>
</body></html>
