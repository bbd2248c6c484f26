/*
 * Maps one user's rights on one project to a hasaccessright row keyed by user id and project id,
 * and adds project details for display. init joins hasaccessright with project to fill the rights
 * flags, edit level, project name, dates and type id. It then looks up the type name through
 * getProjectTypeName and the percent done through Project. insert and update write only the keys
 * and the four rights columns, so name, dates, type and percent are never written from here. The
 * key fields must be set, through the two-argument constructor or the setters, before any database
 * method runs.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;

public class UserProject {
    // UserProject is user's relationship to a project. It contains attributes
    // associated with the "hasAccessRight" table in the database.
    private String userID; // User ID (foreign key).
    private int projectID; // Project ID (foreign key).
    private String projectName;
    /**
     * Both dates default to the moment the object is built and keep that value when init finds no
     * matching row.
     */
    private Date startDate =  Calendar.getInstance().getTime();
    private Date dueDate = Calendar.getInstance().getTime();

    private boolean projectManager = false; // Is the user a project
    // manager?
    private boolean openProject = false; // Can user open the project?
    private boolean arrangeMeeting = false; // Can the user arrange
    // meetings?
    private String taskEditLevel = ""; // What rights does the user
    // have to edit a project's tasks?
    private int project_type_id;
    private String project_type_name = "";
    /**
     * Filled from Project.getProjectPercentDone by init or initProjectPercentDone; it stays at its
     * previous value if that lookup throws.
     */
    private int project_percent_done = 0;

    public UserProject() {
    	
    }
    
    public UserProject(String userID, int projectID) {
    	this.userID = userID;
    	this.projectID = projectID;
    }
    
    public void init() throws Exception {
        	
    	Connection conn=MakeConnection.getConnection();		
		
    	//userproject
    	String sqlString  = "select H.is_project_manager,H.can_open_project,H.can_arrange_meeting,H.level,P.project_name,P.start_date,P.due_date, P.project_type_id from HasAccessRight H,Project P where "
    			+ " P.project_id = H.project_id and H.user_id=? and P.project_id=?";
    	PreparedStatement pstmt = conn.prepareStatement(sqlString);
    	
    	pstmt.setString(1,userID);		
		pstmt.setInt(2,projectID);		
		ResultSet rs=pstmt.executeQuery();
    	// With no matching row, the flags stay false, the edit level stays empty, projectName
    	// stays null and project_type_id stays 0. The type and percent lookups below still run in
    	// that case.
    	if(rs.next()){  		
    		projectManager = rs.getBoolean("is_project_manager");
    		openProject = rs.getBoolean("can_open_project");
    		arrangeMeeting = rs.getBoolean("can_arrange_meeting");
    		taskEditLevel = rs.getString("level");
    		projectName = rs.getString("project_name");
    		startDate = rs.getDate("start_date");
    		dueDate = rs.getDate("due_date");
    		this.project_type_id = rs.getInt("project_type_id");
    	}
    	// Failures in these lookups are printed and swallowed, so init still returns normally. If
    	// the type-name query throws, the percent lookup is skipped too, and project_percent_done
    	// keeps its earlier value.
    	try
    	{
    		this.project_type_name = getProjectTypeName(this.project_type_id);
    		Project pr = new Project(this.projectID);
    		pr.init();
    		this.project_percent_done = pr.getProjectPercentDone();
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	
    }
    
    /**
     * Repeats only the percent lookup that init ends with, leaving every other field alone; errors
     * are printed and the previous value is kept.
     */
    public void initProjectPercentDone()
    {
    	try
    	{
    		Project pr = new Project(this.projectID);
    		pr.init();
    		this.project_percent_done = pr.getProjectPercentDone();
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    public void insert() throws Exception {
		Connection conn=MakeConnection.getConnection();		
		
		// Only the keys and the rights columns are stored; project name, dates and type are read
		// from the project table and never written here.
		String sqlString  = "insert into hasaccessright(user_id,project_id,is_project_manager,can_open_project,can_arrange_meeting,level) values(?,?,?,?,?,?)";
		PreparedStatement pstmt = conn.prepareStatement(sqlString);
		pstmt.setString(1,userID);
		pstmt.setInt(2,projectID);
		pstmt.setBoolean(3,projectManager);
		pstmt.setBoolean(4,openProject);
		pstmt.setBoolean(5,arrangeMeeting);
		pstmt.setString(6,taskEditLevel);
        
		pstmt.executeUpdate();
	}
    
    public void update() throws Exception {
		Connection conn=MakeConnection.getConnection();		
		
		// Rows are matched by user_id and project_id, so changing either key field before calling
		// update targets a different row instead of renaming this one.
		String sqlString  = "update hasaccessright set "
		  + " is_project_manager=?,can_open_project=?,can_arrange_meeting=?,level=? where user_id=? and project_id=?";
		PreparedStatement pstmt = conn.prepareStatement(sqlString);
				
		pstmt.setBoolean(1,projectManager);
		pstmt.setBoolean(2,openProject);
		pstmt.setBoolean(3,arrangeMeeting);
		pstmt.setString(4,taskEditLevel);
		pstmt.setString(5,userID);
		
		pstmt.setInt(6,projectID);
		
		pstmt.executeUpdate();
	}
    
    public void delete() throws Exception {
		Connection conn=MakeConnection.getConnection();		
		String sqlString  = "delete from hasaccessright where user_id=? and project_id=?";
		PreparedStatement pstmt = conn.prepareStatement(sqlString);
		pstmt.setString(1,userID);
		pstmt.setInt(2,projectID);
		pstmt.executeUpdate();
	}
    
	/**
	 * @return userID attribute
	 */
	public String getUserID() {
		return userID;
	}
	
	/**
	 * @return projectID attribute
	 */
	public int getProjectID() {
		return projectID;
	}
	
	/**
	 * @return projectManager attribute
	 */
	public boolean isProjectManager() {
		return projectManager;
	}
	
	/**
	 * @return openProject attribute
	 */
	public boolean isOpenProject() {
		return openProject;
	}
	
	/**
	 * @return arrangeMeeting attribute
	 */
	public boolean isArrangeMeeting() {
		return arrangeMeeting;
	}
	
	/**
	 * @return taskEditLevel attribute
	 */
	public String getTaskEditLevel() {
		return taskEditLevel;
	}
	
	public int getProject_type_id(){
		return this.project_type_id;		
	}
	
	public int getProject_percent_done(){
		return this.project_percent_done;		
	}
	public void setProject_percent_done(int pr_done)
	{
		this.project_percent_done = pr_done;
	}
	
	/**
	 * @param userID attribute
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	/**
	 * @param projectID attribute
	 */
	public void setProjectID(int projectID) {
		this.projectID = projectID;
	}
	
	/**
	 * @param projectManager attribute
	 */
	public void setProjectManager(boolean projectManager) {
		this.projectManager = projectManager;
	}
	
	/**
	 * @param openProject attribute
	 */
	public void setOpenProject(boolean openProject) {
		this.openProject = openProject;
	}
	
	/**
	 * @param arrangeMeeting attribute
	 */
	public void setArrangeMeeting(boolean arrangeMeeting) {
		this.arrangeMeeting = arrangeMeeting;
	}
	
	/**
	 * @param taskEditLevel attribute
	 */
	public void setTaskEditLevel(String taskEditLevel) {
		this.taskEditLevel = taskEditLevel;
	}
	
	/**
	 * @return projectName attribute
	 */
	public String getProjectName() {
		return projectName ;
	}
	
	/**
	 * @return startDate attribute
	 */
	public Date getStartDate() {
		return startDate ;
	}
	
	/**
	 * @return dueDate attribute
	 */
	public Date getDueDate() {
		return dueDate;
	}
	public String getProject_type_name(){
		return this.project_type_name;
	}
	public void setProject_type_name(String p_type_name){
		this.project_type_name=p_type_name;
	}
	public void setProjectName(String projectName){
		this.projectName=projectName;
	}
	public void setStartDate(Date startDate){
		this.startDate=startDate;
	}
	public void setDueDate(Date dueDate){
		this.dueDate=dueDate;
	}
	public void setProject_type_id(int p_type_id){
		this.project_type_id=p_type_id;
	}
	
	/**
	 * Uses only its argument, not this object's fields, and reads project_type_name from the first
	 * matching row. An unknown id, such as the 0 left by init when no row matched, gives an empty
	 * string.
	 */
	public String getProjectTypeName(int p_type_id) throws Exception
	{
		Connection conn=MakeConnection.getConnection();		
		String sqlString  = "select * from projecttype where project_type_id=?";
		PreparedStatement pstmt = conn.prepareStatement(sqlString);
		pstmt.setInt(1,p_type_id);
		ResultSet rs=pstmt.executeQuery();
		if (!rs.next()) return "";
		
		return rs.getString("project_type_name");
	}
}
