<%@ page import="quadevel.*,java.util.*" %>
<% Vector resources = (Vector) request.getAttribute("resources");
   Project project = new Project(((Session) session.getAttribute("theSession")).getTheUser().getCurrentProjectID());
   project.init(); %>
<html><body>
<h2>Project Resources</h2>
<% if (request.getAttribute("message") != null) { %><p><%= request.getAttribute("message") %></p><% } %>
<p>Project budget: <%= project.getBudget() %></p>
<table border="1">
<tr><th>Resource</th><th>Description</th><th>Supplier address</th><th>Unit price</th><th>Quantity</th><th></th></tr>
<% for (int i = 0; resources != null && i < resources.size(); i++) { ProjectResource r = (ProjectResource) resources.elementAt(i); %>
<tr><td><a href="mainFrame_aProject_ProjectResourcesServlet?command=showExistingResource&resourceId=<%= java.net.URLEncoder.encode(r.getId(), "UTF-8") %>"><%= r.getId() %></a></td>
<td><%= r.getDescription() %></td><td><%= r.getAddress() %></td><td><%= r.getUnitPrice() %></td><td><%= r.getQuantity() %></td>
<td><a href="mainFrame_aProject_ProjectResourcesServlet?command=deleteResource&resid=<%= java.net.URLEncoder.encode(r.getId(), "UTF-8") %>">Delete</a></td></tr>
<% } %>
</table>
<a href="mainFrame_aProject_ProjectResourcesServlet?command=createNewResource">Add a resource</a>
</body></html>
