/*
 * Lists the tasks assigned to the logged-in user. GET and POST both go through processRequest. It
 * reads the user id from the "theSession" session attribute and loads the tasks through
 * getMyTasks. The tasks are stored as the "MyTasks" request attribute before forwarding to the
 * tasks JSP.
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

public class mainFrame_MyOffice_MyTasksServlet extends HttpServlet {

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
    }
    
    public void destroy() {
    }
    
    public Vector getMyTasks(String userID) throws Exception{
        Vector myTasks = new Vector();
        Connection myConn = MakeConnection.getConnection();
        // Joins Task with TaskAssignedTo on task_id, giving one row for each assignment of a task
        // to this user.
        String myQuery = "select T.task_id, T.task_description, T.type_id, T.start_date, T.due_date, T.estimated_hours from Task T, TaskAssignedTo TA where TA.user_id=? and T.task_id = TA.task_id";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        try {
            pstmt.setString(1, userID);
            ResultSet rs = pstmt.executeQuery();
            while(rs.next()){
                // Each Task gets the row's dates, description, type and estimated hours before
                // init is called on it.
                Task newTask = new Task(rs.getInt("task_id"));
                newTask.setStart_date(rs.getDate("start_date"));
                newTask.setDue_date(rs.getDate("due_date"));
                newTask.setTask_description(rs.getString("task_description"));
                newTask.setType_id(rs.getString("type_id"));
                newTask.setEstimated_hours(rs.getFloat("estimated_hours"));
                newTask.init();
                myTasks.addElement(newTask);
            }
            return myTasks;
        } finally {
            // The statement is closed whether the loop finishes or throws.
            pstmt.close();
        }
    }
    
    /** Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
     * @param request servlet request
     * @param response servlet response
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        HttpSession httpSession = request.getSession();
        Session theSession = (Session)httpSession.getAttribute("theSession");
        // Requires the "theSession" session attribute; without it this line throws a
        // NullPointerException.
        String userID = theSession.getTheUser().getUser_id();
        Vector myTasks = null;
        try{
            myTasks = getMyTasks(userID);
        }catch(Exception ex){System.out.println(ex);}
        
        request.setAttribute("MyTasks", myTasks);
        RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_MyTasks.jsp");
        dispatcher.forward(request, response);
        
    }
    
    /** Handles the HTTP <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        // GET and POST share one path, so the list looks the same however it is requested.
        processRequest(request, response);
    }
    
    /** Handles the HTTP <code>POST</code> method.
     * @param request servlet request
     * @param response servlet response
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        processRequest(request, response);
    }
    
    /** Returns a short description of the servlet.
     */
    public String getServletInfo() {
        return "Short description";
    }
}
