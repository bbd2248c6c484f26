<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Company c = (Company) request.getAttribute("theCompany");
   String[] labels = {"Name", "Address", "Contact", "E-mail server", "Logo", "Time zone format", "Web page"};
   String[] names = {"company_name", "company_address", "contact_info", "email_server", "logo", "timezone_format", "web_page"};
   String[] values = {c.getCompany_name(), c.getCompany_address(), c.getContact_info(), c.getEmail_server(), c.getLogo(), c.getTimezone_format(), c.getWeb_page()}; %>
<html><body>
<h2>Company <%= c.getCompany_id() %></h2>
<a href="mainFrame_Admin_ConfigurationServlet?command=show">Company</a> |
<a href="mainFrame_Admin_ConfigurationServlet?command=show_project_types">Project types</a> |
<a href="mainFrame_Admin_ConfigurationServlet?command=show_resource_types">Resource types</a>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form action="mainFrame_Admin_ConfigurationServlet" method="post">
<input type="hidden" name="command" value="update_company">
<% for (int i = 0; i < names.length; i++) { %><%= labels[i] %> <input name="<%= names[i] %>" value="<%= v(values[i]) %>"><br><% } %>
<input type="submit" value="Update">
</form>
</body></html>
