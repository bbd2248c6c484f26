/*
 * Runs fixed insert statements and a test query over the one Connection given to the constructor.
 * All methods share the pstmt, rs and metaData fields and overwrite them on each call, so
 * overlapping calls on one instance would replace each other's statement. The insert helpers print
 * any exception and report success as a boolean. insertToAutoDene instead returns the generated
 * key.
 */
package quadevel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;

public class SqlOperation {


    private Connection conn;
    private Statement myStatement;
    private java.sql.PreparedStatement pstmt;
    private java.sql.ResultSet rs;
    private ResultSetMetaData metaData;

    public SqlOperation(Connection conn){
    this.conn=conn;
    }

    public void insert(){
        String template="Insert INTO autodene(dataField) values (?)" ;

        try{
            pstmt = conn.prepareStatement(template);
            pstmt.setString(1, "osman");
            pstmt.execute();
        }catch (Exception ex){
            System.out.println(ex);
        }
    }


    public int insertToAutoDene(){
        String template="Insert INTO autodene(dataField) values (?)" ;
        // This value is returned unchanged when the insert throws or when no generated-key row
        // comes back.
        int autoIncKeyFromApi = -1;

        try{
            pstmt = conn.prepareStatement(template, java.sql.Statement.RETURN_GENERATED_KEYS);
            pstmt.setString(1, "yeni");
            pstmt.execute();
            rs = pstmt.getGeneratedKeys();
            if (rs.next()) {
               autoIncKeyFromApi = rs.getInt(1);

            }
            else {

              System.out.println("girmedi if");
            }
            rs.close();

           System.out.println("Key returned from getGeneratedKeys():" + autoIncKeyFromApi);
            }catch (Exception ex){
            System.out.println(ex);
        }finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqlEx) { } // ignore
            }

            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException sqlEx) { } // ignore
            }
        }
        return autoIncKeyFromApi;

    }





public boolean insertTaskAssignedTo(String userid,String taskid,java.sql.Date date,String assignerid){
    // The statement names no columns, so the four values must follow the table's own column order:
    // user, task, assignment time, assigner.
    String template = "Insert INTO TaskAssignedTo values (?,?,?,?)";
    try{
        pstmt = conn.prepareStatement(template);
        pstmt.setString(1,userid);
        pstmt.setString(2,taskid);
        // Date.toString gives yyyy-mm-dd and Time.toString gives hh:mm:ss. The column therefore
        // receives a 'yyyy-mm-dd hh:mm:ss' string that joins the given day with the clock time of
        // the call.
        pstmt.setString(3, date.toString()+" "+(new Time(System.currentTimeMillis())).toString());
        pstmt.setString(4,assignerid);
        pstmt.execute();
        if(pstmt!=null){
            try{
                pstmt.close();
            }catch (SQLException ex){
            }
        }
    }catch (Exception ex){
        System.out.println(ex);
        return false;
    }
    return true;
}

public boolean insertTaskDependsOn(String taskid1,String taskid2, int dependencytype){
    // This is the same kind of positional insert: two task ids followed by an integer dependency
    // type.
    String template = "Insert INTO TaskDependsOn values (?,?,?)";
    try{
        pstmt = conn.prepareStatement(template);
        pstmt.setString(1,taskid1);
        pstmt.setString(2,taskid2);
        pstmt.setInt(3,dependencytype);
        pstmt.execute();
        if(pstmt!=null){
            try{
                pstmt.close();
            }catch (SQLException ex){
            }
        }
    }catch (Exception ex){
        System.out.println(ex);
        return false;
    }
    return true;
}

public boolean insertWorksOn(String userid,String taskid,java.sql.Date startdate,java.sql.Date finishdate, boolean isapproved){
    String template = "Insert INTO WorksOn values (?,?,?,?,?)";
    try{
        pstmt = conn.prepareStatement(template);
        pstmt.setString(1,userid);
        pstmt.setString(2,taskid);
        // Both dates get the current clock time appended, so the stored start and finish differ by
        // the days passed in plus at most the moments between the two calls.
        pstmt.setString(3, startdate.toString()+" "+(new Time(System.currentTimeMillis())).toString());
        pstmt.setString(4, finishdate.toString()+" "+(new Time(System.currentTimeMillis())).toString());
        pstmt.setBoolean(5,isapproved);
        pstmt.execute();
        if(pstmt!=null){
            try{
                pstmt.close();
            }catch (SQLException ex){
            }
        }
    }catch (Exception ex){
        System.out.println(ex);
        return false;
    }
    return true;
}

public boolean insertUser(String user_id,String password, String first_name,String last_name){
    // The password argument is written as given into the second column.
    String template = "Insert INTO User values (?,?,?,?)";
    try{
        pstmt = conn.prepareStatement(template);
        pstmt.setString(1,user_id);
        pstmt.setString(2,password);
        pstmt.setString(3,first_name);
        pstmt.setString(4,last_name);
        pstmt.execute();
        if(pstmt!=null){
            try{
                pstmt.close();
            }catch (SQLException ex){
            }
        }
    }catch (Exception ex){
        System.out.println(ex);
        return false;
    }
    return true;
}
	
    /**
     * Prints the id and name columns of every row of tablo2 to standard output. Any exception is
     * printed to standard error and the method returns normally.
     */
    public void baglantiDene(){
       try{

            myStatement= conn.createStatement();
            ResultSet myResultSet=myStatement.executeQuery("Select * from tablo2");
            String name=null;
            metaData = myResultSet.getMetaData();
            int columnCount=metaData.getColumnCount();
            while (myResultSet.next()){

                System.out.println("while a girdim");
                System.out.println(myResultSet.getString("id"));
                System.out.println(myResultSet.getString("name"));
            }
            myResultSet=null;

        }

       catch (Exception e){

           System.err.println(e);
       }
    }



    public static void main(String args[]){
           }


}
