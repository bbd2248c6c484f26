<%@ page import="quadevel.*" %>
<% int menuType = ((Session) session.getAttribute("theSession")).getFrameSet().getMenuFrame().getMenuType(); %>
<html><body>
<% if (menuType == 0) { %>
<a href="mainFrame_MyOffice_MyProjectsServlet" target="main">My Projects</a><br>
<a href="mainFrame_MyOffice_MyTasksServlet" target="main">My Tasks</a><br>
<a href="mainFrame_MyOffice_MyMeetingsServlet" target="main">My Meetings</a><br>
<a href="mainFrame_MyOffice_MyNotificationsServlet" target="main">My Notifications</a><br>
<a href="EditCalendarServlet?command=default_month_year" target="main">Calendar</a><br>
<% } else if (menuType == 1) { %>
<a href="mainFrame_aProject_ProjectTasksServlet" target="main">Tasks</a><br>
<a href="mainFrame_aProject_ProjectUsersServlet" target="main">Users</a><br>
<a href="mainFrame_aProject_ProjectResourcesServlet?command=showResources" target="main">Resources</a><br>
<a href="mainFrame_aProject_ProjectMeetingsServlet" target="main">Meetings</a><br>
<a href="mainFrame_aProject_GanttChartServlet" target="main">Gantt Chart</a><br>
<a href="mainFrame_aProject_DetailedGanttChartServlet" target="main">Detailed Gantt Chart</a><br>
<a href="statisticsServlet" target="main">Statistics</a><br>
<a href="EditTimeReportServlet" target="main">Time Report</a><br>
<% } else { %>
<a href="mainFrame_Admin_ProjectsServlet" target="main">Projects</a><br>
<a href="mainFrame_Admin_UsersServlet" target="main">Users</a><br>
<a href="mainFrame_Admin_ClientsServlet?command=showAllClients" target="main">Clients</a><br>
<a href="mainFrame_Admin_ConfigurationServlet?command=show" target="main">Configuration</a><br>
<a href="mainFrame_Admin_LoginlogServlet" target="main">Login Log</a><br>
<% } %>
</body></html>
