/*
 * Builds the data for one project's Gantt chart page and forwards it to a JSP. processRequest
 * takes the user and current project from the session. It then picks a date window and a ten-task
 * page from the request's command, and may insert up to ten new tasks with their assignees. Next
 * it loads the project's tasks and clips each task's start, due and progress dates to the window
 * with the prepare methods. Finally it chooses a tick spacing from the window length and stores
 * everything as request attributes. GET and POST both go through processRequest, which is
 * synchronized because it writes the instance fields projectID and userID.
 */
package quadevel;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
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

public class mainFrame_aProject_GanttChartServlet extends HttpServlet {
   
    /**
     * Current project of the requesting user, overwritten at the start of each processRequest
     * call; the fields are shared by all requests to this servlet instance, so they are only
     * consistent while processRequest holds the lock.
     */
    int projectID;
    /**
     * Id of the requesting user, recorded as creator of saved tasks and as assigner of their
     * users.
     */
    String userID;
    
    /** 
     * Initializes the servlet.
     */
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
    protected synchronized void processRequest(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        
        //Builds the Gantt chart data for the tasks of the current project
        
        HttpSession theHttpSession=request.getSession();
        // The session must already hold a Session under "theSession"; the project and user for
        // this request come from it.
        Session theSession =(Session) theHttpSession.getAttribute("theSession");
        projectID = theSession.getTheUser().getCurrentProjectID();
        
        userID=theSession.getTheUser().getUser_id();
        Vector tasks = null;
        // Defaults for a request with no recognized command: first page of ten tasks, monthly
        // view, and null dates that the fallback further down turns into the current month.
        int start_index=0;
        int index_delta=10;
        int end_index=start_index+index_delta;
        String chart_view="monthly";
        Date chart_start_date = null;
        Date chart_end_date = null;
        
        // A missing command becomes the empty string, so no branch matches and the defaults stand.
        String command=request.getParameter("command");
        if(command == null)
            command = "";
        
        // view_change rebuilds the window from today, not from chart_date, so in each of the three
        // listed views the chart_date read here is replaced; an unlisted view keeps chart_date
        // with a null end, which the fallback then replaces.
        if(command.equals("view_change")){
            //user selected change of view
            chart_view=request.getParameter("view");
            start_index=DProjectUtil.stringToInt(request.getParameter("chart_index"));
            chart_start_date=DProjectUtil.stringToDate(request.getParameter("chart_date"));
            
            if(chart_view.equals("monthly")){
                GregorianCalendar cd=new GregorianCalendar();
                DProjectUtil.setToMidnight(cd);
                // Day 1 of the current month at midnight; adding one month gives the end, so a
                // 31-day month yields a 31-day window.
                cd.set(GregorianCalendar.DATE,1);
                chart_start_date=cd.getTime();
                cd.add(GregorianCalendar.MONTH,1);
                chart_end_date=cd.getTime();
                
            }else if(chart_view.equals("yearly")){
                GregorianCalendar cd=new GregorianCalendar();
                DProjectUtil.setToMidnight(cd);
                // January 1 of the current year to January 1 of the next, so num_of_dates is 365
                // or 366 and the tick spacing becomes 7.
                cd.set(GregorianCalendar.MONTH,0);
                cd.set(GregorianCalendar.DATE,1);
                chart_start_date=cd.getTime();
                cd.add(GregorianCalendar.YEAR,1);
                chart_end_date=cd.getTime();
            }else if(chart_view.equals("interval")){
                // The interval view's initial range is the current month from day 1, at midnight.
                GregorianCalendar cd=new GregorianCalendar();
                DProjectUtil.setToMidnight(cd);
                cd.set(GregorianCalendar.DATE,1);
                chart_start_date=cd.getTime();
                cd.add(GregorianCalendar.MONTH,1);
                chart_end_date=cd.getTime();
            }
            
        }else if(command.equals("view_interval")){
            //user selected interval view
            chart_start_date=DProjectUtil.stringToDate(request.getParameter("start_date"));
            // view_interval takes both window ends straight from the form and forces the interval
            // view.
            chart_end_date=DProjectUtil.stringToDate(request.getParameter("end_date"));
            start_index=DProjectUtil.stringToInt(request.getParameter("chart_index"));
            chart_view="interval";
            
        }else if(command.equals("previous")){
            //user pressed the previous button
            chart_view=request.getParameter("view");
            // Steps back one month or year from chart_date; any view other than monthly, interval
            // included, is stepped as a year.
            start_index=DProjectUtil.stringToInt(request.getParameter("chart_index"));
            chart_start_date=DProjectUtil.stringToDate(request.getParameter("chart_date"));
            
            if(chart_view.equals("monthly")){
                GregorianCalendar cd=new GregorianCalendar();
                // Unlike view_change, setToMidnight is not called, so the time of day carried by
                // chart_date is kept.
                cd.setTime(chart_start_date);
                // Subtracting before setting day 1 lands on the first of the previous month:
                // chart_date March 15 gives February 1 to March 1.
                cd.add(GregorianCalendar.MONTH,-1);
                cd.set(GregorianCalendar.DATE,1);
                chart_start_date=cd.getTime();
                cd.add(GregorianCalendar.MONTH,1);
                chart_end_date=cd.getTime();
                
            }else {
                GregorianCalendar cd=new GregorianCalendar();
                cd.setTime(chart_start_date);
                // A chart_date in year Y gives January 1 of Y-1 to January 1 of Y.
                cd.add(GregorianCalendar.YEAR,-1);
                cd.set(GregorianCalendar.MONTH,0);
                cd.set(GregorianCalendar.DATE,1);
                chart_start_date=cd.getTime();
                cd.add(GregorianCalendar.YEAR,1);
                chart_end_date=cd.getTime();
            }
            
        } else if(command.equals("next")){
            //user pressed the next button
            
            chart_view=request.getParameter("view");
            start_index=DProjectUtil.stringToInt(request.getParameter("chart_index"));
            chart_start_date=DProjectUtil.stringToDate(request.getParameter("chart_date"));
            
            if(chart_view.equals("monthly")){
                GregorianCalendar cd=new GregorianCalendar();
                cd.setTime(chart_start_date);
                // Mirror of previous: March 15 gives April 1 to May 1, and a yearly date in Y
                // gives January 1 of Y+1 to January 1 of Y+2.
                cd.add(GregorianCalendar.MONTH,1);
                cd.set(GregorianCalendar.DATE,1);
                chart_start_date=cd.getTime();
                cd.add(GregorianCalendar.MONTH,1);
                chart_end_date=cd.getTime();
                
            }else {
                GregorianCalendar cd=new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.add(GregorianCalendar.YEAR,1);
                cd.set(GregorianCalendar.MONTH,0);
                cd.set(GregorianCalendar.DATE,1);
                chart_start_date=cd.getTime();
                cd.add(GregorianCalendar.YEAR,1);
                chart_end_date=cd.getTime();
            }
            
            
        }else if(command.equals("goto_month_or_year")){
            //user picked a month or a year from year or month combo box
            chart_view=request.getParameter("view");
            start_index=DProjectUtil.stringToInt(request.getParameter("chart_index"));
            chart_start_date=DProjectUtil.stringToDate(request.getParameter("chart_date"));
            if(chart_view.equals("monthly")){
                // The form's month is 1-based while Calendar months are 0-based, hence month-1;
                // the year comes from chart_date, so month 2 in year Y gives February 1 to March 1
                // of Y.
                int month=DProjectUtil.stringToInt(request.getParameter("month"));
                GregorianCalendar cd=new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.set(GregorianCalendar.MONTH,month-1);
                cd.set(GregorianCalendar.DATE,1);
                chart_start_date=cd.getTime();
                cd.add(GregorianCalendar.MONTH,1);
                chart_end_date=cd.getTime();
                
            }else{
                
                // The yearly branch ignores chart_date and builds January 1 of the chosen year at
                // midnight, ending one year later.
                int year=DProjectUtil.stringToInt(request.getParameter("year"));
                GregorianCalendar cd=new GregorianCalendar();
                DProjectUtil.setToMidnight(cd);
                cd.set(GregorianCalendar.YEAR,year);
                cd.set(GregorianCalendar.MONTH,0);
                cd.set(GregorianCalendar.DATE,1);
                chart_start_date=cd.getTime();
                cd.add(GregorianCalendar.YEAR,1);
                chart_end_date=cd.getTime();
                
            }
        }else if(command.equals("previousIndex")){
            //user pressed the previous button at the left corner of the table.
            //we will display previous 10 tasks
            
            chart_view=request.getParameter("view");
            start_index=DProjectUtil.stringToInt(request.getParameter("chart_index"));
            // Moves the page back ten tasks; a negative start is clamped to 0 once the tasks are
            // loaded. The window itself is kept as the page sent it.
            start_index-=index_delta;
            if(chart_view.equals("interval")){
                //previous button in interval view does not change the start- and end dates
                chart_start_date=DProjectUtil.stringToDate(request.getParameter("start_date"));
                chart_end_date=DProjectUtil.stringToDate(request.getParameter("end_date"));
            }else if(chart_view.equals("monthly")){
                // chart_date is taken as the start as given, and the end is one month (or, below,
                // one year) after it.
                chart_start_date=DProjectUtil.stringToDate(request.getParameter("chart_date"));
                GregorianCalendar cd=new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.add(GregorianCalendar.MONTH,1);
                chart_end_date=cd.getTime();
            }else if(chart_view.equals("yearly")){
                chart_start_date=DProjectUtil.stringToDate(request.getParameter("chart_date"));
                GregorianCalendar cd=new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.add(GregorianCalendar.YEAR,1);
                chart_end_date=cd.getTime();
            }
        }else if(command.equals("nextIndex")){
            
            chart_view=request.getParameter("view");
            start_index=DProjectUtil.stringToInt(request.getParameter("chart_index"));
            // Moves the page forward ten tasks; a start past the task count is clamped to the
            // count, giving an empty page.
            start_index+=index_delta;
            if(chart_view.equals("interval")){
                //next button in interval view does not change the start- and end dates
                chart_start_date=DProjectUtil.stringToDate(request.getParameter("start_date"));
                chart_end_date=DProjectUtil.stringToDate(request.getParameter("end_date"));
            }else if(chart_view.equals("monthly")){
                chart_start_date=DProjectUtil.stringToDate(request.getParameter("chart_date"));
                GregorianCalendar cd=new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.add(GregorianCalendar.MONTH,1);
                chart_end_date=cd.getTime();
            }else if(chart_view.equals("yearly")){
                chart_start_date=DProjectUtil.stringToDate(request.getParameter("chart_date"));
                GregorianCalendar cd=new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.add(GregorianCalendar.YEAR,1);
                chart_end_date=cd.getTime();
            }
        }else if(command.equals("save_tasks")){
          //user wants to save new tasks, we retrieve the data from the
          //page
          chart_view=request.getParameter("view");
          // Saving keeps the current page and window; the new tasks are inserted before the task
          // list is loaded, so they show up in this same response.
          start_index=DProjectUtil.stringToInt(request.getParameter("chart_index"));
          
          if(chart_view.equals("interval")){
                //saving in interval view does not change the start- and end dates
                chart_start_date=DProjectUtil.stringToDate(request.getParameter("start_date"));
                chart_end_date=DProjectUtil.stringToDate(request.getParameter("end_date"));
            }else if(chart_view.equals("monthly")){
                chart_start_date=DProjectUtil.stringToDate(request.getParameter("chart_date"));
                GregorianCalendar cd=new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.add(GregorianCalendar.MONTH,1);
                chart_end_date=cd.getTime();
            }else if(chart_view.equals("yearly")){
                chart_start_date=DProjectUtil.stringToDate(request.getParameter("chart_date"));
                GregorianCalendar cd=new GregorianCalendar();
                cd.setTime(chart_start_date);
                cd.add(GregorianCalendar.YEAR,1);
                chart_end_date=cd.getTime();
            }
          
          // The form carries ten rows with fields suffixed 0 to 9; a row whose task field is
          // missing or empty is skipped.
          for(int i=0 ; i<10 ;i++){
           String t=request.getParameter("task"+ i);
           if(t != null && !t.equals("")){
            Task theTask = new Task();
            theTask.setProject_id(projectID);
            theTask.setTask_description(request.getParameter("task"+i));
            theTask.setStart_date(DProjectUtil.stringToDate(request.getParameter("start"+i)));
            theTask.setDue_date(DProjectUtil.stringToDate(request.getParameter("due"+i)));
            // Creation date is the server's current time, not a form value.
            theTask.setCreation_date(Calendar.getInstance().getTime());
            theTask.setTask_creator(userID);
            theTask.setEstimated_hours(DProjectUtil.stringToFloat(request.getParameter("estimated"+i)));
              
            try{
                // A failed insert is only logged, and processing goes on to this row's
                // assignments.
                theTask.insert();
            }catch(Exception ex){
                ex.printStackTrace();
            }
            // assignedN may hold several user ids; each becomes a TaskUser row for the new task's
            // id, with the saving user as assigner and role 0.
            String[] assigned = request.getParameterValues("assigned"+i);
            if(assigned != null){
            for(int j=0 ; j<assigned.length ;j++){
                TaskUser theTaskUser = new TaskUser(assigned[j],theTask.getTask_id());
                theTaskUser.setAssigner_id(userID);
                theTaskUser.setRole(0);
                theTaskUser.setAssignation_date(Calendar.getInstance().getTime());
                try{
                    theTaskUser.insert();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            }
           }
          }
        }
        try{
            // Only tasks that have both a start and a due date come back, so total_num_of_tasks
            // counts chartable tasks.
            tasks = getProjectTasks(projectID);
        }catch(Exception ex){
        ex.printStackTrace();
        }
        
        int total_num_of_tasks=tasks.size();
        
        // Clamp the page start into 0..task count: with 23 tasks, chart_index 30 becomes 23 and
        // the page is empty.
        if(start_index<0){
            start_index=0;
        }else if(start_index>total_num_of_tasks){
            start_index=total_num_of_tasks;
        }
        
        // Fallback when a date is still null (no command, or an unlisted view): day 1 of the
        // current month at midnight to day 1 of the next month.
        if(chart_start_date==null || chart_end_date==null){
            GregorianCalendar cd=new GregorianCalendar();
            cd.set(GregorianCalendar.DATE,1);
            DProjectUtil.setToMidnight(cd);
            chart_start_date=cd.getTime();
            cd.add(GregorianCalendar.MONTH,1);
            chart_end_date=cd.getTime();
            
        }
        // The page ends ten tasks later or at the last task: 23 tasks and start 20 give end 23, a
        // three-row page.
        end_index=start_index+index_delta;
        if(end_index>total_num_of_tasks)
            end_index=total_num_of_tasks;
        
        // The four arrays are parallel: element i describes task start_index+i.
        String[] labels=prepareLabels(tasks,start_index,end_index);
        Date[] start_dates=prepareStartDates(tasks,chart_start_date,start_index,end_index);
        Date[] end_dates=prepareEndDates(tasks,chart_end_date,start_index,end_index);
        Date[] percentage=prepareActualDates(tasks,chart_start_date,chart_end_date,start_index,end_index);
        
        // Window length in whole days by integer division of milliseconds: a 31-day month gives
        // 31, a 365-day year 365.
        int num_of_dates=(int)((chart_end_date.getTime() - chart_start_date.getTime())/(86400000L));
        int intdelta=0;
        // Examples: 31 days gives spacing 1, 120 gives 3, 365 gives 7, 400 gives 30.
        if(num_of_dates < 63){
            intdelta=1;//daily for intervals less than about 2 months
        }else if(num_of_dates < 180){
            intdelta=3;//3-daily for intervals less than 6 months
        }else if(num_of_dates < 367){
            intdelta=7;//weekly for intervals less than a year
        }else {
            intdelta=30;//monthly for intervals more than 1 year
        }
        
        // The task list is cut down to the shown page here, so sizey and theTasks count only those
        // rows.
        tasks=getTaskVector(tasks,start_index,end_index);
        
        Vector users=null;
        try{
            users=getUsers(projectID);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        Integer delta=new Integer(intdelta);
        // Chart pixel size is 20 per tick and 25 per task row: 31 days at spacing 1 with ten tasks
        // gives 620 by 250; 365 days at spacing 7 gives 7300/7 = 1042 by integer division.
        Integer sizex=new Integer(20*num_of_dates/delta.intValue());
        Integer sizey=new Integer(tasks.size()*25);
        System.out.println(num_of_dates);
        System.out.println(sizex);
       
        request.setAttribute("theLabels",labels);
        request.setAttribute("theStartDates",start_dates);
        request.setAttribute("theEndDates",end_dates);
        request.setAttribute("theActualDates",percentage);
        request.setAttribute("chartStart",chart_start_date);
        request.setAttribute("chartEnd",chart_end_date);
        request.setAttribute("delta",delta);
        request.setAttribute("sizex",sizex);
        request.setAttribute("sizey",sizey);
        request.setAttribute("theTasks",tasks);
        // chart_index, index_delta, tasks_size and chart_end_index are passed as strings; the
        // window is passed twice, under chart and start/end names.
        request.setAttribute("chart_index",""+start_index);
        request.setAttribute("chart_view",chart_view);
        request.setAttribute("index_delta",""+index_delta);
        request.setAttribute("start_date",chart_start_date);
        request.setAttribute("end_date",chart_end_date);
        request.setAttribute("tasks_size",""+total_num_of_tasks);
        request.setAttribute("chart_end_index",""+end_index);
        request.setAttribute("users",users);

        RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_aProject_GanttChart.jsp");
        // Forwarding hands the response to the JSP, so nothing may be written to the body before
        // this point.
        dispatcher.forward(request, response);
        
    }
    
    /**
     * Returns tasks start to end-1 in order; start equal to end gives an empty vector, and callers
     * keep 0 <= start <= end <= size.
     */
    public Vector getTaskVector(Vector tasks,int start,int end){
        Vector ret=new Vector();
        for(int i=0 ; i< end-start ; i++){
            ret.add(tasks.elementAt(start+i));
            
        }
        return ret;
    }
    
    /**
     * One label per task on the page, giving the task id and its percent done. end_index is first
     * capped at the vector size, so end 10 with 7 tasks and start 0 gives 7 labels.
     */
    public String[] prepareLabels(Vector tasks,int start_index,int end_index){
        //labels=task ids and completion percentages
        if(tasks.size()<end_index){
            end_index=tasks.size();
        }
        String[] labels=new String[end_index-start_index];
        
        for(int i=0;i<end_index-start_index;i++){
            
            Task theTask=(Task)tasks.elementAt(start_index+i);
            labels[i]= "TaskID:"+ theTask.getTask_id() +"   Percentage Done:%" +theTask.getPercent_done();
        }
        return labels;
    }
    
    /**
     * Each bar starts at the later of the window start and the task's start, so a task begun
     * before the window is drawn from the window's left edge.
     */
    public Date[] prepareStartDates(Vector tasks,Date chart_start_date,int start_index,int end_index){
        if(tasks.size()<end_index){
            end_index=tasks.size();
        }
        Date[] start_dates=new Date[end_index - start_index];
        
        for(int i=0 ; i<end_index-start_index;i++){
            
            Task theTask=(Task)tasks.elementAt(start_index+i);
            if(chart_start_date.getTime() >theTask.getStart_date().getTime()){
                start_dates[i]=chart_start_date;
            }else
                start_dates[i]=theTask.getStart_date();
            System.out.println(start_dates[i]);
            
        }
        return start_dates;
    }
    
    /**
     * Each bar ends at the earlier of the window end and the task's due date, so a task running
     * past the window is cut at its right edge.
     */
    public Date[] prepareEndDates(Vector tasks,Date chart_end_date,int start_index,int end_index){
        if(tasks.size()<end_index){
            end_index=tasks.size();
        }
        Date[] end_dates=new Date[end_index - start_index];
        
        for(int i=0 ; i<end_index-start_index;i++){
            
            Task theTask=(Task)tasks.elementAt(start_index+i);
            
            if(chart_end_date.getTime() <theTask.getDue_date().getTime()){
                end_dates[i]=chart_end_date;
            }else
                end_dates[i]=theTask.getDue_date();
            
            System.out.println(end_dates[i]);
            
        }
        return end_dates;
    }
    
    /**
     * Progress point = start + percent_done% of (due - start), clamped into the window. A ten-day
     * task at 30 percent gives its start plus three days.
     */
    public Date[] prepareActualDates(Vector tasks,Date chart_start_date,Date chart_end_date,int start_index,int end_index){
        
        if(tasks.size()<end_index){
            end_index=tasks.size();
        }
        Date[] actual_dates=new Date[end_index-start_index];
        
        for(int i=0;i<end_index-start_index;i++){
            
            Task theTask=(Task)tasks.elementAt(start_index+i);
            long time=(theTask.getDue_date().getTime() - theTask.getStart_date().getTime());
            // The duration in milliseconds is scaled in float arithmetic, then truncated back to a
            // long.
            time=(long)(time*theTask.getPercent_done()/100.0F);
            GregorianCalendar cd=new GregorianCalendar();
            cd.setTime(new Date(time+theTask.getStart_date().getTime()));
            Date percentage_date=cd.getTime();
            
            if(chart_end_date.getTime() <percentage_date.getTime()){
                actual_dates[i]=chart_end_date;
            }else{
                actual_dates[i]=percentage_date;
            }
            // The lower bound is applied after the upper one, so a point before the window start
            // always ends up at the window start.
            if(chart_start_date.getTime() >percentage_date.getTime()){
                actual_dates[i]=chart_start_date;
            }
            
            System.out.println(actual_dates[i]);
            
        }
        return actual_dates;
    }
    
    /**
     * Loads the tasks of the project that have a start and a due date. The query has no ORDER BY,
     * so which tasks fall on which page follows the order the database returns rows in.
     */
    public Vector getProjectTasks(int projectID) throws Exception{
        Vector  projectTasks  = new Vector();
        // Only the statement is closed here, in the finally block; the connection is left as
        // MakeConnection returned it.
        Connection myConn = MakeConnection.getConnection();
        String myQuery= "Select * from Task T where project_id=?";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        try{
            pstmt.setInt(1,projectID);
            ResultSet rs =pstmt.executeQuery();
            while(rs.next()){
                // Rows with a null start_date or due_date are skipped.
                if(rs.getDate("start_date") == null || rs.getDate("due_date") == null) continue; // no bar without both dates
                Task newTask = new Task(rs.getInt("task_id"));
                newTask.setStart_date(rs.getDate("start_date"));
                newTask.setDue_date(rs.getDate("due_date"));
                newTask.setTask_description(rs.getString("task_description"));
                newTask.setType_id(rs.getString("type_id"));
                // The loop sets only id, dates, description and type before init(); percent done,
                // read later by the labels and progress dates, comes from the Task itself.
                newTask.init();
                projectTasks.addElement(newTask);
            }
            return projectTasks;
        }finally{
            pstmt.close();
        }
    }
    
    
    
    /**
     * User ids holding an access right on the project, in database order; processRequest passes
     * them to the page as "users".
     */
    public Vector getUsers(int projectID) throws Exception{
        Vector users =new Vector();
        Connection myConn = MakeConnection.getConnection();
        String myQuery="select user_id from hasaccessright where project_id=?";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        try{
            pstmt.setInt(1,projectID);
            ResultSet rs = pstmt.executeQuery();
            while(rs.next()){
                users.addElement(rs.getString("user_id"));
            }
            return users;
        }finally{
            pstmt.close();
        }
    }
    
    /** 
     * Handles the HTTP <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        // GET and POST share processRequest, so both accept the same commands.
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
    public java.lang.String getServletInfo() {
        return "Short description";
    }
    
}
