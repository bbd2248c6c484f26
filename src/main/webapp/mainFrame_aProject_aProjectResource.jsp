<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% ProjectResource r = (ProjectResource) request.getAttribute("aProjectResource");
   Vector types = (Vector) request.getAttribute("companyResourceTypes");
   String selected = (String) request.getAttribute("selectedResourceTypeId");
   Project project = new Project(((Session) session.getAttribute("theSession")).getTheUser().getCurrentProjectID());
   project.init(); %>
<html><body>
<h2>Project Resource</h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<p>Project budget: <%= project.getBudget() %></p>
<% if ("1".equals(request.getAttribute("isNewCreation"))) { %>
<form action="mainFrame_aProject_ProjectResourcesServlet" method="post">
<input type="hidden" name="command" value="selectResourceType">
Resource type: <select name="resid"><option value="dummyid">-- choose --</option>
<% for (int i = 0; types != null && i < types.size(); i++) { String id = ((Resource) types.elementAt(i)).getId(); %>
<option value="<%= v(id) %>"<%= id.equals(selected) ? " selected" : "" %>><%= id %></option>
<% } %></select> <input type="submit" value="Select">
</form>
<% if ("1".equals(request.getAttribute("isSaveable"))) { %>
<form action="mainFrame_aProject_ProjectResourcesServlet" method="post">
<input type="hidden" name="command" value="saveResource">
<input type="hidden" name="resid" value="<%= v(r.getId()) %>">
Description: <input name="resDescription" value="<%= v(r.getDescription()) %>" readonly><br>
Supplier address: <input name="resSupplierAddress" value="<%= v(r.getAddress()) %>" readonly><br>
Unit price: <input name="resUnitPrice" value="<%= r.getUnitPrice() %>" readonly><br>
Quantity: <input name="resQuantity"><br>
<input type="submit" value="Save">
</form>
<% } %>
<% } else { %>
<form action="mainFrame_aProject_ProjectResourcesServlet" method="post">
<input type="hidden" name="command" value="updateResource">
<input type="hidden" name="resid" value="<%= v(r.getId()) %>">
Resource: <%= r.getId() %><br>
Description: <%= r.getDescription() %><br>
Supplier address: <%= r.getAddress() %><br>
Unit price: <input name="resUnitPrice" value="<%= r.getUnitPrice() %>" readonly><br>
Quantity: <input name="resQuantity" value="<%= r.getQuantity() %>"><br>
<input type="submit" value="Update">
</form>
<form action="mainFrame_aProject_ProjectResourcesServlet" method="post">
<input type="hidden" name="command" value="deleteResource">
<input type="hidden" name="resid" value="<%= v(r.getId()) %>">
<input type="submit" value="Delete">
</form>
<% } %>
<a href="mainFrame_aProject_ProjectResourcesServlet?command=showResources">Back to the resources</a>
</body></html>
