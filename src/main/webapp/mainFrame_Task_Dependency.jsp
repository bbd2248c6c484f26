<%@ page import="quadevel.*,java.util.*" %>
<% Vector deps = (Vector) request.getAttribute("theTaskDependencyList");
   Task t = (Task) request.getAttribute("theTask"); %>
<html><body>
<%@ include file="mainFrame_Task_Tabs.jspf" %>
<table border="1"><tr><th>Dependency</th><th>Type</th><th></th></tr>
<% for (int i = 0; deps != null && i < deps.size(); i++) { TaskDependency d = (TaskDependency) deps.elementAt(i);
     String ids = "task_id1=" + d.getTask_ID1() + "&task_id2=" + d.getTask_ID2(); %>
<tr><td><%= t != null && d.getTask_ID2() == t.getTask_id() ? "this task depends on " + d.getTask1_name() : d.getTask2_name() + " depends on this task" %></td>
<td><%= d.getDependency_type() == 0 ? "finish-start" : "start-start" %></td>
<td><a href="EditTaskServlet?command=edit_dependency&<%= ids %>">edit</a>
<a href="EditTaskServlet?command=delete_dependency&<%= ids %>">delete</a></td></tr>
<% } %></table>
<a href="EditTaskServlet?command=create_new_dependency">Add a dependency</a>
</body></html>
