/*
 * Records a single login attempt as a row in LoginLog and then stamps the user's last_visit_time
 * with the current time. The constructor fills all four fields, and insert writes both statements
 * on the connection returned by MakeConnection.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Calendar;

public class LoginLog {
	private String user_id;
	private boolean success;
	private String IP;
	private String loginDate;
	
	public LoginLog(String user_id, boolean success, String IP, String loginDate) {
		setUser_id(user_id);
		setSuccess(success);
		setIP(IP);
		setLoginDate(loginDate);
	}
	
	/**
	 * Both statements run for every call, whether the attempt succeeded or not, so a failed login
	 * also updates last_visit_time.
	 */
	public void insert() throws Exception{
		Connection conn = MakeConnection.getConnection();
		String sqlString ="insert into LoginLog(user_id, logindate, success, IP)" +
				"  values(?,?,?,?)";
		PreparedStatement pstmt = conn.prepareStatement(sqlString);
		pstmt.setString(1, this.getUser_id());
		// loginDate is bound as the string the caller supplied, unlike last_visit_time below,
		// which is computed here from the current Calendar time.
		pstmt.setString(2, loginDate);
		pstmt.setBoolean(3, this.isSuccess());
		pstmt.setString(4, this.getIP());
		pstmt.executeUpdate();
		
		sqlString="update user set last_visit_time=? where user_id=?";
    	pstmt = conn.prepareStatement(sqlString);
	    pstmt.setTimestamp(1,DProjectUtil.getTimeDate(Calendar.getInstance().getTime()) );
	    pstmt.setString(2,this.getUser_id());
	    pstmt.executeUpdate();
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public String getLoginDate() {
		return loginDate;
	}

	public void setLoginDate(String loginDate) {
		this.loginDate = loginDate;
	}
}
