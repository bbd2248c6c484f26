package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Task count and hour totals for one project, restricted to tasks whose priority_id equals name.
 */
public class TaskPriorityStats {
	
	private int projectId=0;
	private String name="";
	private int totalTasks=0;
	private float totalEstHours=0;
	private float totalActHours=0; 

	public TaskPriorityStats() {
	}

	public TaskPriorityStats(int projectId, String name) {
		this.projectId = projectId;
		this.name = name;
	}
	
	/**
	 * totalTasks is replaced, but the hours are added onto their current values. Calling this
	 * twice therefore doubles the hours; call it on a fresh object or reset the hours first.
	 */
	public void initialize() throws Exception
	{
		Connection myConn=MakeConnection.getConnection();
		String query = "select count(*) as cnt from task where project_id=? and priority_id=?";
		PreparedStatement pstmt=myConn.prepareStatement(query);
		// name is bound as a string against priority_id.
		pstmt.setInt(1, projectId); pstmt.setString(2, name);		
		ResultSet rs=pstmt.executeQuery();
		if(rs.next())
		{
			totalTasks=rs.getInt("cnt");
		}
		query = "select estimated_hours, actual_hours from task where project_id=? and priority_id=?";
		pstmt=myConn.prepareStatement(query);
		pstmt.setInt(1, projectId); pstmt.setString(2, name);		
		rs=pstmt.executeQuery();
		while(rs.next())
		{
			// getFloat returns 0 for SQL NULL, so a task with no hours adds nothing to the sums
			// but is still counted in totalTasks.
			totalEstHours+=rs.getFloat("estimated_hours");
			totalActHours+=rs.getFloat("actual_hours");
		}
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the totalTasks
	 */
	public int getTotalTasks() {
		return totalTasks;
	}
	/**
	 * @param totalTasks the totalTasks to set
	 */
	public void setTotalTasks(int totalTasks) {
		this.totalTasks = totalTasks;
	}
	/**
	 * @return the projectId
	 */
	public int getProjectId() {
		return projectId;
	}
	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the totalEstHours
	 */
	public float getTotalEstHours() {
		return totalEstHours;
	}

	/**
	 * @param totalEstHours the totalEstHours to set
	 */
	public void setTotalEstHours(float totalEstHours) {
		this.totalEstHours = totalEstHours;
	}

	/**
	 * @return the totalActHours
	 */
	public float getTotalActHours() {
		return totalActHours;
	}

	/**
	 * @param totalActHours the totalActHours to set
	 */
	public void setTotalActHours(float totalActHours) {
		this.totalActHours = totalActHours;
	}
	
}
