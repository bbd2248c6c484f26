/*
 * Maps one Task row and that task's work sessions in the workson table. A session row holds a
 * user, a start time and a finish time that stays null while the user is still working. init loads
 * the task columns by task_id, replaces actual_hours with the total of finished sessions and
 * collects the users with open sessions. insert writes a new row and takes task_id from the
 * generated key. startWorkOn and stopWorkOn open and close one user's session, and
 * getTaskPercentDone compares logged hours with the estimate.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class Task {

    /**
     * Only task_id is set here; the other fields keep their defaults until init or the setters
     * fill them.
     */
    public Task(int task_id){
        this.task_id=task_id;
    }

    public void init() throws Exception {
        Connection conn=MakeConnection.getConnection();
        String sqlString="select * from Task where task_id=?";
        PreparedStatement pstmt=conn.prepareStatement(sqlString);
        pstmt.setInt(1,task_id);
        ResultSet rs=pstmt.executeQuery();
        // Task columns are copied only when a row exists; otherwise the fields keep their
        // defaults.
        if(rs.next()) {
            task_name=rs.getString("task_name");
            task_description=rs.getString("task_description");
            start_date=rs.getDate("start_date");
            due_date=rs.getDate("due_date");   
            finish_date=rs.getDate("finish_date");
            priority_id=rs.getString("priority_id");
            project_id=rs.getInt("project_id");
            status_id=rs.getString("status_id");
            phase_id=rs.getString("phase_id");
            type_id=rs.getString("type_id");
            percent_done=rs.getFloat("percent_done");                        
            task_creator=rs.getString("task_creator");
            // actual_hours is computed by summing finished workson sessions, not read from the
            // stored column. A failure here is printed and the rest of init continues with the
            // previous value.
            try{actual_hours=getHours_worked_on(task_id);
            }catch(Exception ex){ex.printStackTrace();}
            last_update=rs.getTimestamp("last_update");
            creation_date=rs.getTimestamp("creation_date");
            estimated_hours=rs.getFloat("estimated_hours");
        }
        // This runs whether or not a task row was found, and any exception it throws propagates
        // out of init.
        working_on_users=getWorkingOnUsersVector();
    }
    public void initWorking_on_users(){

    }
    public void insert()throws Exception{
        Connection conn=MakeConnection.getConnection();
        // task_id is not in the column list; its value is read back from the generated keys after
        // execute. The sixteen placeholders follow the column list in order, and the bindings
        // below must keep that order.
        String sqlString="insert into Task(task_name,task_description,start_date,due_date,finish_date,priority_id,project_id,status_id,type_id,phase_id,percent_done,task_creator,actual_hours,estimated_hours,last_update,creation_date) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        com.mysql.jdbc.PreparedStatement pstmt;
        // The cast succeeds only when the driver returns a com.mysql.jdbc.PreparedStatement;
        // otherwise it throws ClassCastException before any value is bound.
        pstmt = (com.mysql.jdbc.PreparedStatement)conn.prepareStatement(sqlString, java.sql.Statement.RETURN_GENERATED_KEYS);
        pstmt.setString(1,task_name);
        pstmt.setString(2,task_description);
        pstmt.setDate(3,DProjectUtil.getSqlDate(start_date));
        pstmt.setDate(4,DProjectUtil.getSqlDate(due_date));
        pstmt.setDate(5,DProjectUtil.getSqlDate(finish_date));
        pstmt.setString(6, priority_id);
        pstmt.setInt(7, project_id);
        pstmt.setString(8, status_id);
        pstmt.setString(9, type_id);
        pstmt.setString(10, phase_id);
        pstmt.setFloat(11,percent_done);
        pstmt.setString(12, task_creator);
        pstmt.setFloat(13, actual_hours);
        pstmt.setFloat(14, estimated_hours);
        // last_update is bound here as a date, which carries no time of day, while creation_date
        // is bound as a timestamp.
        pstmt.setDate(15,DProjectUtil.getSqlDate(last_update));
        pstmt.setTimestamp(16,DProjectUtil.getTimeDate(creation_date));
        pstmt.execute();
        ResultSet rs=pstmt.getGeneratedKeys();
        // When the driver returns a key, task_id becomes the new row's id, so later update or
        // delete calls on this object target the inserted row.
        if(rs.next()){
            task_id=rs.getInt(1);
        }
        System.out.println(task_id);
    }

    public void update() throws Exception{
        Connection conn=MakeConnection.getConnection();
        // project_id, task_creator and creation_date are not in the set list, so update never
        // changes them. The row is chosen by task_id.
        String sqlString="update task set task_name=?,task_description=?,start_date=?,due_date=?,finish_date=?,priority_id=?,status_id=?,type_id=?,phase_id=?,percent_done=?,actual_hours=?,estimated_hours=?,last_update=? where task_id=?";
        PreparedStatement pstmt=conn.prepareStatement(sqlString);
        pstmt.setString(1,task_name);
        pstmt.setString(2,task_description);
        pstmt.setDate(3,DProjectUtil.getSqlDate(start_date));
        pstmt.setDate(4,DProjectUtil.getSqlDate(due_date));
        pstmt.setDate(5,DProjectUtil.getSqlDate(finish_date));
        pstmt.setString(6, priority_id);
        pstmt.setString(7, status_id);
        pstmt.setString(8, type_id);
        pstmt.setString(9, phase_id);
        pstmt.setFloat(10,percent_done);
        pstmt.setFloat(11, actual_hours);
        pstmt.setFloat(12, estimated_hours);
        pstmt.setTimestamp(13,DProjectUtil.getTimeDate(last_update));
        pstmt.setInt(14, task_id);
        pstmt.executeUpdate();
    }

    

    public void delete() throws Exception{
        Connection conn=MakeConnection.getConnection();
        String sqlString="delete from Task where task_id=?";
        PreparedStatement pstmt=conn.prepareStatement(sqlString);
        pstmt.setInt(1,task_id);
        pstmt.executeUpdate();
    }
    /**
     * Looks up the project's name by project_id. It returns the empty string if no project matches
     * or if the query throws, and in that case the exception is printed.
     */
    public String getProjectName(){
        String name="";
        try{
            Connection conn = MakeConnection.getConnection();
            String sqlString="select project_name from project where project_id=?";
            PreparedStatement pstmt=conn.prepareStatement(sqlString);
            pstmt.setInt(1,project_id);
            ResultSet rs=pstmt.executeQuery();
            if(rs.next()){
            name=rs.getString("project_name");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return name;
    }

    public int getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
    }
    public String getTask_description() {
        return task_description;
    }

    public Date getStart_date() {
        return start_date;
    }

    public Date getDue_date() {
        return due_date;
    }

    public Date getFinish_date() {
        return finish_date;
    }

    public String getPriority_id() {
        return priority_id;
    }

    public String getType_id() {
        return type_id;
    }

    public int getProject_id() {
        return project_id;
    }

    public String getStatus_id() {
        return status_id;
    }

    public String getTask_creator() {
        return task_creator;
    }

    public float getPercent_done() {
        return percent_done;
    }

    public float getActual_hours() {
        return actual_hours;
    }

    public float getEstimated_hours() {
        return estimated_hours;
    }

    public Date getLast_update() {
        return last_update;
    }

    public Date getCreation_date() {
        return creation_date;
    }

    public String getPhase_id() {
        return phase_id;
    }
     public Vector getWorking_on_users() {
        return working_on_users;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public void setTask_description(String task_description) {
        this.task_description = task_description;
    }

    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }

    public void setDue_date(Date due_date) {
        this.due_date = due_date;
    }

    public void setFinish_date(Date finish_date) {
        this.finish_date = finish_date;
    }

    public void setPriority_id(String priority_id) {
        this.priority_id = priority_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public void setPercent_done(float percent_done) {
        this.percent_done = percent_done;
    }

    public void setActual_hours(float actual_hours) {
        this.actual_hours = actual_hours;
    }

    public void setEstimated_hours(float estimated_hours) {
        this.estimated_hours = estimated_hours;
    }

    public void setLast_update(Date last_update) {
        this.last_update = last_update;
    }

    public void setCreation_date(Date creation_date) {
        this.creation_date = creation_date;
    }


    public void setTask_creator(String task_creator) {
        this.task_creator = task_creator;
    }

    public void setPhase_id(String phase_id) {
        this.phase_id = phase_id;
    }

    public void startWorkOn(String user_id)throws Exception{
        Connection conn = MakeConnection.getConnection();
        // finish_date is omitted here. The other methods treat a workson row whose finish_date is
        // null as an open session.
        String sqlString = "insert into workson  (user_id,task_id,start_date) values (?,?,?)";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1, user_id);
        pstmt.setInt(2 , task_id);
        // The start time is the current moment as a timestamp, and stopWorkOn later uses it to
        // find this exact row.
        pstmt.setTimestamp(3,DProjectUtil.getTimeDate(Calendar.getInstance().getTime()));
        pstmt.execute();
    }

    public void stopWorkOn(String user_id)throws Exception{
        Connection conn=MakeConnection.getConnection();
        Timestamp ts=null;
        String myQuery="select * from workson where task_id=? and user_id=?";
        PreparedStatement pstmt = conn.prepareStatement(myQuery);
        pstmt.setInt(1,task_id);
        pstmt.setString(2,user_id);

        ResultSet rs = pstmt.executeQuery();
        // Scans every session of this user on this task and keeps the start time of an open one.
        // If several are open, the last one in result order wins.
        while(rs.next()) {
            if (rs.getTimestamp("finish_date")==null){
            ts=rs.getTimestamp("start_date");
            }
        }
        // The open session is matched by its start time. If none was open, ts is null, and
        // start_date=NULL matches no row in SQL, so nothing is updated.
        String sqlString="update workson set finish_date=? where user_id=? and task_id=? and start_date=?";
        pstmt=conn.prepareStatement(sqlString);
        pstmt.setTimestamp(1,DProjectUtil.getTimeDate(Calendar.getInstance().getTime()));
        pstmt.setString(2,user_id);
        pstmt.setInt(3,task_id);
        pstmt.setTimestamp(4,ts);
        pstmt.execute();
    }
    public Vector getWorkingOnUsersVector()throws Exception{
        Vector the_working_on_users = new Vector();
        Connection myConn =MakeConnection.getConnection();
        String myQuery="select * from workson where task_id=? ";

        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        pstmt.setInt(1,task_id);
        ResultSet rs=pstmt.executeQuery();
        while(rs.next()){
            // Finished sessions are skipped, so only users with an open session are collected; a
            // user with two open sessions appears twice.
            if(rs.getTimestamp("finish_date")!=null)
            continue;
            String user_id;
            user_id=rs.getString("user_id");
            the_working_on_users.addElement(user_id);
        }
        return the_working_on_users;
    }
    /**
     * This takes task_id as a parameter instead of reading the field, so it can total the hours
     * for any task.
     */
    public float getHours_worked_on(int task_id)throws Exception{
        float sum=0;
        Connection myConn =MakeConnection.getConnection();

        String myQuery="select * from workson where task_id=? ";
        PreparedStatement pstmt=myConn.prepareStatement(myQuery);
        pstmt.setInt(1,task_id);
        ResultSet rs=pstmt.executeQuery();
        while(rs.next()){
            // Open sessions have no end time yet, so they are left out of the total.
            if(rs.getTimestamp("finish_date")==null)
            continue;
            float diff=rs.getTimestamp("finish_date").getTime()-rs.getTimestamp("start_date").getTime();
            sum=sum+diff;
        }
        // milliseconds to hours, truncated to one decimal place
        Float fl= new Float(sum/360000);
        // Dividing by 360000 gives tenths of an hour and intValue drops the fraction. For example,
        // 5,500,000 ms becomes 15.27, then 15, and is returned as 1.5 hours.
        Integer casted= new Integer(fl.intValue());
        return (casted.floatValue())/10;


        
    }
    /**
     * The percent is 100 times the logged hours over estimated_hours, recomputed from workson
     * rather than read from percent_done. With 1.5 hours logged and 6 estimated it returns 25.
     * When estimated_hours is zero, the float division gives infinity or NaN, which intValue turns
     * into Integer.MAX_VALUE or 0.
     */
    public int getTaskPercentDone(){
        Float percentDone=null;
        try{
        percentDone=new Float(100*(getHours_worked_on(task_id)/estimated_hours));
        }catch(Exception ex){ex.printStackTrace();}
        return percentDone.intValue();
    }

    private int task_id=0;

    private String task_name="";

    private String task_description = "";

    /**
     * start_date and due_date default to the moment the object was created, so a task inserted
     * without setting them gets that day.
     */
    private java.util.Date start_date=Calendar.getInstance().getTime();

    private java.util.Date due_date=Calendar.getInstance().getTime();

    private java.util.Date finish_date=null;

    private String priority_id="";

    private String type_id="";

    private int project_id=0;

    private String status_id="";
    private String phase_id="";

    private float percent_done=0;
    /**
     * init overwrites actual_hours from workson; otherwise the value set here is what insert and
     * update write.
     */
    private float actual_hours=0;
    private float estimated_hours=0;


    private java.util.Date last_update;
    private java.util.Date creation_date;

    private String task_creator;
    private boolean being_worked_on=false;
    /**
     * This stays null until init calls getWorkingOnUsersVector, and after that it holds the user
     * id strings of open sessions.
     */
    private Vector working_on_users=null;


    public Task(){
    }

}
