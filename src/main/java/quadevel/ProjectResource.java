/*
 * Maps one row of the ProjectResource link table, keyed by a resource id string and a project
 * number, to an object. The object holds a quantity plus the description, unit price and address
 * taken from the joined Resource row. A caller sets the two keys through the constructor or the
 * setters. It then calls init to load the row, or sets quantity and calls insert, update or
 * delete. Each database method gets its connection from MakeConnection and closes only the
 * statement it prepared. The Resource-side fields are filled only by init and are never written
 * back.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ProjectResource {

    /**
     * Together with projectId, this is the key bound by every query in this class.
     */
    private String id="";
    private int projectId=0;
    private int quantity=0;
    private String description="";
    private int unitPrice=0;
    private String address="";

    public ProjectResource() {
    }
    public ProjectResource(String id, int projectId) {
        this.id = id;
        this.projectId = projectId;
    }

    /**
     * Loads the quantity and the joined resource details. When no row matches both keys, every
     * field keeps its previous value, so a fresh object still reports 0 and empty strings.
     */
    public void init() throws Exception {

       Connection conn = MakeConnection.getConnection();
       String sqlString = "select P.quantity, R.unitprice, R.address, R.description from "
                    +"ProjectResource P, Resource R where P.pid=? and P.resid=? and P.resid=R.resid";
       PreparedStatement pstmt = conn.prepareStatement(sqlString);
       try {
           pstmt.setInt(1, projectId);
           pstmt.setString(2, id);
           ResultSet rs = pstmt.executeQuery();
           // Only the first matching row is read. Closing the statement in the finally block also
           // closes this ResultSet.
           if(rs.next()) {
               description = rs.getString("description");
               unitPrice = rs.getInt("unitprice");
               address = rs.getString("address");
               quantity = rs.getInt("quantity");
           }
       } finally {
           pstmt.close();
       }
    }

    /**
     * Writes only the link columns resid, pid and quantity. Description, unit price and address
     * live in the Resource table and are not touched.
     */
    public void insert() throws Exception{
        Connection conn = MakeConnection.getConnection();

        String sqlString = "insert into ProjectResource(resid,pid,quantity) "
                            + "values(?,?,?)";
        PreparedStatement pstmt = conn.prepareStatement(sqlString, java.sql.Statement.RETURN_GENERATED_KEYS);
        try {
            pstmt.setString(1, id);
            pstmt.setInt(2, projectId);
            pstmt.setInt(3, quantity);
            pstmt.executeUpdate();
            pstmt.getGeneratedKeys();
        } finally {
            pstmt.close();
        }
    }

    /**
     * Only quantity can change here. The two keys select the row, so changing id or projectId
     * before this call changes which row is updated rather than renaming the row.
     */
    public void update() throws Exception{
        Connection conn = MakeConnection.getConnection();

        String sqlString = "update ProjectResource set"
                +" quantity=? where resid=? and pid=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        try {
            pstmt.setInt(1, quantity);
            pstmt.setString(2, id);
            pstmt.setInt(3, projectId);

            pstmt.executeUpdate();
        } finally {
            pstmt.close();
        }
    }
    
    /**
     * Removes the link row for this resource and project; the Resource row read by init stays.
     */
    public void delete() throws Exception {
        Connection conn = MakeConnection.getConnection();

        String sqlString = "delete from ProjectResource where resid=? and pid=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        try {
            pstmt.setString(1, id);
            pstmt.setInt(2, projectId);

            pstmt.executeUpdate();
        } finally {
            pstmt.close();
        }
    }


    

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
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
     * @return the quantity
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     * @param quantity the quantity to set
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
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

    /**
     * @return the unitPrice
     */
    public int getUnitPrice() {
        return unitPrice;
    }

    /**
     * @param unitPrice the unitPrice to set
     */
    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }


}
