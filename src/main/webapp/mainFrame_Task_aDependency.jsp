<%@ page import="quadevel.*,java.util.*" %>
<% Vector names = (Vector) request.getAttribute("theTaskNames");
   Vector ids = (Vector) request.getAttribute("theTaskIds");
   TaskDependency d = (TaskDependency) request.getAttribute("theDependency");
   boolean creating = "1".equals(request.getAttribute("isNewCreation"));
   int me = ((Integer) request.getAttribute("editedTaskId")).intValue();
   int type = d == null ? 0 : (d.getTask_ID1() == me && d.getDependency_type() == 0 ? 2 : d.getDependency_type());
   String[] labels = {"this task starts after the other one finishes", "this task starts with the other one",
                      "the other task starts after this one finishes"}; %>
<html><body>
<%@ include file="mainFrame_Task_Tabs.jspf" %>
<form action="EditTaskServlet" method="post">
<% if (creating) { %><input type="hidden" name="command" value="add_dependency">
Other task: <select name="task_id2">
<% for (int i = 0; ids != null && i < ids.size(); i++) { %><option value="<%= ids.elementAt(i) %>"><%= names.elementAt(i) %></option><% } %>
</select>
<% } else if (d != null) { boolean first = d.getTask_ID1() == me; %>
<input type="hidden" name="command" value="update_dependency"><input type="hidden" name="task_id1" value="<%= me %>">
<input type="hidden" name="task_id2" value="<%= first ? d.getTask_ID2() : d.getTask_ID1() %>">
Other task: <%= first ? d.getTask2_name() : d.getTask1_name() %>
<% } %>
<select name="dependency_type">
<% for (int i = 0; i < 3; i++) { %><option value="<%= i %>"<%= !creating && i == type ? " selected" : "" %>><%= labels[i] %></option><% } %>
</select>
<input type="submit" value="<%= creating ? "Add" : "Update" %>">
</form>
<a href="EditTaskServlet?command=back_to_task_dependencies">Back to the dependencies</a>
</body></html>
