/*
 * Builds the statistics page for the signed-in user's current project. On each GET or POST it
 * takes the project id from the user object held in the "theSession" session attribute. It then
 * runs JDBC queries that fill a summary of overall counts and four lists of per-user,
 * per-task-type, per-status and per-priority statistics objects. These are placed on the request
 * and forwarded to the statistics JSP. The project id sits in an instance field that every query
 * helper reads, so processRequest sets it and calls the helpers inside one synchronized block.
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

public class statisticsServlet extends HttpServlet {

    /**
     * Project whose statistics are being built. The servlet instance is shared by all requests, so
     * this is written and read only inside the synchronized block of processRequest, and the
     * helper methods assume it was set just before they run.
     */
    int projectId;

    /**
     * Only passes the config to the superclass, which keeps it so getServletConfig and
     * getServletContext work later.
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

    }

    public void destroy() {
    }

    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        HttpSession httpSession = request.getSession();
        // The "theSession" attribute must already be in the HTTP session; if it is absent this is
        // null and the next dereference throws NullPointerException before any query runs.
        Session theSession = (Session) httpSession.getAttribute("theSession");

        GeneralStats generalStats = null;
        Vector userStats = null;
        Vector taskTypeStats = null;
        Vector taskStatusStats = null;
        Vector taskPriorityStats = null;

        // Locking the servlet keeps another request from overwriting projectId while the helpers
        // below are still querying with it, so concurrent statistics requests run one at a time.
        synchronized (this) {
            projectId = theSession.getTheUser().getCurrentProjectID();

            // Each collector has its own try block, so a failing query leaves only its own
            // variable null and the rest of the page is still filled; the JSP then receives null
            // for that attribute.
            try {
                generalStats = createGeneralInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                userStats = getUserStats();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                taskTypeStats = getTaskTypeStats();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                taskStatusStats = getTaskStatusStats();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                taskPriorityStats = getTaskPriorityStats();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // These attribute names are the keys the forwarded JSP reads; the three list attributes
        // hold Vectors of stats objects, empty rather than null when the project has no matching
        // rows.
        request.setAttribute("taskPriorityStats", taskPriorityStats);
        request.setAttribute("taskStatusStats", taskStatusStats);
        request.setAttribute("taskTypeStats", taskTypeStats);
        request.setAttribute("userStats", userStats);
        request.setAttribute("generalStats", generalStats);

        RequestDispatcher dispatcher = null;

        // The relative JSP path is resolved against this servlet's own path, and the forward hands
        // the same request, with the attributes above, to the page.
        dispatcher = request.getRequestDispatcher("mainFrame_aProject_Statistics.jsp");
        dispatcher.forward(request, response);

    }

    /**
     * Lists the project's priority names and builds one TaskPriorityStats per name in result-set
     * order. A failure inside initialize is printed and the object is still added, so the list
     * always has one entry per priority row.
     */
    private Vector getTaskPriorityStats() throws Exception {
        Vector taskPriorityStats = new Vector();

        Connection myConn = MakeConnection.getConnection();
        String query = "select priority_name from priority where project_id=?";

        PreparedStatement pstmt = myConn.prepareStatement(query);
        try {
            pstmt.setInt(1, projectId);
            ResultSet rs = pstmt.executeQuery();

            String newTaskPriority;
            TaskPriorityStats newTaskPriorityStats;
            while (rs.next()) {
                newTaskPriority = rs.getString("priority_name");

                newTaskPriorityStats = new TaskPriorityStats(projectId, newTaskPriority);
                try {
                    newTaskPriorityStats.initialize();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                taskPriorityStats.addElement(newTaskPriorityStats);
            }

            return taskPriorityStats;
        } finally {
            // Closing the statement in finally also closes the ResultSet it produced, whether the
            // loop finished or threw.
            pstmt.close();
        }
    }

    /**
     * Same pattern as the priority list, driven by the project's rows in the status table, one
     * TaskStatusStats per status name.
     */
    private Vector getTaskStatusStats() throws Exception {
        Vector taskStatusStats = new Vector();

        Connection myConn = MakeConnection.getConnection();
        String query = "select status_name from status where project_id=?";

        PreparedStatement pstmt = myConn.prepareStatement(query);
        try {
            pstmt.setInt(1, projectId);
            ResultSet rs = pstmt.executeQuery();

            String newTaskStatus;
            TaskStatusStats newTaskStatusStats;
            while (rs.next()) {
                newTaskStatus = rs.getString("status_name");

                newTaskStatusStats = new TaskStatusStats(projectId, newTaskStatus);
                try {
                    newTaskStatusStats.initialize();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                taskStatusStats.addElement(newTaskStatusStats);
            }

            return taskStatusStats;
        } finally {
            pstmt.close();
        }
    }

    /**
     * Same pattern again over tasktypetable, giving one TaskTypeStats per task type name of the
     * project.
     */
    private Vector getTaskTypeStats() throws Exception {
        Vector taskTypeStats = new Vector();

        Connection myConn = MakeConnection.getConnection();
        String query = "select task_type_name from tasktypetable where project_id=?";

        PreparedStatement pstmt = myConn.prepareStatement(query);
        try {
            pstmt.setInt(1, projectId);
            ResultSet rs = pstmt.executeQuery();

            String newTaskType;
            TaskTypeStats newTaskTypeStats;
            while (rs.next()) {
                newTaskType = rs.getString("task_type_name");

                newTaskTypeStats = new TaskTypeStats(projectId, newTaskType);
                try {
                    newTaskTypeStats.initialize();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                taskTypeStats.addElement(newTaskTypeStats);
            }

            return taskTypeStats;
        } finally {
            pstmt.close();
        }
    }

    /**
     * One UserStats per user with an access right to the project. Unlike the other stats classes,
     * its constructor takes the user id first and the project id second.
     */
    private Vector getUserStats() throws Exception {
        Vector userStats = new Vector();

        Connection myConn = MakeConnection.getConnection();
        String query = "select user_id from hasaccessright where project_id=?";

        PreparedStatement pstmt = myConn.prepareStatement(query);
        try {
            pstmt.setInt(1, projectId);
            ResultSet rs = pstmt.executeQuery();

            String newUserId;
            UserStats newUserStats;
            while (rs.next()) {
                newUserId = rs.getString("user_id");

                newUserStats = new UserStats(newUserId, projectId);
                try {
                    newUserStats.initialize();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                userStats.addElement(newUserStats);
            }

            return userStats;
        } finally {
            pstmt.close();
        }
    }

    /**
     * Fills a GeneralStats with a chain of count queries that all reuse one statement variable,
     * plus a final pass that sums task hours.
     */
    private GeneralStats createGeneralInfo() throws Exception {
        GeneralStats genStats = new GeneralStats();

        Connection myConn = MakeConnection.getConnection();
        /*counting the completed tasks*/
        String query = "select count(*) as cnt from Task where project_id = ? and percent_done=100";

        PreparedStatement pstmt = myConn.prepareStatement(query);
        try {
            pstmt.setInt(1, projectId);

            ResultSet rs = pstmt.executeQuery();
            if (rs.next()) {
                // count(*) always yields one row, so the if is only a guard; when it is false the
                // setter is skipped and the field keeps whatever GeneralStats starts with.
                genStats.setComplTaskCnt(rs.getInt("cnt"));
            }

            /*counting the incomplete tasks*/
            query = "select count(*) as cnt from Task where project_id = ? and percent_done<>100";

            // The previous statement is closed before the variable is reassigned, because the
            // finally below can only close the statement the variable holds at that moment.
            pstmt.close();
            pstmt = myConn.prepareStatement(query);
            pstmt.setInt(1, projectId);

            // Under SQL comparison rules a task whose percent_done is NULL matches neither "=100"
            // nor "<>100", so it is counted in neither the complete nor the incomplete total.
            rs = pstmt.executeQuery();
            if (rs.next()) {
                genStats.setIncomplTaskCnt(rs.getInt("cnt"));
            }

            /*total task count*/
            genStats.setTaskCnt();

            genStats.setProjectId(projectId);

            /*total number of users*/
            query = "select count(*) as cnt from hasaccessright where project_id = ?";

            pstmt.close();
            pstmt = myConn.prepareStatement(query);
            pstmt.setInt(1, projectId);

            rs = pstmt.executeQuery();
            if (rs.next()) {
                genStats.setUserCnt(rs.getInt("cnt"));
            }

            /*total meeting count*/
            query = "select count(*) as cnt from meeting where project_id = ?";

            pstmt.close();
            pstmt = myConn.prepareStatement(query);
            pstmt.setInt(1, projectId);

            rs = pstmt.executeQuery();
            if (rs.next()) {
                genStats.setMeetingCnt(rs.getInt("cnt"));
            }

            /*finalized meeting count*/
            query = "select count(*) as cnt from meeting where project_id = ? and finalized=1";

            pstmt.close();
            pstmt = myConn.prepareStatement(query);
            pstmt.setInt(1, projectId);

            rs = pstmt.executeQuery();
            if (rs.next()) {
                genStats.setFinalMeetingCnt(rs.getInt("cnt"));
            }

            /*total resource type count*/
            query = "select count(*) as cnt from projectresource where pid = ?";

            // The projectresource table keys the project by a column named pid, not project_id as
            // the other tables do.
            pstmt.close();
            pstmt = myConn.prepareStatement(query);
            pstmt.setInt(1, projectId);

            rs = pstmt.executeQuery();
            if (rs.next()) {
                genStats.setResTypeCnt(rs.getInt("cnt"));
            }

            /*total phase count*/
            query = "select count(*) as cnt from phase where project_id = ?";

            pstmt.close();
            pstmt = myConn.prepareStatement(query);
            pstmt.setInt(1, projectId);

            rs = pstmt.executeQuery();
            if (rs.next()) {
                genStats.setPhaseCnt(rs.getInt("cnt"));
            }

            /*total task type count*/
            query = "select count(*) as cnt from tasktypetable where project_id = ?";

            pstmt.close();
            pstmt = myConn.prepareStatement(query);
            pstmt.setInt(1, projectId);

            rs = pstmt.executeQuery();
            if (rs.next()) {
                genStats.setTaskTypeCnt(rs.getInt("cnt"));
            }

            /*total task status count*/
            query = "select count(*) as cnt from status where project_id = ?";

            pstmt.close();
            pstmt = myConn.prepareStatement(query);
            pstmt.setInt(1, projectId);

            rs = pstmt.executeQuery();
            if (rs.next()) {
                genStats.setTaskStatusCnt(rs.getInt("cnt"));
            }

            /*total task priority count*/
            query = "select count(*) as cnt from priority where project_id = ?";

            pstmt.close();
            pstmt = myConn.prepareStatement(query);
            pstmt.setInt(1, projectId);

            rs = pstmt.executeQuery();
            if (rs.next()) {
                genStats.setTaskPriorityCnt(rs.getInt("cnt"));
            }

            /*total estimated hours count*/
            /*total actual hours count*/
            query = "select estimated_hours, actual_hours from task where project_id=?";
            pstmt.close();
            pstmt = myConn.prepareStatement(query);
            pstmt.setInt(1, projectId);
            rs = pstmt.executeQuery();
            // getFloat returns 0 for a SQL NULL, so a task without hours adds nothing; for rows
            // (2.5, 3.0) and (4.0, NULL) the totals come to 6.5 estimated and 3.0 actual.
            float estHours = 0, actualHours = 0;

            while (rs.next()) {
                estHours += rs.getFloat("estimated_hours");
                actualHours += rs.getFloat("actual_hours");
            }
            genStats.setEstHourCnt(estHours);
            genStats.setActualHourCnt(actualHours);

            return genStats;
        } finally {
            pstmt.close();
        }
    }

    /**
     * GET and POST both go through processRequest, so either method produces the same page.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    public String getServletInfo() {
        return "Short description";
    }
}
