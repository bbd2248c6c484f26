/*
 * Maps one row of the Resource table, keyed by resid, onto a plain object and runs single-row SQL
 * for it. A caller builds it with an id and then does one of two things: it calls init to load
 * description, unit price and address, or it fills the fields through setters and calls insert or
 * update. delete removes the row by id. Each database method gets its connection from
 * MakeConnection.getConnection and binds values through prepared statements.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Resource {

    public void insert()throws Exception{
        Connection conn=MakeConnection.getConnection();
        // The column list and the parameter indexes below must stay in step: resid is 1,
        // description is 2, unitprice is 3 and address is 4.
        String sqlString="insert into Resource(resid,description,unitprice,address) values(?,?,?,?)";
        PreparedStatement pstmt;
        pstmt=conn.prepareStatement(sqlString, java.sql.Statement.RETURN_GENERATED_KEYS);
        pstmt.setString(1,id);
        pstmt.setString(2,description);
        pstmt.setInt(3,unitPrice);
        pstmt.setString(4,address);
        pstmt.execute();
        pstmt.getGeneratedKeys();
    }

    public void init() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "select * from Resource where resid=?";
        PreparedStatement pstmt=conn.prepareStatement(sqlString);
        pstmt.setString(1, id);
        ResultSet rs=pstmt.executeQuery();
        // Only the first matching row is read. When no row has this resid, the fields keep
        // whatever they held, which is the empty-string and zero defaults on a fresh object.
        if(rs.next()) {
            description=rs.getString("description");
            unitPrice=rs.getInt("unitprice");
            address=rs.getString("address");
        }
    }
    public Resource(String id){
        this.id=id;
    }

    public void update() throws Exception{
        Connection conn=MakeConnection.getConnection();
        // The row is located by resid, so update cannot change the id itself; calling setId first
        // makes update target a different row.
        String sqlString="update Resource set description=?, unitprice=?, address=? where resid=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1,description);
        pstmt.setInt(2, unitPrice);
        pstmt.setString(3,address);
        pstmt.setString(4,id);
        pstmt.executeUpdate();
    }

    public void delete() throws Exception{
        Connection conn=MakeConnection.getConnection();
        String sqlString="delete from Resource where resid=?";
        PreparedStatement pstmt=conn.prepareStatement(sqlString);
        pstmt.setString(1,id);
        pstmt.executeUpdate();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String id="";

    private String description ="";
    private int unitPrice =0;
    private String address="";

    public Resource(){
    }



}
