/*
 * Bean for a row of the company table, plus creation of a separate database named by company_id.
 * createDB checks the id, connects using the XML settings, creates the database, then reconnects
 * to the new database and runs each statement of an SQL script file. After that it inserts an
 * admin user and the company row there. init, insert, update and delete all use the connection
 * MakeConnection currently hands out.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Company {
    private String company_id=""; //id of the company; name of the company's DB
    private String company_name="";
    private String admin_password="";
    private String company_address="";
    private String contact_info="";
    private String logo="";
    private String email_server="";
    private String web_page="";
    private String timezone_format="";
    public Company() {
    }
    public Company(String id){
    	this.company_id=id;
    }
    /**
     * Fields keep their previous values when no row matches. admin_password is never loaded from
     * the table.
     */
    public void init() throws Exception{ //initializes bean fields
    	
    	Connection conn = MakeConnection.getConnection();
        String sqlString = "select * from company where company_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1,company_id);
        ResultSet rs = pstmt.executeQuery();
        
        if(rs.next()){
            company_name=rs.getString("company_name");
            company_address=rs.getString("company_address");
            contact_info=rs.getString("contact_info");
            logo=rs.getString("logo");
            email_server=rs.getString("email_server");
            web_page=rs.getString("webpage");
            timezone_format=rs.getString("timezone_format");
        }
    }

    public void createDB(String path,String xmlFile) throws Exception{
        Connection conn = null;        	
        PreparedStatement pstmt;

        //create new database
        checkCompanyId();
        // The id is checked first because it is pasted into the CREATE DATABASE text below.
        new MakeConnection(xmlFile);
        conn = MakeConnection.getConnection();
        
        // A database name cannot be bound as a statement parameter, so it is concatenated after
        // checkCompanyId has restricted its characters.
        String sqlString = "create database "+ company_id;
        pstmt = conn.prepareStatement(sqlString);
        pstmt.executeUpdate();
        
        //close the connection
        MakeConnection.closeConnection();
        

        //create new connection for new company database
        new MakeConnection(company_id,xmlFile);
        conn = MakeConnection.getConnection();
        
        // readWholeFile returns "" on a read failure. Splitting "" gives one element, so the loop
        // below then runs no statements.
        sqlString = DProjectUtil.readWholeFile(path);
        // Splitting on every ';' means a semicolon inside a string literal or comment in the
        // script would cut a statement in two.
        String[] sqlArr = sqlString.split(";");        
        
        // The piece after the last ';' is skipped, so every real statement in the script must end
        // with ';'.
        for(int i = 0; i < sqlArr.length-1; i++){
            System.out.println("******************************"+i);
            System.out.println(sqlArr[i]);
            pstmt = conn.prepareStatement(sqlArr[i]);
            pstmt.executeUpdate();
        }
        
        
        //create admin user
        User theAdmin = new User("admin");
        // The new admin logs in with this bean's admin_password, which must be set before
        // createDB.
        theAdmin.setPassword(admin_password);
        theAdmin.setFirst_name("Admin");
        theAdmin.setGlobal_access_right("1");
        theAdmin.setCan_add_project(true);
        theAdmin.setUser_directory("1");
        theAdmin.insert();
        
        // Adds only the company id to the new database's company table. The descriptive fields
        // need a later update().
        insert();
    	
    }
    
    public void insert() throws Exception{
    	Connection conn = MakeConnection.getConnection();
        String sqlString = "insert into company(company_id) values(?)";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1,company_id);
        pstmt.executeUpdate();
    }
    
    /**
     * Rewrites every descriptive column for this company_id. admin_password is not stored here.
     */
    public void update() throws Exception{
    	Connection conn = MakeConnection.getConnection();
        String sqlString = "update company set company_name=?,company_address=?," +
                           "contact_info=?,logo=?,email_server=?,timezone_format=?,webpage=? " +
                           "where company_id=?";
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.setString(1,company_name);
        pstmt.setString(2,company_address);
        pstmt.setString(3,contact_info);
        pstmt.setString(4,logo);
        pstmt.setString(5,email_server);
        pstmt.setString(6,timezone_format);
        pstmt.setString(7,web_page);
        pstmt.setString(8,company_id);
        pstmt.executeUpdate();    	
    }
    
    // the id goes into create/drop database as it is, so it may hold identifier characters only
    private void checkCompanyId() throws Exception{
        // Accepts one or more ASCII letters, digits, underscore or $, plus any character from
        // U+0080 upward. An empty id fails.
        if(!company_id.matches("[\\w$\\u0080-\\uFFFF]+")) throw new Exception("Company id may hold letters, digits, $ and _ only");
    }

    public void delete() throws Exception{
    	Connection conn = MakeConnection.getConnection();
        // Checked again because DROP DATABASE removes the whole database named by the id.
        checkCompanyId();
        String sqlString = "drop database "+company_id;
        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        pstmt.execute();    	
    }
    
 // Getters
    public String getCompany_id(){
    	return company_id;
    }
    public String getCompany_name(){
    	return company_name;
    }
    public String getAdmin_password(){
    	return admin_password;
    }
    public String getCompany_address(){
    	return company_address;
    }
    public String getContact_info(){
    	return contact_info;
    }
    public String getLogo(){
    	return logo;
    }
    public String getEmail_server(){
    	return email_server;
    }
    public String getWeb_page(){
    	return web_page;
    }
    public String getTimezone_format(){
    	return timezone_format;
    }
    // Setters
    public void setCompany_id(String company_id){
        this.company_id = company_id;
    }
    public void setCompany_name(String company_name){
        this.company_name = company_name;
    }
    public void setAdmin_password(String admin_password){
        this.admin_password = admin_password;
    }
    public void setCompany_address(String company_address){
        this.company_address = company_address;
    }
    public void setContact_info(String contact_info){
        this.contact_info = contact_info;
    }
    public void setLogo(String logo){
        this.logo = logo;
    }
    public void setEmail_server(String email_server){
        this.email_server = email_server;
    }
    public void setWeb_page(String web_page){
        this.web_page = web_page;
    }
    public void setTimezone_format(String timezone_format){
    	this.timezone_format = timezone_format;
    } 
    
}
