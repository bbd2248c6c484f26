/*
 * Shows the users who hold access rights on the current project. One query joins User,
 * HasAccessRight and Project, and each row becomes a ProjectUser carrying the user's names, last
 * visit, global access right, per-project permission flags, level and the project name. doGet
 * delegates to doPost, which reads the project id from the session user, runs the query and
 * forwards the Vector to the users JSP.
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

public class mainFrame_aProject_ProjectUsersServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/html; charset=windows-1254";
    
    public void init() throws ServletException{

    }
    public Vector getProjectUsers(int projectID) throws Exception{
	Vector projectUsers=new Vector();
        Connection myConn=MakeConnection.getConnection();
        // A user appears once per HasAccessRight row for this project. If the project has no such
        // rows, the result is an empty Vector.
        String myQuery="select U.user_id, U.first_name, U.last_name, U.last_visit_time, U.global_access_right, P.project_name, H.is_project_manager, H.can_approve_time, H.can_open_project, H.can_arrange_meeting, H.level from User U, HasAccessRight H, Project P where U.user_id=H.user_id and H.project_id=? and P.project_id=H.project_id";
        PreparedStatement pstmt=myConn.prepareStatement(myQuery);
        try{
            pstmt.setInt(1,projectID);
            ResultSet rs=pstmt.executeQuery();
      
             while(rs.next()){
                 ProjectUser newPrjUserInfo=new ProjectUser(projectID,rs.getString("user_id"));
	         newPrjUserInfo.setUserFirstName(rs.getString("first_name"));
	         newPrjUserInfo.setUserLastName(rs.getString("last_name"));
                 // getDate keeps only the date part of last_visit_time.
                 newPrjUserInfo.setLastVisitTime(rs.getDate("last_visit_time"));
	         newPrjUserInfo.setProjectManager(rs.getBoolean("is_project_manager"));
	         newPrjUserInfo.setTimeApprove(rs.getBoolean("can_approve_time"));
	         newPrjUserInfo.setOpenProject(rs.getBoolean("can_open_project"));
                 newPrjUserInfo.setArrangeMeeting(rs.getBoolean("can_arrange_meeting"));
	         newPrjUserInfo.setLevel(rs.getString("level"));
	         newPrjUserInfo.setGlobalAccessRight(rs.getString("global_access_right"));
	         newPrjUserInfo.setProjectName(rs.getString("project_name"));

                 projectUsers.addElement(newPrjUserInfo);
             } 
	
	    return projectUsers;
        }finally{
            pstmt.close();
        }
    }
    public void doGet(HttpServletRequest request, HttpServletResponse response)
                    throws ServletException, IOException {
        doPost(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
                    throws ServletException, IOException {
        
	HttpSession httpSession=request.getSession();
	Session theSession=(Session)httpSession.getAttribute("theSession");
	

	//Get the vector for current project Users information from DB
	int projectID=theSession.getTheUser().getCurrentProjectID();
	// If the query throws, the exception is printed and the view receives null.
	Vector projectUsers=null;
        try{
	    projectUsers=getProjectUsers(projectID);
        }catch(java.lang.Exception ex){
            System.out.println(ex);
        }

        //Set the extracted content of Vector as an attribute of request:
      
	request.setAttribute("ProjectUsers",projectUsers);

        //Forward to view for displaying results:


        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_aProject_ProjectUsers.jsp");


        dispatcher.forward(request,response);
         
    }
    public void destroy() {
    }
}
