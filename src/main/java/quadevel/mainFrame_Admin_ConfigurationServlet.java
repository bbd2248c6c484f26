/*
 * Serves the admin configuration pages for the session's company, its project types and its
 * resource types, picking an action from the command request parameter. processRequest reads the
 * Session object stored under theSession. Each branch then reads or writes a Company,
 * CompanyProjectType or Resource, puts the result and an optional message into request attributes,
 * and forwards to one of three JSP pages. The list pages are filled by getProjectTypesVector and
 * getResourceTypesVector, which load every row of the ProjectType or Resource table. Write actions
 * print any persistence exception and still forward with their success message.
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

/**
 * One instance serves all requests. Because processRequest is synchronized, requests to this
 * servlet run one at a time, and the companyID field holds the company of whichever request ran
 * last.
 */
public class mainFrame_Admin_ConfigurationServlet extends HttpServlet {

    /** Holds the company id of the current user.
     */
    String companyID;

    /** Processes requests for both HTTP
     * <code>GET</code> and
     * <code>POST</code> methods.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    protected synchronized void processRequest(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {

        // getSession creates a session if none exists, and a new one has no theSession attribute.
        // In that case session is null and the call on the next line throws NullPointerException,
        // so login must have stored the Session object before any command arrives.
        HttpSession theHttpSession=request.getSession();
        Session session = (Session)theHttpSession.getAttribute("theSession");
        Company company = session.getTheCompany();
        companyID =  company.getCompany_id();
        // A missing command parameter makes command null, and the first equals call throws. A
        // command that matches no branch forwards nothing, which leaves the response empty.
        String command = request.getParameter("command");
        if (command.equals("show"))
        {
            // The page is given the same Company object the session holds, so edits made by
            // update_company show here without reloading.
            request.setAttribute("theCompany", company);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_CompanyInfo.jsp");
            dispatcher.forward(request, response);
        }
        else if (command.equals("update_company")){
            // Each setter overwrites the session's Company in place with the form value, including
            // null when a field is absent from the form. The session copy therefore changes even
            // if the database update below fails.
            company.setCompany_address(request.getParameter("company_address"));
            company.setCompany_name(request.getParameter("company_name"));
            company.setContact_info(request.getParameter("contact_info"));
            company.setEmail_server(request.getParameter("email_server"));
            company.setLogo(request.getParameter("logo"));
            company.setTimezone_format(request.getParameter("timezone_format"));
            company.setWeb_page(request.getParameter("web_page"));
            // The catch only prints the trace, so the success message below is set whatever update
            // did.
            try{
            company.update();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            request.setAttribute("message", "Company information is successfully updated!");
            request.setAttribute("theCompany", company);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_CompanyInfo.jsp");
            dispatcher.forward(request, response);
        }
        else if(command.equals("show_project_types")){
            // projectTypes stays null if loading fails, and the JSP then receives a null
            // projectTypes attribute.
            Vector projectTypes = null;
            try {
            	projectTypes = getProjectTypesVector();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            request.setAttribute("projectTypes", projectTypes);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_ProjectTypes.jsp");
            dispatcher.forward(request, response);
        }
        else if(command.equals("show_existing_project_type")){
            // Only the id is set before init runs. The JSP gets the object in whatever state init
            // leaves it, even after an exception.
            int projectTypeID = DProjectUtil.stringToInt(request.getParameter("project_type_id"));
            CompanyProjectType projectType = new CompanyProjectType(projectTypeID);
            try{
            	projectType.init();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            request.setAttribute("aProjectType", projectType);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_aProjectType.jsp");
            dispatcher.forward(request, response);
        }
        else if(command.equals("update_project_type")){
            int projectTypeID = DProjectUtil.stringToInt(request.getParameter("project_type_id"));
            // A fresh object carrying only the id, name and description is passed to update. The
            // page then shows these form values rather than a reloaded row.
            CompanyProjectType projectType = new CompanyProjectType(projectTypeID);
            projectType.setProject_type_name(request.getParameter("project_type_name"));
            projectType.setProject_type_description(request.getParameter("project_type_description"));
            try{
            	projectType.update();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            request.setAttribute("aProjectType", projectType);
            request.setAttribute("message", "Project type is successfully updated!");
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_aProjectType.jsp");
            dispatcher.forward(request, response);
        }
        else if(command.equals("delete_project_type")){
            // Delete runs first and the list is reloaded afterwards, so a deleted type is already
            // absent from the forwarded list.
            int projectTypeID = DProjectUtil.stringToInt(request.getParameter("project_type_id"));
            CompanyProjectType projectType = new CompanyProjectType(projectTypeID);
            try{
            	projectType.delete();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            Vector projectTypes = null;
            try {
            	projectTypes = getProjectTypesVector();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            request.setAttribute("message", "Project type is successfully deleted!");
            request.setAttribute("projectTypes", projectTypes);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_ProjectTypes.jsp");
            dispatcher.forward(request, response);
        }
        else if(command.equals("create_new_project_type")){
            // An empty object with isNewCreation set to 1 makes the shared aProjectType page act
            // as a creation form. The show and update branches leave isNewCreation unset.
            CompanyProjectType projectType = new CompanyProjectType();
            request.setAttribute("aProjectType", projectType);
            request.setAttribute("isNewCreation", "1");
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_aProjectType.jsp");
            dispatcher.forward(request, response);
        }
        else if(command.equals("save_project_type")){
            // The id passed to insert comes from the form, like the name and description.
            int projectTypeID = DProjectUtil.stringToInt(request.getParameter("project_type_id"));
            CompanyProjectType projectType = new CompanyProjectType(projectTypeID);
            projectType.setProject_type_name(request.getParameter("project_type_name"));
            projectType.setProject_type_description(request.getParameter("project_type_description"));
            try{
            	projectType.insert();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            request.setAttribute("message", "Project type is successfully created!");
            // After saving, an empty object is forwarded with isNewCreation set again. The page is
            // then ready for another entry instead of showing the saved one.
            CompanyProjectType emptyProjectType = new CompanyProjectType();
            request.setAttribute("isNewCreation", "1");
            request.setAttribute("aProjectType", emptyProjectType);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_aProjectType.jsp");
            dispatcher.forward(request, response);
        }
        else if(command.equals("show_resource_types")){
            Vector resourceTypes = null;
            try {
            	resourceTypes = getResourceTypesVector();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            request.setAttribute("resourceTypes", resourceTypes);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_ResourceTypes.jsp");
            dispatcher.forward(request, response);
        }
        else if(command.equals("create_new_resource_type")){
            Resource resourceType = new Resource();
            request.setAttribute("aResourceType", resourceType);
            request.setAttribute("isNewCreation", "1");
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_aResourceType.jsp");
            dispatcher.forward(request, response);
        }
        else if(command.equals("save_resource_type")){
            String resourceID = request.getParameter("resource_type_id");
            Resource resourceType = new Resource(resourceID);
            resourceType.setDescription(request.getParameter("resource_type_description"));
            // new Integer parses the price text. This line sits outside the try, so a missing or
            // non-numeric price throws NumberFormatException out of processRequest before insert
            // is attempted.
            resourceType.setUnitPrice(new Integer(request.getParameter("resource_unit_price")));
            resourceType.setAddress(request.getParameter("resource_supplier_address"));
            try{
            	resourceType.insert();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            request.setAttribute("message", "Resource type is successfully created!");
            Resource emptyResource = new Resource();
            request.setAttribute("isNewCreation", "1");
            request.setAttribute("aResourceType", emptyResource);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_aResourceType.jsp");
            dispatcher.forward(request, response);
        }
        else if(command.equals("show_existing_resource_type")){
            String resourceID = request.getParameter("resource_type_id");
            // Resource ids are kept as strings and passed through unparsed, unlike project type
            // ids.
            Resource resourceType = new Resource(resourceID);
            try{
            	resourceType.init();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            request.setAttribute("aResourceType", resourceType);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_aResourceType.jsp");
            dispatcher.forward(request, response);
        }
        else if(command.equals("update_resource_type")){
            String resourceID = request.getParameter("resource_type_id");
            Resource resourceType = new Resource(resourceID);
            resourceType.setDescription(request.getParameter("resource_type_description"));
            // Price parsing works as in save_resource_type: a missing or non-numeric value stops
            // the request here, before update runs.
            resourceType.setUnitPrice(new Integer(request.getParameter("resource_unit_price")));
            resourceType.setAddress(request.getParameter("resource_supplier_address"));
            try{
            	resourceType.update();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            request.setAttribute("aResourceType", resourceType);
            request.setAttribute("message", "Resource type is successfully updated!");
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_aResourceType.jsp");
            dispatcher.forward(request, response);
        }
        else if(command.equals("delete_resource_type")){
            String resourceID = request.getParameter("resource_type_id");
            // As with project types, delete runs before the reload, so the forwarded list already
            // reflects it.
            Resource resourceType = new Resource(resourceID);
            try{
            	resourceType.delete();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            Vector resourceTypes = null;
            try {
            	resourceTypes = getResourceTypesVector();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            request.setAttribute("message", "Resource type is successfully deleted!");
            request.setAttribute("resourceTypes", resourceTypes);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Configuration_ResourceTypes.jsp");
            dispatcher.forward(request, response);
        }

    }

    /**
     * Loads every ProjectType row, with no company filter, into CompanyProjectType objects in
     * result order. An empty table gives an empty vector. Any SQL failure propagates to the
     * caller, which prints it and forwards a null list.
     */
    public Vector getProjectTypesVector() throws Exception {
        Vector projectTypes = new Vector();
        CompanyProjectType newProjectType;
        Connection myConn =  MakeConnection.getConnection();
        //creates the query string
        String myQuery = "select * from ProjectType";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        ResultSet rs = pstmt.executeQuery();
        while (rs.next()) {
            // Only the id, name and description are copied; any other columns returned by the star
            // query are ignored.
            newProjectType = new CompanyProjectType(rs.getInt("project_type_id"));
            newProjectType.setProject_type_name(rs.getString("project_type_name"));
            newProjectType.setProject_type_description(rs.getString("project_type_description"));
            projectTypes.addElement(newProjectType);
        }
        return projectTypes;
    }

    /**
     * Follows the same pattern for the Resource table: each row's resid, description, unitprice
     * and address become one Resource in result order.
     */
    public Vector getResourceTypesVector() throws Exception {
        Vector resourceTypes = new Vector();
        Resource newResource;
        Connection myConn =  MakeConnection.getConnection();
        //creates the query string
        String myQuery = "select * from Resource";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        ResultSet rs = pstmt.executeQuery();
        while (rs.next()) {
            newResource = new Resource(rs.getString("resid"));
            newResource.setDescription(rs.getString("description"));
            // getInt returns 0 when unitprice is SQL NULL.
            newResource.setUnitPrice(rs.getInt("unitprice"));
            newResource.setAddress(rs.getString("address"));
            resourceTypes.addElement(newResource);
        }
        return resourceTypes;
    }

    /** Handles the HTTP
     * <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
        // GET and POST share one handler, so any command also works from a plain link.
        processRequest(request, response);
    }

    /** Handles the HTTP
     * <code>POST</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
        processRequest(request, response);
    }
}
