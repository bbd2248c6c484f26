/*
 * Gathers per-project totals for one task type. The constructor or setters fix the project id and
 * name, initialize() reads the task table, and the getters then return the task count and the
 * summed estimated and actual hours.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TaskTypeStats {
    private int projectId = 0; //the project id of the stats
    private String name = "";
    private int totalTasks = 0;
    private float totalEstHours = 0;
    private float totalActHours = 0;

    public TaskTypeStats() {
    }

    public TaskTypeStats( int projectId, String name) {
        this.projectId = projectId;
        this.name = name;
    }



    /**
     * Runs two queries with the same filter, binding the stored name as the type_id value. One
     * counts the matching tasks; the other walks each matching row to sum its hours.
     */
    public void initialize() throws Exception {
        Connection myConn = MakeConnection.getConnection();
        String query;
        PreparedStatement pstmt;
        ResultSet rs;
        //get stats realted to the task type based on its name.
        query = "select count(*) as cnt from task where project_id=? and type_id=?";
        pstmt = myConn.prepareStatement(query);
        pstmt.setInt(1, projectId);
        pstmt.setString(2, name);
        rs = pstmt.executeQuery();
        if (rs.next()) {
            // Overwritten on each call, unlike the hour totals below.
            totalTasks = rs.getInt("cnt");
        }
        query = "select estimated_hours, actual_hours from task where project_id=? and type_id=?";
        pstmt = myConn.prepareStatement(query);
        pstmt.setInt(1, projectId);
        pstmt.setString(2,name);
        rs = pstmt.executeQuery();
        // Each row adds onto the current totals, so a second initialize() doubles them. For rows
        // (2.5, 3) and (1, 0.5), one call gives 3.5 estimated and 3.5 actual hours. A NULL hour
        // column reads as 0.
        while (rs.next()) {
            totalEstHours += rs.getFloat("estimated_hours");
            totalActHours += rs.getFloat("actual_hours");
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalTasks() {
        return totalTasks;
    }

    public void setTotalTasks(int totalTasks) {
        this.totalTasks = totalTasks;
    }

    public float getTotalEstHours() {
        return totalEstHours;
    }

    public void setTotalEstHours(float totalEstHours) {
        this.totalEstHours = totalEstHours;
    }

    public float getTotalActHours() {
        return totalActHours;
    }

    public void setTotalActHours(float totalActHours) {
        this.totalActHours = totalActHours;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }


}
