<%@ page import="quadevel.*,java.util.*" %>
<% String[] labels = (String[]) request.getAttribute("theLabels");
   Vector data = (Vector) request.getAttribute("theData"); %>
<html><body>
<h2>Workload of <%= request.getAttribute("theUserid") %></h2>
<% if (labels == null) { %><p>No workload to show.</p><% } else { %>
<table border="1"><tr><th>Task</th><% for (int i = 0; i < labels.length; i++) { %><th><%= labels[i] %></th><% } %></tr>
<% for (int r = 0; data != null && r < data.size(); r++) { Vector row = (Vector) data.elementAt(r); double[] hours = (double[]) row.elementAt(0); %>
<tr><td><%= row.elementAt(1) %></td><% for (int i = 0; i < hours.length; i++) { %><td><%= hours[i] %></td><% } %></tr>
<% } %></table>
<% } %>
</body></html>
