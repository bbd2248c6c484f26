<html><head><title>Login</title></head><body>
<h2>Login</h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form action="LoginServlet" method="post">
User ID: <input name="userid"><br>
Password: <input type="password" name="passwd"><br>
Company ID: <input name="company"><br>
<input type="submit" value="Login">
</form>
<a href="LoginServlet">Create a company account</a>
</body></html>
