/*
 * Serves quick-link requests that open a task, a meeting or a user page. The branch is chosen by
 * the selectionType request parameter and the item by selectionId. Each branch first checks that
 * the item exists, and if it does not, forwards to errorPage.jsp with the item's kind and id.
 * Otherwise it records the edited item in the HTTP session, loads the item and its lists into
 * request attributes, and forwards to the matching JSP. The task and meeting branches depend on a
 * Session object stored under "theSession" to find the current user. Database work goes through
 * helper methods that take a connection from MakeConnection and close their statements in finally
 * blocks.
 */
package quadevel;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class QuickLinksServlet extends HttpServlet {
    
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
    }
    
    /**
     * Destroys the servlet.
     */
    public void destroy() {
        
    }
    
    /**
     * Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
     * @param request servlet request
     * @param response servlet response
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        
        // A string other than "task", "meeting" or "user" matches no branch, so no page is
        // forwarded.
        String selectionType = request.getParameter("selectionType");
        
        if(selectionType.equals("task")) {
                                                                            
            HttpSession theHttpSession = request.getSession();
            
            int taskID = DProjectUtil.stringToInt( (String) theHttpSession.getAttribute("selectionId") );
            
            // The session must hold a Session under "theSession". Its user's current project
            // decides which status, type, priority and phase lists are loaded below.
            User theUser    = ((Session) theHttpSession.getAttribute("theSession")).getTheUser();
            int  projectID  = theUser.getCurrentProjectID();                             
            taskID     = DProjectUtil.stringToInt(request.getParameter("selectionId"));
            
            // the id comes from the request, so make sure the task exists in a project the user has
            // rights on before it becomes the edited task and is shown
            System.out.println("*************"+taskID+"********************");
            boolean doesExists = false;
            // Task.init loads the task's project id, which selects the UserProject row looked up
            // next for the current user.
            Task theTask = new Task(taskID);
            try {
                theTask.init();
                UserProject access = new UserProject(theUser.getUser_id(), theTask.getProject_id());
                access.init();
                // The task counts as found only if its id is in the task table and the access
                // lookup yielded a project name. Any exception leaves doesExists false, so
                // failures also end on the error page.
                doesExists = checkForTaskExistence(taskID) && access.getProjectName() != null;
            } catch (Exception e) 
            {
                e.printStackTrace();
            }
            if(!doesExists) {
                // itemType and itemId let the error page name what was not found, for example
                // "Task" with id "42".
                request.setAttribute("itemType","Task");
                request.setAttribute("itemId",DProjectUtil.intToString(taskID));
                RequestDispatcher dispatcher = request.getRequestDispatcher("errorPage.jsp");
                dispatcher.forward(request, response);
                return;
            }
            
            HttpSession httpSession = request.getSession();
            // The id is kept in the session as a string, next to the task's name, so later
            // requests can tell which task is being edited.
            httpSession.setAttribute("theEditedTaskID", DProjectUtil.intToString(taskID));
            httpSession.setAttribute("theEditedTaskName", getTaskName(taskID)); 
            
            // An exception in any loader skips the remaining setAttribute calls, but the page is
            // still forwarded with whatever was set before it.
            try {
                
                request.setAttribute("theTask",theTask);
                request.setAttribute("task_status_list",getTaskStatusTypes(projectID));
                request.setAttribute("task_type_list",getTaskTypes(projectID));
                request.setAttribute("task_priority_list",getTaskPriorityTypes(projectID));
                request.setAttribute("project_phases_list",getProjectPhases(projectID));
                
                Vector theAssignedUserList = null;
                // One TaskUser per assignment row of this task; an empty Vector when nobody is
                // assigned.
                theAssignedUserList = getTaskUsers(taskID);
                
                request.setAttribute("theUsersList",theAssignedUserList);
                
            } catch (Exception ex) 
            {
                ex.printStackTrace();
            } 
        
             RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_GeneralInformation.jsp");
            dispatcher.forward(request, response);
        } 
        else if(selectionType.equals("meeting")) {
            
            HttpSession theHttpSession = request.getSession();
            
            User theUser    = ((Session) theHttpSession.getAttribute("theSession")).getTheUser();
            String userID   = theUser.getUser_id();                             
            // Unlike the user branch, the meeting id is parsed to an int before it is stored and
            // looked up.
            int meetingID   = DProjectUtil.stringToInt(request.getParameter("selectionId"));
            
            HttpSession httpSession = request.getSession();
            httpSession.setAttribute("theEditedMeetingID", DProjectUtil.intToString(meetingID));    
            httpSession.setAttribute("theEditedMeetingName", getMeetingName(meetingID));    
                        
            // Taken once for this request and compared below with the meeting's deadline.
            Date now = Calendar.getInstance().getTime();          
            
            boolean doesExists = false;
            try {
                // As in the other branches, an exception during the check counts as not found.
                doesExists = checkForMeetingExistence(meetingID);
            } catch (Exception e) 
            {
                e.printStackTrace();
            }
            if(!doesExists) {
                request.setAttribute("itemType","Meeting"); 
                request.setAttribute("itemId",DProjectUtil.intToString(meetingID));
                RequestDispatcher dispatcher = request.getRequestDispatcher("errorPage.jsp");
                dispatcher.forward(request, response);
                return;
            }
            
            Meeting theMeeting = new Meeting(meetingID);
            try {
                
                theMeeting.init();
                request.setAttribute("theMeeting",theMeeting);                
                
                System.out.println(theMeeting.getDeadline());
                // A meeting not yet finalized whose deadline has passed is finalized during this
                // request, before the page is forwarded. For example, a deadline an hour ago
                // finalizes it now, while one an hour ahead leaves it open.
                if(!theMeeting.isFinalized() && theMeeting.getDeadline().before(now)) 
                    theMeeting.finalizeMeeting();
                
                // Anyone other than the arranger also gets their own UserMeeting record as
                // theUserMeeting.
                if(!theMeeting.getMeeting_arranger().equals(userID)) {
                    UserMeeting theUserMeeting = new UserMeeting(meetingID, userID);
                    theUserMeeting.init();
                    request.setAttribute("theUserMeeting", theUserMeeting);
                }
                
                // Only the arranger of a finalized meeting receives every participant's record.
                // The finalization just above can make this condition true in the same request.
                if(theMeeting.isFinalized() && theMeeting.getMeeting_arranger().equals(userID)) {
                    Vector theMeetingUsers = getMeetingUsers(meetingID);
                    request.setAttribute("theMeetingUsers", theMeetingUsers);
                } 
                
            } catch (Exception ex) 
            {
                ex.printStackTrace();
            } 
        
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_GeneralInformation.jsp");
            dispatcher.forward(request, response);
        } else if(selectionType.equals("user")) {
                                        
            // The user id is used as given, without parsing, and checkForUserExistence compares it
            // with String.equals.
            String userID   = request.getParameter("selectionId");
            
            HttpSession httpSession = request.getSession();
            httpSession.setAttribute("theEditedUserID", userID);
            
            boolean doesExists = false;
            try {
                doesExists = checkForUserExistence(userID);             
            } catch (Exception e) 
            {
                e.printStackTrace();
            } 
            if(!doesExists) {
                request.setAttribute("itemType","User");  
                request.setAttribute("itemId", userID);                 
                RequestDispatcher dispatcher = request.getRequestDispatcher("errorPage.jsp");
                dispatcher.forward(request, response); 
                return;
            }
            
            User theUser = new User(userID);
            // If either init call fails, the partly loaded User is still placed in the request and
            // the page is shown.
            try {
                
                theUser.init();
                theUser.initUserDetails();            
                
            } catch (Exception ex) 
            {
                ex.printStackTrace();
            } 
            
            request.setAttribute("theUser",theUser);
            request.setAttribute("viewer","yes");
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_GeneralInformation.jsp");
            dispatcher.forward(request, response);
        }               
    }
        
    /**
     * GET and POST both go through processRequest, so a quick link works with either method.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
           throws ServletException, IOException {
        processRequest(request, response);
    }
        
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response); 
    }

    /**
     * Fetches every meeting_id and compares each one in Java, returning true at the first equal
     * id. Every row may be read before false is returned.
     */
    private boolean checkForMeetingExistence(int meetingID) throws Exception {
        
        Connection myConn = MakeConnection.getConnection();        
        String query = "select meeting_id from meeting ";        
        PreparedStatement pstmt = myConn.prepareStatement(query);
        try {
            ResultSet rs = pstmt.executeQuery();
        
            while(rs.next()) {
                if(meetingID == rs.getInt("meeting_id"))
                    return true;
            }
        
            return false;
        } finally {
            pstmt.close();
        }
    }
    
    /**
     * The same scan over user ids, compared case-sensitively with String.equals.
     */
    private boolean checkForUserExistence(String userID) throws Exception {
        
        Connection myConn = MakeConnection.getConnection();        
        String query = "select user_id from user ";        
        PreparedStatement pstmt = myConn.prepareStatement(query);
        try {
            ResultSet rs = pstmt.executeQuery();
        
            while(rs.next()) {
                if(userID.equals(rs.getString("user_id")))
                    return true;
            }
        
            return false;
        } finally {
            pstmt.close();
        }
    }
    
    /**
     * The same scan over task ids; an empty task table gives false.
     */
    private boolean checkForTaskExistence(int taskID) throws Exception {
        
        Connection myConn = MakeConnection.getConnection();        
        String query = "select task_id from task ";        
        PreparedStatement pstmt = myConn.prepareStatement(query);
        try {
            ResultSet rs = pstmt.executeQuery();
        
            while(rs.next()) {
                if(taskID == rs.getInt("task_id"))
                    return true;
            }
        
            return false;
        } finally {
            pstmt.close();
        }
    }
    
    /**
     * Returns null both when no task has this id and when the query throws. The exception is
     * printed rather than passed on.
     */
    public String getTaskName(int taskID){
        try {
            Connection conn = MakeConnection.getConnection();
            String sqlString = "select task_name from Task where task_id=?";
            PreparedStatement pstmt = conn.prepareStatement(sqlString);
            try {
                pstmt.setInt(1, taskID);
                ResultSet rs = pstmt.executeQuery();
                String taskName = null;
                if (rs.next()) {
                    taskName = rs.getString("task_name");
                }
                return taskName;
            } finally {
                pstmt.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Phase names for the project, in the order the database returns them. An unknown project
     * gives an empty Vector, not null.
     */
    public Vector getProjectPhases(int projectID) throws Exception {
        
        Vector projectPhases = new Vector();        
        Connection myConn = MakeConnection.getConnection();        
        String myQuery = "select phase_name from phase where project_id=?";    
                        
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);        
        try {
            pstmt.setInt(1,projectID);
            ResultSet rs = pstmt.executeQuery();
        
            while(rs.next()){
                projectPhases.addElement(rs.getString("phase_name"));           
            }
                
            return projectPhases;
        } finally {
            pstmt.close();
        }
    }
    
    /**
     * Task type names come from tasktypetable, the table that ProjectType reads and writes.
     */
    public Vector getTaskTypes(int projectID) throws Exception {
        
        Vector taskTypes = new Vector();      
        Connection myConn = MakeConnection.getConnection();        
        String myQuery = "select task_type_name from tasktypetable where project_id=?";    
        
                        
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);        
        try {
            pstmt.setInt(1,projectID);
            ResultSet rs = pstmt.executeQuery();
        
            while(rs.next()) {
                taskTypes.addElement(rs.getString("task_type_name"));           
            }
        
            return taskTypes;        
        
        } finally {
            pstmt.close();
        }
    }
    
    /**
     * Priority names for the project; no rows gives an empty Vector.
     */
    public Vector getTaskPriorityTypes(int projectID) throws Exception {
        
        Vector priorityTypes = new Vector();        
        Connection myConn = MakeConnection.getConnection();        
        String myQuery = "select priority_name from priority where project_id=?";    
                        
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);      
        try {
            pstmt.setInt(1,projectID);
            ResultSet rs = pstmt.executeQuery();
        
            while(rs.next()){
                priorityTypes.addElement(rs.getString("priority_name"));            
            }
                
            return priorityTypes;
        } finally {
            pstmt.close();
        }
    }
    
    /**
     * Status names for the project, built the same way as the other project lists.
     */
    public Vector getTaskStatusTypes(int projectID) throws Exception {
        
        Vector statusTypes = new Vector();        
        Connection myConn = MakeConnection.getConnection();        
        String myQuery = "select status_name from status where project_id=?";    
                        
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);      
        try {
            pstmt.setInt(1,projectID);
            ResultSet rs = pstmt.executeQuery();
        
            while(rs.next()){
                statusTypes.addElement(rs.getString("status_name"));            
            }
                
            return statusTypes;        
        
        } finally {
            pstmt.close();
        }
    }
     
    /**
     * Builds one TaskUser per assignment row, copying the assignment date, assigner and role. The
     * user id comes from the row and the task id from the argument.
     */
    public Vector getTaskUsers(int taskID) throws Exception {
        Vector taskUsers = new Vector();        
        Connection myConn = MakeConnection.getConnection();          
        String myQuery = "select * from taskassignedto where task_id=?";   
                             
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);      
        try {
            pstmt.setInt(1,taskID);
            ResultSet rs = pstmt.executeQuery();
        
            while(rs.next()){
            
                TaskUser newTaskUser = new TaskUser(rs.getString("user_id"),taskID);          
                newTaskUser.setAssignation_date(rs.getDate("assignation_date"));
                newTaskUser.setAssigner_id(rs.getString("assigner_id"));
                newTaskUser.setRole(rs.getInt("role"));
            
                taskUsers.addElement(newTaskUser);            
            }
                
            return taskUsers;
        } finally {
            pstmt.close();
        }
    }
        
    /**
     * As with getTaskName, null means either that no such meeting exists or that the query failed.
     */
    public String getMeetingName(int meetingID){
        try {
            Connection conn = MakeConnection.getConnection();

            String sqlString = "select meeting_name from Meeting where meeting_id=?";
            PreparedStatement pstmt = conn.prepareStatement(sqlString);
            try {
                pstmt.setInt(1, meetingID);
                ResultSet rs = pstmt.executeQuery();

                String meetingName = null;

                if (rs.next()) {
                    meetingName = rs.getString("meeting_name");
                }

                return meetingName;
            } finally {
                pstmt.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * For each participant row, UserMeeting.init runs first, and the date and choices from this
     * row are applied to the object after it.
     */
    public Vector getMeetingUsers(int meetingID) throws Exception {
        Vector meetingUsers = new Vector();        
        Connection myConn = MakeConnection.getConnection();          
        String myQuery = "select * from usermeetings where meeting_id=?";   
                             
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);      
        try {
            pstmt.setInt(1,meetingID);
            ResultSet rs = pstmt.executeQuery();
        
            while(rs.next()) {
            
                UserMeeting newUserMeeting = new UserMeeting(meetingID, rs.getString("user_id"));          
                newUserMeeting.init();
                newUserMeeting.setAssignation_date(rs.getDate("assignation_date"));
            
                // columns user_choice1 .. user_choice5
                for(int i = 0; i < 5; i++) {
                    // i = 0 reads user_choice1 and i = 4 reads user_choice5. Null or empty choices
                    // are skipped, so a participant with two filled choices adds two elements.
                    String temp = rs.getString("user_choice"+String.valueOf(i+1));
                    if(temp != null && !temp.equals(""))                
                        newUserMeeting.getUser_choices().addElement(temp);                
                }
                meetingUsers.addElement(newUserMeeting);            
            }
                
            return meetingUsers;
        } finally {
            pstmt.close();
        }
    }
    
}
