/*
 * Maps a Status row, which is identified by the pair of project_id and status_name, and runs
 * single-row SQL for it. A caller either passes both key parts to the constructor and calls init
 * to fetch the description, or fills the fields and calls insert. update and delete find the row
 * by the same pair. Each call gets its connection from MakeConnection.getConnection.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Status{
    private int project_id;

    /**
     * Only the two key parts are set here; the description stays empty until init or a setter
     * fills it.
     */
    public Status(int project_id, String status_name){
        this.status_name=status_name;
        this.project_id=project_id;

    }

    public void init() throws Exception{
        Connection conn=MakeConnection.getConnection();
        String sqlString="select * from Status where status_name=? and project_id=?";
        PreparedStatement pstmt=conn.prepareStatement(sqlString);
        pstmt.setString(1, status_name);
        pstmt.setInt(2,project_id);
        ResultSet rs=pstmt.executeQuery();
        // If no row matches, status_description keeps its current value, which is the empty string
        // on a new object.
        if(rs.next()) {
            status_description=rs.getString("status_description");
        }
    }

    public void insert()throws Exception{
        Connection conn=MakeConnection.getConnection();
        String sqlString="insert into Status(project_id,status_name,status_description) values(?,?,?)";
        PreparedStatement pstmt=conn.prepareStatement(sqlString);
        pstmt.setInt(1,project_id);
        pstmt.setString(2,status_name);
        pstmt.setString(3,status_description);
        pstmt.execute();
    }

    public void update() throws Exception{
        Connection conn=MakeConnection.getConnection();
        // The same status_name value fills both the set clause and the where clause. The row is
        // therefore located by its current name and project and keeps that name, so in effect only
        // the description changes.
        String sqlString="update Status set status_name=?,status_description=? where status_name=? and project_id=?";
        PreparedStatement pstmt=conn.prepareStatement(sqlString);
        pstmt.setString(1, status_name);
        pstmt.setString(2, status_description);
        pstmt.setString(3, status_name);
        pstmt.setInt(4,project_id);
        pstmt.executeUpdate();
    }

    public void delete() throws Exception{
        Connection conn=MakeConnection.getConnection();
        String sqlString="delete from Status where status_name=? and project_id=?";
        PreparedStatement pstmt=conn.prepareStatement(sqlString);
        pstmt.setString(1, status_name);
        pstmt.setInt(2,project_id);
        pstmt.executeUpdate();
    }

    public int getProject_id() {
        return project_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getStatus_description() {
        return status_description;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setStatus_description(String status_description) {
        this.status_description = status_description;
    }

    private String status_name="";

    private String status_description="";

    public Status(){
    }

}
