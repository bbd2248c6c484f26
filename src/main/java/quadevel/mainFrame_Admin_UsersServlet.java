/*
 * Lists users for the admin page, optionally restricted to one global access right and sorted by a
 * clicked column. doPost reads sort_type, sorted and access_level through DoganUtil into instance
 * fields. getUsers then runs the query built by createSqlStrings, and the results are forwarded to
 * mainFrame_Admin_Users.jsp. The fields are shared across requests, so doPost is synchronized.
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

public class mainFrame_Admin_UsersServlet extends HttpServlet
{
  private static final String CONTENT_TYPE = "text/html; charset=windows-1254";

  int sorted = -1;
  int sort_type = -1;
  String accessFilter = null;

  public void init() throws ServletException
  {

  }

  public String createSqlStrings()
  {
    String sqlString = "Select * from User";
    // A null or empty access filter means no where clause. Otherwise the clause adds a
    // placeholder, which is the only one in the query.
    if(accessFilter != null&&!accessFilter.equals(""))
    {
      sqlString +=" where global_access_right=?";
    }
    // sorting again by the column already sorted on drops the ordering
    if (sort_type == sorted)
    {
      // This is the same toggle as the project list: clicking the sorted column again gives no
      // order by clause and publishes -1 as the sort state.
      sort_type = -1;
      return sqlString;
    }
    switch (sort_type)
    {
    case 1:
      sqlString += " order by user_id";
      break;
    case 2:
      sqlString += " order by first_name";
      break;
    case 3:
      sqlString += " order by last_name";
      break;
    case 4:
      sqlString += " order by email";
      break;
    case 5:
      sqlString += " order by last_visit_time";
      break;
    }
    return sqlString;
  }

  private Vector getUsers() throws Exception
  {

    User newUser;
    Vector allUsers = new Vector();
    Connection myConn =  MakeConnection.getConnection();
    //creates the query string
    String myQuery = createSqlStrings();

    PreparedStatement pstmt = myConn.prepareStatement(myQuery);
    // This repeats the createSqlStrings test, so the parameter is bound exactly when the
    // placeholder exists.
    if (accessFilter != null && !accessFilter.equals("")) pstmt.setString(1, accessFilter);
    ResultSet rs = pstmt.executeQuery();
    //move on result set and add it to the vector
    while (rs.next())
    {
      newUser = new User(rs.getString("user_id"));
      newUser.setFirst_name(rs.getString("first_name"));
      newUser.setLast_name(rs.getString("last_name"));
      newUser.setEmail(rs.getString("email"));
      newUser.setLast_visit_time(rs.getDate("last_visit_time"));
      newUser.setGlobal_access_right(rs.getString("global_access_right"));
      allUsers.addElement(newUser);
    }
    return allUsers;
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
    Vector allUsers = null;

    DoganUtil myUtil = new DoganUtil(request);
    sort_type = myUtil.getInteger("sort_type");
    sorted = myUtil.getInteger("sorted");
    accessFilter = myUtil.getString("access_level");

    try
    {
      allUsers = getUsers();
    }
    catch(Exception e)
    {
      System.out.println(e);
    }
    
    // This is read after getUsers because createSqlStrings may have reset sort_type.
    request.setAttribute("sorted", new Integer(sort_type));
    request.setAttribute("accessFilter", accessFilter);
    request.setAttribute("AllUsers", allUsers);
    RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Users.jsp");
    dispatcher.forward(request, response);
  }
  public void destroy()
  {
  }
}
