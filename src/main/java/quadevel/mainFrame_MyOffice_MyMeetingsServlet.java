/*
 * Lists the meetings tied to the logged-in user and hands them to a JSP page. GET requests are
 * handled the same way as POST. doPost reads the user id from the "theSession" session attribute
 * and calls getMyMeetings. That method queries the meetings the user attends or arranges and wraps
 * each row in a UserMeetingDetails. The resulting Vector is stored as the "MyMeetings" request
 * attribute before the request is forwarded.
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

public class mainFrame_MyOffice_MyMeetingsServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/html; charset=windows-1254";
    
    public void init() throws ServletException {
    }      

    public Vector getMyMeetings(String userID) throws Exception{
        Vector myMeetings = new Vector();
        Connection myConn = MakeConnection.getConnection();
        // A row qualifies either through a UserMeetings entry for the user or because the user
        // arranged the meeting. The left join lets arranged meetings that have no attendee rows
        // still match. DISTINCT collapses repeats: the arranger branch matches once per attendee
        // row of the same meeting.
        String sqlString = "select DISTINCT M.meeting_id, P.project_id, P.project_name, M.meeting_name, " +
            "M.meeting_location, M.meeting_date, M.finalized from (Meeting M, Project P) left join UserMeetings U on U.meeting_id = M.meeting_id where " +
            "(U.user_id=? and M.project_id = P.project_id and U.meeting_id = M.meeting_id) or " +
            "(M.meeting_arranger=? and M.project_id = P.project_id)";
        PreparedStatement pstmt = myConn.prepareStatement(sqlString);
        // Both placeholders take the same user id: the first serves the attendee branch, the
        // second the arranger branch.
        pstmt.setString(1, userID);
        pstmt.setString(2, userID);
        ResultSet rs = pstmt.executeQuery();
    
        while(rs.next()){
            // Each row becomes one UserMeetingDetails, built with the requesting user id rather
            // than with a value read from the row.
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
    }
    
    //Process the HTTP Get request
    public void doGet(HttpServletRequest request, HttpServletResponse response) 
    throws ServletException, IOException{
        doPost(request, response);
    }
    
    //Process the HTTP Post request
    public void doPost(HttpServletRequest request, HttpServletResponse response) 
    throws ServletException, IOException {
        HttpSession httpSession = request.getSession();
        Session theSession = (Session)httpSession.getAttribute("theSession");
        // Requires a "theSession" attribute in the HTTP session; without it the cast yields null
        // and the next call throws a NullPointerException.
        String userID = theSession.getTheUser().getUser_id();
        Vector myMeetings = null;
        try{
            myMeetings = getMyMeetings(userID);
        }catch(Exception ex){System.out.println(ex);}
        request.setAttribute("MyMeetings", myMeetings);
        RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_MyMeetings.jsp");
        dispatcher.forward(request, response);
    }
    
    
    //Clean up resources
    public void destroy() {
    }
}
