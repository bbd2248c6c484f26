/*
 * Handles a form submission that creates a user. processRequest stores the request in a field,
 * createUser reads the form parameters through getString and inserts a User, and the request is
 * then forwarded to mainFrame_Admin_UsersServlet. GET and POST take the same path. getInteger and
 * getString read from the stored field, so they only work once processRequest has set it; that
 * method is synchronized, so one request at a time runs through it and the helpers. The populate
 * methods load Project and User beans and turn failures into null.
 */
package quadevel;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewUserServlet extends HttpServlet {

    /**
     * This field is assigned at the start of each processRequest call and is read by getInteger
     * and getString.
     */
    HttpServletRequest request = null;

    public void init(ServletConfig config) throws ServletException
    {
	super.init(config);
    }

    public void destroy()
    {
    }

    /**
     * Missing and non-numeric parameters both yield the default, because Integer.parseInt throws
     * NumberFormatException for null as well. For example, "abc" with default 5 returns 5, and
     * "12" returns 12.
     */
    public int getInteger(String value,int defaultValue)
    {
	try
	{
	    int tamsayi = Integer.parseInt(request.getParameter(value));
	    return tamsayi;
	} catch (NumberFormatException nfe)
	{
	     System.out.println(nfe);
	     return defaultValue;
	}
    }

    /**
     * An empty parameter is treated like an absent one, so "" and a missing field both give null.
     */
    public String getString(String value)
    {
        value = request.getParameter(value);
        if (value == null || value.equals(""))
            return null;
        else
            return value;
    }

    /**
     * Returns null if Project.init throws, so callers must check for null.
     */
    public Project populateProjectBean(int projectID)
    {
	Project dbProject = new Project(projectID);
	try
	{
	    dbProject.init();
	} catch (Exception e)
	{
	    System.out.println("hata populate project bean " + e);
	    return null;
	}
	return dbProject;
    }

    /**
     * One bean is built per project_id row. A project whose init fails is added as a null element,
     * while a failure of the query itself returns null instead of a partial list.
     */
    public Vector populateAllProjects()
    {
	Vector allProjects = new Vector();
	try
	{
	    Connection conn = MakeConnection.getConnection();

	    String sqlString;
	    sqlString = "select project_id from Project";

	    PreparedStatement pstmt = conn.prepareStatement(sqlString);
	    ResultSet rs = pstmt.executeQuery();

	    while (rs.next())
	    {
		Project dbProject = populateProjectBean(rs.getInt("project_id"));
		allProjects.addElement(dbProject);
	    }
	} catch (Exception e)
	{
           System.out.println(" hata populate all projects ppppp " + e);
	    return null;
	}

	return allProjects;
    }

    /**
     * Returns null when User.init throws.
     */
    public User populateUserBean(String user_id)
    {
	User user = new User(user_id);
        try
        {
            user.init();
        } catch (Exception e)
        {
            System.out.println("hata populate user " + e);
            return null;
        }
        return user;
    }

  /**
   * Nothing is inserted unless user_id is present and non-empty. The other fields may be null. An
   * insert failure is only printed, and the forward in processRequest happens either way.
   */
  public void createUser()
  {
    String user_id = getString("user_id");
    String passwd = getString("passwd");
    getString("passwd2");
    String first_name = getString("first_name");
    String last_name = getString("last_name");
    String email = getString("email");
    String global_access_right = getString("global_access_right");

    if (user_id != null)
    {
        User myUser = new User(user_id);
        myUser.setPassword(passwd);
        myUser.setFirst_name(first_name);
        myUser.setLast_name(last_name);
        myUser.setEmail(email);
        myUser.setGlobal_access_right(global_access_right);

        try{
        System.out.println("user id: " + user_id);
        myUser.insert();
        } catch (Exception e)
        {
            System.out.println("User insert te hata: " + e);
        }
    }

  }


    protected synchronized void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

	// This must be set before createUser, because getString reads parameters through this field.
	this.request = request;
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();

        createUser();
        
        // The forward runs whether or not the insert succeeded, so the target servlet renders the
        // user list in both cases.
        RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_UsersServlet");
        dispatcher.forward(request, response);

        out.close();
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    /**
     * Returns a short description of the servlet.
     */
    public String getServletInfo() {
        return "Short description";
    }
}
