package quadevel;

import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class MakeConnection {
    private static String driver;//for connecting to mysql
    private static String url;
    private static String username;
    private static String password;

    private static Connection conn;
    private static String xmlFile;
     public MakeConnection(){//constructor
         init();
         closeConnection();
     }
    public MakeConnection(String xmlFile) throws FileNotFoundException{
        System.out.println("Make Connection Tek Argumanli");
        driver="com.mysql.jdbc.Driver";
        MakeConnection.xmlFile=xmlFile;
        MyInitialize myInit=new MyInitialize();
        myInit.parseInputXml(xmlFile);
        username=myInit.getLoginId();
        password=myInit.getPassword();
        url=myInit.getJdbcurl();
        System.out.println("url is :" + url);
        closeConnection();
    }
    
     /**
     * constructor for taking information from initialization file
     * which are username,password and url of mysql database
     * the url is completed with the given database name
     * and any open connection is closed.       
     */
    
     public MakeConnection(String dbname, String xmlFile) throws FileNotFoundException{
        System.out.println("Make Connection 2 Argumanli");
        driver="com.mysql.jdbc.Driver";
        MakeConnection.xmlFile=xmlFile;
        MyInitialize myInit=new MyInitialize();
        myInit.parseInputXml(xmlFile);
        username=myInit.getLoginId();
        password=myInit.getPassword();
        url=myInit.getJdbcurl()+dbname;
        System.out.println("url is :" + url);        
        closeConnection();
     }
     
    /**
     * A constructor for making a different connection with a different information
     * from other connectors of this class
     */
    public MakeConnection(String url,String username,String password,String dbname){
        driver="com.mysql.jdbc.Driver";
        this.url = url+dbname;
        this.username = username;
        this.password = password;
    }
    public MakeConnection(String url,String username,String password){
        driver="com.mysql.jdbc.Driver";
        this.url = url;
        this.username = username;
        this.password = password;
   }
   /**
    * This method is used to set the attributes of this class
    */
    private void init(){//initiliaze parameters
        username="root";
        password="<DB_PASSWORD>";
        url="jdbc:mysql://localhost:3306/";
        driver="com.mysql.jdbc.Driver";     
    }
    /**
     * This method is the accessor of this class. It returns the open connection
     * or creates a new one with the attributes of this class  
     */
    public static Connection getConnection() throws Exception{
        if((conn !=null)&&(!conn.isClosed())) return conn;
        return (getConnection(driver,url,username,password));
    }
    /**
     * Connection is made according to the given paramaters 
     * and kept as the current connection of this class
     */
    public static Connection getConnection(String driver,String url,String username,String password){
        try{
            Class.forName(driver);
            conn=DriverManager.getConnection(url,username,password);
            return conn;
        } catch(ClassNotFoundException cnfe) {
            System.err.println("Error loading driver: " + cnfe);
            return null;
        } catch(SQLException sqle) {
            System.err.println("Error connecting: " + sqle);
            return null;
        }
    }
    /**
     * closeConnection method closes the current connection if it is open.
     */
    public static void closeConnection(){
        try{
            if((conn!=null)&&(!conn.isClosed())){
            conn.close();
            }       
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    public static void main(String[] argvs){
        try{
            MakeConnection db=new MakeConnection();
            Connection conn = db.getConnection();
            String sqlString = "create database deneme";
            PreparedStatement pstmt=conn.prepareStatement(sqlString);
            pstmt.executeUpdate();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
