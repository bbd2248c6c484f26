/*
 * Reads and writes one row of TaskTypeTable, identified by a project number together with a task
 * type name, and carries that row's description. The object is keyed through the constructor or
 * the setters. init fills in the description, while insert, update and delete send the current
 * field values to the table. Each method gets its connection from MakeConnection and closes its
 * statement in a finally block, so a failing query still releases the statement.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ProjectType {

    /**
     * With task_type_name, the pair bound as the match key by init, update and delete.
     */
    private int project_id;
    private String task_type_name = "";
    private String task_type_description = "";

    public ProjectType() {
    }

    public ProjectType(int project_id, String task_type_name) {
        this.task_type_name = task_type_name;
        this.project_id = project_id;
    }

    /**
     * If no row matches, the description keeps its earlier value, which is the empty string on a
     * new object.
     */
    public void init() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "select * from TaskTypeTable where task_type_name=? and project_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        try {
            pstmt.setString(1, task_type_name);
            pstmt.setInt(2, project_id);
            ResultSet rs = pstmt.executeQuery();
            if (rs.next()) {
                task_type_description = rs.getString("task_type_description");
            }
        } finally {
            pstmt.close();
        }
    }

    public void insert() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "insert into TaskTypeTable(project_id,task_type_name,task_type_description) values(?,?,?)";
        // The statement is cast to the MySQL driver class, so this method needs that driver. A
        // statement from another driver would fail here with ClassCastException.
        com.mysql.jdbc.PreparedStatement pstmt = (com.mysql.jdbc.PreparedStatement) conn.prepareStatement(sqlString, java.sql.Statement.RETURN_GENERATED_KEYS);
        try {
            pstmt.setInt(1, project_id);
            pstmt.setString(2, task_type_name);
            pstmt.setString(3, task_type_description);
            pstmt.execute();
            pstmt.getGeneratedKeys();
        } finally {
            pstmt.close();
        }
    }

    public void update() throws Exception {
        Connection conn = MakeConnection.getConnection();
        // Both the new name and the match key are bound from task_type_name. A matched row
        // therefore keeps its name, and in effect only its description is rewritten.
        String sqlString = "update TaskTypeTable set task_type_name=?,task_type_description=? where task_type_name=? and project_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        try {
            pstmt.setString(1, task_type_name);
            pstmt.setString(2, task_type_description);
            pstmt.setString(3, task_type_name);
            pstmt.setInt(4, project_id);
            pstmt.executeUpdate();
        } finally {
            pstmt.close();
        }
    }

    /**
     * Deletes every row with this name in this project. With no match it changes nothing and
     * raises no error.
     */
    public void delete() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "delete from TaskTypeTable where task_type_name=? and project_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        try {
            pstmt.setString(1, task_type_name);
            pstmt.setInt(2, project_id);
            pstmt.executeUpdate();
        } finally {
            pstmt.close();
        }
    }

    /**
     * @return the project_id
     */
    public int getProject_id() {
        return project_id;
    }

    /**
     * @return the task_type_name
     */
    public String getTask_type_name() {
        return task_type_name;
    }

    /**
     * @return the task_type_description
     */
    public String getTask_type_description() {
        return task_type_description;
    }

    /**
     * @param project_id the project_id to set
     */
    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    /**
     * @param task_type_name the task_type_name to set
     */
    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }

    /**
     * @param task_type_description the task_type_description to set
     */
    public void setTask_type_description(String task_type_description) {
        this.task_type_description = task_type_description;
    }
}
