/*
 * Maps one row of the meetingnotes table, keyed by meeting_id and note_id, onto an object. init
 * loads the note text, writer id, writer role and date. insert adds a row and records the note_id
 * the database generates. update and delete address the row by both key fields, so the key must be
 * set before those calls and before init. Each operation takes its connection from MakeConnection
 * and runs one prepared statement. The note date is bound through DProjectUtil.getSqlDate on
 * insert and update.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

public class MeetingNote {

    private int meeting_id;
    private int note_id;
    private Date note_date;
    private String note_writer_id;
    private int note_writer_role;
    private String note_text;


    public	MeetingNote()
    {}

    public	MeetingNote(int meeting_id, int note_id)
    {
	this.meeting_id = meeting_id;
	this.note_id = note_id;
    }

    /**
     * When no row matches, the fields keep their earlier values and no exception is raised.
     */
    public void init() throws Exception
    {
	Connection conn = MakeConnection.getConnection();

	String sqlString;
	sqlString = "select * from meetingnotes where meeting_id=? and note_id=?";

	PreparedStatement pstmt = conn.prepareStatement(sqlString);
	pstmt.setInt(1, meeting_id);
	pstmt.setInt(2, note_id);
	ResultSet rs = pstmt.executeQuery();




	if (rs.next())
	{
	    note_text = rs.getString("note_text");
	    note_writer_role = (rs.getInt("note_writer_role"));
	    note_writer_id = rs.getString("note_writer_id");

            // getDate yields a date-only java.sql.Date, stored here as a java.util.Date.
            note_date = rs.getDate("note_date");

	}
    }


    /**
     * note_id is not supplied, so the database assigns it, and the generated key is copied back
     * into the field below.
     */
    public void insert() throws Exception
    {
	Connection conn = MakeConnection.getConnection();

	String sqlString;
	//id niye autoincrement
	sqlString = "insert into meetingnotes(meeting_id,note_text,note_writer_role,note_writer_id,note_date) values(?,?,?,?,?)";

	com.mysql.jdbc.PreparedStatement pstmt = (com.mysql.jdbc.PreparedStatement) conn.prepareStatement(sqlString, java.sql.Statement.RETURN_GENERATED_KEYS);

	pstmt.setInt(1, meeting_id);
	pstmt.setString(2, note_text);
	pstmt.setInt(3, note_writer_role);
	pstmt.setString(4, note_writer_id);

        pstmt.setDate(5, DProjectUtil.getSqlDate(note_date));


	pstmt.execute();
	ResultSet rs = pstmt.getGeneratedKeys();
	if (rs.next())
	{
	    // With no generated key row, note_id stays as it was before the insert.
	    note_id =  rs.getInt(1);
	}
    }

    /**
     * All four data columns are rewritten from the fields, so a field never set is written as
     * well. A key that matches nothing updates zero rows silently.
     */
    public void update() throws Exception
    {
	Connection conn = MakeConnection.getConnection();

	String sqlString;
	sqlString = "update meetingnotes set note_text=?,note_writer_role=?,note_writer_id=?,note_date=? where meeting_id=? and note_id=?";

	PreparedStatement pstmt = conn.prepareStatement(sqlString);

	pstmt.setString(1, note_text);
	pstmt.setInt(2, note_writer_role);
	pstmt.setString(3, note_writer_id);

        pstmt.setDate(4, DProjectUtil.getSqlDate(note_date));

	pstmt.setInt(5, meeting_id);
	pstmt.setInt(6, note_id);

	pstmt.executeUpdate();

    }

    /**
     * Deleting a key that matches nothing affects zero rows without an error.
     */
    public void delete() throws Exception
    {
	Connection conn = MakeConnection.getConnection();

	String sqlString;
	sqlString = "delete from meetingnotes where meeting_id=? and note_id=?";

	PreparedStatement pstmt = conn.prepareStatement(sqlString);
	pstmt.setInt(1, meeting_id);
	pstmt.setInt(2, note_id);
	pstmt.executeUpdate();
    }


    public int getMeeting_id()
    {
	return meeting_id;
    }
    public int getNote_id()
    {
	return note_id;
    }
    public Date getNote_date()
    {
	return note_date;
    }
    public String getNote_writer_id()
    {
	return note_writer_id;
    }
    public int getNote_writer_role()
    {
	return note_writer_role;
    }
    public String getNote_text()
    {
	return note_text;
    }

	public void setMeeting_id(int meeting_id)
    {
	this.meeting_id = meeting_id	;
    }
	/**
	 * Setting note_id redirects init, update and delete to another note of the same meeting.
	 */
	public void setNote_id(int note_id	)
    {
	this.note_id = note_id;
    }
	public void setNote_date(Date note_date	)
    {
	this.note_date = note_date;
    }
	public void setNote_writer_id(String 	note_writer_id)
    {
	this.note_writer_id = note_writer_id;
    }
	public void setNote_writer_role(int 	note_writer_role	)
    {
	this.note_writer_role = note_writer_role;
    }
	public void setNote_text(String 	note_text		)
    {
	this.note_text = note_text;
    }



}
