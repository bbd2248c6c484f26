/*
 * Maps one row of tasknotes, keyed by task_id and note_id, to this object with load, insert,
 * update and delete. insert leaves note_id to the database and reads the generated key back, so a
 * later update or delete reaches the new row. The other methods need task_id and note_id set
 * beforehand, either by the constructor or by the setters.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

public class TaskNote {

	private int task_id;
	private int note_id;
	private Date note_date;
	private String note_writer_id;
	private int note_writer_role;
	private String note_text;
	
	public TaskNote() {
	}
	
	public TaskNote( int task_id, int note_id ) {
		this.task_id = task_id;
		this.note_id = note_id;
	}
	
	/**
	 * If no note matches, every field is left unchanged.
	 */
	public void init() throws Exception
	{
		Connection conn=MakeConnection.getConnection();
		String sqlString="select * from tasknotes where task_id=? and note_id=?";
		PreparedStatement pstmt=conn.prepareStatement(sqlString);
		pstmt.setInt(1,task_id); pstmt.setInt(2,note_id);
		ResultSet rs=pstmt.executeQuery();
		if(rs.next())
		{ 
			note_text=rs.getString("note_text");
			note_writer_role=rs.getInt("note_writer_role");
			note_writer_id=rs.getString("note_writer_id");
			note_date=rs.getDate("note_date");
		}
	}
	
	/**
	 * Unlike TaskFile.insert, the date written is the note_date field as the caller set it.
	 */
	public void insert() throws Exception
	{
		Connection conn=MakeConnection.getConnection();
		String sqlString="insert into tasknotes(task_id,note_text,note_writer_role,note_writer_id,note_date)" +
		" values(?,?,?,?,?)";
		// The cast needs a connection from the MySQL Connector/J driver; if no key comes back,
		// note_id stays as it was.
		com.mysql.jdbc.PreparedStatement pstmt = (com.mysql.jdbc.PreparedStatement) conn.prepareStatement(sqlString, java.sql.Statement.RETURN_GENERATED_KEYS);
		pstmt.setInt(1,task_id); pstmt.setString(2,note_text); pstmt.setInt(3,note_writer_role);
		pstmt.setString(4,note_writer_id); pstmt.setDate(5,DProjectUtil.getSqlDate(note_date));
		pstmt.execute();
		ResultSet rs=pstmt.getGeneratedKeys();
		if(rs.next())
		{
			note_id = rs.getInt(1);
		}
	}
	
	/**
	 * Rewrites text, writer id, role and date; the key pair only picks the row and is never
	 * changed.
	 */
	public void update() throws Exception{
		Connection conn=MakeConnection.getConnection();
		String sqlString="update tasknotes set note_text=?,note_writer_role=?,note_writer_id=?,note_date=?" +
		" where task_id=? and note_id=?";
		PreparedStatement pstmt=conn.prepareStatement(sqlString);
		pstmt.setString(1,note_text); pstmt.setInt(2,note_writer_role); pstmt.setString(3,note_writer_id); 
		pstmt.setDate(4,DProjectUtil.getSqlDate(note_date));
		pstmt.setInt(5,task_id);  pstmt.setInt(6,note_id);
		pstmt.executeUpdate();
	}
	
	/**
	 * Deletes the note row only; no other table is touched.
	 */
	public void delete() throws Exception{	
		Connection conn=MakeConnection.getConnection();
		String sqlString="delete from tasknotes where task_id=? and note_id=?";
		PreparedStatement pstmt=conn.prepareStatement(sqlString);
		pstmt.setInt(1,task_id); pstmt.setInt(2,note_id);	
		pstmt.executeUpdate();
	}

	public int getTask_id() {
		return task_id;
	}

	public int getNote_id() {
		return note_id;
	}

	public Date getNote_date() {
		return note_date;
	}

	public String getNote_writer_id() {
		return note_writer_id;
	}

	public int getNote_writer_role() {
		return note_writer_role;
	}

	public String getNote_text() {
		return note_text;
	}

	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}

	public void setNote_id(int note_id) {
		this.note_id = note_id;
	}

	public void setNote_date(Date note_date) {
		this.note_date = note_date;
	}

	public void setNote_writer_id(String note_writer_id) {
		this.note_writer_id = note_writer_id;
	}

	public void setNote_writer_role(int note_writer_role) {
		this.note_writer_role = note_writer_role;
	}

	public void setNote_text(String note_text) {
		this.note_text = note_text;
	}

	
}
