/*
 * Builds the data for a detailed Gantt chart of the current user's project and forwards it to a
 * JSP for drawing. processRequest reads the project from the Session object held in the HTTP
 * session. It turns the command parameter into a chart view and a start/end interval, and may
 * insert or delete a task dependency. It then loads the project's tasks and dependencies from the
 * database and clamps task dates to the interval. A critical path is traced backward from the
 * tasks with the latest due date, the scale and pixel size are derived from the interval length,
 * and every result goes into request attributes before forwarding.
 */
package quadevel;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * A servlet class that controls detailed gantt chart page.
 * Back button forwards the user to the project gantt chart servlet.
 * Next and previous buttons move the chart forward or backward by its start date and end date.
 * Initially the gantt chart view is set to monthly view.
 * It can be changed to yearly view or to a custom interval.
 * Task dependencies can be added or deleted, and the critical path is computed from them.
 */
public class mainFrame_aProject_DetailedGanttChartServlet extends HttpServlet {

    /**
     * Set from the session at the start of each request and read later by prepareDependencyVector.
     * One servlet instance serves all requests, and processRequest is synchronized, so a second
     * request cannot overwrite this value part way through.
     */
    int projectID;
    /**
     * Set per request from the session user, alongside projectID.
     */
    String userID;

    /**
     * Called by the servlet container to indicate to a servlet that the servlet is being placed into service.
     *
     * @param config that contains information about the servlet's configuration and initialization parameters
     */
    public void init(ServletConfig config) throws ServletException {
        // Passing config to the superclass lets the inherited getServletConfig and
        // getServletContext return it.
        super.init(config);

    }

    /**
     * Called by the servlet container to indicate to a servlet that the servlet is being taken out of service.
     */
    public void destroy() {
    }

    /**
     * Controls the request and view workflow. All the requests are handled here.
     *
     * @param request  to be processed
     * @param response after executing request program, what to be responded
     */
    protected synchronized void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException,
            IOException {


        // get session
        HttpSession theHttpSession = request.getSession();
        // Requires a Session object under theSession; without one the cast yields null and the
        // next line throws.
        Session theSession = (Session) (theHttpSession.getAttribute("theSession"));
        projectID = theSession.getTheUser().getCurrentProjectID();
        userID = theSession.getTheUser().getUser_id();

        // These are the defaults when no command matches. With both dates still null, the block
        // after the command chain fills in the current month.
        String chart_view = "monthly";
        Date chart_start_date = null;
        Date chart_end_date = null;

        // A missing command becomes empty, so the equals checks below run without a null test and
        // fall through to the default month.
        String command = request.getParameter("command");
        if (command == null) {
            command = "";
        }
        if (command.equals("select_task")) {

            chart_view = request.getParameter("view"); // check current view
            chart_start_date = DProjectUtil.stringToDate(request.getParameter("chart_date"));

            // Snaps the shown date back to the first of its month or year; a chart_date in
            // mid-June gives June 1 to July 1 of the same year. Any view other than monthly,
            // including interval, is treated as yearly here.
            if (chart_view.equals("monthly")) { // take one month interval
                GregorianCalendar cd = new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
                chart_start_date = cd.getTime();
                cd.add(GregorianCalendar.MONTH, 1);
                chart_end_date = cd.getTime();
            } else { // take one year interval
                GregorianCalendar cd = new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.set(GregorianCalendar.MONTH, 0);
                cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
                chart_start_date = cd.getTime();
                cd.add(GregorianCalendar.YEAR, 1);
                chart_end_date = cd.getTime();
            }
        } else if (command.equals("view_change")) {
            chart_view = request.getParameter("view");
            chart_start_date = DProjectUtil.stringToDate(request.getParameter("chart_date"));

            // Unlike the other commands, the new view starts at today's month or year, and the
            // submitted chart_date is overwritten. The interval view also starts as the current
            // month. A view matching none of the three leaves the end null, so the default block
            // below replaces both dates.
            if (chart_view.equals("monthly")) {
                GregorianCalendar cd = new GregorianCalendar();
                DProjectUtil.setToMidnight(cd);
                cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
                chart_start_date = cd.getTime();
                cd.add(GregorianCalendar.MONTH, 1);
                chart_end_date = cd.getTime();

            } else if (chart_view.equals("yearly")) {

                GregorianCalendar cd = new GregorianCalendar();
                DProjectUtil.setToMidnight(cd);
                cd.set(GregorianCalendar.MONTH, 0);
                cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
                chart_start_date = cd.getTime();
                cd.add(GregorianCalendar.YEAR, 1);
                chart_end_date = cd.getTime();

            } else if (chart_view.equals("interval")) {
                GregorianCalendar cd = new GregorianCalendar();
                DProjectUtil.setToMidnight(cd);
                cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
                chart_start_date = cd.getTime();
                cd.add(GregorianCalendar.MONTH, 1);
                chart_end_date = cd.getTime();

            }
        } else if (command.equals("view_interval")) {

            // The user-supplied dates are used as they are, with no snapping, so the chart length
            // follows them directly.
            chart_start_date = DProjectUtil.stringToDate(request.getParameter("start_date"));
            chart_end_date = DProjectUtil.stringToDate(request.getParameter("end_date"));
            chart_view = "interval";

        } else if (command.equals("previous")) {
            chart_view = request.getParameter("view"); // check current view
            chart_start_date = DProjectUtil.stringToDate(request.getParameter("chart_date"));

            // Moving back a month before setting the day keeps the result inside the previous
            // month; a chart_date in March yields February 1 to March 1.
            if (chart_view.equals("monthly")) {
                GregorianCalendar cd = new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.add(GregorianCalendar.MONTH, -1);
                cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
                chart_start_date = cd.getTime();
                cd.add(GregorianCalendar.MONTH, 1);
                chart_end_date = cd.getTime();
            } else {
                GregorianCalendar cd = new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.add(GregorianCalendar.YEAR, -1);
                cd.set(GregorianCalendar.MONTH, 0);
                cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
                chart_start_date = cd.getTime();
                cd.add(GregorianCalendar.YEAR, 1);
                chart_end_date = cd.getTime();
            }
        } else if (command.equals("next")) {
            chart_view = request.getParameter("view"); // check current view
            chart_start_date = DProjectUtil.stringToDate(request.getParameter("chart_date"));

            // Same as previous but one step forward: a March chart_date gives April 1 to May 1,
            // and a yearly chart moves to the next January 1.
            if (chart_view.equals("monthly")) {
                GregorianCalendar cd = new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.add(GregorianCalendar.MONTH, 1);
                cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
                chart_start_date = cd.getTime();
                cd.add(GregorianCalendar.MONTH, 1);
                chart_end_date = cd.getTime();
            } else {
                GregorianCalendar cd = new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.add(GregorianCalendar.YEAR, 1);
                cd.set(GregorianCalendar.MONTH, 0);
                cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
                chart_start_date = cd.getTime();
                cd.add(GregorianCalendar.YEAR, 1);
                chart_end_date = cd.getTime();
            }
        } else if (command.equals("goto_month_or_year")) {
            chart_view = request.getParameter("view"); // check current view
            chart_start_date = DProjectUtil.stringToDate(request.getParameter("chart_date"));
            if (chart_view.equals("monthly")) { // take one month interval

                // The month parameter is one-based while the calendar field is zero-based, so 3
                // selects March in the year of chart_date.
                int month = DProjectUtil.stringToInt(request.getParameter("month"));
                GregorianCalendar cd = new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.set(GregorianCalendar.MONTH, month - 1);
                cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
                chart_start_date = cd.getTime();
                cd.add(GregorianCalendar.MONTH, 1);
                chart_end_date = cd.getTime();



            } else { // take one year interval

                // The year comes from the request and the rest of the date from today at midnight.
                // A year parameter of Y gives January 1 of Y to January 1 of Y plus one.
                int year = DProjectUtil.stringToInt(request.getParameter("year"));
                GregorianCalendar cd = new GregorianCalendar();
                DProjectUtil.setToMidnight(cd);
                cd.set(GregorianCalendar.YEAR, year);
                cd.set(GregorianCalendar.MONTH, 0);
                cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
                chart_start_date = cd.getTime();
                cd.add(GregorianCalendar.YEAR, 1);
                chart_end_date = cd.getTime();


            }
        }
        else if (command.equals("add_dependency") || command.equals("delete_dependency")) {

            // The interval is recomputed the same way as for select_task, so the chart stays on
            // the page the user was viewing after the change.
            chart_view = request.getParameter("view"); // check current view
            chart_start_date = DProjectUtil.stringToDate(request.getParameter("chart_date"));
            if (chart_view.equals("monthly")) { // take one month interval
                GregorianCalendar cd = new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
                chart_start_date = cd.getTime();
                cd.add(GregorianCalendar.MONTH, 1);
                chart_end_date = cd.getTime();
            } else { // take one year interval
                GregorianCalendar cd = new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.set(GregorianCalendar.MONTH, 0);
                cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
                chart_start_date = cd.getTime();
                cd.add(GregorianCalendar.YEAR, 1);
                chart_end_date = cd.getTime();
            }

            // Both task ids come from session attributes rather than request parameters; the
            // dependency type is only used when adding.
            int taskID1 = DProjectUtil.stringToInt((String) (theHttpSession.getAttribute("ganttTask1")));
            int taskID2 = DProjectUtil.stringToInt((String) (theHttpSession.getAttribute("ganttTask2")));
            int dependency_type = DProjectUtil.stringToInt(request.getParameter("dependency_type"));
            // Failures inside addDependency and deleteDependency are printed, not thrown, so the
            // chart is still rendered with whatever dependencies the database then holds.
            if(command.equals("add_dependency")){
                addDependency(taskID1,taskID2,dependency_type);
            } else{
                deleteDependency(taskID1,taskID2);
            }
        }else if (command.equals("back")) {
            // Returns straight after forwarding, so no chart attributes are computed and no second
            // forward is attempted.
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_aProject_GanttChartServlet");
            dispatcher.forward(request, response);
            return;
        }


        // set intervals if they are not set before, by default monthly chart is loaded for the current month
        if (chart_start_date == null || chart_end_date == null) {
            // Also covers view_change with an unknown view, where the start was set but the end
            // was not.
            GregorianCalendar cd = new GregorianCalendar();
            DProjectUtil.setToMidnight(cd);
            cd.set(GregorianCalendar.DAY_OF_MONTH, 1);
            chart_start_date = cd.getTime();
            cd.add(GregorianCalendar.MONTH, 1);
            chart_end_date = cd.getTime();
        }


        Vector tasks = null;
        try {
            tasks = getProjectTasks(projectID);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The prepare methods build parallel arrays with one entry per task in list order, so
        // index i refers to the same task in each.
        int total_num_of_tasks = tasks.size();
        String[] labels = prepareLabels(tasks);
        Date[] start_dates = prepareStartDates(tasks, chart_start_date);
        Date[] end_dates = prepareEndDates(tasks, chart_end_date);
        Date[] percentage = prepareActualDates(tasks, chart_start_date, chart_end_date);

        // Counts whole days between the chart bounds, truncated by integer division; a 31-day
        // month gives 31 and a common year gives 365.
        int num_of_dates = (int) ((chart_end_date.getTime() - chart_start_date.getTime()) / (1000 * 60 * 60 * 24));
        int intdelta = 0;

        // These time delta could be change on demand, depending what is the best scale for gantt chart

        if (num_of_dates < 63) {
            intdelta = 1;  // one day delta for 2 months interval
        } else if (num_of_dates < 180) {
            intdelta = 3; // 3 days delta for 3 months interval
        } else if (num_of_dates < 367) {
            intdelta = 7; // 1 week delta for 1 year interval
        } else {
            intdelta = 30; // 1 month delta for more than 1 year interval
        }

        // This copy of the task list goes both to the JSP and to the critical path search.
        Vector theTasks = this.getTaskVector(tasks);

        Vector dependencies = null;

        try {
            dependencies = prepareDependencyVector();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // creating critical path vector ////////

        Vector critical_path = prepareCriticalPath(theTasks,dependencies);
        Integer delta = new Integer(intdelta);
        // Width grows with the number of ticks. A 31-day month at delta 1 gives 20*31/1 = 620, and
        // a 365-day year at delta 7 gives 7300/7 = 1042 after integer division.
        Integer sizex = new Integer(20 * num_of_dates / delta.intValue()); //20 is determined for the best scale
        // Twenty-five pixels per task row, so 8 tasks give 200.
        Integer sizey = new Integer(theTasks.size() * 25);  //25 is determined for the best scale

        request.setAttribute("theLabels", labels);
        request.setAttribute("theStartDates", start_dates);
        request.setAttribute("theEndDates", end_dates);
        request.setAttribute("theActualDates", percentage);
        request.setAttribute("chartStart", chart_start_date);
        request.setAttribute("chartEnd", chart_end_date);
        request.setAttribute("delta", delta);
        request.setAttribute("sizex", sizex);
        request.setAttribute("sizey", sizey);
        request.setAttribute("theTasks", theTasks);
        request.setAttribute("chart_view", chart_view);
        // start_date and end_date carry the same Date objects as chartStart and chartEnd under a
        // second pair of names.
        request.setAttribute("start_date", chart_start_date);
        request.setAttribute("end_date", chart_end_date);

        // Passed as a String by concatenating with an empty string.
        request.setAttribute("tasks_size", "" + total_num_of_tasks);
        request.setAttribute("theDependencies", dependencies);
        request.setAttribute("theCriticalPath",critical_path);

        RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_aProject_DetailedGanttChart.jsp");
        dispatcher.forward(request, response);
    }

    /**
     * A function that copy all the taks in a Tasks Vector to another Vetor so
     * it can be picked all the tasks regarding to a spacific project and set
     * attribute for request
     */
    public Vector getTaskVector(Vector tasks) {
        // Copies references only, so both vectors share the same Task objects.
        Vector ret = new Vector();
        int i;
        for (i = 0; i < tasks.size(); i++) {
            ret.add(tasks.elementAt(i));
        }

        return ret;
    }

    public String[] prepareLabels(Vector tasks) {
        String[] labels = new String[tasks.size()];
        for (int i = 0; i < tasks.size(); i++) {
            Task theTask = (Task) tasks.elementAt(i);
            // A task with id 12 at 40 percent gives TaskID:12   Percentage Done:%40.
            labels[i] = "TaskID:" + theTask.getTask_id() + "   Percentage Done:%" + theTask.getPercent_done();

        }
        return labels;
    }

    public Date[] prepareStartDates(Vector tasks, Date chart_start_date) {
        Date[] start_dates = new Date[tasks.size()];
        for (int i = 0; i < tasks.size(); i++) {
            Task theTask = (Task) tasks.elementAt(i);
            // Clamps the bar start to the chart: a task starting before the chart begins at
            // chart_start_date, and later starts are kept.
            if (chart_start_date.getTime() > theTask.getStart_date().getTime()) {
                start_dates[i] = chart_start_date;
            } else {
                start_dates[i] = theTask.getStart_date();
            }
            System.out.println(start_dates[i]);
        }
        return start_dates;

    }

    public Date[] prepareEndDates(Vector tasks, Date chart_end_date) {
        Date[] end_dates = new Date[tasks.size()];
        for (int i = 0; i < tasks.size(); i++) {
            Task theTask = (Task) tasks.elementAt(i);
            // Mirrors prepareStartDates: due dates past the chart end are cut to chart_end_date.
            if (chart_end_date.getTime() < theTask.getDue_date().getTime()) {
                end_dates[i] = chart_end_date;
            } else {
                end_dates[i] = theTask.getDue_date();
            }
            System.out.println(end_dates[i]);
        }
        return end_dates;
    }

    public Date[] prepareActualDates(Vector tasks, Date chart_start_date, Date chart_end_date) {
        Date[] actual_dates = new Date[tasks.size()];

        for (int i = 0; i < tasks.size(); i++) {
            Task theTask = (Task) tasks.elementAt(i);
            // The progress point lies that fraction of the way from start to due; a 10-day task at
            // 30 percent places it 3 days after its start.
            long time = theTask.getDue_date().getTime() - theTask.getStart_date().getTime();

            // Dividing by 100.0f makes the arithmetic floating point, and the cast back to long
            // drops the fraction of a millisecond.
            time = (long) ((time * theTask.getPercent_done()) / 100.0f);

            GregorianCalendar cd = new GregorianCalendar();
            cd.setTime(new Date(time + theTask.getStart_date().getTime()));
            Date percentage_date = cd.getTime();

            // The two checks clamp the progress point into the chart. The start check runs last,
            // so it wins if the point falls before the chart.
            if (chart_end_date.getTime() < percentage_date.getTime()) {
                actual_dates[i] = chart_end_date;
            } else {
                actual_dates[i] = percentage_date;
            }

            if (chart_start_date.getTime() > percentage_date.getTime()) {
                actual_dates[i] = chart_start_date;
            }
        }

        return actual_dates;
    }

    public Vector getProjectTasks(int projectID) throws Exception {
        Vector projectTasks = new Vector();
        Connection myConn = MakeConnection.getConnection();
        String myQuery = "Select * from Task T where project_id=?";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        try {
            pstmt.setInt(1, projectID);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                // Skipping rows that lack either date means every Task reaching the prepare
                // methods has non-null dates for their getTime calls.
                if (rs.getDate("start_date") == null || rs.getDate("due_date") == null) continue; // no bar without both dates
                Task newTask = new Task(rs.getInt("task_id"));
                newTask.setStart_date(rs.getDate("start_date"));
                newTask.setDue_date(rs.getDate("due_date"));
                newTask.setTask_description(rs.getString("task_description"));
                newTask.setType_id(rs.getString("type_id"));
                newTask.init();
                projectTasks.addElement(newTask);
            }
            return projectTasks;
        } finally {
            // Closing in finally releases the statement whether the query succeeds or throws.
            pstmt.close();
        }
    }

    public Vector getUsers(int projectID) throws Exception {
        Vector users = new Vector();
        Connection myConn = MakeConnection.getConnection();
        // Returns the user ids holding access rights on the project, one string per row.
        String myQuery = "select user_id from hasaccessright where project_id=?";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        try {
            pstmt.setInt(1, projectID);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                users.addElement(rs.getString("user_id"));
            }
            return users;
        } finally {
            pstmt.close();
        }
    }

    public void addDependency(int taskID1,int taskID2,int dependency_type){

        // Built from the two ids and the type only; insert performs the write, and any exception
        // is printed and swallowed.
        TaskDependency theDependency=new TaskDependency(taskID1,taskID2);
        theDependency.setDependency_type(dependency_type);
        try{
            theDependency.insert();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void deleteDependency(int taskID1,int taskID2){
        // Identified by the two task ids only; no dependency type is set before delete is called.
        TaskDependency theDependency=new TaskDependency(taskID1,taskID2);
        try{
            theDependency.delete();
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    public Vector prepareDependencyVector() throws Exception {

        Vector ret = new Vector();
        Connection conn = MakeConnection.getConnection();
        // Filters on the project of task_id1 only, and takes the project from the projectID field,
        // so it relies on processRequest having set that field for this request.
        String sqlString = "select task_id1,task_id2,dependency_type,T.start_date,T.due_date,T2.start_date,T2.due_date from taskdependson D,task T,task T2 where T.task_id =D.task_id1 and T2.task_id=D.task_id2 and T.project_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        try {
            pstmt.setInt(1, projectID);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                int task1 = rs.getInt("task_id1");
                int task2 = rs.getInt("task_id2");
                int dep_type = rs.getInt("dependency_type");
                // Dates are read by position because both task aliases expose columns named
                // start_date and due_date; 4 and 5 belong to task_id1, 6 and 7 to task_id2.
                Date start_date1 = rs.getDate(4);

                Date end_date1 = rs.getDate(5);
                Date start_date2 = rs.getDate(6);
                Date end_date2 = rs.getDate(7);
                TaskDependency theDependency = new TaskDependency(task1, task2);
                theDependency.setDependency_type(dep_type);
                theDependency.setStart_date1(start_date1);
                theDependency.setEnd_date1(end_date1);
                theDependency.setStart_date2(start_date2);
                theDependency.setEnd_date2(end_date2);

                ret.addElement(theDependency);
            }

            return ret;
        } finally {
            pstmt.close();
        }
    }

    public Vector prepareCriticalPath(Vector tasks,Vector dependencies){

        // The search starts from every task tied for the latest due date.
        Vector last_tasks=getLastTasks(tasks);
        Vector critical_path=new Vector();
        critical_path.addAll(last_tasks);
        int start_index=0;
        int end_index=critical_path.size();

        // end_index grows as tasks are appended, so the loop keeps visiting new tasks until none
        // are added. This makes a breadth-first walk backward along the chain.
        for(;start_index<end_index;start_index++){
        Task theTask=(Task)critical_path.elementAt(start_index);

        for(int j=0;j<dependencies.size();j++){

            TaskDependency theDependency=(TaskDependency)dependencies.elementAt(j);

            // Follows only type 0 dependencies that end at the current task and adds their
            // task_ID1. is_contain prevents duplicates and stops a cycle from growing the list
            // forever. With last task 9, type 0 links 4 to 9 and 2 to 4, and a type 1 link 3 to 9,
            // the path is 9, 4, 2.
            if(theDependency.getTask_ID2()==theTask.getTask_id() && theDependency.getDependency_type()==0 && !is_contain(critical_path,theDependency.getTask_ID1())){
                // Added tasks carry only their id, not the dates or description of the loaded
                // task.
                Task newTask=new Task(theDependency.getTask_ID1());
                critical_path.addElement(newTask);
                end_index++;
               
            }

        }
        
        }

return critical_path;
}

     /**
      * Linear search by task id that returns at the first match and otherwise false, so its cost
      * grows with the path length.
      */
     public static boolean is_contain(Vector critical_path,int task_id){

         boolean ret=false;

         for(int i=0;i<critical_path.size();i++){
             Task theTask=(Task)critical_path.elementAt(i);
             if(theTask.getTask_id()==task_id)
                 return true;

     }
     return ret;
     }

    public Vector getLastTasks(Vector tasks){

        Vector ret=new Vector();

        if(tasks.isEmpty())
            return ret;

        // Seeding with the first due date makes index 0 hit the equals branch and join the list.
        Date last_date=((Task)tasks.elementAt(0)).getDue_date();

        for(int i=0;i<tasks.size();i++ ){

        Task theTask=(Task)tasks.elementAt(i);

        // A later due date discards everything collected so far, and equal dates accumulate; due
        // dates 5, 9, 9, 7 give the tasks at indexes 1 and 2.
        if(last_date.before(theTask.getDue_date())){
                 ret.removeAllElements();
                 ret.addElement(theTask);
                 last_date=theTask.getDue_date();
        }
        else if(last_date.equals(theTask.getDue_date()))
        ret.addElement(theTask);
        }

        return ret;
    }

    /**
     * Handles the HTTP <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // GET and POST share one handler, so every command works with either method.
        processRequest(request, response);
    }

    /**
     * Handles the HTTP <code>POST</code> method.
     * @param request servlet request
     * @param response servlet response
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
