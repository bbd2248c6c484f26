package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

public class UserMeetingDetails {
    private int meeting_id;
    private int project_id;
    private String project_name;
    private String user_id;
    private String meeting_name;
    private String meeting_location;
    private Date meeting_date;
    private int finalized;
	
	public UserMeetingDetails() {
    	
    }
	
	public UserMeetingDetails(String user_id) {
		this.user_id = user_id;
	}
	
	public void init() throws Exception {
		Connection conn=MakeConnection.getConnection();		
		
		//UserMeetingDetails 
    	String sqlString  = "select M.meeting_id, P.project_id, P.project_name, M.meeting_name," +
    		" M.meeting_location, M.meeting_date, M.finalized, U.user_id" +
    		" from Meeting M, Project P, UserMeetings U where U.user_id=? " +
    		"and M.project_id = P.project_id and U.meeting_id = M.meeting_id";
    	
    	PreparedStatement pstmt = conn.prepareStatement(sqlString);
    	
    	pstmt.setString(1,user_id);
		
    	ResultSet rs=pstmt.executeQuery();
    	while(rs.next()) {
    		this.project_id = rs.getInt("project_id");
    		this.project_name = rs.getString("project_name");
    		this.meeting_id = rs.getInt("meeting_id");
    		this.meeting_name = rs.getString("meeting_name");
    		this.meeting_location = rs.getString("meeting_location");
    		this.meeting_date = rs.getDate("meeting_date");
    		this.finalized = rs.getInt("finalized");
    	}		
	}
	
	/**
	 * @return meeting_id attribute
	 */
	public int getMeeting_id() {
		return meeting_id;
	}
	/**
	 * @return project_id attribute
	 */
	public int getProject_id() {
		return project_id;
	}
	/**
	 * @return user_id attribute
	 */
	public String getUser_id() {
		return user_id;
	}
	/**
	 * @return meeting_name attribute
	 */
	public String getMeeting_name() {
		return meeting_name;
	}
	/**
	 * @return meeting_location attribute
	 */
	public String getMeeting_location() {
		return meeting_location;
	}
	/**
	 * @return meeting_date attribute
	 */
	public Date getMeeting_date() {
		return meeting_date;
	}
	/**
	 * @return finalized attribute
	 */
	public int getFinalized() {
		return finalized;
	}
	/**
	 * @return project_name attribute
	 */
	public String getProject_name() {
		return project_name;
	}
	/**
	 * @param meeting_id the meeting_id to set
	 */
	public void setMeeting_id(int meeting_id) {
		this.meeting_id = meeting_id;
	}
	/**
	 * @param project_id the project_id to set
	 */
	public void setProject_id(int project_id) {
		this.project_id = project_id;
	}
	/**
	 * @param user_id the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	/**
	 * @param meeting_name the meeting_name to set
	 */
	public void setMeeting_name(String meeting_name) {
		this.meeting_name = meeting_name;
	}
	/**
	 * @param meeting_location the meeting_location to set
	 */
	public void setMeeting_location(String meeting_location) {
		this.meeting_location = meeting_location;
	}
	/**
	 * @param meeting_date the meeting_date to set
	 */
	public void setMeeting_date(Date meeting_date) {
		this.meeting_date = meeting_date;
	}
	/**
	 * @param finalized the finalized to set
	 */
	public void setFinalized(int finalized) {
		this.finalized = finalized;
	}
	/**
	 * @param project_name the project_name to set
	 */
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}  
	
}
