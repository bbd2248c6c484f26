<%@ page import="quadevel.*,java.util.*" %>
<%@ include file="escape.jspf" %>
<% TaskResource r = (TaskResource) request.getAttribute("aTaskResource");
   Vector types = (Vector) request.getAttribute("projectResourceTypes");
   Object chosen = request.getAttribute("selectedResourceTypeId"); %>
<html><body>
<%@ include file="mainFrame_Task_Tabs.jspf" %>
<form action="EditTaskServlet" method="post">
<% if ("1".equals(request.getAttribute("isNewCreation"))) { %>
Resource: <select name="resid"><option value="dummyid">-- choose --</option>
<% for (int i = 0; types != null && i < types.size(); i++) { String id = ((ProjectResource) types.elementAt(i)).getId(); %>
<option value="<%= v(id) %>"<%= id.equals(chosen) ? " selected" : "" %>><%= id %></option><% } %>
</select> <button type="submit" name="command" value="selectResourceType">Choose</button>
<% if ("1".equals(request.getAttribute("isSaveable")) && r != null) { %>
<p><%= r.getDescription() %>, left in the project: <%= r.getProjectQuantity() %></p>
<input type="hidden" name="resProjectQuantity" value="<%= r.getProjectQuantity() %>">
Quantity for this task: <input name="resTaskQuantity"> <button type="submit" name="command" value="saveResource">Save</button>
<% } %>
<% } else if (r != null) { %>
<p>Resource <%= r.getId() %>: <%= r.getDescription() %>, left in the project: <%= r.getProjectQuantity() %></p>
<input type="hidden" name="resid" value="<%= v(r.getId()) %>"><input type="hidden" name="resProjectQuantity" value="<%= r.getProjectQuantity() %>">
Quantity for this task: <input name="resTaskQuantity" value="<%= r.getQuantity() %>">
<button type="submit" name="command" value="updateResource">Update</button>
<button type="submit" name="command" value="deleteResource">Delete</button>
<% } %>
</form>
<a href="EditTaskServlet?command=showTaskResources">Back to the task's resources</a>
</body></html>
