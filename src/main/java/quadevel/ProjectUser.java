/*
 * Holds one user's rights on one project, keyed by a project number and a user id string, together
 * with display data drawn from the project and user records. init joins HasAccessRight with
 * Project and User to fill the four permission flags, the level, the project name, the user's
 * first and last names and the last visit time. insert, update and delete write only the
 * HasAccessRight row for the user and project pair. The project name, user names and visit time
 * are therefore only read from the database here, never written. globalAccessRight is neither
 * loaded nor stored by any method of this class. Each method closes the statement it prepares in a
 * finally block.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

public class ProjectUser {

    /**
     * With userName, the pair that selects the HasAccessRight row in every query of this class.
     */
    private int projectID;
    private String projectName = "";
    /**
     * Holds the value bound to the user_id columns, not a display name. The display names sit in
     * userFirstName and userLastName.
     */
    private String userName = "";
    private String userFirstName = "";
    private String userLastName = "";

    /**
     * Stays null until init finds a row or the setter is called. init stores the JDBC Timestamp
     * here, which is a subclass of Date.
     */
    private Date lastVisitTime;
    /**
     * Only set and read through its accessors; no query in this class uses it.
     */
    private String globalAccessRight = "";
    private boolean projectManager = false;
    private boolean timeApprove = false;
    private boolean openProject = false;
    private boolean arrangeMeeting = false;
    /**
     * Stored in the level column as given; no value is checked here.
     */
    private String level = "";

    public ProjectUser() {
    }

    public ProjectUser(int newProjectID, String newUserName) {
        projectID = newProjectID;
        userName = newUserName;
    }

    /**
     * When the user has no access row for this project, the inner join returns nothing and all
     * fields keep their prior values. A fresh object then reports every permission as false and an
     * empty project name.
     */
    public void init() throws Exception {

        Connection conn = MakeConnection.getConnection();
        String sqlString = "select H.is_project_manager,H.can_open_project,"
                + "H.can_arrange_meeting,H.level,P.project_name,"
                + "U.first_name,U.last_name,U.last_visit_time,H.can_approve_time "
                + "from HasAccessRight H,Project P,User U where "
                + " P.project_id = H.project_id and H.user_id=U.user_id and U.user_id=? and P.project_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        try {
            pstmt.setString(1, userName);
            pstmt.setInt(2, projectID);
            ResultSet rs = pstmt.executeQuery();
            if (rs.next()) {

                // The columns are read by name, so the order of these reads need not follow the
                // select list.
                projectManager = rs.getBoolean("is_project_manager");
                openProject = rs.getBoolean("can_open_project");
                arrangeMeeting = rs.getBoolean("can_arrange_meeting");
                level = rs.getString("level");
                projectName = rs.getString("project_name");
                userFirstName = rs.getString("first_name");
                userLastName = rs.getString("last_name");
                timeApprove = rs.getBoolean("can_approve_time");
                lastVisitTime = rs.getTimestamp("last_visit_time");

            }
        } finally {
            pstmt.close();
        }

    }

    /**
     * Adds the access row for this user and project from the current flags and level. Nothing here
     * checks first whether the pair already has a row.
     */
    public void insert() throws Exception {

        Connection conn = MakeConnection.getConnection();
        String sqlString = "insert into hasaccessright(user_id,project_id,is_project_manager,can_open_project,"
                + "can_arrange_meeting,level,can_approve_time) values(?,?,?,?,?,?,?)";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        try {
            // The bind order follows the column list: user_id, project_id, the three flags, level,
            // then can_approve_time last as parameter 7.
            pstmt.setString(1, userName);
            pstmt.setInt(2, projectID);
            pstmt.setBoolean(3, projectManager);
            pstmt.setBoolean(4, openProject);
            pstmt.setBoolean(5, arrangeMeeting);
            pstmt.setString(6, level);
            pstmt.setBoolean(7, timeApprove);
            pstmt.executeUpdate();
        } finally {
            pstmt.close();
        }
    }

    /**
     * Rewrites all four flags and the level of the existing access row. The user and project ids
     * serve only as match keys and cannot be changed this way.
     */
    public void update() throws Exception {

        Connection conn = MakeConnection.getConnection();
        String sqlString = "update hasaccessright set"
                + " is_project_manager=?,can_open_project=?,can_arrange_meeting=?,level=?,can_approve_time=? where user_id=? and project_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        try {
            // The parameter order follows the placeholders: the five values first, then user_id as
            // 6 and project_id as 7.
            pstmt.setBoolean(1, projectManager);
            pstmt.setBoolean(2, openProject);
            pstmt.setBoolean(3, arrangeMeeting);
            pstmt.setString(4, level);
            pstmt.setBoolean(5, timeApprove);
            pstmt.setString(6, userName);
            pstmt.setInt(7, projectID);

            pstmt.executeUpdate();
        } finally {
            pstmt.close();
        }
    }

    /**
     * Removes only the access row; the user and project records read by init stay.
     */
    public void delete() throws Exception {
        Connection conn = MakeConnection.getConnection();

        String sqlString = "delete from hasaccessright where user_id=? and project_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        try {
            pstmt.setString(1, userName);
            pstmt.setInt(2, projectID);

            pstmt.executeUpdate();
        } finally {
            pstmt.close();
        }
    }

    /**
     * @return the projectID
     */
    public int getProjectID() {
        return projectID;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @return the userFirstName
     */
    public String getUserFirstName() {
        return userFirstName;
    }

    /**
     * @return the userLastName
     */
    public String getUserLastName() {
        return userLastName;
    }

    /**
     * @return the lastVisitTime
     */
    public Date getLastVisitTime() {
        return lastVisitTime;
    }

    /**
     * @return the projectName
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * @return the globalAccessRight
     */
    public String getGlobalAccessRight() {
        return globalAccessRight;
    }

    /**
     * @return the projectManager
     */
    public boolean isProjectManager() {
        return projectManager;
    }

    /**
     * @return the timeApprove
     */
    public boolean isTimeApprove() {
        return timeApprove;
    }

    /**
     * @return the openProject
     */
    public boolean isOpenProject() {
        return openProject;
    }

    /**
     * @return the arrangeMeeting
     */
    public boolean isArrangeMeeting() {
        return arrangeMeeting;
    }

    /**
     * @return the level
     */
    public String getLevel() {
        return level;
    }

    /**
     * @param newProjectID the projectID to set
     */
    public void setProjectID(int newProjectID) {
        projectID = newProjectID;
    }

    /**
     * @param newUserName the userName to set
     */
    public void setUserName(String newUserName) {
        userName = newUserName;
    }

    /**
     * @param newUserFirstName the userFirstName to set
     */
    public void setUserFirstName(String newUserFirstName) {
        userFirstName = newUserFirstName;
    }

    /**
     * @param newUserLastName the userLastName to set
     */
    public void setUserLastName(String newUserLastName) {
        userLastName = newUserLastName;
    }

    /**
     * @param newGlobalAccessRight the globalAccessRight to set
     */
    public void setGlobalAccessRight(String newGlobalAccessRight) {
        globalAccessRight = newGlobalAccessRight;
    }

    /**
     * @param newLastVisitTime the lastVisitTime to set
     */
    public void setLastVisitTime(Date newLastVisitTime) {
        lastVisitTime = newLastVisitTime;
    }

    /**
     * @param newProjectManager the projectManager to set
     */
    public void setProjectManager(boolean newProjectManager) {
        projectManager = newProjectManager;
    }

    /**
     * @param newTimeApprove the timeApprove to set
     */
    public void setTimeApprove(boolean newTimeApprove) {
        timeApprove = newTimeApprove;
    }

    /**
     * @param newOpenProject the openProject to set
     */
    public void setOpenProject(boolean newOpenProject) {
        openProject = newOpenProject;
    }

    /**
     * @param newArrangeMeeting the arrangeMeeting to set
     */
    public void setArrangeMeeting(boolean newArrangeMeeting) {
        arrangeMeeting = newArrangeMeeting;
    }

    /**
     * @param newProjectName the projectName to set
     */
    public void setProjectName(String newProjectName) {
        projectName = newProjectName;
    }

    /**
     * @param newLevel the level to set
     */
    public void setLevel(String newLevel) {
        level = newLevel;
    }
}
