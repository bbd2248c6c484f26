/*
 * Holds one account row from the User table, plus its UserDetails and the projects the user can
 * access. init() loads the account, then initUserProjects() builds one UserProject per
 * HasAccessRight row. The first of those becomes the current project, which triggers a Project
 * name lookup. insert() and update() write the User row first and then delegate to UserDetails
 * under the same user id, which setUser_id() keeps in step. Details are loaded only by
 * initUserDetails(), not by init().
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Vector;

public class User {

    private String user_id = "";
    private String password = "";
    private Date last_visit_time = null;
    private String first_name = "";
    private String last_name = "";
    private String email = "";
    private String global_access_right = "";
    private boolean can_add_project = false;
    private String user_directory = "";
    private String payment_policy = "";
    private int payment_amount = 0;
    /**
     * Rebuilt by initUserProjects(), in the order the HasAccessRight query returns.
     */
    private Vector userProjects = new Vector(); //vector of UserProject objects
    private UserDetails userDetails = null;
    /**
     * Stays 0 when the user has no projects; set it through setCurrentProjectID() so the name
     * follows.
     */
    private int currentProjectID;
    private String currentProjectName = "";

    /**
     * The no-argument form leaves user_id empty; call setUser_id() afterwards so userDetails
     * shares the id.
     */
    public User() {
        userDetails = new UserDetails();
    }

    public User(String userID) {
        this.user_id = userID;
        userDetails = new UserDetails(userID);
    }

    /**
     * A User row for user_id must exist. The result of rs.next() is not tested, so with no row the
     * column reads throw.
     */
    public void init() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "select * from User where user_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1, user_id);
        ResultSet rs = pstmt.executeQuery();
        rs.next();
        last_visit_time = rs.getDate("last_visit_time");
        password = rs.getString("password");
        first_name = rs.getString("first_name");
        last_name = rs.getString("last_name");
        email = rs.getString("email");
        global_access_right = rs.getString("global_access_right");
        can_add_project = rs.getBoolean("can_add_project");
        user_directory = rs.getString("user_directory");
        payment_policy = rs.getString("payment_policy");
        payment_amount = rs.getInt("payment_amount");
        initUserProjects();
        // Makes the first accessible project current. With none, the current id stays 0 and the
        // name stays empty.
        if(userProjects.size()!=0)
            this.setCurrentProjectID(((UserProject)userProjects.elementAt(0)).getProjectID());
    }

    /**
     * Replaces the list rather than appending, then calls init() on each UserProject before adding
     * it.
     */
    public void initUserProjects() throws Exception {
        userProjects = new Vector();
        Connection conn = MakeConnection.getConnection();
        String sqlString = "select project_id from HasAccessRight where user_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1, user_id);
        ResultSet rs = pstmt.executeQuery();
        while (rs.next()) {
            UserProject temp = new UserProject(user_id, rs.getInt("project_id"));
            temp.init();
            userProjects.add(temp);
        }
    }

    /**
     * The only path that loads the details row, since init() does not call it.
     */
    public void initUserDetails() throws Exception {
        userDetails.init();
    }

    /**
     * Writes every User column except last_visit_time, then inserts the matching UserDetails row.
     */
    public void insert() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "insert into User(user_id,password,first_name,last_name,email,global_access_right,can_add_project,user_directory,payment_policy,payment_amount) values(?,?,?,?,?,?,?,?,?,?)";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1, user_id);
        pstmt.setString(2, password);
        pstmt.setString(3, first_name);
        pstmt.setString(4, last_name);
        pstmt.setString(5, email);
        pstmt.setString(6, global_access_right);
        pstmt.setBoolean(7, can_add_project);
        pstmt.setString(8, user_directory);
        pstmt.setString(9, payment_policy);
        pstmt.setInt(10, payment_amount);
        pstmt.executeUpdate();
        userDetails.insert();
    }

    /**
     * Leaves user_id and last_visit_time as stored; the visit time is written only by
     * updateLastVisit().
     */
    public void update() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "update User set password=?,first_name=?,last_name=?,email=?,global_access_right=?,can_add_project=?,user_directory=?,payment_policy=?,payment_amount=? where user_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1, password);
        pstmt.setString(2, first_name);
        pstmt.setString(3, last_name);
        pstmt.setString(4, email);
        pstmt.setString(5, global_access_right);
        pstmt.setBoolean(6, can_add_project);
        pstmt.setString(7, user_directory);
        pstmt.setString(8, payment_policy);
        pstmt.setInt(9, payment_amount);
        pstmt.setString(10, this.user_id);
        pstmt.executeUpdate();
        userDetails.update();
    }

    /**
     * last_visit_time must be set beforehand, since its getTime() value is bound as an SQL date.
     */
    public void updateLastVisit() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "update User set last_visit_time=? where user_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(2, user_id);
        pstmt.setDate(1, new java.sql.Date(this.last_visit_time.getTime()));
        pstmt.executeUpdate();
    }

    /**
     * Removes only the User row; the UserDetails and access-right rows are not touched here.
     */
    public void delete() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "delete from User where user_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1, user_id);
        pstmt.executeUpdate();
    }

    public String getCurrentProjectName() {
        return currentProjectName;
    }

    public void setCurrentProjectName(String currentProjectName) {
        this.currentProjectName = currentProjectName;
    }

    public Vector getUserProjects() {
        return this.userProjects;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }


    public void setUser_id(String user_id) {
        this.user_id = user_id;
        // Pushes the id into userDetails so both rows are written under the same key.
        userDetails.setUserID(user_id);
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPayment_policy(String payment_policy) {
        this.payment_policy = payment_policy;
    }

    public void setPaymont_amount(int payment_amount) {
        this.payment_amount = payment_amount;
    }

    public Date getLast_visit_time() {
        return this.last_visit_time;
    }

    public String getFirst_name() {
        return this.first_name;
    }

    public String getLast_name() {
        return this.last_name;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPayment_policy() {
        return this.payment_policy;
    }

    /**
     * Returns the stored int widened to float.
     */
    public float getPaymont_amount() {
        return this.payment_amount;
    }

    public void setLast_visit_time(Date last_visit_time) {
        this.last_visit_time = last_visit_time;
    }

    public String getGlobal_access_right() {
        return this.global_access_right;
    }

    public void setGlobal_access_right(String global_access_right) {
        this.global_access_right = global_access_right;
    }

    public boolean isCan_add_project() {
        return this.can_add_project;
    }

    public void setCan_add_project(boolean can_add_project) {
        this.can_add_project = can_add_project;
    }


    public String getUser_directory() {
        return this.user_directory;
    }

    public void setUser_directory(String user_directory) {
        this.user_directory = user_directory;
    }


    public UserDetails getUserDetails() {
        return this.userDetails;
    }

    /**
     * Replacing the details object bypasses setUser_id(), so the new object keeps whatever id it
     * already had.
     */
    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public static void main(String[] args) {

    }

    public int getCurrentProjectID() {
        return currentProjectID;
    }

    /**
     * Each call queries Project for the name and prints it to standard output. An unknown id or a
     * failed query leaves the name null.
     */
    public void setCurrentProjectID(int currentProjectID) {
        this.currentProjectID = currentProjectID;
        this.currentProjectName = this.getProjectName(currentProjectID);
        System.out.println(this.currentProjectName);
    }

    /**
     * Returns null when no project has that id, and also on any exception after printing its stack
     * trace, so callers cannot tell the two cases apart.
     */
    public String getProjectName(int projectID){
        try{
        Connection conn = MakeConnection.getConnection();
            String sqlString = "select project_name from Project where project_id=?";
            PreparedStatement pstmt = conn.prepareStatement(sqlString);
            pstmt.setInt(1, projectID);
            ResultSet rs = pstmt.executeQuery();
            String projectName = null;
            if(rs.next())
                projectName = rs.getString("project_name");
            return projectName;
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the list without reloading anything, so currentProjectID and its name are left as
     * they were.
     */
    public void setUserProjects(Vector v){
      userProjects =v;
    }
}
