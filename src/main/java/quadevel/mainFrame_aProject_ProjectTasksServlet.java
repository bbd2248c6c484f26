/*
 * Lists the current project's tasks, with an optional filter by assigned user and an optional sort
 * column, and forwards them to a JSP together with parallel lists of user ids and names for a
 * filter control. processRequest first copies the sort_type, sorted and assigned_users parameters
 * into instance fields. getProjectTasks then calls createSqlStrings, which reads those fields to
 * build the query, so the fields have to be set before the query runs. processRequest is
 * synchronized, so these per-request fields are not mixed between concurrent requests. Each
 * request also replaces the session's user with a freshly loaded copy.
 */
package quadevel;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class mainFrame_aProject_ProjectTasksServlet extends HttpServlet {

    /**
     * sort_type is the requested sort code, and sorted is the code the page reports as currently
     * applied. When the two are equal, the ordering is switched off.
     */
    int sorted=-1;
    int sort_type = -1;
    String userFilter = null;
    /**
     * Parallel lists filled by constructUserVectors: the name at each index belongs to the id at
     * the same index.
     */
    Vector userIds = null;
    Vector userNames = null;
    
    public void init(ServletConfig config) throws ServletException {
       super.init(config);
    }

    /**
     * Destroys the servlet.
     */
    public void destroy() {

    }

    /**
     * The project id is concatenated as an int. The user filter is bound as statement parameter 1
     * in getProjectTasks, and that binding happens only when userFilter is non-null, the same
     * condition that adds the placeholder here.
     */
    public String createSqlStrings(int projectID){
        
        String sqlString="Select * from Task T where project_id=" + projectID;
        if (userFilter != null) {
            
            // the user id is bound as the first statement parameter
            sqlString += " and ";
            sqlString += " exists (select * from TaskAssignedTo TA where TA.user_id=?"
                       + " and TA.task_id=T.task_id) ";
            
        }
        

        // Clicking an already applied column toggles it off. Example: sort_type 2 and sorted 2
        // return the unordered query and reset sort_type to -1. That -1 is sent back as "sorted",
        // so the next click on column 2 orders again.
        if (sort_type == sorted) {
            sort_type = -1;
            return sqlString;
        }

        // Only codes 1, 2, 4 and 5 add an order by clause. Any other value, including -1 and 3,
        // leaves the rows unordered.
        switch(sort_type){

            case 1 : {
                sqlString += " order by T.task_id";
                break;
            }

            case 2 : {
                sqlString += " order by T.task_description";
                break;
            }

            case 4 : {
                sqlString += " order by T.start_date";
                break;
            }

            case 5 : {
                sqlString += " order by T.due_date";
                break;
            }
        }

        return sqlString;
    }

    public Vector getProjectTasks(int projectID) throws Exception{
        Vector projectTasks=new Vector();
        Connection myConn=MakeConnection.getConnection();
        String myQuery = null; 

        myQuery = createSqlStrings(projectID);
        System.out.println("olusturulan sql string : "+myQuery);


        PreparedStatement pstmt=myConn.prepareStatement(myQuery);
        try {
            if (userFilter != null) {
                pstmt.setString(1, userFilter);
            }
            ResultSet rs=pstmt.executeQuery();
            while(rs.next()){
                // Copies the dates, description and type from the row and then calls init on each
                // Task before adding it.
                Task newTask=new Task(rs.getInt("task_id"));
                newTask.setStart_date(rs.getDate("start_date"));
                newTask.setDue_date(rs.getDate("due_date"));
                newTask.setTask_description(rs.getString("task_description"));
                newTask.setType_id(rs.getString("type_id"));
                newTask.init();
                projectTasks.addElement(newTask);
            } 
        
            return projectTasks;
        } finally {
            pstmt.close();
        }
    }



    protected synchronized void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        HttpSession httpSession=request.getSession();
        Session theSession=(Session)httpSession.getAttribute("theSession");

        // The current project id is read before the session user is replaced and then set on the
        // reloaded user, so the selection survives the refresh. If init throws, the partly loaded
        // user still replaces the old one.
        int currProject=theSession.getTheUser().getCurrentProjectID();
        User curUser = new User(theSession.getTheUser().getUser_id());

        try{
            curUser.init();
            curUser.setCurrentProjectID(currProject);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        theSession.setTheUser(curUser);

        
        DoganUtil myUtil = new DoganUtil(request);

        // These assignments have to come before getProjectTasks, since createSqlStrings reads the
        // fields.
        sort_type = myUtil.getInteger("sort_type");
        sorted = myUtil.getInteger("sorted");
        userFilter = myUtil.getString("assigned_users");

        System.out.println("************sort_type="+sort_type+"*****");
        System.out.println("************sorted="+sorted+"*****");
        System.out.println("************userFilter="+userFilter+"*****");
        
        int projectID=theSession.getTheUser().getCurrentProjectID();
        Vector projectTasks=null;
        try{
            projectTasks=getProjectTasks(projectID);
        }catch(java.lang.Exception ex){
            System.out.println(ex);
        }
        
        // sort_type may already have been reset to -1 by createSqlStrings, which is how the toggle
        // reaches the page.
        request.setAttribute("sorted", new Integer(sort_type));
        request.setAttribute("userFilter", userFilter);
        try{
            constructUserVectors();

        }catch(Exception ex){
            System.out.println("constructClientVectors hata atti : "+ex);
        }


        request.setAttribute("theuserIds", userIds);
        request.setAttribute("theuserNames", userNames);
        request.setAttribute("ProjectTasks", projectTasks);
    
        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_aProject_ProjectTasks.jsp");
        dispatcher.forward(request, response);
      
    }

    /**
     * Loads every user, not only this project's members, into fresh vectors. The display name is
     * the first and last name joined by a space.
     */
    public void constructUserVectors()throws Exception{
        
        Connection conn=MakeConnection.getConnection();
        userIds=new Vector();
        userNames=new Vector();
        String sqlString = "Select user_id, first_name, last_name from User";
        PreparedStatement pstmt=conn.prepareStatement(sqlString);
        try {
            ResultSet rs=null;
            rs=pstmt.executeQuery();
            while (rs.next()) {
                userIds.add(rs.getString("user_id"));
                userNames.add(rs.getString("first_name") + " " + rs.getString("last_name"));
            }
        
        } finally {
            pstmt.close();
        }
    }

    /**
     * Handles the HTTP <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    } 

    /**
     * Handles the HTTP <code>POST</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    /**
     * Returns a short description of the servlet.
     */
    public String getServletInfo() {
        return "Short description";
    }

}
