/*
 * Handles one resource assigned to one task. TaskResource stores a quantity for each resid and
 * taskid pair. init joins that table with ProjectResource and Resource to also fetch the project's
 * quantity and the description. insert, update and delete touch only TaskResource, so projectId is
 * used only by init.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TaskResource {
	private String id="";
	private int taskId=0;
	private int projectId=0;
	private int quantity=0;
	/**
	 * Filled by init from ProjectResource.quantity; no method writes it back.
	 */
	private int projectQuantity=0;
	private String description="";
	
	public TaskResource() {
	}
	
	public TaskResource(String id, int taskId, int projectId) {
		this.id = id;
		this.taskId = taskId;
		this.projectId = projectId;
	}
	
	/**
	 * Needs id, taskId and projectId. The join finds a row only if the resource is on the task, on
	 * the project and in Resource; otherwise no field changes.
	 */
	public void init() throws Exception
	{
		Connection conn=MakeConnection.getConnection();
		String sqlString="select T.taskquantity, P.quantity, R.description from TaskResource T, "+
						 "ProjectResource P, Resource R where T.resid=? and T.taskid=? and "+
						 "P.pid=? and T.resid=P.resid and T.resid=R.resid";
		PreparedStatement pstmt=conn.prepareStatement(sqlString);
		pstmt.setString(1, id); pstmt.setInt(2, taskId); pstmt.setInt(3, projectId);
		ResultSet rs=pstmt.executeQuery();
		if(rs.next())
		{
			description=rs.getString("description");
			projectQuantity=rs.getInt("quantity");
			quantity=rs.getInt("taskquantity");
		}
	}
	/**
	 * The key pair resid and taskid comes from the caller; only those two columns and the task
	 * quantity are written.
	 */
	public void insert() throws Exception
	{
		Connection conn=MakeConnection.getConnection();
		String sqlString="insert into TaskResource(resid,taskid,taskquantity) values(?,?,?)";
		PreparedStatement pstmt=conn.prepareStatement(sqlString, java.sql.Statement.RETURN_GENERATED_KEYS);
		pstmt.setString(1,id); pstmt.setInt(2,taskId); pstmt.setInt(3,quantity);
		pstmt.executeUpdate();	
		pstmt.getGeneratedKeys();
	}
	/**
	 * Changes only taskquantity; description and projectQuantity keep the values that init loaded.
	 */
	public void update() throws Exception{
		Connection conn=MakeConnection.getConnection();
		String sqlString="update TaskResource set taskquantity=? where resid=? and taskid=?";
		PreparedStatement pstmt=conn.prepareStatement(sqlString);
		pstmt.setInt(1, quantity); pstmt.setString(2, id); pstmt.setInt(3, taskId);
		pstmt.executeUpdate();
	}
	/**
	 * Removes only the task's assignment row; the ProjectResource and Resource rows stay.
	 */
	public void delete() throws Exception{
		Connection conn=MakeConnection.getConnection();
		String sqlString="delete from TaskResource where resid=? and taskid=?";
		PreparedStatement pstmt=conn.prepareStatement(sqlString);
		pstmt.setString(1, id); pstmt.setInt(2, taskId);
		pstmt.executeUpdate();
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getProjectQuantity() {
		return projectQuantity;
	}

	public void setProjectQuantity(int projectQuantity) {
		this.projectQuantity = projectQuantity;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

}
