/*
 * Reads, adds, changes and removes rows of the Priority table, where each row is identified by its
 * project id together with its priority name. Each of the four operations gets a connection from
 * MakeConnection and closes its statement in a finally block, so the statement is released even
 * when execution throws. The key has to be set through the constructor or the setters before any
 * operation is called.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Priority class that deal wit the priorities of a project
 * project_id and priority_name are unique to search and delete
 */

public class Priority
{

    private int project_id;
    /**
     * Name and description default to empty strings, so an insert without setters stores "" rather
     * than null.
     */
    private String priority_name = "";
    private String priority_description = "";

    public Priority()
    {
    }

    /**
       @param project_id the project_id to set
       @param priority_name the priority_name to set
     */
    public Priority( int project_id, String priority_name )
    {
        this.project_id = project_id;
        this.priority_name = priority_name;
    }

    /**
     * Fills in only the description. If no row matches, the description keeps its previous value.
     */
    public void init() throws Exception
    {
        Connection conn = MakeConnection.getConnection();

        String sqlString = "select * from Priority where priority_name=? and project_id=?";
        PreparedStatement pstmt = conn.prepareStatement( sqlString );
        try
        {
            pstmt.setString( 1, priority_name );
            pstmt.setInt( 2, project_id );
            ResultSet rs = pstmt.executeQuery();

            if ( rs.next() )
            {
                priority_description = rs.getString( "priority_description" );
            }
        }
        finally
        {
            // Closing the statement here also closes the result set it produced, which has already
            // been read by this point.
            pstmt.close();
        }
    }

    public void insert() throws Exception
    {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "insert into Priority(project_id,priority_name,priority_description) values(?,?,?)";
        PreparedStatement pstmt = conn.prepareStatement( sqlString );
        try
        {
            pstmt.setInt( 1, project_id );
            pstmt.setString( 2, priority_name );
            pstmt.setString( 3, priority_description );
            pstmt.execute();
        }
        finally
        {
            pstmt.close();
        }
    }

    public void update() throws Exception
    {
        Connection conn = MakeConnection.getConnection();
        // The row is found by the current name and project id, and the same name is written back,
        // so what this call changes is the description.
        String sqlString = "update Priority set priority_name=?,priority_description=? where priority_name=? and project_id=?";
        PreparedStatement pstmt = conn.prepareStatement( sqlString );
        try
        {
            pstmt.setString( 1, priority_name );
            pstmt.setString( 2, priority_description );
            pstmt.setString( 3, priority_name );
            pstmt.setInt( 4, project_id );
            pstmt.executeUpdate();
        }
        finally
        {
            pstmt.close();
        }
    }

    public void delete() throws Exception
    {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "delete from Priority where priority_name=? and project_id=?";
        PreparedStatement pstmt = conn.prepareStatement( sqlString );
        try
        {
            pstmt.setString( 1, priority_name );
            pstmt.setInt( 2, project_id );
            pstmt.executeUpdate();
        }
        finally
        {
            pstmt.close();
        }
    }

    public int getProject_id()
    {
        return project_id;
    }

    public String getPriority_name()
    {
        return priority_name;
    }

    public String getPriority_description()
    {
        return priority_description;
    }

    public void setProject_id( int project_id )
    {
        this.project_id = project_id;
    }

    public void setPriority_name( String priority_name )
    {
        this.priority_name = priority_name;
    }

    public void setPriority_description( String priority_description )
    {
        this.priority_description = priority_description;
    }
}
