package quadevel;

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

public class mainFrame_Admin_LoginlogServlet extends HttpServlet {


    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
    }
    

    /** Destroys the servlet.
     */
    @Override
    public void destroy() {

    }
    protected void processRequest(HttpServletRequest request,
            HttpServletResponse response)
    throws ServletException, IOException {

        Vector loginLogs = null;
        try{
            loginLogs = getLoginLog();
        }
        catch(Exception e){
            System.out.println(e);
        }
        request.setAttribute("loginLogs", loginLogs);
    	RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Admin_Loginlog.jsp");
    	dispatcher.forward(request, response);

    }

    private Vector getLoginLog() throws Exception
    {
        LoginLog myloginLog;
        Vector loginLogs = new Vector();
        Connection myConn = MakeConnection.getConnection();
        String myQuery = "select * from loginlog";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        ResultSet rs = pstmt.executeQuery();
        while (rs.next())
        {
            myloginLog = new LoginLog(rs.getString("user_id"), rs.getBoolean("success"), rs.getString("IP"), rs.getString("logindate"));
            System.out.println("logindate = " + rs.getString("logindate"));            
            loginLogs.addElement(myloginLog);
        }
        return loginLogs;
    }
    /** Handles the HTTP
     * <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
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
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        processRequest(request, response);
    }

    /** Returns a short description of the servlet.
     * @return a String containing servlet description
     */
    @Override
    public String getServletInfo() {
        return "Short description";
    }

}
