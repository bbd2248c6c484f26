/*
 * Maps one row of attachments, keyed by task_id and file_id, to this object and back. init loads
 * the row and insert adds one, taking file_id from the generated key. update rewrites every column
 * but the key pair. delete removes the row, then passes basic_path to DProjectUtil.deleteFile.
 * task_id and file_id must be set, by constructor or setters, before init, update or delete.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;

public class TaskFile {
	private int task_id;
	private int file_id;
	private String file_description;
	private int file_status;
	/**
	 * uploaded_by and basic_path start as empty strings rather than null, unlike file_description.
	 */
	private String uploaded_by="";
	private Date upload_date;
	private float file_size;
	private String basic_path="";
	
	public TaskFile() {
	}
	
	public TaskFile( int task_id, int file_id) {
		this.task_id = task_id;
		this.file_id = file_id;
	}
	
	/**
	 * If no row matches, every field keeps its earlier value and no error is raised.
	 */
	public void init() throws Exception
	{
		Connection conn=MakeConnection.getConnection();
		String sqlString="select * from attachments where task_id=? and file_id=?";
		PreparedStatement pstmt=conn.prepareStatement(sqlString);
		pstmt.setInt(1,task_id); pstmt.setInt(2,file_id);
		ResultSet rs=pstmt.executeQuery();
		if(rs.next())
		{ 
			file_description=rs.getString("file_description");
			file_status=rs.getInt("file_status");
			uploaded_by=rs.getString("uploaded_by");
			upload_date=rs.getDate("upload_date");
			file_size=rs.getFloat("file_size");
			basic_path=rs.getString("basic_path");			
		}
	}
	
	/**
	 * file_id is not sent; the key made by the database is read back so later update or delete
	 * calls reach the new row. upload_date is written as the current time, and the upload_date
	 * field is not touched.
	 */
	public void insert() throws Exception
	{
		Connection conn=MakeConnection.getConnection();
		String sqlString="insert into attachments(task_id,file_description,file_status,uploaded_by,upload_date,file_size,basic_path)" +
		" values(?,?,?,?,?,?,?)";
		// The cast needs the connection to come from the MySQL Connector/J driver.
		com.mysql.jdbc.PreparedStatement pstmt = (com.mysql.jdbc.PreparedStatement) conn.prepareStatement(sqlString, java.sql.Statement.RETURN_GENERATED_KEYS);
		pstmt.setInt(1,task_id); pstmt.setString(2,file_description); pstmt.setInt(3,file_status);
		pstmt.setString(4,uploaded_by); pstmt.setDate(5,DProjectUtil.getSqlDate(Calendar.getInstance().getTime()));
		pstmt.setFloat(6,file_size); pstmt.setString(7,basic_path);
		pstmt.execute();
		ResultSet rs=pstmt.getGeneratedKeys();
		// If no key comes back, file_id keeps its earlier value.
		if(rs.next())
		{
			file_id = rs.getInt(1);
		}
	}
	
	/**
	 * Unlike insert, this writes upload_date from the field, so a date loaded by init is kept
	 * unless setUpload_date changes it.
	 */
	public void update() throws Exception{
		Connection conn=MakeConnection.getConnection();
		String sqlString="update attachments set file_description=?,file_status=?,uploaded_by=?,upload_date=?,file_size=?,basic_path=?" +
		" where task_id=? and file_id=?";
		PreparedStatement pstmt=conn.prepareStatement(sqlString);
		pstmt.setString(1,file_description); pstmt.setInt(2,file_status); pstmt.setString(3,uploaded_by);
		pstmt.setDate(4,DProjectUtil.getSqlDate(upload_date)); pstmt.setFloat(5, file_size); pstmt.setString(6,basic_path);
		pstmt.setInt(7,task_id); pstmt.setInt(8, file_id);
		pstmt.executeUpdate();
	}
	
	/**
	 * The row goes first; if that statement throws, deleteFile is never reached.
	 */
	public void delete() throws Exception{	
		Connection conn=MakeConnection.getConnection();
		String sqlString="delete from attachments where task_id=? and file_id=?";
		PreparedStatement pstmt=conn.prepareStatement(sqlString);
		pstmt.setInt(1,task_id); pstmt.setInt(2, file_id);
		pstmt.executeUpdate();
		DProjectUtil.deleteFile(basic_path);
	}
	
	/**
	 * @return the task_id
	 */
	public int getTask_id() {
		return task_id;
	}

	/**
	 * @return the file_id
	 */
	public int getFile_id() {
		return file_id;
	}

	/**
	 * @return the file_description
	 */
	public String getFile_description() {
		return file_description;
	}

	/**
	 * @return the file_status
	 */
	public int getFile_status() {
		return file_status;
	}

	/**
	 * @return the uploaded_by
	 */
	public String getUploaded_by() {
		return uploaded_by;
	}

	/**
	 * @return the upload_date
	 */
	public Date getUpload_date() {
		return upload_date;
	}

	/**
	 * @return the file_size
	 */
	public float getFile_size() {
		return file_size;
	}

	/**
	 * @return the basic_path
	 */
	public String getBasic_path() {
		return basic_path;
	}

	/**
	 * @param task_id the task_id to set
	 */
	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}

	/**
	 * @param file_id the file_id to set
	 */
	public void setFile_id(int file_id) {
		this.file_id = file_id;
	}

	/**
	 * @param file_description the file_description to set
	 */
	public void setFile_description(String file_description) {
		this.file_description = file_description;
	}

	/**
	 * @param file_status the file_status to set
	 */
	public void setFile_status(int file_status) {
		this.file_status = file_status;
	}

	/**
	 * @param uploaded_by the uploaded_by to set
	 */
	public void setUploaded_by(String uploaded_by) {
		this.uploaded_by = uploaded_by;
	}

	/**
	 * @param upload_date the upload_date to set
	 */
	public void setUpload_date(Date upload_date) {
		this.upload_date = upload_date;
	}

	/**
	 * @param file_size the file_size to set
	 */
	public void setFile_size(float file_size) {
		this.file_size = file_size;
	}

	/**
	 * @param basic_path the basic_path to set
	 */
	public void setBasic_path(String basic_path) {
		this.basic_path = basic_path;
	}
	
}
