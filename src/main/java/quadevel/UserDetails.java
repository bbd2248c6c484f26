/*
 * Mirrors one UserDetails row, keyed by userID: profile fields plus per-page display counts.
 * init() reads the row when one exists, insert() writes all columns, and update() writes
 * everything except date_created. The updatePhoto flag decides whether update() overwrites the
 * photo. User builds an instance with its own id and calls insert() and update() right after
 * writing its own row.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

public class UserDetails {
    private String userID = "";
    private Date date_created = null;
    private String phone = "";
    private Date birth_date = null;
    private String gender = "";
    private String speciality = "";
    private String photo = "";
    private String address = "";
    /**
     * These defaults of 25 tasks, 12 months and 4 weeks per page remain until init() finds a row.
     */
    private int num_of_tasks_per_page = 25;
    private int num_of_months_per_page = 12;
    private int num_of_weeks_per_page = 4;
    private boolean updatePhoto = true; //when false, update() keeps the stored photo

    public UserDetails() {
    }

    public UserDetails(String userID) {
        this.userID = userID;
    }

    /**
     * With no row, the fields keep their defaults or earlier values, so a fresh object still
     * reports 25, 12 and 4.
     */
    public void init() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "select * from UserDetails where user_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1, userID);
        ResultSet rs = pstmt.executeQuery();
        if (rs.next()) {
            date_created = rs.getDate("date_created");
            phone = rs.getString("phone");
            birth_date = rs.getDate("birth_date");
            gender = rs.getString("gender");
            speciality = rs.getString("speciality");
            photo = rs.getString("photo");
            address = rs.getString("address");
            num_of_tasks_per_page = rs.getInt("num_of_tasks_per_page");
            num_of_months_per_page = rs.getInt("num_of_months_per_page");
            num_of_weeks_per_page = rs.getInt("num_of_weeks_per_page");

        }
    }

    public void insert() throws Exception {
        Connection conn = MakeConnection.getConnection();
        // date_created is written only here; update() never changes it.
        String sqlString = "insert into UserDetails(user_id,date_created,phone,birth_date,gender,speciality,photo,address,num_of_tasks_per_page,num_of_months_per_page,num_of_weeks_per_page) values(?,?,?,?,?,?,?,?,?,?,?)";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1, userID);
        pstmt.setDate(2, DProjectUtil.getSqlDate(date_created));
        pstmt.setString(3, phone);
        pstmt.setDate(4, DProjectUtil.getSqlDate(birth_date));
        pstmt.setString(5, gender);
        pstmt.setString(6, speciality);
        pstmt.setString(7, photo);
        pstmt.setString(8, address);
        pstmt.setInt(9, num_of_tasks_per_page);
        pstmt.setInt(10, num_of_months_per_page);
        pstmt.setInt(11, num_of_weeks_per_page);
        pstmt.executeUpdate();
    }

    public void update() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = null;
        // When true, all editable columns, photo included, are written from this object.
        if (updatePhoto) {
            //update all details including the photo
            sqlString = "update UserDetails set phone=?,birth_date=?,gender=?,speciality=?,photo=?,address=?,num_of_tasks_per_page=?,num_of_months_per_page=?,num_of_weeks_per_page=? where user_id=?";
            PreparedStatement pstmt = conn.prepareStatement(sqlString);
            pstmt.setString(1, phone);
            pstmt.setDate(2, DProjectUtil.getSqlDate(birth_date));
            pstmt.setString(3, gender);
            pstmt.setString(4, speciality);
            pstmt.setString(5, photo);
            pstmt.setString(6, address);
            pstmt.setInt(7, num_of_tasks_per_page);
            pstmt.setInt(8, num_of_months_per_page);
            pstmt.setInt(9, num_of_weeks_per_page);
            pstmt.setString(10, userID);
            pstmt.executeUpdate();
        } else {
            // Same statement without the photo, so the parameter positions shift down by one from
            // address onward.
            sqlString = "update UserDetails set phone=?,birth_date=?,gender=?,speciality=?,address=?,num_of_tasks_per_page=?,num_of_months_per_page=?,num_of_weeks_per_page=? where user_id=?";
            PreparedStatement pstmt = conn.prepareStatement(sqlString);
            pstmt.setString(1, phone);
            pstmt.setDate(2, DProjectUtil.getSqlDate(birth_date));
            pstmt.setString(3, gender);
            pstmt.setString(4, speciality);
            pstmt.setString(5, address);
            pstmt.setInt(6, num_of_tasks_per_page);
            pstmt.setInt(7, num_of_months_per_page);
            pstmt.setInt(8, num_of_weeks_per_page);
            pstmt.setString(9, userID);
            pstmt.executeUpdate();
            //reload the photo attribute from its value in the DB
            sqlString = "select photo from UserDetails where user_id=?";
            pstmt = conn.prepareStatement(sqlString);
            pstmt.setString(1, userID);
            ResultSet rs = pstmt.executeQuery();
            if (rs.next()) {
                photo = rs.getString("photo");
            }
        }
    }

    public void delete() throws Exception {
        Connection conn = MakeConnection.getConnection();
        String sqlString = "delete from has_access_right where user_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1, userID);
        pstmt.executeUpdate();
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setDateCreated(Date date_created) {
        this.date_created = date_created;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBirthDate(Date birth_date) {
        this.birth_date = birth_date;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getDateCreated() {
        return this.date_created;
    }

    public String getPhone() {
        return this.phone;
    }

    public Date getBirthDate() {
        return this.birth_date;
    }

    public String getGender() {
        return this.gender;
    }

    public String getSpeciality() {
        return this.speciality;
    }

    public String getPhoto() {
        return this.photo;
    }

    public String getAddress() {
        return this.address;
    }

    public int getNum_of_tasks_per_page() {
        return num_of_tasks_per_page;
    }

    public int getNum_of_months_per_page() {
        return num_of_months_per_page;
    }

    public int getNum_of_weeks_per_page() {
        return num_of_weeks_per_page;
    }

    public void setNum_of_tasks_per_page(int num_of_tasks_per_page) {
        this.num_of_tasks_per_page = num_of_tasks_per_page;
    }

    public void setNum_of_weeks_per_page(int num_of_weeks_per_page) {
        this.num_of_weeks_per_page = num_of_weeks_per_page;
    }

    public void setNum_of_months_per_page(int num_of_months_per_page) {
        this.num_of_months_per_page = num_of_months_per_page;
    }

    public static void main(String[] args) {
    }

    public boolean isUpdatePhoto() {
        return updatePhoto;
    }

    /**
     * Set to false before update() to leave the stored photo untouched and refresh the field from
     * the table.
     */
    public void setUpdatePhoto(boolean updatePhoto) {
        this.updatePhoto = updatePhoto;
    }
}
