/*
 * Bean mapped to one ProjectType row keyed by project_type_id. init, insert, update and delete
 * each run one statement on the MakeConnection connection. The id must be set, through the
 * constructor or the setter, before any of them is called.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class CompanyProjectType {
    /**
     * 0 when built with the no-argument constructor.
     */
    private int project_type_id;
    private String project_type_name="";
    private String project_type_description="";
    public CompanyProjectType() {
    }
    public CompanyProjectType(int type_id){
        this.project_type_id=type_id;
    }
    public void init() throws Exception //initializes bean fields with associated DB entry
    {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "select * from ProjectType where project_type_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setInt(1,project_type_id);
        ResultSet rs=pstmt.executeQuery();
        // With no matching row, name and description stay "".
        if(rs.next())
        {
            project_type_description=rs.getString("project_type_description");
            project_type_name=rs.getString("project_type_name");
        }
    }
    //inserts bean into DB
    public void insert() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "insert into ProjectType (project_type_id,project_type_name,project_type_description) values(?,?,?)";

        // The cast ties this method to the MySQL driver's statement class, and a different
        // driver's statement would raise ClassCastException. The id is supplied explicitly even
        // though generated keys are requested.
        com.mysql.jdbc.PreparedStatement pstmt = (com.mysql.jdbc.PreparedStatement)conn.prepareStatement(sqlString, java.sql.Statement.RETURN_GENERATED_KEYS);
        pstmt.setInt(1,project_type_id);
        pstmt.setString(2,project_type_name);
        pstmt.setString(3,project_type_description);
        pstmt.execute();
        // The generated-key result is not read, so project_type_id keeps the value that was
        // inserted.
        pstmt.getGeneratedKeys();
    }
    public void update() throws Exception{ //updates bean entry in the DB
        Connection conn = MakeConnection.getConnection();
        String sqlString = "update ProjectType set project_type_name=?,project_type_description=? where project_type_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1,project_type_name);
        pstmt.setString(2,project_type_description);
        pstmt.setInt(3,project_type_id);
        pstmt.executeUpdate();
    }
    /**
     * Removes only the row whose id equals project_type_id.
     */
    public void delete() throws Exception{ //deletes bean entry from the DB
        Connection conn = MakeConnection.getConnection();
        String sqlString = "delete from ProjectType where project_type_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setInt(1,project_type_id);
        pstmt.executeUpdate();
    }
    public int getProject_type_id() {
        return project_type_id;
    }
    public String getProject_type_name() {
        return project_type_name;
    }
    public String getProject_type_description() {
        return project_type_description;
    }
    public void setProject_type_id(int id){
        this.project_type_id=id;
    }
    public void setProject_type_name(String name){
        this.project_type_name=name;
    }
    public void setProject_type_description(String desc){
        this.project_type_description=desc;
    }
}
