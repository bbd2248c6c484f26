<%@ page import="quadevel.*,java.util.*" %>
<% Vector resources = (Vector) request.getAttribute("resources"); %>
<html><body>
<%@ include file="mainFrame_Task_Tabs.jspf" %>
<table border="1"><tr><th>Resource</th><th>Description</th><th>Task quantity</th><th>Left in the project</th></tr>
<% for (int i = 0; resources != null && i < resources.size(); i++) { TaskResource r = (TaskResource) resources.elementAt(i); %>
<tr><td><a href="EditTaskServlet?command=showExistingResource&resourceId=<%= r.getId() %>"><%= r.getId() %></a></td>
<td><%= r.getDescription() %></td><td><%= r.getQuantity() %></td><td><%= r.getProjectQuantity() %></td></tr>
<% } %></table>
<a href="EditTaskServlet?command=createNewResource">Add a resource</a>
</body></html>
