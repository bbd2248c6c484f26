<%@ page import="quadevel.*" %>
<% Company theCompany = (Company) request.getAttribute("theCompany"); %>
<html><head><title>Create a company account</title></head><body>
<h2>Create a company account</h2>
<form action="LoginServlet" method="post">
Company ID: <input name="companyID" value="<%= theCompany.getCompany_id() %>"><br>
Company name: <input name="companyName" value="<%= theCompany.getCompany_name() %>"><br>
Admin password: <input type="password" name="adminPasswd"><br>
<input type="submit" value="Create">
</form>
<a href="login.jsp">Login</a>
</body></html>
