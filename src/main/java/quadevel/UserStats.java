package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * UserStats is user's statistics for a selected project. It keeps statistics
 * about user actions.
 */
public class UserStats {

    // project's id
    private int projectId = 0;
    // user's id
    private String userId = "";
    // assigned task count
    private int assTaskCnt = 0;
    // reviewed task count
    private int rewTaskCnt = 0;
    // actual hour for tasks
    private double actHoura = 0.0;
    // assigned hours
    private double assHours = 0.0;
    // if user is manager
    private boolean isManager = false;
    // created meeting count
    private int crtMeetingCnt = 0;
    // assigned meeting count
    private int meetingCnt = 0;

    public UserStats() {
    }

    public UserStats(String userId, int projectId) {
        this.setUserId(userId);
        this.setProjectId(projectId);
    }

    // this method fillup the statistics for this class
    public void initialize() throws Exception {
        Connection myConn = MakeConnection.getConnection();
        // count of assigned tasks
        String query = "select count(*) as cnt from Task T, taskassignedto A where T.project_id=? and A.task_id=T.task_id and A.user_id=? and A.role=0";
        PreparedStatement pstmt = myConn.prepareStatement(query);
        pstmt.setInt(1, projectId);
        pstmt.setString(2, userId);
        ResultSet rs = pstmt.executeQuery();
        if (rs.next()) {
            assTaskCnt = rs.getInt("cnt");
        }

        // count of reviewed tasks
        query = "select count(*) as cnt from Task T, taskassignedto A where T.project_id=? and A.task_id=T.task_id and A.user_id=? and A.role=1";
        pstmt = myConn.prepareStatement(query);
        pstmt.setInt(1, projectId);
        pstmt.setString(2, userId);
        rs = pstmt.executeQuery();
        if (rs.next()) {
            rewTaskCnt = rs.getInt("cnt");
        }

        query = "select is_project_manager from hasaccessright where project_id=? and user_id=?";
        pstmt = myConn.prepareStatement(query);
        pstmt.setInt(1, projectId);
        pstmt.setString(2, userId);
        rs = pstmt.executeQuery();
        if (rs.next()) {
            int isMan = rs.getInt("is_project_manager");
            if (isMan == 1) {
                isManager = true;
            } else {
                isManager = false;
            }
        }

        // count of created meetings
        query = "select count(*) as cnt from meeting where project_id=? and meeting_arranger=?";
        pstmt = myConn.prepareStatement(query);
        pstmt.setInt(1, projectId);
        pstmt.setString(2, userId);
        rs = pstmt.executeQuery();
        if (rs.next()) {
            crtMeetingCnt = rs.getInt("cnt");
        }

        // count of assigned meetings
        query = "select count(*) as cnt from meeting M, usermeetings U where M.project_id=? "
                + "and M.meeting_id=U.meeting_id and U.user_id=?";
        pstmt = myConn.prepareStatement(query);
        pstmt.setInt(1, projectId);
        pstmt.setString(2, userId);
        rs = pstmt.executeQuery();
        if (rs.next()) {
            meetingCnt = rs.getInt("cnt");
        }
    }

    /**
     * Get the value of project id
     *
     * @return the value of project id
     */
    public int getProjectId() {
        return projectId;
    }

    /**
     * Set the value of project id
     *
     * @param projectId
     * new value of project id
     */
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Get the value of user's id
     *
     * @return the value of user's id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Set the value of user's id
     *
     * @param userId
     * new value of user's id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Get the value of assTaskCnt
     *
     * @return the value of assTaskCnt
     */
    public int getAssTaskCnt() {
        return assTaskCnt;
    }

    /**
     * Set the value of assTaskCnt
     *
     * @param assTaskCnt
     * new value of assTaskCnt
     */
    public void setAssTaskCnt(int assTaskCnt) {
        this.assTaskCnt = assTaskCnt;
    }

    /**
     * Get the value of rewTaskCnt
     *
     * @return the value of rewTaskCnt
     */
    public int getRewTaskCnt() {
        return rewTaskCnt;
    }

    /**
     * Set the value of rewTaskCnt
     *
     * @param rewTaskCnt
     * new value of rewTaskCnt
     */
    public void setRewTaskCnt(int rewTaskCnt) {
        this.rewTaskCnt = rewTaskCnt;
    }

    /**
     * Get the value of actHoura
     *
     * @return the value of actHoura
     */
    public double getActHoura() {
        return actHoura;
    }

    /**
     * Set the value of actHoura
     *
     * @param actHoura
     * new value of actHoura
     */
    public void setActHoura(double actHoura) {
        this.actHoura = actHoura;
    }

    /**
     * Get the value of assHours
     *
     * @return the value of assHours
     */
    public double getAssHours() {
        return assHours;
    }

    /**
     * Set the value of assHours
     *
     * @param assHours
     * new value of assHours
     */
    public void setAssHours(double assHours) {
        this.assHours = assHours;
    }

    /**
     * Get the value of isManager
     *
     * @return the value of isManager
     */
    public boolean isIsManager() {
        return isManager;
    }

    /**
     * Set the value of isManager
     *
     * @param isManager
     * new value of isManager
     */
    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    /**
     * Get the value of crtMeetingCnt
     *
     * @return the value of crtMeetingCnt
     */
    public int getCrtMeetingCnt() {
        return crtMeetingCnt;
    }

    /**
     * Set the value of crtMeetingCnt
     *
     * @param crtMeetingCnt
     * new value of crtMeetingCnt
     */
    public void setCrtMeetingCnt(int crtMeetingCnt) {
        this.crtMeetingCnt = crtMeetingCnt;
    }

    /**
     * Get the value of meetingCnt
     *
     * @return the value of meetingCnt
     */
    public int getMeetingCnt() {
        return meetingCnt;
    }

    /**
     * Set the value of meetingCnt
     *
     * @param meetingCnt
     * new value of meetingCnt
     */
    public void setMeetingCnt(int meetingCnt) {
        this.meetingCnt = meetingCnt;
    }
}
