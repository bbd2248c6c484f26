/*
 * Manages one user's assignment to one task, keyed by task id and user id in TaskAssignedTo. Each
 * of init(), insert(), update() and delete() opens a connection through MakeConnection. insert()
 * also notifies the user and adds a due-date calendar event, and delete() sends an unassignment
 * notice and removes that event. Because of this, the two methods must describe the event the same
 * way.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.util.Date;

public class TaskUser {
    private String user_id = "";
    private int task_id;
    private Date assignation_date;
    private String assigner_id = "";
    /**
     * 0 marks a plain assignee; insert() treats any other value as a reviewer.
     */
    private int role = 0;


    public TaskUser() {
    }

    public TaskUser( String user_id, int task_id) {
        this.user_id = user_id;
        this.task_id = task_id;
    }


    /**
     * Fills the date, assigner and role from the matching row. With no row, the fields keep their
     * current values.
     */
    public void init() throws Exception{
        Connection conn = MakeConnection.getConnection();
        String sqlString = "select * from TaskAssignedTo where task_id=? and user_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setInt(1, task_id);
        pstmt.setString(2,user_id);
        ResultSet rs = pstmt.executeQuery();
        if(rs.next()){
            assignation_date = rs.getDate("assignation_date");
            assigner_id = rs.getString("assigner_id");
            role = rs.getInt("role");
        }
    }

    public void insert() throws Exception{
        Connection conn = MakeConnection.getConnection();
        String sqlString = "insert into TaskAssignedTo(task_id,user_id,assignation_date,assigner_id,role) values(?,?,?,?,?)";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setInt(1, task_id);
        pstmt.setString(2,user_id);
        pstmt.setDate(3, DProjectUtil.getSqlDate(assignation_date));
        pstmt.setString(4, assigner_id);
        pstmt.setInt(5,role);
        pstmt.executeUpdate();
        //insert notification for assigned user that he is added to a task
         Notification theNotification = new Notification(user_id);
         theNotification.setLink_id(DProjectUtil.intToString(task_id));
         // Role 0 sends a task-assignment notice; every other role sends a reviewer-assignment
         // notice.
         if(role == 0)
         theNotification.setNotification_type(Notification.TASK_ASSIGNMENT);
         else
             theNotification.setNotification_type(Notification.TASK_REVIEWER_ASSIGNMENT);
         theNotification.setOwner_of_action(assigner_id);
         // A failed notification is only printed and ignored, so the assignment row stays written.
         try {
                theNotification.insert();
         }catch(Exception ex){
              ex.printStackTrace();
         }
        //add a calendar event for the assigned user
         CalendarBean theCalendarEvent = new CalendarBean();
         theCalendarEvent.setBrief_desc("Task "+task_id);
         theCalendarEvent.setCategory(2);
         theCalendarEvent.setFull_desc("Due Date for the Task");
         theCalendarEvent.setUser_id(user_id);
         // Midnight, built with the hour, minute, second constructor.
         theCalendarEvent.setTime(new Time(0,0,0));
         // Loads the task only to take its due date as the event date.
         Task theTask = new Task(task_id);
         theTask.init();
         theCalendarEvent.setDate(DProjectUtil.getSqlDate(theTask.getDue_date()));
         theCalendarEvent.insert();


    }

    /**
     * The key columns appear only in the where clause, so task_id and user_id select which row
     * changes and are never rewritten.
     */
    public void update() throws Exception{
        Connection conn = MakeConnection.getConnection();
        String sqlString = "update taskassignedto set assignation_date=?,assigner_id=?,role=? where task_id=? and user_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setDate(1, DProjectUtil.getSqlDate(assignation_date));
        pstmt.setString(2, assigner_id);
        pstmt.setInt(3, role);
        pstmt.setInt(4,task_id);
        pstmt.setString(5,user_id);
        pstmt.executeUpdate();
    }

    public void delete() throws Exception{
        Connection conn = MakeConnection.getConnection();
        String sqlString = "delete from TaskAssignedTo where task_id=? and user_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setInt(1, task_id);
        pstmt.setString(2,user_id);
        pstmt.executeUpdate();
        //insert notification for unassigned user that he is removed from the task
        Notification theNotification = new Notification(user_id);
        theNotification.setLink_id(DProjectUtil.intToString(task_id));
        theNotification.setNotification_type(Notification.TASK_UNASSIGNED);
        theNotification.setOwner_of_action(assigner_id);
        try {
               theNotification.insert();
        }catch(Exception ex){
             ex.printStackTrace();
        }
        //delete the calendar event
        CalendarBean theCalendarEvent = new CalendarBean();
        theCalendarEvent.setBrief_desc("Task "+task_id);
        theCalendarEvent.setUser_id(user_id);
        theCalendarEvent.setCategory(2);
        theCalendarEvent.deleteEvent();
    }

    public String getUser_id() {
        return user_id;
    }

    public int getTask_id() {
        return task_id;
    }

    public Date getAssignation_date() {
        return assignation_date;
    }

    public String getAssigner_id() {
        return assigner_id;
    }

    public int getRole() {
        return role;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setAssignation_date(Date assignation_date) {
        this.assignation_date = assignation_date;
    }

    public void setAssigner_id(String assigner_id) {
        this.assigner_id = assigner_id;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
