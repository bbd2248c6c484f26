/*
 * Maps one row of the meetingfiles table, keyed by meeting_id and file_id, onto an object that can
 * load, insert, update and delete that row. Each of these four methods takes a connection from
 * MakeConnection, binds the fields to a prepared statement and closes the statement in a finally
 * block. The key must be set through the two-argument constructor or the setters before init,
 * update or delete, since each of them binds both key fields in its where clause. insert needs
 * only meeting_id and fills file_id from the key the database generates. Insert and update pass
 * the upload date through DProjectUtil.getSqlDate, and the other fields go to their columns
 * unchanged.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

public class MeetingFile {

    private int meeting_id;
    private int file_id;
    private String file_description;
    private int file_status;
    /**
     * The empty-string defaults hold only until init finds a row, because getString returns null
     * for an SQL NULL column.
     */
    private String uploaded_by = "";
    private Date upload_date;
    private float file_size;
    private String basic_path = "";


    public	MeetingFile()
    {}

    /**
     * Sets just the key. Call init afterwards to load the remaining columns.
     */
    public	MeetingFile(int meeting_id, int file_id)
    {
	this.meeting_id = meeting_id;
	this.file_id = file_id;
    }

    /**
     * When no row matches both key fields, rs.next() is false and every field keeps its earlier
     * value, so a missing row looks like an object that was never loaded.
     */
    public void init() throws Exception
    {
	Connection conn = MakeConnection.getConnection();

	String sqlString;
	sqlString = "select * from meetingfiles where meeting_id=? and file_id=?";

	PreparedStatement pstmt = conn.prepareStatement(sqlString);
	try {
	    pstmt.setInt(1, meeting_id);
	    pstmt.setInt(2, file_id);
	    ResultSet rs = pstmt.executeQuery();




	    if (rs.next())
	    {
	        file_description = rs.getString("file_description");
	        file_status = (rs.getInt("file_status"));
	        uploaded_by = rs.getString("uploaded_by");

                // getDate returns a date-only java.sql.Date, which can be stored in the
                // java.util.Date field because it is a subclass.
                upload_date = rs.getDate("upload_date");
	        file_size = (rs.getFloat("file_size"));
	        basic_path = rs.getString("basic_path");
	    }
	} finally {
	    // The finally block closes the statement even when binding or the query throws.
	    pstmt.close();
	}
    }


    /**
     * file_id is left out of the column list so the database assigns it, and it is read back below
     * so that a later update or delete on this object targets the new row.
     */
    public void insert() throws Exception
    {
	Connection conn = MakeConnection.getConnection();

	String sqlString;
	//id niye autoincrement
	sqlString = "insert into meetingfiles(meeting_id,file_description,file_status,uploaded_by,upload_date,file_size,basic_path) values(?,?,?,?,?,?,?)";

	// RETURN_GENERATED_KEYS is what makes getGeneratedKeys below return the new id. The cast ties
	// this method to the driver's own statement class.
	com.mysql.jdbc.PreparedStatement pstmt = (com.mysql.jdbc.PreparedStatement) conn.prepareStatement(sqlString, java.sql.Statement.RETURN_GENERATED_KEYS);
	try {

	    pstmt.setInt(1, meeting_id);
	    pstmt.setString(2, file_description);
	    pstmt.setInt(3, file_status);
	    pstmt.setString(4, uploaded_by);

            pstmt.setDate(5, DProjectUtil.getSqlDate(upload_date));
	    pstmt.setFloat(6, file_size);
	    pstmt.setString(7, basic_path);




	    pstmt.execute();
	    ResultSet rs = pstmt.getGeneratedKeys();
	    if (rs.next())
	    {
	        // If the driver returns no key row, file_id keeps the value it had before the insert.
	        file_id =  rs.getInt(1);
	    }
	} finally {
	    pstmt.close();
	}
    }

    /**
     * Every non-key column is overwritten from the fields, including ones never set. If no row
     * matches the key, nothing changes and no error is raised.
     */
    public void update() throws Exception
    {
	Connection conn = MakeConnection.getConnection();

	String sqlString;
	sqlString = "update meetingfiles set file_description=?,file_status=?,uploaded_by=?,upload_date=?,file_size=?,basic_path=? where meeting_id=? and file_id=?";

	PreparedStatement pstmt = conn.prepareStatement(sqlString);
	try {

	    pstmt.setString(1, file_description);
	    pstmt.setInt(2, file_status);
	    pstmt.setString(3, uploaded_by);

            pstmt.setDate(4, DProjectUtil.getSqlDate(upload_date));
	    pstmt.setFloat(5, file_size);
	    pstmt.setString(6, basic_path);
	    pstmt.setInt(7, meeting_id);
	    pstmt.setInt(8, file_id);

	    pstmt.executeUpdate();
	} finally {
	    pstmt.close();
	}

    }

    /**
     * Removing a row that does not exist affects zero rows and raises no error.
     */
    public void delete() throws Exception
    {
	Connection conn = MakeConnection.getConnection();

	String sqlString;
	sqlString = "delete from meetingfiles where meeting_id=? and file_id=?";

	PreparedStatement pstmt = conn.prepareStatement(sqlString);
	try {
	    pstmt.setInt(1, meeting_id);
	    pstmt.setInt(2, file_id);
	    pstmt.executeUpdate();
	} finally {
	    pstmt.close();
	}
    }


    public int getMeeting_id()
    {
	return meeting_id;
    }
	/**
	 * Has the same effect as setmeeting_id further down. Both names assign meeting_id.
	 */
	public void setMeeting_id( int meeting_id)
    {
	this.meeting_id = meeting_id;
    }

    public int getFile_id()
    {
	return file_id;
    }
    public String getFile_description()
    {
	return file_description;
    }
    public int getFile_status()
    {
	return file_status;
    }
    public String getUploaded_by()
    {
	return uploaded_by;
    }
    public Date getUpload_date()
    {
	return upload_date;
    }
    public float getFile_size()
    {
	return file_size;
    }
    public String getBasic_path()
    {
	return basic_path;
    }

    public void setmeeting_id( int meeting_id)
    {
	this.meeting_id = meeting_id;
    }
    /**
     * Changing file_id changes which row init, update and delete address.
     */
    public void setFile_id( int file_id)
    {
	this.file_id = file_id;
    }
    public void setFile_description( String file_description)
    {
	this.file_description = file_description;
    }
    public void setFile_status( int file_status)
    {
	this.file_status = file_status;
    }
    public void setUploaded_by( String uploaded_by)
    {
	this.uploaded_by = uploaded_by;
    }
    public void setUpload_date(  Date upload_date)
    {
	this.upload_date = upload_date;
    }
    public void setFile_size( float file_size)
    {
	this.file_size = file_size;
    }
    public void setBasic_path(String basic_path)
    {
	this.basic_path = basic_path;
    }




}
