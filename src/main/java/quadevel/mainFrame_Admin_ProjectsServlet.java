/*
 * Lists projects for the admin page, filtered by project type, client and finished state, and
 * sorted by a chosen column. doPost copies request parameters into instance fields,
 * createSqlStrings turns those fields into a query, and getProjects runs it. The two construct
 * methods then fill the option lists for the type and client filters before the request is
 * forwarded to the JSP. The filters, the current request and the option lists live in fields
 * shared by all requests, so doPost is synchronized and must set request before any getInteger or
 * getString call.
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

public class mainFrame_Admin_ProjectsServlet extends HttpServlet
{

  private static final String CONTENT_TYPE = "text/html; charset=windows-1254";

  /**
   * Set at the start of each doPost; getInteger and getString read parameters through it.
   */
  HttpServletRequest request = null;
  /**
   * sorted is the column the page last sorted on, and sort_type is the column just clicked.
   * createSqlStrings compares the two to toggle ordering.
   */
  int sorted = -1;
  int sort_type = -1;
  int projectTypeFilter = -1;//proje tipine gore filter
  /**
   * 0 means no status filter, 1 means unfinished projects, and any other value means finished
   * ones.
   */
  int projectStatus = 0;//proje statusune gore filter
  /**
   * null means no client filter; getString turns an empty parameter into null.
   */
  String clientFilter = null;//musteriye gore filter

  /**
   * These are parallel lists: entry i of each id vector matches entry i of its names vector.
   */
  Vector projectTypeIds = null;
  Vector projectTypeNames = null;
  Vector clientIds = null;
  Vector clientNames = null;

  public void init() throws ServletException
  {


  }

  /**
   * Builds the SELECT from the filter fields; the flag ilk records whether a condition was already
   * written, so and goes only between conditions. For example, type 3, client C7 and status 1 give
   * Select * from Project  where  project_type_id=3 and  clientId=? and  finish_date is null .
   */
  public String createSqlStrings()
  {
    String sqlString = "Select * from Project ";
    if(projectTypeFilter != -1 || clientFilter != null||projectStatus != 0)
    {
      boolean ilk = false;
      sqlString +=" where ";
      if(projectTypeFilter!=-1)
      {
        // The integer type id is written into the text, while the client id below becomes a ?
        // placeholder. That is the only placeholder, which is why getProjects binds it at index 1.
        sqlString += " project_type_id=" + projectTypeFilter;
        ilk = true;
      }
      if(clientFilter !=null)
      {
        if(ilk) sqlString += " and ";
        sqlString += " clientId=?";
        ilk = true;
      }
      if(projectStatus!=0)
      {
        if(ilk) sqlString += " and ";
        if (projectStatus==1)
          sqlString += " finish_date is null ";
        else sqlString += " finish_date is not null ";
        ilk = true;
      }


    }
    // sorting again by the column already sorted on drops the ordering
    if (sort_type == sorted)
    {
      // Resetting sort_type makes doPost publish -1 as sorted, so the next click on the same
      // column sorts again. When neither parameter is sent, both values are -1 and the query stays
      // unsorted.
      sort_type = -1;
      return sqlString;
    }
    // A sort code outside 1 to 5 adds no order by clause.
    switch (sort_type)
    {
    case 1:
      sqlString += " order by project_id";
      break;
    case 2:
      sqlString += " order by project_name";
      break;
    case 3:
      sqlString += " order by project_type_id";
      break;
    case 4:
      sqlString += " order by start_date";
      break;
    case 5:
      sqlString += " order by due_date";
      break;
    }
    return sqlString;
  }

  public Vector getProjects() throws Exception
  {
    UserProject newProject;
    Vector myProjectsVector = new Vector();
    Connection myConn =  MakeConnection.getConnection();
    //creates the query string
    String myQuery = null;
    myQuery = createSqlStrings();
    System.out.println("olusturulan sql string : "+ myQuery);
    //prepares the statement
    PreparedStatement pstmt = myConn.prepareStatement(myQuery);
    // The client id is bound exactly when createSqlStrings added its placeholder, since both test
    // clientFilter for null.
    if (clientFilter != null) pstmt.setString(1, clientFilter);
    ResultSet rs = pstmt.executeQuery();
    //move on result set and add it to the vector
    while (rs.next())
    {
      newProject = new UserProject();
      newProject.setProjectID(rs.getInt("project_id"));
      newProject.setProjectName(rs.getString("project_name"));
      newProject.setStartDate(rs.getDate("start_date"));
      newProject.setDueDate(rs.getDate("due_date"));
      newProject.setProject_type_id(rs.getInt("project_type_id"));
      // The type name is looked up through the project object from the row's type id.
      newProject.setProject_type_name(newProject.getProjectTypeName(rs.getInt("project_type_id")));
      newProject.initProjectPercentDone();
      myProjectsVector.addElement(newProject);
    }
    return myProjectsVector;
  }
  /**
   * Parses the named request parameter. A missing parameter (parseInt of null) or non-numeric text
   * throws NumberFormatException, which is caught and turned into defaultValue.
   */
  public int getInteger(String value,int defaultValue)
  {
    try
    {
      int tamsayi = Integer.parseInt(request.getParameter(value));
      return tamsayi;
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("getIntegerda hata : " + nfe);
      return defaultValue;
    }
  }
  /**
   * A missing or bad value becomes -1, which means no filter and no sort.
   */
  public int getInteger(String value)
  {
    return getInteger(value,-1);
  }
  public String getString(String value)
  {
    value = request.getParameter(value);
    if(value != null)
      if(!value.equals(""))
        return value;
    return null;
  }



//Process the HTTP Get request
  public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
  {
    doPost(request,response);
  }

//Process the HTTP Post request
  public synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
  {
    this.request = request;
    request.getSession();
    sort_type = getInteger("sort_type");
    sorted = getInteger("sorted");
    projectTypeFilter = getInteger("project_type");
    // Status defaults to 0, meaning no filter. A default of -1 would be nonzero and would select
    // only finished projects.
    projectStatus = getInteger("project_status",0);
    clientFilter = getString("client_id");
    System.out.println("************sort_type="+sort_type+"*****");
    System.out.println("************sorted="+sorted+"*****");
    System.out.println("************projectTypeFilter="+projectTypeFilter+"*****");
    System.out.println("************clientFilter="+clientFilter+"*****");
    System.out.println("************projectStatus="+projectStatus+"*****");
    Vector myProjects = null;
    try
    {
      myProjects = getProjects();
    }
    catch(Exception e)
    {
      System.out.println(e);
    }
    request.setAttribute("AllProjects", myProjects);
    // This is read after getProjects because createSqlStrings may have reset sort_type to -1 for a
    // toggled column.
    request.setAttribute("sorted", new Integer(sort_type) );
    request.setAttribute("projectTypeFilter", new Integer(projectTypeFilter));
    request.setAttribute("clientFilter", clientFilter);
    request.setAttribute("projectStatus", new Integer(projectStatus));
    try{
      // If a lookup fails before its vectors are reassigned, the attributes below carry the lists
      // from an earlier request.
      constructProjectTypeVectors();
    }catch(Exception ex){
       System.out.println("constructProjectTypeVectors hata atti : " + ex);
    }
    try{
      constructClientVectors();
    }catch(Exception ex){
       System.out.println("constructClientVectors hata atti : " + ex);
    }
    request.setAttribute("theprojectTypeIds", projectTypeIds);
    request.setAttribute("theprojectTypeNames", projectTypeNames);
    request.setAttribute("theclientIds", clientIds);
    request.setAttribute("theclientNames", clientNames);

    RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Projects.jsp");
    dispatcher.forward(request, response);
  }

  /**
   * Rebuilds both vectors from the ProjectType table on each request, one entry per row in result
   * order.
   */
  public void constructProjectTypeVectors() throws Exception {
    Connection conn =  MakeConnection.getConnection();
    String sqlString = "Select project_type_id, project_type_name from ProjectType";
    PreparedStatement pstmt = conn.prepareStatement(sqlString);
    ResultSet rs = null;
    rs= pstmt.executeQuery();
    projectTypeIds = new Vector();
    projectTypeNames = new Vector();
    while(rs.next()){
      projectTypeIds.add(new Integer(rs.getInt("project_type_id")));
      projectTypeNames.add(rs.getString("project_type_name"));
    }

  }
  /**
   * Rebuilds both client vectors from the Client table on each request, keeping ids and names
   * index-aligned.
   */
  public void constructClientVectors() throws Exception {
    Connection conn =  MakeConnection.getConnection();
    String sqlString = "Select clientId, clientName from Client";
    PreparedStatement pstmt = conn.prepareStatement(sqlString);
    ResultSet rs = null;
    rs= pstmt.executeQuery();
    clientIds = new Vector();
    clientNames = new Vector();
    while(rs.next()){
      clientIds.add(rs.getString("clientId"));
      clientNames.add(rs.getString("clientName"));
    }

  }
  public void destroy()
  {
  }
}
