/*
 * Maps one row of the Project table onto this object and back. init loads every column for
 * project_id, insert writes a new row and takes the database-generated id, update rewrites all
 * columns of the row with that id, and delete removes it. Dates are written at two precisions:
 * start, finish and due dates go through DProjectUtil.getSqlDate, while create_date goes as a
 * timestamp through DProjectUtil.getTimeDate. getProjectPercentDone loads each of the project's
 * tasks through Task and compares their worked hours with the estimated effort.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;

/**
 * Project class that deal wit the projects
 * project_id is unique to search and delete
 */

public class Project
{
    private String project_name = "";
    private int project_id;
    /**
     * Every date defaults to the time the object is built, so insert and update write that moment
     * for any date the caller did not set.
     */
    private Date start_date = Calendar.getInstance().getTime();
    /**
     * Estimated effort in person months. getProjectPercentDone divides by it, so its value must be
     * loaded or set before the percentage is asked for.
     */
    private float estimatedPersonMonth = 0;
    private float budget = 0;
    /**
     * Unlike the other strings this starts as null, so an insert without setClientId passes null
     * for clientId.
     */
    private String clientId;
    private String project_description = "";
    private String project_creator = "";
    private Date create_date = Calendar.getInstance().getTime();
    private Date finish_date = Calendar.getInstance().getTime();
    private Date due_date = Calendar.getInstance().getTime();
    private String contact_name = "";
    private String contact_phone = "";
    private String contact_email = "";
    private int project_type_id;

    public Project() {}

    /**
       @param projectID the projectID to set
     */
    public Project( int projectID )
    {
        this.project_id = projectID;
    }

    /**
     * Expects project_id to name an existing row, since the columns are read straight after the
     * first next().
     */
    public void init() throws Exception
    {
        Connection conn = MakeConnection.getConnection();

        String sqlString = "select * from Project where project_id=?";
        PreparedStatement pstmt = conn.prepareStatement( sqlString );
        pstmt.setInt( 1, project_id );
        ResultSet rs = pstmt.executeQuery();
        rs.next();
        project_name = rs.getString( "project_name" );
        // getDate keeps only the calendar day for start, finish and due dates, while create_date
        // is read with getTimestamp to keep its time.
        start_date = rs.getDate( "start_date" );
        estimatedPersonMonth = rs.getFloat( "estimatedPersonMonth" );
        budget = rs.getFloat( "budget" );
        clientId = rs.getString( "clientId" );
        project_description = rs.getString( "project_description" );
        project_creator = rs.getString( "project_creator" );
        create_date = rs.getTimestamp( "create_date" );
        project_type_id = rs.getInt( "project_type_id" );
        finish_date = rs.getDate( "finish_date" );
        due_date = rs.getDate( "due_date" );
        contact_name = rs.getString( "contact_name" );
        contact_phone = rs.getString( "contact_phone" );
        contact_email = rs.getString( "contact_email" );

    }

    public void insert() throws Exception
    {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "insert into Project(project_name,start_date," +
                "estimatedPersonMonth,budget,clientId,project_description,project_creator" +
                ",create_date,finish_date" +
                ",due_date,contact_name,contact_phone,contact_email,project_type_id" +
                ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // Asks for generated keys so the auto-increment id can be read back. The cast ties this
        // method to the MySQL driver's statement class; any other statement type would throw
        // ClassCastException here.
        com.mysql.jdbc.PreparedStatement pstmt = (com.mysql.jdbc.PreparedStatement) conn.prepareStatement(sqlString, java.sql.Statement.RETURN_GENERATED_KEYS);

        pstmt.setString( 1, project_name );
        pstmt.setDate( 2, DProjectUtil.getSqlDate( this.start_date ) );
        pstmt.setFloat( 3, this.estimatedPersonMonth );
        pstmt.setFloat( 4, this.budget );
        pstmt.setString( 5, this.clientId );
        pstmt.setString( 6, project_description );
        pstmt.setString( 7, project_creator );
        pstmt.setTimestamp( 8, DProjectUtil.getTimeDate( this.create_date ) );
        // convert java.util.date to sql.date
        pstmt.setDate( 9, DProjectUtil.getSqlDate( finish_date ) );
        pstmt.setDate( 10, DProjectUtil.getSqlDate( due_date ) );
        pstmt.setString( 11, contact_name );
        pstmt.setString( 12, contact_phone );
        pstmt.setString( 13, contact_email );
        pstmt.setInt( 14, project_type_id );

        pstmt.execute();

        //gets the autoincremental project id (which is a primary key)
        ResultSet rs = pstmt.getGeneratedKeys();

        // If the driver returns no key, project_id keeps its previous value.
        if ( rs.next() )
            this.project_id = rs.getInt( 1 );

        System.out.println( project_id );
    }

    public void update() throws Exception
    {
        Connection conn = MakeConnection.getConnection();

        // Rewrites every column, including project_creator and create_date, from this object's
        // fields. The object should therefore be loaded with init or fully set first, or the field
        // defaults replace the stored values.
        String sqlString = "update Project set project_name=?,start_date=?,estimatedPersonMonth=?,budget=?,clientId=?,project_description=?,project_creator=?" +
                ",create_date=?,finish_date=?" +
                ",due_date=?,contact_name=?,contact_phone=?,contact_email=?,project_type_id=? where project_id=?";

        PreparedStatement pstmt = conn.prepareStatement( sqlString );

        pstmt.setString( 1, project_name );
        pstmt.setDate( 2, DProjectUtil.getSqlDate( this.start_date ) );
        pstmt.setFloat( 3, this.estimatedPersonMonth );
        pstmt.setFloat( 4, this.budget );
        pstmt.setString( 5, this.clientId );
        pstmt.setString( 6, project_description );
        pstmt.setString( 7, project_creator );
        pstmt.setTimestamp( 8, DProjectUtil.getTimeDate( this.create_date ) );
        // convert java.util.date to sql.date
        pstmt.setDate( 9, DProjectUtil.getSqlDate( finish_date ) );
        pstmt.setDate( 10, DProjectUtil.getSqlDate( due_date ) );
        pstmt.setString( 11, contact_name );
        pstmt.setString( 12, contact_phone );
        pstmt.setString( 13, contact_email );
        pstmt.setInt( 14, project_type_id );
        pstmt.setInt( 15, project_id );
        pstmt.executeUpdate();

    }
    /**
     * Deletes only the Project row keyed by project_id; this method touches no other table.
     */
    public void delete() throws Exception
    {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "delete from Project where project_id=?";
        PreparedStatement pstmt = conn.prepareStatement( sqlString );

        pstmt.setInt( 1, project_id );
        pstmt.executeUpdate();
    }

    /**
       @param project_id the project_id to set
     */
    public void setProject_id( int project_id )
    {
        this.project_id = project_id;
    }

    /**
       @param project_name the project_name to set
     */
    public void setProject_name( String project_name )
    {
        this.project_name = project_name;
    }

    /**
       @param project_description the project_description to set
     */
    public void setProject_description( String project_description )
    {
        this.project_description = project_description;
    }

    /**
       @param project_creator the project_creator to set
     */
    public void setProject_creator( String project_creator )
    {
        this.project_creator = project_creator;
    }

    /**
       @param create_date the create_date to set
     */
    public void setCreate_date( Date create_date )
    {
        this.create_date = create_date;
    }

    /**
       @param start_date the start_date to set
     */
    public void setStart_date( Date start_date )
    {
        this.start_date = start_date;
    }

    /**
       @param finish_date the finish_date to set
     */
    public void setFinish_date( Date finish_date )
    {
        this.finish_date = finish_date;
    }

    /**
       @param due_date the due_date to set
     */
    public void setDue_date( Date due_date )
    {
        this.due_date = due_date;
    }

    /**
       @param budget the budget to set
     */
    public void setBudget(  float budget )
    {
        this.budget = budget;
    }

    /**
       @param contact_name the contact_name to set
     */
    public void setContact_name( String contact_name )
    {
        this.contact_name = contact_name;
    }

    /**
       @param contact_phone the contact_phone to set
     */
    public void setContact_phone( String contact_phone )
    {
        this.contact_phone = contact_phone;
    }

    /**
       @param contact_email the contact_email to set
     */
    public void setContact_email( String contact_email )
    {
        this.contact_email = contact_email;
    }


    /**
       @return the project_id
     */
    public int getProject_id()
    {
        return project_id;
    }

    /**
       @return the project_name
     */
    public String getProject_name()
    {
        return project_name;
    }

    /**
       @return the project_description
     */
    public String getProject_description()
    {
        return project_description;
    }

    /**
       @return the project_creator
     */
    public String getProject_creator()
    {
        return project_creator;
    }

    /**
       @return the create_date
     */
    public Date getCreate_date()
    {
        return create_date;
    }

    /**
       @return the start_date
     */
    public Date getStart_date()
    {
        return start_date;
    }

    /**
       @return the finish_date
     */
    public Date getFinish_date()
    {
        return finish_date;
    }

    /**
       @return the due_date
     */
    public Date getDue_date()
    {
        return due_date;
    }

    /**
       @return the budget
     */
    public float getBudget()
    {
        return budget;
    }

    /**
       @return the contact_name
     */
    public String getContact_name()
    {
        return contact_name;
    }

    /**
       @return the contact_phone
     */
    public String getContact_phone()
    {
        return contact_phone;
    }

    /**
       @return the contact_email
     */
    public String getContact_email()
    {
        return contact_email;
    }

    /**
       @return the estimatedPersonMonth
     */
    public float getEstimatedPersonMonth()
    {
        return estimatedPersonMonth;
    }

    /**
       @param estimatedPersonMonth the estimatedPersonMonth to set
     */
    public void setEstimatedPersonMonth( float estimatedPersonMonth )
    {
        this.estimatedPersonMonth = estimatedPersonMonth;
    }
    /**
     * @return the clientId
     */
    public String getClientId()
    {
        return clientId;
    }

    /**
     * @param clientId the clientId to set
     */
    public void setClientId( String clientId )
    {
        this.clientId = clientId;
    }
    public static void main( String[] args )
    {
    }

    public int getProject_type_id()
    {
        return project_type_id;
    }

    public void setProject_type_id( int project_type_id )
    {
        this.project_type_id = project_type_id;
    }

    /**
     * Sums the hours worked on each task of the project and expresses them as a percentage of the
     * estimate. Each task row costs further queries, because a Task is built and initialised per
     * id. With estimatedPersonMonth at its default 0, the division yields infinity when any hours
     * are logged, which is capped at 100. When no hours are logged it yields NaN, which intValue
     * turns into 0.
     */
    public int getProjectPercentDone() throws Exception
    {
        float tasks_sum = 0;

        Connection conn = MakeConnection.getConnection();

        String sqlString = "select * from task where project_id=?";

        PreparedStatement pstmt = conn.prepareStatement( sqlString );

        pstmt.setInt( 1, project_id );

        ResultSet rs = pstmt.executeQuery();

        while ( rs.next() )
        {
            int t_id = rs.getInt( "task_id" );

            Task t = new Task( t_id );

            t.init();

            // Task.getHours_worked_on receives the same id the task was built with, and its result
            // is added to the float running total.
            tasks_sum += t.getHours_worked_on( t_id );

        }

        // worked hours against estimated person months at 160 hours each, capped at 100
        Float percentDone = new Float( 100 * ( tasks_sum / ( this.estimatedPersonMonth * 160 ) ) );

        // Example: an estimate of 2 person months is 320 hours. 80 worked hours give 25, while 400
        // hours give 125, which is capped at 100. intValue truncates, so 24.9 becomes 24.
        if ( percentDone.intValue() <= 100 )
        {
            return percentDone.intValue();
        }
        else
        {
            return 100;
        }

    }
}
