/*
 * Handles the administrator screens for one user account. Every GET or POST goes to
 * processRequest, which reads a command parameter from either a plain or a multipart form, runs
 * the matching branch, and in most branches forwards to a JSP or another servlet with request
 * attributes. The user being edited is kept in the session under theEditedUserID. show_user,
 * view_user and a successful save_user or update_user set it, and the other commands read it back,
 * so one of those must run first. Project lists for the assignment screens are built by SQL over
 * the Project and hasaccessright tables.
 */
package quadevel;

import java.io.File;
import java.io.IOException;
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
import javax.servlet.http.HttpSession;

import javazoom.upload.MultipartFormDataRequest;
import javazoom.upload.UploadException;

public class EditUserServlet extends HttpServlet {

    /**
     * Instance fields carry per-request values between processRequest and its helpers; because
     * processRequest is synchronized, only one request at a time writes and reads them.
     */
    HttpServletRequest request = null;
    String userID;
    /**
     * projectIds and projectNames are parallel lists filled by constructProjectVectors, so index i
     * of one matches index i of the other.
     */
    Vector projectIds = null;
    Vector projectNames = null;
    /**
     * basicpath is the disk folder under which each user gets a subfolder for uploads, and
     * relativePath is the same location as stored in the user's photo field; both are rebuilt on
     * every request from the session company.
     */
    String basicpath = null;
    String companyID = null;
    String relativePath = null;

    /**
     * Calling super.init keeps the ServletConfig available to the inherited getServletConfig and
     * getServletContext methods.
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
    }

    public void destroy() {
    }

    /**
     * Dispatches on the command string; an empty or unknown command matches no branch, so nothing
     * is forwarded.
     */
    protected synchronized void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        this.request = request;
        HttpSession theHttpSession = request.getSession();

        // userID is the user chosen earlier in this session, not a request parameter, and is null
        // until show_user, view_user or a successful save or update has stored it.
        userID = (String) theHttpSession.getAttribute("theEditedUserID");
        // The company id comes from the Session object stored at login, so this assumes theSession
        // is present in the HTTP session.
        companyID = ((Session) theHttpSession.getAttribute("theSession")).getTheCompany().getCompany_id();


        DoganUtil doganUtil = null;
        basicpath = request.getRealPath(request.getContextPath()) + "/../Files/Attachments/" + companyID + "/Users/";
        relativePath = "Files/Attachments/" + companyID + "/Users/";


        System.out.println("Context-path " + request.getRealPath(request.getContextPath()));
        System.out.println(basicpath);
        String command = null;
        MultipartFormDataRequest mrequest = null;
        try {
            // A multipart body has to be parsed by MultipartFormDataRequest before any field can
            // be read, so the command and all later form values are taken from mrequest in that
            // case and from the plain request otherwise; doganUtil wraps whichever source applies.
            if (MultipartFormDataRequest.isMultipartFormData(request)) {
                mrequest = new MultipartFormDataRequest(request);
                if (mrequest != null) {
                    command = mrequest.getParameter("command");
                }
                doganUtil = new DoganUtil(mrequest);
            } else {
                command = request.getParameter("command");
                doganUtil = new DoganUtil(request);
            }
        } catch (UploadException ex) {
            System.out.println("javazoom upload ex: " + ex);
        }
        if (command == null) {
            command = "";
        }




        RequestDispatcher dispatcher = null;
        System.out.println("*************" + command + "********************");


        if (command.equals("create_user")) {
            // The form starts from a blank User, and theEditedUserID is left as it was until
            // save_user succeeds.
            User newUser = new User();
            request.setAttribute("theUser", newUser);
            // this value disables the links of upper tabs
            request.setAttribute("disableOtherLinks", "1");
            dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_GeneralInformation.jsp");
            dispatcher.forward(request, response);

        } else if (command.equals("show_user")) {

            // This local userID hides the field and comes from the request; storing it in the
            // session makes it the edited user for the later tab commands.
            String userID = request.getParameter("user_id");
            HttpSession httpSession = request.getSession();
            httpSession.setAttribute("theEditedUserID", userID);

            User theUser = new User(userID);
            try {
                // Load failures are only printed, so the page still opens with whatever the User
                // holds.
                theUser.init();
                theUser.initUserDetails();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theUser", theUser);
            dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_GeneralInformation.jsp");
            dispatcher.forward(request, response);

        } else if (command.equals("general_information")) {

            // Reloads the user already chosen in the session, used to come back to this tab from
            // the others.
            User theUser = new User(userID);
            try {
                theUser.init();
                theUser.initUserDetails();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theUser", theUser);
            dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_GeneralInformation.jsp");
            dispatcher.forward(request, response);

        } else if (command.equals("save_user")) {
            // Fields are read through doganUtil so that they work for the multipart form that also
            // carries the photo.
            String user_id = doganUtil.mgetString("user_id");// parameter added for upload class
            String passwd = doganUtil.mgetString("passwd");
            doganUtil.mgetString("passwd2");
            String first_name = doganUtil.mgetString("first_name");
            String last_name = doganUtil.mgetString("last_name");
            String email = doganUtil.mgetString("email");
            String global_access_right = doganUtil.mgetString("global_access_right");
            String address = doganUtil.mgetString("address");
            String phone = doganUtil.mgetString("phone");

            // The id becomes a folder name under basicpath, so it is accepted only if it resolves
            // inside that folder; a null or rejected id runs none of the steps below and nothing
            // is forwarded.
            if (user_id != null && isInsideUserFolder(user_id)) {
                // parametre olarak user_id yi verdik
                UploadHandler myUploader = new UploadHandler();
                // The upload runs before the database insert, so a file can be written for an id
                // whose insert later fails.
                myUploader.upload(mrequest, basicpath + user_id);
                long fileSize = 0;
                fileSize = myUploader.getFileSize();
                // Starts from a new User holding only the form values, since this record does not
                // exist yet.
                User theUser = new User(user_id);
                theUser.setPassword(passwd);
                theUser.setFirst_name(first_name);
                theUser.setLast_name(last_name);
                theUser.setEmail(email);
                theUser.setGlobal_access_right(global_access_right);
                theUser.getUserDetails().setAddress(address);
                theUser.getUserDetails().setPhone(phone);

                System.out.println("Filesize : " + fileSize);

                // Zero means no file was sent and -1 an upload error; in both cases the photo is
                // left unset. Example: user alice uploading me.png in company 7 gets the photo
                // Files/Attachments/7/Users/alice/me.png.
                if (fileSize != 0 && fileSize != -1) {// the checking of error form uploadbean,
                    // filesize will be assigned -1
                    String fileName = myUploader.getFileName();
                    System.out.println("user adresss :" + relativePath + user_id + "/" + fileName);
                    theUser.getUserDetails().setPhoto(relativePath + user_id + "/" + fileName);
                } // File uploaded successfully
                else {
                    System.out.println("filesize 0 mis hey yavrum hey");
                }

                try {
                    System.out.println("user id: " + user_id);
                    theUser.insert();
                    HttpSession httpSession = request.getSession();
                    // Stores the new id in the session so that assigned_projects and the other tab
                    // commands act on the new user.
                    httpSession.setAttribute("theEditedUserID", theUser.getUser_id());

                    request.setAttribute("message", "User is successfully created!");
                    request.setAttribute("theUser", theUser);
                    dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_GeneralInformation.jsp");
                    dispatcher.forward(request, response);
                } catch (Exception e) {
                    System.out.println("Save User -> User insert te hata: " + e);
                    request.setAttribute("message", "User could not be created!");
                    request.setAttribute("theUser", theUser);
                    // On failure the tab links stay disabled, as for create_user, because there is
                    // no saved user for them to act on.
                    request.setAttribute("disableOtherLinks", "1");
                    dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_GeneralInformation.jsp");
                    dispatcher.forward(request, response);
                }
            }
        } else if (command.equals("update_user")) {

            // Same form fields as save_user, read through doganUtil for the multipart form.
            String user_id = doganUtil.mgetString("user_id");// parameter added for upload class
            String passwd = doganUtil.mgetString("passwd");
            doganUtil.mgetString("passwd2");
            String first_name = doganUtil.mgetString("first_name");
            String last_name = doganUtil.mgetString("last_name");
            String email = doganUtil.mgetString("email");
            String global_access_right = doganUtil.mgetString("global_access_right");
            String address = doganUtil.mgetString("address");
            String phone = doganUtil.mgetString("phone");
            if (user_id != null && isInsideUserFolder(user_id)) {
                // parametre olarak user_id yi verdik
                UploadHandler myUploader = new UploadHandler();
                myUploader.upload(mrequest, basicpath + user_id);
                long fileSize = 0;
                fileSize = myUploader.getFileSize();
                User theUser = new User(user_id);
                // The stored record is loaded first, so values this branch does not set, such as
                // the current photo, stay as they were before the form fields are copied over.
                try { theUser.init(); theUser.initUserDetails(); } catch (Exception ex) { ex.printStackTrace(); }
                theUser.setPassword(passwd);
                theUser.setFirst_name(first_name);
                theUser.setLast_name(last_name);
                theUser.setEmail(email);
                theUser.setGlobal_access_right(global_access_right);
                theUser.getUserDetails().setAddress(address);
                theUser.getUserDetails().setPhone(phone);

                System.out.println("update file size : " + fileSize);


                // A new photo path is set only when a file actually arrived; otherwise the
                // update-photo flag is cleared and setPhoto is not called, so the loaded photo
                // path is not replaced here.
                if (fileSize != 0 && fileSize != -1) {// the checking of error form uploadbean,
                    // filesize will be assigned -1
                    String fileName = myUploader.getFileName();
                    theUser.getUserDetails().setPhoto(relativePath + user_id + "/" + fileName);
                } // File uploaded successfully
                else {
                    theUser.getUserDetails().setUpdatePhoto(false);
                }

                try {
                    theUser.update();
                    HttpSession httpSession = request.getSession();
                    // Re-stores the id in the session, keeping the later tab commands on this
                    // user.
                    httpSession.setAttribute("theEditedUserID", theUser.getUser_id());
                    request.setAttribute("message", "User is successfully updated!");
                    request.setAttribute("theUser", theUser);
                    dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_GeneralInformation.jsp");
                    dispatcher.forward(request, response);
                } catch (Exception e) {
                    System.out.println("Update User -> User insert te hata: " + e);
                    request.setAttribute("message", "User could not be updated!");
                    request.setAttribute("theUser", theUser);
                    dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_GeneralInformation.jsp");
                    dispatcher.forward(request, response);
                }
            }
        } else if (command.equals("delete_user")) {
            System.out.println("delete_user icinde user_id= " + userID);
            // Deletes the user held in the session. On success the request is forwarded to the
            // users list servlet; on failure the exception is only printed and nothing is
            // forwarded.
            User theUser = new User(userID);
            try {
                theUser.delete();
                request.setAttribute("message", "User is successfully deleted");
                dispatcher = request.getRequestDispatcher("mainFrame_Admin_UsersServlet");
                dispatcher.forward(request, response);
            } catch (Exception e) {
                System.out.println("Hata delete_user :" + e);
            }

        } else if (command.equals("view_user")) {

            // Same loading as show_user; the extra viewer attribute tells the JSP the page is for
            // viewing.
            String userID = request.getParameter("user_id");
            HttpSession httpSession = request.getSession();
            httpSession.setAttribute("theEditedUserID", userID);

            User theUser = new User(userID);
            try {
                theUser.init();
                theUser.initUserDetails();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theUser", theUser);
            request.setAttribute("viewer", "yes");
            dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_GeneralInformation.jsp");
            dispatcher.forward(request, response);

        } else if (command.equals("assigned_projects")) {
            //this command will fill the assigned project list of the user

            Vector theAssignedProjectList = null;
            try {
                // If the query fails, the JSP receives a null list instead of an empty one.
                theAssignedProjectList = getUserProjects(userID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theAssignedProjectList", theAssignedProjectList);
            dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_Assignation.jsp");
            dispatcher.forward(request, response);

        } else if (command.equals("show_project")) {

            // The project comes from the request, while the user comes from the session.
            int projectID = DProjectUtil.stringToInt(request.getParameter("project_id"));
            UserProject theUserProject = new UserProject(userID, projectID);
            try {
                theUserProject.init();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theUserProject", theUserProject);
            request.setAttribute("title", userID);
            dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_aProject.jsp");
            dispatcher.forward(request, response);

        } else if (command.equals("assign_new_project")) {
            //in this part all project that have no relation with with the user will be
            // filled in vector elements projectId and projectName
            try {
                // getProjectResults hands back an open result set, and constructProjectVectors
                // reads it and closes its statement, so the two calls must stay paired.
                constructProjectVectors(getProjectResults(userID));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theProjectIds", projectIds);
            request.setAttribute("theProjectNames", projectNames);
            // A blank UserProject gives the form empty rights to start from.
            UserProject theUserProject = new UserProject();
            request.setAttribute("theUserProject", theUserProject);
            dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_aProject.jsp");
            dispatcher.forward(request, response);

        } else if (command.equals("save_assigned_project")) {

            UserProject theUserProject = new UserProject();
            theUserProject.setUserID(userID);

            // Each right is a checkbox, and a browser sends a checkbox only when it is ticked, so
            // a missing parameter means false and any value means true.
            theUserProject.setProjectID(doganUtil.getInteger("project_id"));
            if (request.getParameter("project_manager") == null) {
                theUserProject.setProjectManager(false);
            } else {
                theUserProject.setProjectManager(true);
                System.out.println("!!!project...");
            }
            if (request.getParameter("arrange_meeting") == null) {
                theUserProject.setArrangeMeeting(false);
            } else {
                theUserProject.setArrangeMeeting(true);
                System.out.println("!!!arrange...");
            }
            if (request.getParameter("open_project") == null) {
                theUserProject.setOpenProject(false);
            } else {
                theUserProject.setOpenProject(true);
                System.out.println("!!!open...");
            }

            theUserProject.setTaskEditLevel(request.getParameter("level"));
            System.out.println(request.getParameter("level"));
            try {
                theUserProject.insert();
                request.setAttribute("message", "User is assigned to Project succesfully!");
            } catch (Exception ex) {
                ex.printStackTrace();
                request.setAttribute("message", "User could not be assigned to Project!");
            }

            try {
                // The choice list is rebuilt after the insert, so the project just assigned drops
                // out of the unassigned projects offered next.
                constructProjectVectors(getProjectResults(userID));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theProjectIds", projectIds);
            request.setAttribute("theProjectNames", projectNames);

            theUserProject = new UserProject();
            request.setAttribute("theUserProject", theUserProject);
            dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_aProject.jsp");
            dispatcher.forward(request, response);

        } else if (command.equals("update_assigned_project")) {

            // Builds the UserProject from the user and project ids and the submitted checkbox and
            // level values, then updates it, using the same checkbox rule as
            // save_assigned_project.
            int projectID = doganUtil.getInteger("project_id");
            UserProject theUserProject = new UserProject(userID, projectID);

            if (request.getParameter("project_manager") == null) {
                theUserProject.setProjectManager(false);
            } else {
                theUserProject.setProjectManager(true);
                System.out.println("!!!project...");
            }
            if (request.getParameter("arrange_meeting") == null) {
                theUserProject.setArrangeMeeting(false);
            } else {
                theUserProject.setArrangeMeeting(true);
                System.out.println("!!!arrange...");
            }
            if (request.getParameter("open_project") == null) {
                theUserProject.setOpenProject(false);
            } else {
                theUserProject.setOpenProject(true);
                System.out.println("!!!open...");
            }

            theUserProject.setTaskEditLevel(request.getParameter("level"));
            System.out.println(request.getParameter("level"));
            try {
                theUserProject.update();
                request.setAttribute("message", "Update on access rights are successfully done!");
            } catch (Exception ex) {
                ex.printStackTrace();
                request.setAttribute("message", "Update on access rights could not be done!");
            }


            Vector theAssignedProjectList = null;
            try {
                // Reloads the assigned list so the page shows the updated rights.
                theAssignedProjectList = getUserProjects(userID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theAssignedProjectList", theAssignedProjectList);
            dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_Assignation.jsp");
            dispatcher.forward(request, response);


        } else if (command.equals("unassign_assigned_project")) {

            int projectID = doganUtil.getInteger("project_id");
            UserProject theUserProject = new UserProject(userID, projectID);
            try {
                // A failed delete is only printed; the success message below is still set.
                theUserProject.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            request.setAttribute("message", "User is unassigned from project!");

            Vector theAssignedProjectList = null;
            try {
                theAssignedProjectList = getUserProjects(userID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theAssignedProjectList", theAssignedProjectList);
            dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_Assignation.jsp");
            dispatcher.forward(request, response);

        } else if (command.equals("back_to_assigned_project_list")) {
            Vector theAssignedProjectList = null;
            try {
                theAssignedProjectList = getUserProjects(userID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The title attribute carries the user id to the page heading.
            request.setAttribute("title", userID);
            request.setAttribute("theAssignedProjectList", theAssignedProjectList);
            dispatcher = request.getRequestDispatcher("mainFrame_Admin_User_Assignation.jsp");
            dispatcher.forward(request, response);
        }
    }

    /**
     * Guards the upload folder: both paths are made canonical, and the target must start with the
     * base path plus a separator. Example: with base /a/Users, the id alice gives /a/Users/alice
     * and passes; ../x gives /a/x and fails; an empty id resolves to /a/Users itself, which lacks
     * the trailing separator and also fails.
     */
    private boolean isInsideUserFolder(String userId) throws IOException {
        File base = new File(basicpath).getCanonicalFile();
        File target = new File(base, userId).getCanonicalFile();
        return target.getPath().startsWith(base.getPath() + File.separator);
    }

    /**
     * This method searches projects that unassigned to desired user it will be
     * used by Assign New project
     */
    public ResultSet getProjectResults(String userID) throws Exception {

        // Selects every project that has no hasaccessright row for the given user, that is, the
        // projects the user is not yet assigned to.
        Connection conn = MakeConnection.getConnection();
        String sqlString = "select * "
                + "from Project P "
                + "where not exists (select * "
                + "from hasaccessright H "
                + "where H.user_id=? and P.project_id = H.project_id)";

        PreparedStatement pstmt = conn.prepareStatement(sqlString);
        try {
            pstmt.setString(1, userID);
            // On success the statement stays open because the returned ResultSet needs it, so the
            // caller must close it, as constructProjectVectors does through rs.getStatement(). The
            // statement is closed here only when binding or execution fails.
            return pstmt.executeQuery();
        } catch (Exception ex) {
            pstmt.close();
            throw ex;
        }
    }

    /**
     * This method will fill global vectors for projects id's and names. Those
     * values will be sent to JSP for combo box.
     */
    public void constructProjectVectors(ResultSet rs) throws Exception {

        // Fresh vectors replace the previous ones each time. Example: rows (3, Alpha) and (5,
        // Beta) give ids [3, 5] and names [Alpha, Beta]. No rows give two empty vectors.
        projectIds = new Vector();
        projectNames = new Vector();
        try {
            while (rs.next()) {
                projectIds.add(new Integer(rs.getInt("project_id")));
                projectNames.add(rs.getString("project_name"));
            }
        } finally {
            // Closing the owning statement in finally also closes this ResultSet, even if reading
            // a row throws.
            rs.getStatement().close();
        }
    }

    public Vector getUserProjects(String userID) throws Exception {
        Vector userProjects = new Vector();

        Connection myConn = MakeConnection.getConnection();
        // Joins hasaccessright with Project, so each row is one project the user is assigned to,
        // together with its dates and type.
        String myQuery = " Select *  "
                + "From HasAccessRight H, Project P "
                + " Where P.project_id=H.project_id and H.user_id= ? ";

        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        try {
            pstmt.setString(1, userID);
            ResultSet rs = pstmt.executeQuery();

            while (rs.next()) {
                UserProject newUserPrjInfo = new UserProject();
                newUserPrjInfo.setUserID(userID);
                newUserPrjInfo.setProjectID(rs.getInt("project_id"));
                newUserPrjInfo.setProjectName(rs.getString("project_name"));
                // Percent done and the type name are filled by further lookups on each UserProject
                // for every row, after the project id is set.
                newUserPrjInfo.initProjectPercentDone();
                newUserPrjInfo.setDueDate(rs.getTimestamp("due_date"));
                newUserPrjInfo.setStartDate(rs.getTimestamp("start_date"));
                newUserPrjInfo.setProject_type_id(rs.getInt("project_type_id"));
                newUserPrjInfo.setProject_type_name(newUserPrjInfo.getProjectTypeName(newUserPrjInfo.getProject_type_id()));

                userProjects.addElement(newUserPrjInfo);
            }
            // A user with no assignments gets an empty Vector; closing the statement in finally
            // also closes its ResultSet.
            return userProjects;
        } finally {
            pstmt.close();
        }
    }

    /**
     * Handles the HTTP <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // GET and POST share the same synchronized dispatcher.
        processRequest(request, response);
    }

    /**
     * Handles the HTTP <code>POST</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    /**
     * Returns a short description of the servlet.
     * @return a String containing servlet description
     */
    public String getServletInfo() {
        return "Short description";
    }
}
