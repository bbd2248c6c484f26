/*
 * Reads, writes and removes one user's assignment to one meeting, keyed by meeting id and user id,
 * with up to five stored choice codes plus the user's name and email. init loads the usermeetings
 * row and the user row into the fields. insert writes the row, reopens the meeting, records an
 * assignment notification and adds a calendar entry on the meeting's deadline. update rewrites
 * only the choice columns, and delete removes the row and records an unassignment notification.
 * meeting_id and user_id must be set, through the two-argument constructor or the setters, before
 * any of these calls.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.util.Date;
import java.util.Vector;

public class UserMeeting {
	
    private int meeting_id;
    private String user_id;
    private Date assignation_date;
    private Vector user_choices = new Vector(); //5 choice for user about days
    private boolean assigned = true;
    
    private String full_name;
    private String email; 
    
    public UserMeeting() {
    	
    }
    
    public UserMeeting(int meeting_id,String user_id) {
    	this.meeting_id = meeting_id;
    	this.user_id = user_id;    	
    }
    
    public void init() throws Exception {
        	
    	Connection conn=MakeConnection.getConnection();		
		
    	//user meeting
    	String sqlString  = "select * from usermeetings where meeting_id=? and user_id=?";
    	PreparedStatement pstmt = conn.prepareStatement(sqlString);
    	
    	pstmt.setInt(1,meeting_id);
		pstmt.setString(2,user_id);
		
    	ResultSet rs=pstmt.executeQuery();
    	// When no usermeetings row matches, assignation_date and user_choices keep their current
    	// values, and the method still goes on to load the name and email.
    	if(rs.next()){
    		this.assignation_date = rs.getTimestamp("assignation_date");
    		// Columns user_choice1 to user_choice5 are read in order, and null or empty ones are
    		// skipped. A row with values only in columns 1 and 3 gives a two-element vector whose
    		// second entry came from column 3. Entries are appended, so calling init twice on one
    		// object repeats them.
    		for(int i=0;i<5;i++){
    			String temp = rs.getString("user_choice"+String.valueOf(i+1));
    			if(temp!=null && !temp.equals(""))
    				user_choices.addElement(temp);    				
    		}
    	}
    	
    	//user infos
    	sqlString  = "select first_name,last_name,email from user where user_id=?";
    	pstmt = conn.prepareStatement(sqlString);
    	
		pstmt.setString(1,user_id);
		
    	rs=pstmt.executeQuery();
    	if(rs.next()){
    		// A null first or last name appears as the word null inside full_name, because string
    		// concatenation converts null that way.
    		this.full_name = rs.getString("first_name") + " " + rs.getString("last_name");
    		this.email =  rs.getString("email");
    	}    	
    	
    }
    
    public void insert() throws Exception {
		Connection conn=MakeConnection.getConnection();		
		
		String sqlString  = "insert into UserMeetings(meeting_id,user_id,assignation_date,user_choice1,user_choice2,user_choice3,user_choice4,user_choice5) values(?,?,?,?,?,?,?,?)";
		PreparedStatement pstmt = conn.prepareStatement(sqlString);
		pstmt.setInt(1,meeting_id);
		pstmt.setString(2,user_id);
		pstmt.setTimestamp(3,DProjectUtil.getTimeDate(assignation_date));
		
		int i=0;
		// Choice i is bound to parameter i+4, and the remaining parameters up to 8 are bound to
		// null. With three choices, parameters 4, 5 and 6 get the choices and 7 and 8 get null.
		// More than five choices would bind a parameter beyond 8, which this statement does not
		// have.
		for(i=0;i<user_choices.size();i++){
			pstmt.setString(i+4,(String)user_choices.elementAt(i));
		}
		for(int j=i;j<5;j++){
			pstmt.setString(j+4,null);
		}		
		pstmt.executeUpdate();
		
		//update meeting table
		sqlString  = "update meeting set finalized=? ,meeting_date=? where meeting_id=?";
		pstmt = conn.prepareStatement(sqlString);
		pstmt.setBoolean(1,false);
		pstmt.setTimestamp(2,null);
		pstmt.setInt(3,meeting_id);
		pstmt.executeUpdate();
        
        Notification theNotification = new Notification(user_id);
        theNotification.setLink_id(DProjectUtil.intToString(meeting_id));
        theNotification.setNotification_type(Notification.MEETING_ASSIGNMENT);
        theNotification.setOwner_of_action("system");
        
        //insert notification 
        try {
        	theNotification.insert();
        } catch(Exception ex) {
        	ex.printStackTrace();
        }
                
        //insert a user calendar event for meeting DD
        CalendarBean theCalendarEvent = new CalendarBean();
        theCalendarEvent.setBrief_desc("Meeting DD " + meeting_id );
        theCalendarEvent.setCategory(1);
        theCalendarEvent.setFull_desc("Decision Deadline For Meeting");
        theCalendarEvent.setUser_id(user_id);
        // java.sql.Time(0, 0, 0) is midnight in the JVM's default time zone; the event's date is
        // taken from the meeting's deadline below.
        theCalendarEvent.setTime(new Time(0, 0, 0));
        
        Meeting theMeeting = new Meeting(meeting_id);
        // Meeting.init and the calendar insert sit outside any try, so their exceptions reach the
        // caller after the usermeetings insert, the meeting update and the notification have
        // already been executed.
        theMeeting.init();
        theCalendarEvent.setDate(DProjectUtil.getSqlDate(theMeeting.getDeadline()));
        //insert the event into calendar        
        theCalendarEvent.insert();              
	}
    
    public void update() throws Exception {
		Connection conn=MakeConnection.getConnection();		
		
		// Only the five choice columns change, and assignation_date keeps its stored value. Choice
		// i goes to parameter i+1 and nulls fill up to 5, so a vector shorter than before clears
		// the trailing columns.
		String sqlString  = "update usermeetings set "
		  + " user_choice1=?,user_choice2=?,user_choice3=?,user_choice4=?,user_choice5=? where meeting_id=? and user_id=?";
		PreparedStatement pstmt = conn.prepareStatement(sqlString);
				
		int i=0;
		for(i=0;i<user_choices.size();i++){
			pstmt.setString(i+1,(String)user_choices.elementAt(i));
		}
		for(int j=i;j<5;j++){
			pstmt.setString(j+1,null);
		}				
		pstmt.setInt(6,meeting_id);
		pstmt.setString(7,user_id);
		
		pstmt.executeUpdate();
	}
    
    public void delete() throws Exception {
		Connection conn=MakeConnection.getConnection();
		String sqlString  = "delete from UserMeetings where meeting_id=? and user_id=?";
		PreparedStatement pstmt = conn.prepareStatement(sqlString);
		pstmt.setInt(1,meeting_id);
		pstmt.setString(2,user_id);
		// The update count is ignored, so the notification below is written even when no row
		// matched; a notification failure is only printed.
		pstmt.executeUpdate();
		
		//if user is unassigned with the meeting
		Notification theNotification = new Notification(user_id);
		theNotification.setLink_id(DProjectUtil.intToString(meeting_id));
		theNotification.setNotification_type(Notification.MEETING_UNASSIGNED);
		theNotification.setOwner_of_action("system");
		
		try {
			theNotification.insert();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
    
    public String getUserChoiceForMeetingDate(int index){
    	// index must lie within user_choices, or Vector.elementAt throws
    	// ArrayIndexOutOfBoundsException. The codes a to e map to the phrases below, so b gives
    	// try to attend, and any other code gives an empty string.
    	String choice = (String) this.user_choices.elementAt(index);
    	String ret="";
    	if(choice.equals("a")){
    		ret ="can attend";
    	}else if(choice.equals("b")){
    		ret ="try to attend";
    	}else if(choice.equals("c")){
    		ret ="hardly attend";
    	}else if(choice.equals("d")){
    		ret ="can not attend";
    	}else if(choice.equals("e")){
    		ret ="not respond";    		
    	}    	
    	return ret;
    }
    
    
	/**
	 * @return full_name attribute
	 */
	public String getFull_name() {
		return full_name;
	}
	/**
	 * @param full_name the full_name to set
	 */
	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}
	/**
	 * @return email attribute
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return meeting_id attribute
	 */
	public int getMeeting_id() {
		return meeting_id;
	}
	/**
	 * @param meeting_id the meeting_id to set
	 */
	public void setMeeting_id(int meeting_id) {
		this.meeting_id = meeting_id;
	}
	/**
	 * @return user_id attribute
	 */
	public String getUser_id() {
		return user_id;
	}
	/**
	 * @param user_id the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	/**
	 * @return assignation_date attribute
	 */
	public Date getAssignation_date() {
		return assignation_date;
	}
	/**
	 * @param assignation_date the assignation_date to set
	 */
	public void setAssignation_date(Date assignation_date) {
		this.assignation_date = assignation_date;
	}
	/**
	 * @return user_choices attribute
	 */
	public Vector getUser_choices() {
		return user_choices;
	}
	/**
	 * @param user_choices the user_choices to set
	 */
	public void setUser_choices(Vector user_choices) {
		this.user_choices = user_choices;
	}
	/**
	 * @return assigned attribute
	 */
	public boolean isAssigned() {
		return assigned;
	}
	/**
	 * @param assigned the assigned to set
	 */
	public void setAssigned(boolean assigned) {
		this.assigned = assigned;
	}
    
}
