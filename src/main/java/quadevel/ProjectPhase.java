/*
 * Maps rows of the phase table, keyed by project id plus phase name, onto this object. init reads
 * the dates and description, insert adds a row, update rewrites the matching row and delete
 * removes it. All three dates pass through DProjectUtil.getSqlDate on write and come back through
 * getDate on read. Connections come from MakeConnection for each call.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;

/**
 * ProjectPhase class that deal wit the phases of a project
 * project_id and phase_name are unique to search and delete
 */

public class ProjectPhase
{

    /**
     * The three dates default to construction time, so an insert without setters records that
     * moment for start, due and end.
     */
    private Date phase_start_date = Calendar.getInstance().getTime();
    private Date phase_due_date = Calendar.getInstance().getTime();
    private Date phase_end_date = Calendar.getInstance().getTime();
    private String phase_name = "";
    private String phase_description = "";
    /**
     * Together with phase_name this locates the row for init, update and delete.
     */
    private int project_id;

    public ProjectPhase()
    {
    }

    /**
       @param project_id the project_id to set
       @param phase_name the phase_name to set
     */
    public ProjectPhase( int project_id, String phase_name )
    {

        this.phase_name = phase_name;
        this.project_id = project_id;
    }

    /**
     * If no row matches, the dates and description keep their current values.
     */
    public void init() throws Exception
    {
        Connection conn = MakeConnection.getConnection();

        String sqlString = "select * from phase where phase_name=? and project_id=?";
        PreparedStatement pstmt = conn.prepareStatement( sqlString );
        pstmt.setString( 1, phase_name );
        pstmt.setInt( 2, project_id );

        ResultSet rs = pstmt.executeQuery();

        if ( rs.next() )
        {
            phase_start_date = rs.getDate( "phase_start_date" );
            phase_end_date = rs.getDate( "phase_end_date" );
            phase_due_date = rs.getDate( "phase_due_date" );
            phase_description = rs.getString( "phase_description" );
        }
    }

    public void insert() throws Exception
    {
        Connection conn = MakeConnection.getConnection();

        String sqlString = "insert into phase(project_id,phase_start_date,phase_end_date" +
                ",phase_due_date,phase_name,phase_description" +
                ") values(?,?,?,?,?,?)";

        // Requests generated keys and casts the result to the MySQL driver's statement class, so a
        // statement of any other type would throw ClassCastException here.
        com.mysql.jdbc.PreparedStatement pstmt = (com.mysql.jdbc.PreparedStatement) conn.prepareStatement(sqlString, java.sql.Statement.RETURN_GENERATED_KEYS);

        pstmt.setInt( 1, project_id );
        // The parameter order here is start, end, due, which differs from the field order, so it
        // has to match the column list in the statement text.
        pstmt.setDate( 2, DProjectUtil.getSqlDate( phase_start_date ) );
        pstmt.setDate( 3, DProjectUtil.getSqlDate( phase_end_date ) );
        pstmt.setDate( 4, DProjectUtil.getSqlDate( phase_due_date ) );
        pstmt.setString( 5, phase_name );
        pstmt.setString( 6, phase_description );

        pstmt.execute();

        pstmt.getGeneratedKeys();

    }

    public void update() throws Exception
    {

        Connection conn = MakeConnection.getConnection();

        // The row is matched by the current phase_name and project_id, and the same name is
        // written back, so what this call changes is the dates and the description.
        String sqlString = "update phase set phase_start_date=?,phase_end_date=?" +
                ",phase_due_date=?,phase_name=?,phase_description=?where phase_name=? and project_id=?";

        PreparedStatement pstmt = conn.prepareStatement( sqlString );

        pstmt.setDate( 1, DProjectUtil.getSqlDate( phase_start_date ) );
        pstmt.setDate( 2, DProjectUtil.getSqlDate( phase_end_date ) );
        pstmt.setDate( 3, DProjectUtil.getSqlDate( phase_due_date ) );
        pstmt.setString( 4, phase_name );
        pstmt.setString( 5, phase_description );
        pstmt.setString( 6, phase_name );
        pstmt.setInt( 7, project_id );
        pstmt.executeUpdate();
    }

    public void delete() throws Exception
    {
        Connection conn = MakeConnection.getConnection();

        // Removes the rows matching both phase_name and project_id, so a phase with the same name
        // in another project is not affected.
        String sqlString = "delete from phase where phase_name=? and project_id=?";
        PreparedStatement pstmt = conn.prepareStatement( sqlString );
        pstmt.setString( 1, phase_name );
        pstmt.setInt( 2, project_id );
        pstmt.executeUpdate();

    }

    /**
       @return the phase_start_date
     */
    public Date getPhase_start_date()
    {
        return phase_start_date;
    }

    /**
       @return the phase_end_date
     */
    public Date getPhase_end_date()
    {
        return phase_end_date;
    }

    /**
       @return the phase_due_date
     */
    public Date getPhase_due_date()
    {
        return phase_due_date;
    }

    /**
       @param phase_start_date the phase_start_date to set
     */
    public void setPhase_start_date( Date phase_start_date )
    {
        this.phase_start_date = phase_start_date;
    }

    /**
       @param phase_end_date the phase_end_date to set
     */
    public void setPhase_end_date( Date phase_end_date )
    {
        this.phase_end_date = phase_end_date;
    }

    /**
       @param phase_due_date the phase_due_date to set
     */
    public void setPhase_due_date( Date phase_due_date )
    {
        this.phase_due_date = phase_due_date;
    }

    /**
       @return the phase_name
     */
    public String getPhase_name()
    {
        return phase_name;
    }

    /**
       @return the phase_description
     */
    public String getPhase_description()
    {
        return phase_description;
    }

    /**
       @param phase_name the phase_name to set
     */
    public void setPhase_name( String phase_name )
    {
        this.phase_name = phase_name;
    }

    /**
       @param phase_description the phase_description to set
     */
    public void setPhase_description( String phase_description )
    {
        this.phase_description = phase_description;
    }

    /**
     * @return the project_id
     */
    public int getProject_id()
    {
        return project_id;
    }

    /**
     * @param project_id the project_id to set
     */
    public void setProject_id( int project_id )
    {
        this.project_id = project_id;
    }
    public static void main( String[] args )
    {
    }
}
