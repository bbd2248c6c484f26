<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% Resource r = (Resource) request.getAttribute("aResourceType");
   boolean creating = "1".equals(request.getAttribute("isNewCreation")); %>
<html><body>
<h2><%= creating ? "New resource type" : "Resource type " + r.getId() %></h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<form action="mainFrame_Admin_ConfigurationServlet" method="post">
<input type="hidden" name="command" value="<%= creating ? "save_resource_type" : "update_resource_type" %>">
<% if (creating) { %>ID <input name="resource_type_id"><br>
<% } else { %><input type="hidden" name="resource_type_id" value="<%= v(r.getId()) %>"><% } %>
Description <input name="resource_type_description" value="<%= v(r.getDescription()) %>"><br>
Unit price (whole number) <input name="resource_unit_price" value="<%= r.getUnitPrice() %>"><br>
Supplier address <input name="resource_supplier_address" value="<%= v(r.getAddress()) %>"><br>
<input type="submit" value="<%= creating ? "Create" : "Update" %>">
</form>
<% if (!creating) { %><a href="mainFrame_Admin_ConfigurationServlet?command=delete_resource_type&resource_type_id=<%= java.net.URLEncoder.encode(r.getId(), "UTF-8") %>">Delete</a> |<% } %>
<a href="mainFrame_Admin_ConfigurationServlet?command=show_resource_types">Back to the list</a>
</body></html>
