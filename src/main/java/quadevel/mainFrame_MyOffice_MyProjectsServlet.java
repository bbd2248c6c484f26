/*
 * Shows the projects the user has access rights to, with optional filters by project type, client
 * and finished state, and optional sorting. doPost copies the request parameters into instance
 * fields. createSqlStrings builds the SQL from those fields, and getMyProjects binds the user and
 * client ids and loads UserProject objects. The two construct methods fill the lookup lists for
 * the filter choices. All of this state lives in fields shared by every request, and doPost is
 * synchronized so one request's settings are not read by another.
 */
package quadevel;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class mainFrame_MyOffice_MyProjectsServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/html; charset=windows-1254";

    
    /**
     * sorted holds the sort the page currently shows and sort_type the one just requested. Both
     * use the codes in createSqlStrings, and -1 means none.
     */
    int sorted = -1;
    int sort_type = -1;
    /**
     * -1 means no type filter. projectStatus 0 shows all projects, 1 only unfinished ones
     * (finish_date null), any other value only finished ones. A null clientFilter means no client
     * filter.
     */
    int projectTypeFilter = -1;
    int projectStatus = 0;
    String clientFilter = null;
    /**
     * The lookup lists are rebuilt on each doPost. The id and name Vectors are parallel, so index
     * i in one matches index i in the other.
     */
    Vector projectTypeIds = null;
    Vector projectTypeNames = null;
    Vector clientIds = null;
    Vector clientNames = null;
    public void init() throws ServletException {
    }
    
        public String createSqlStrings(String userID)
/*other --> No Sort
1 --> Sort by Project ID
2 --> Sort by Project Name
3 --> Sort by Project Type
4 --> Sort by Start Date
5 --> Sort by Due Date*/
    {
        // user id and client filter are bound as parameters in getMyProjects
        String sqlString = "Select * from Project P where exists (Select * from HasAccessRight H where " +
            "P.project_id=H.project_id and H.user_id=?)";
        // The type id is an int and is written directly into the text. The client id is a
        // placeholder that getMyProjects binds as the second parameter.
        if(projectTypeFilter!=-1||clientFilter!=null||projectStatus!=0){
            if(projectTypeFilter!=-1)
                sqlString += "  and project_type_id="+projectTypeFilter;
            if(clientFilter!=null){
                sqlString += " and ";
                sqlString += " clientId=?";
            }
            if(projectStatus!=0){
                sqlString += " and ";
                if(projectStatus==1)
                    sqlString += " finish_date is null ";
                else sqlString += " finish_date is not null ";
            }
        }
        // Requesting the sort already shown removes the order by and resets sort_type to -1, so a
        // second click on a column turns sorting off. Example: sort_type=2 and sorted=2 give an
        // unsorted query, and the page then receives sorted=-1.
        if(sort_type==sorted){
            sort_type = -1;
            return sqlString;
        }
        // Codes follow the comment above the method; any other value adds no ordering.
        switch(sort_type)
        {
            case 1: 
                sqlString += " order by project_id"; break;
            case 2: 
                sqlString += " order by project_name"; break;
            case 3: 
                sqlString += " order by project_type_id"; break;
            case 4: 
                sqlString += " order by start_date"; break;
            case 5: 
                sqlString += " order by due_date"; break;
            default: break;
        }
        return sqlString;
    }

    
    public Vector getMyProjects(String userID) throws Exception{
        Vector myProjects = new Vector();
        Connection myConn = MakeConnection.getConnection();
        String myQuery = createSqlStrings(userID);
        System.out.println("olusturulan sql string : "+myQuery);
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        try {
            // The user id is always parameter 1. The client id is parameter 2 only when
            // clientFilter is non-null, matching the placeholder createSqlStrings adds in that
            // case.
            pstmt.setString(1, userID);
            if(clientFilter!=null)
                pstmt.setString(2, clientFilter);
            ResultSet rs = pstmt.executeQuery();
            while(rs.next()){
                UserProject newProject = new UserProject();
                newProject.setUserID(userID);
                newProject.setProjectID(rs.getInt("project_id"));
                newProject.setProjectName(rs.getString("project_name"));
                newProject.setStartDate(rs.getDate("start_date"));
                newProject.setDueDate(rs.getDate("due_date"));
                newProject.setProject_type_id(rs.getInt("project_type_id"));
                // The type name is looked up through the UserProject itself, and percent done and
                // init run once for each row.
                newProject.setProject_type_name(newProject.getProjectTypeName(rs.getInt("project_type_id")));
                newProject.initProjectPercentDone();
                newProject.init();
                myProjects.addElement(newProject);
            }
            return myProjects;
        } finally {
            // The statement is closed even if mapping a row throws.
            pstmt.close();
        }
    }
    
    //Process the HTTP Get request
    public void doGet(HttpServletRequest request, HttpServletResponse response) 
    throws ServletException, IOException{
        doPost(request, response);
    }
    
    //Process the HTTP Post request
    public synchronized void doPost(HttpServletRequest request, HttpServletResponse response) 
    throws ServletException, IOException {
        HttpSession httpSession = request.getSession();
        Session theSession = (Session)httpSession.getAttribute("theSession");
        String userID = theSession.getTheUser().getUser_id();
         
        DoganUtil doganUtil = new DoganUtil(request);
        sort_type = doganUtil.getInteger("sort_type");
        sorted = doganUtil.getInteger("sorted");
        projectTypeFilter = doganUtil.getInteger("project_type");
        // project_status falls back to 0 explicitly, which means no status filter.
        projectStatus = doganUtil.getInteger("project_status",0);
        clientFilter = doganUtil.getString("client_id");        
        
        System.out.println("************sort_type="+sort_type+"*****");
         System.out.println("************sorted="+sorted+"*****");
          System.out.println("************projectTypeFilter="+projectTypeFilter+"*****");
           System.out.println("************clientFilter="+clientFilter+"*****");
            System.out.println("************projectStatus="+projectStatus+"*****");
        
        Vector myProjects = null;
        try{
            myProjects = getMyProjects(userID);
        }catch(Exception ex){System.out.println(ex);}
        request.setAttribute("MyProjects", myProjects);
        // Reads sort_type after getMyProjects has run, so it reflects the reset to -1 done in
        // createSqlStrings.
        request.setAttribute("sorted", new Integer(sort_type));
        request.setAttribute("projectTypeFilter", new Integer(projectTypeFilter));
        request.setAttribute("clientFilter", clientFilter);
        request.setAttribute("projectStatus", new Integer(projectStatus));
        // Each lookup list is built separately. If one fails, the error is printed and its fields
        // keep whatever the previous request left, or null on the first request.
        try{
            constructProjectTypeVectors();
        }
        catch(Exception ex){System.out.println("constructProjectTypeVectors hata atti : "+ex);}
        try{
            constructClientVectors();
        }
        catch(Exception ex){System.out.println("constructClientVectors hata atti : "+ex);}
        
        request.setAttribute("theprojectTypeIds",projectTypeIds);
        request.setAttribute("theprojectTypeNames",projectTypeNames);
        request.setAttribute("theclientIds",clientIds);
        request.setAttribute("theclientNames",clientNames);
        
        RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_MyProjects.jsp");
        dispatcher.forward(request, response);
    }

    public void constructProjectTypeVectors()throws Exception
{
    Connection conn = MakeConnection.getConnection();
    String sqlString = "Select project_type_id, project_type_name from ProjectType";
    PreparedStatement pstmt = conn.prepareStatement(sqlString);
    try {
        ResultSet rs = null;
        rs = pstmt.executeQuery();

        // The Vectors are replaced only after the query succeeds, and each row adds an id and a
        // name together to keep the two lists aligned.
        projectTypeIds = new Vector();
        projectTypeNames = new Vector();
        while(rs.next())
        {
            projectTypeIds.add(new Integer(rs.getInt("project_type_id")));
            projectTypeNames.add(rs.getString("project_type_name"));
        }
    } finally {
        pstmt.close();
    }
}

    public void constructClientVectors()throws Exception
{
    Connection conn = MakeConnection.getConnection();
    String sqlString = "Select clientId, clientName from Client";
    PreparedStatement pstmt = conn.prepareStatement(sqlString);
    try {
        ResultSet rs = null;
        rs = pstmt.executeQuery();

        clientIds = new Vector();
        clientNames = new Vector();
        while(rs.next())
        {
            // clientId is read as a string, matching the string binding of clientFilter in
            // getMyProjects.
            clientIds.add(rs.getString("clientId"));
            clientNames.add(rs.getString("clientName"));
        }
    } finally {
        pstmt.close();
    }

}

    
    //Clean up resources
    public void destroy() {
    }
}
