/*
 * Reads, inserts, updates and deletes one Client row through JDBC prepared statements, keeping the
 * row's columns in string fields. A caller first sets clientID, through the constructor or the
 * setter. It then calls init to fill the other fields from the database, or sets those fields and
 * calls insert or update; delete needs only the ID. Every field starts as an empty string, so an
 * insert before any setter sends empty strings, not nulls.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * One instance mirrors one Client row, keyed by clientId; every method gets its
 * connection from MakeConnection.
 */
public class Client {
    /**
     * Bound into the where clause of init, update and delete and into the first column of insert;
     * it stays empty until set.
     */
    private String clientID = "";
    private String clientName = "";
    private String password = "";
    private String address = "";
    private String phone = "";
    private String email = "";

    public Client() {
    }

    public Client(String clientID) {
        this.clientID = clientID;
    }

    /**
     * Copies the first matching row into the fields. If no row matches, rs.next() is false and the
     * fields keep their current values, so new Client("x").init() on a missing ID leaves every
     * other field empty. A SQL NULL column becomes a Java null, since getString returns null for
     * it.
     */
    public void init() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "select * from Client where clientId=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1, clientID);
        ResultSet rs = pstmt.executeQuery();
        if (rs.next()) {
            clientName = rs.getString("clientName");
            password = rs.getString("password");
            address = rs.getString("address");
            phone = rs.getString("phone");
            email = rs.getString("email");
        }
    }

    /**
     * Placeholders follow the column list, 1 clientId through 6 email. A driver error, such as an
     * existing clientId, reaches the caller as an exception.
     */
    public void insert() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "insert into Client(clientId,clientName,password,address,phone,email) values(?,?,?,?,?,?)";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1, clientID);
        pstmt.setString(2, clientName);
        pstmt.setString(3, password);
        pstmt.setString(4, address);
        pstmt.setString(5, phone);
        pstmt.setString(6, email);
        pstmt.executeUpdate();
    }

    /**
     * Overwrites all five non-key columns with the current fields, so a caller who changes one
     * value should call init first. If no row has this clientID, nothing changes and no error is
     * raised.
     */
    public void update() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "update Client set clientName=?,password=?,address=?,phone=?,email=? where clientId=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1, clientName);
        pstmt.setString(2, password);
        pstmt.setString(3, address);
        pstmt.setString(4, phone);
        pstmt.setString(5, email);
        // clientID is bound last because it fills the where placeholder after the five set
        // columns; binding it elsewhere would shift every value by one column.
        pstmt.setString(6, clientID);
        pstmt.executeUpdate();
    }

    /**
     * Removes only the row with this clientID; a missing row raises no error.
     */
    public void delete() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "delete from Client where clientId=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1, clientID);
        pstmt.executeUpdate();
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
