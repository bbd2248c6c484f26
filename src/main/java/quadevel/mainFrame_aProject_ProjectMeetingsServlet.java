/*
 * Lists meetings of the session user's current project and forwards them to a meetings JSP. doPost
 * reads the user and project from the session, redirecting to login.jsp when there is none. It
 * then loads the meetings with getMyProjectMeetings and sets them with a "Project" page type, and
 * doGet delegates to doPost. getProjectMeetings maps rows the same way but selects every meeting
 * of the project whatever the user.
 */
package quadevel;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class mainFrame_aProject_ProjectMeetingsServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/html; charset=windows-1254";
    
    public void init() throws ServletException {
    }
    
     /**
      * Each result row is one meeting, copied into a UserMeetingDetails built for the requesting
      * user; a project with no matching meetings gives an empty vector.
      */
     public Vector getMyProjectMeetings(String userID, int projectID) throws Exception{
         Vector myMeetings=new Vector();
         Connection myConn = MakeConnection.getConnection();
        
         // Returns meetings the user is listed in through UserMeetings, or meetings the user
         // arranged. The second branch does not restrict U, so it matches once per invitee
         // of the meeting (once when it has none), and DISTINCT collapses those duplicates.
         String sqlString="select DISTINCT M.meeting_id, P.project_id, P.project_name, M.meeting_name, "
                          + "M.meeting_location, M.meeting_date, M.finalized from "
                          + "(Meeting M, Project P) left join UserMeetings U on U.meeting_id = M.meeting_id where "
                          + "(P.project_id=? and U.user_id=? and M.project_id = P.project_id and U.meeting_id = M.meeting_id) "
                          + "or (P.project_id=? and M.project_id=P.project_id and M.meeting_arranger=?)";
         PreparedStatement pstmt=myConn.prepareStatement(sqlString);
         try {
             // Project and user are bound twice, once per OR branch, in placeholder order 1 to 4.
             pstmt.setInt(1,projectID);
             pstmt.setString(2,userID);
             pstmt.setInt(3,projectID);
             pstmt.setString(4,userID);
         
             ResultSet rs=pstmt.executeQuery();
             while(rs.next()){
              UserMeetingDetails userMeetingDetails = new UserMeetingDetails(userID);
              userMeetingDetails.setProject_id(rs.getInt("project_id"));
              userMeetingDetails.setProject_name(rs.getString("project_name"));
              userMeetingDetails.setMeeting_id(rs.getInt("meeting_id"));
              userMeetingDetails.setMeeting_name(rs.getString("meeting_name"));
              userMeetingDetails.setMeeting_location(rs.getString("meeting_location"));
              userMeetingDetails.setMeeting_date(rs.getDate("meeting_date"));
              userMeetingDetails.setFinalized(rs.getInt("finalized"));
              myMeetings.addElement(userMeetingDetails);
             }
             return myMeetings;
         } finally {
             pstmt.close();
         }
     }
    
    /**
     * Same row mapping as getMyProjectMeetings, but the query filters on the project only, so
     * userID just tags each details object.
     */
    public Vector getProjectMeetings(String userID, int projectID) throws Exception{
         Vector myMeetings=new Vector();
         Connection myConn = MakeConnection.getConnection();
        
        String sqlString="select DISTINCT M.meeting_id, P.project_id, P.project_name, M.meeting_name, "
                          + "M.meeting_location, M.meeting_date, M.finalized from "
                          + "Meeting M, Project P "
                          + "where P.project_id=? and M.project_id = P.project_id";
         
         // Only the statement is closed in the finally block; the connection stays as
         // MakeConnection returned it.
         PreparedStatement pstmt=myConn.prepareStatement(sqlString);
         try {
             pstmt.setInt(1,projectID);
             ResultSet rs=pstmt.executeQuery();
             while(rs.next()){
              UserMeetingDetails userMeetingDetails = new UserMeetingDetails(userID);
              userMeetingDetails.setProject_id(rs.getInt("project_id"));
              userMeetingDetails.setProject_name(rs.getString("project_name"));
              userMeetingDetails.setMeeting_id(rs.getInt("meeting_id"));
              userMeetingDetails.setMeeting_name(rs.getString("meeting_name"));
              userMeetingDetails.setMeeting_location(rs.getString("meeting_location"));
              userMeetingDetails.setMeeting_date(rs.getDate("meeting_date"));
              userMeetingDetails.setFinalized(rs.getInt("finalized"));
              myMeetings.addElement(userMeetingDetails);
             }
             return myMeetings;
         } finally {
             pstmt.close();
         }
     }
     
    public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        // GET is handled exactly like POST.
        doPost(request,response);
    }
    
    public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        HttpSession httpSession=request.getSession();
        Session theSession = (Session)httpSession.getAttribute("theSession");
        // Without the session object there is no user or project, so the request goes to the login
        // page instead of querying.
        if (theSession == null) {
            response.sendRedirect("login.jsp");
            return;
        }
        String userID=theSession.getTheUser().getUser_id();
        int projectID=theSession.getTheUser().getCurrentProjectID();
        System.out.println("PROJECT"+projectID);
        Vector myMeetings=null;
        try{
            // A query failure is only printed, and the MyMeetings attribute is then null for the
            // page.
            myMeetings = getMyProjectMeetings(userID,projectID);
        }catch(Exception ex){System.out.println(ex); }
        
        request.setAttribute("MyMeetings", myMeetings);
        // The page receives jsptype "Project" with the list; it is the same page under the
        // MyOffice name.
        request.setAttribute("jsptype","Project");
        RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_MyMeetings.jsp");
        dispatcher.forward(request,response);
    }
    
    public void destroy() {
    }
}
