<%@ page import="quadevel.*" %>
<% FrameSet fs = ((Session) session.getAttribute("theSession")).getFrameSet(); %>
<html><head><title>quadevel</title></head>
<frameset rows="90,*">
  <frame name="top" src="topFrame.jsp">
  <frameset cols="200,*">
    <frame name="menu" src="menuFrame.jsp">
    <frame name="main" src="<%= fs.getMainFrame().getServletName() %>">
  </frameset>
</frameset>
</html>
