/*
 * Stores and reads user notifications in the Notification table, using a JDBC connection obtained
 * from MakeConnection. To create one, a caller sets the recipient, a numeric type, a linked record
 * id and the acting user, then calls insert. insert first builds the display text from the type
 * and then writes the row with the unread flag, which is true by default, and the construction
 * time unless another date was set. To read one, a caller constructs an instance with an id and
 * calls init. getServletURL and getNotificationReason then map the same twelve type numbers to a
 * link target and a category label. The static unread counter and markNotificationAsRead work on
 * the same unread flag column.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;

public class Notification
{

    /**
     * Identifier of the stored row. init, delete and markNotificationAsRead use it as the key, and
     * user-message links embed it; insert leaves it as it was.
     */
    private int notification_id;
    private String notificated_user;
    /**
     * Holds one of the type codes below (1 to 12). Any other value gives empty text, an empty URL
     * and an empty reason.
     */
    private int notification_type;
    private String notification_text;
    /**
     * Id of the record the notification refers to, kept as a string and appended as-is to texts
     * and URLs. For user messages the text uses owner_of_action instead.
     */
    private String link_id;
    private String owner_of_action;
    /**
     * Defaults to the moment the object is built, so an inserted notification is stamped with its
     * construction time unless setDate_of_action is called first.
     */
    private Date date_of_action = Calendar.getInstance().getTime();
    /**
     * Starts true, so insert stores a new notification as unread unless setMark_unread(false) was
     * called.
     */
    private boolean mark_unread = true;
    /**
     * Type codes. The switches below test the same literal numbers rather than these fields, so a
     * value changed here must also be changed in each switch.
     */
    public static int TASK_ASSIGNMENT = 1;
    public static int MEETING_ASSIGNMENT = 2;
    public static int PROJECT_ASSIGNMENT = 3;
    public static int MEETING_FINALIZED = 4;
    public static int MEETING_CANCELED = 5;
    public static int TASK_DELETED = 6;
    public static int TASK_UNASSIGNED = 7;
    public static int PROJECT_UNASSIGNED = 8;
    public static int PROJECT_DELETED = 9;
    public static int TASK_REVIEWER_ASSIGNMENT = 10;
    public static int MEETING_UNASSIGNED = 11;
    public static int USER_MESSAGE = 12;

    public Notification()
    {
    }

    public Notification( int notification_id )
    {
        this.notification_id = notification_id;
    }

    public Notification( String notificated_user )
    {

        setNotificated_user( notificated_user );
    }

    /**
     * Loads only type, link id, actor and date for notification_id; recipient, text and unread
     * flag are not read. If no row matches, every field keeps its current value.
     */
    public void init() throws Exception
    {
        Connection conn = MakeConnection.getConnection();

        String sqlString = "select * from Notification where notification_id=?";
        PreparedStatement pstmt = conn.prepareStatement( sqlString );
        pstmt.setInt( 1, notification_id );

        ResultSet rs = pstmt.executeQuery();

        if ( rs.next() )
        {
            notification_type = rs.getInt( "notification_type" );
            link_id = rs.getString( "link_id" );
            owner_of_action = rs.getString( "owner_of_action" );
            // getTimestamp keeps the time of day along with the date.
            date_of_action = rs.getTimestamp( "date_of_action" );
        }
    }

    public void insert() throws Exception
    {

        // Has to run before the parameters are bound, because parameter 3 reads notification_text.
        // Any text set earlier through setNotification_text is replaced.
        prepareNotificationText(); //Firstly Prepare Notification Text
        Connection conn = MakeConnection.getConnection();

        String	sqlString = "insert into Notification(notificated_user,notification_type," +
            "notification_text,owner_of_action,date_of_action,link_id,mark_unread) values(?,?,?,?,?,?,?)";

        PreparedStatement pstmt = conn.prepareStatement( sqlString );

        pstmt.setString	(1, getNotificated_user() );
        pstmt.setInt	(2, getNotification_type() );
        pstmt.setString	(3, getNotification_text() );
        pstmt.setString	(4, getOwner_of_action() );
        // DProjectUtil.getTimeDate turns the java.util.Date into the timestamp value the statement
        // needs.
        pstmt.setTimestamp	(5, DProjectUtil.getTimeDate( getDate_of_action() ));
        pstmt.setString	(6, link_id );
        pstmt.setBoolean(7, mark_unread);

        pstmt.execute();

    }

    public void delete() throws Exception
    {

        Connection conn = MakeConnection.getConnection();


        String sqlString = "delete from Notification where notification_id=?";
        PreparedStatement pstmt = conn.prepareStatement( sqlString );
        pstmt.setInt( 1, getNotification_id() );
        pstmt.executeUpdate();

    }

    /**
     * Counts the user's rows whose unread flag is true. The result starts at -1 and stays there
     * only if the query returns no row; a count query returns one row, which gives 0 when nothing
     * is unread.
     */
    public static int getNumOfUnreadNotifications( String user_id ) throws Exception
    {

        Connection conn = MakeConnection.getConnection();
        String sqlString = "Select count(*) as numOfNots from Notification where notificated_user=? and mark_unread=?";

        PreparedStatement pstmt = conn.prepareStatement( sqlString );

        pstmt.setString	(1, user_id );
        pstmt.setBoolean(2, true );

        int numOfNots = -1;

        ResultSet rs = pstmt.executeQuery();
        if ( rs.next() )
        {
            numOfNots = rs.getInt( "numOfNots" );
        }
        return numOfNots;
    }

    public void markNotificationAsRead() throws Exception
    {

        // The in-memory flag is cleared before the update runs, so if the update throws, the
        // object already reports itself as read.
        mark_unread = false;
        Connection conn = MakeConnection.getConnection();
        String sqlString = "update Notification set mark_unread=? where notification_id=?";
        PreparedStatement pstmt = conn.prepareStatement( sqlString );

        pstmt.setBoolean(1, false );
        pstmt.setInt	(2, notification_id );
        pstmt.executeUpdate();
    }

    /**
     * Maps the type to a relative servlet address. Assignment and finalize types open the edit
     * page of the linked task or meeting; for example, type 1 with link_id "42" gives
     * EditTaskServlet?command=edit_task&task_id=42. Unassignment, deletion and cancellation types
     * go to the user's list page for that kind of record, and unknown types return "".
     */
    public String getServletURL()
    {
        String ret = "";
        switch ( notification_type )
        {

            case 1: //TASK_ASSIGNMENT
                ret = "EditTaskServlet?command=edit_task&task_id=" + link_id;
                break;

            case 2: //MEETING_ASSIGNMENT
                ret = "EditMeetingServlet?command=edit_meeting&meeting_id=" + link_id;
                break;

            case 3: //PROJECT_ASSIGNMENT
                ret = "mainFrame_MyOffice_MyProjectsServlet";
                break;

            case 4: //MEETING_FINALIZED
                ret = "EditMeetingServlet?command=edit_meeting&meeting_id=" + link_id;
                break;

            case 5: //MEETING_CANCELED
                ret = "mainFrame_MyOffice_MyMeetingsServlet";
                break;

            case 6: //TASK_DELETED
                ret = "mainFrame_MyOffice_MyTasksServlet";
                break;

            case 7: //TASK_UNASSIGNED
                ret = "mainFrame_MyOffice_MyTasksServlet";
                break;

            case 8: //PROJECT_UNASSIGNED
                ret = "mainFrame_MyOffice_MyProjectsServlet";
                break;

            case 9: //PROJECT_DELETED
                ret = "mainFrame_MyOffice_MyProjectsServlet";
                break;

            case 10: //TASK_REVIEWER_ASSIGNMENT
                ret = "EditTaskServlet?command=edit_task&task_id=" + link_id;
                break;

            case 11: //MEETING_UNASSIGNED
                ret = "mainFrame_MyOffice_MyMeetingsServlet";
                break;

            case 12: //USER_MESSAGE
                // Uses this notification's own id rather than link_id, so the message view opens
                // this row. That id is set only through the id constructor or setNotification_id.
                ret = "mainFrame_MyOffice_MyNotificationsServlet?command=message&notification_id=" + notification_id;
                break;
        }

        return ret;
    }

    /**
     * Builds the user-facing sentence from the type and link_id, or from owner_of_action for user
     * messages. For example, type 6 with link_id "7" gives "The task with ID 7 is deleted !". A
     * null link_id is concatenated as the text "null".
     */
    private void prepareNotificationText()
    {

        String temp = "";

        switch ( notification_type )
        {

            case 1: //TASK_ASSIGNMENT
                temp = "You are assigned to the Task with ID " + link_id + " !";
                break;

            case 2: //MEETING_ASSIGNMENT
                temp = "You are invited to attend the Meeting with ID " + link_id + " !";
                break;

            case 3: //PROJECT_ASSIGNMENT
                temp = "You are assigned to the Project with ID " + link_id + " !";
                break;

            case 4: //MEETING_FINALIZED
                temp = "Date of the Meeting with ID " + link_id + " is fixed !";
                break;

            case 5: //MEETING_CANCELED
                temp = "The meeting with ID " + link_id + " is canceled !";
                break;

            case 6: //TASK_DELETED
                temp = "The task with ID " + link_id + " is deleted !";
                break;

            case 7: //TASK_UNASSIGNED
                temp = "You are unassigned from the Task with ID " + link_id + " !";
                break;

            case 8: //PROJECT_UNASSIGNED
                temp = "You are unassigned from the Project with ID " + link_id + " !";
                break;

            case 9: //PROJECT_DELETED
                temp = "The Project with ID " + link_id + " is canceled !";
                break;

            case 10: //TASK_REVIEWER_ASSIGNMENT
                temp = "You are assigned to the Task with ID " + link_id + " as Reviewer !";
                break;

            case 11: //MEETING_UNASSIGNED
                temp = "You are unassigned from the Meeting with ID " + link_id + " !";
                break;

            case 12: //USER_MESSAGE
                temp = "You have a message from the User with ID " + owner_of_action + " !";
                break;

        }

        notification_text = temp;

    }

    /**
     * Returns the category label for the type: Task, Meeting, Project or Message, or "" for an
     * unknown type.
     */
    public String getNotificationReason()
    {
        String temp = "";
        switch ( notification_type )
        {

            case 1: //TASK_ASSIGNMENT
                temp = "Task";
                break;

            case 2: //MEETING_ASSIGNMENT
                temp = "Meeting";
                break;

            case 3: //PROJECT_ASSIGNMENT
                temp = "Project";
                break;

            case 4: //MEETING_FINALIZED
                temp = "Meeting";
                break;

            case 5: //MEETING_CANCELED
                temp = "Meeting";
                break;

            case 6: //TASK_DELETED
                temp = "Task";
                break;

            case 7: //TASK_UNASSIGNED
                temp = "Task";
                break;

            case 8: //PROJECT_UNASSIGNED
                temp = "Project";
                break;

            case 9: //PROJECT_DELETED
                temp = "Project";
                break;

            case 10: //TASK_REVIEWER_ASSIGNMENT
                temp = "Task";
                break;

            case 11: //MEETING_UNASSIGNED
                temp = "Meeting";
                break;

            case 12: //USER_MESSAGE
                temp = "Message";
                break;

        }

        return temp;
    }

    public int getNotification_id()
    {
        return notification_id;
    }

    public void setNotification_id( int notification_id )
    {
        this.notification_id = notification_id;
    }

    public String getNotificated_user()
    {
        return notificated_user;
    }

    public void setNotificated_user( String notificated_user )
    {
        this.notificated_user = notificated_user;
    }

    public int getNotification_type()
    {
        return notification_type;
    }

    public void setNotification_type( int notification_type )
    {
        this.notification_type = notification_type;
    }

    public String getNotification_text()
    {
        return notification_text;
    }

    public void setNotification_text( String notification_text )
    {
        this.notification_text = notification_text;
    }

    public String getOwner_of_action()
    {
        return owner_of_action;
    }

    public void setOwner_of_action( String owner_of_action )
    {
        this.owner_of_action = owner_of_action;
    }

    public Date getDate_of_action()
    {
        return date_of_action;
    }

    public void setDate_of_action( Date date_of_action )
    {
        this.date_of_action = date_of_action;
    }

    public String getLink_id()
    {
        return link_id;
    }

    public void setLink_id( String link_id )
    {
        this.link_id = link_id;
    }

    public boolean isMark_unread()
    {
        return mark_unread;
    }

    public void setMark_unread( boolean mark_unread )
    {
        this.mark_unread = mark_unread;
    }
}
