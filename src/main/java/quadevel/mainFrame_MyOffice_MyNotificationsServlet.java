/*
 * Handles the user's notification inbox: listing notifications, deleting selected ones, opening
 * one, and sending user-to-user messages. GET and POST both go through processRequest. It checks
 * the "submit" parameter for "Delete" first, then "submit2" for "Send Message", and then the
 * "command" values "go", "message", "add_message" and "back". With no command it shows the list.
 * Lists come from getNotifications, which loads the rows addressed to the current user, and
 * getUsers supplies the recipient ids for the message form. The current user id is kept in an
 * instance field shared by every request, and processRequest is synchronized, so each request
 * holds the servlet lock while it sets and reads that field.
 */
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
import javax.servlet.http.HttpSession;

/** 
* Bu Servlet notifikasyon listesini almaktadir.
*/
public class mainFrame_MyOffice_MyNotificationsServlet extends HttpServlet 
{
    
   /**
    * Written at the start of every processRequest call and read later in the same call; because
    * the servlet instance is shared, it is only consistent while the synchronized method holds the
    * lock.
    */
   String userID;

   @Override
   public void init(ServletConfig config) throws ServletException {
       super.init(config);
   }

    @Override
   public void destroy() {
   }
   
   /** 
    * Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
    * @param request servlet request
    * @param response servlet response
    * @throws ServletException if a servlet-specific error occurs
    * @throws IOException if an I/O error occurs
    */
   protected synchronized void processRequest(HttpServletRequest request, HttpServletResponse response)
           throws ServletException, IOException 
    {
       //Session objesi ile userId yi aliyoruz. Bilindigi gibi userId session da tutulmaktadir
       HttpSession theHttpSession = request.getSession();
       
      // Same precondition as every other page here: a "theSession" attribute must exist, otherwise
      // a NullPointerException is thrown.
      userID = ((Session)theHttpSession.getAttribute("theSession")).getTheUser().getUser_id();
       String command = null;
       String submit = null;
       String submit2 = null;
       //submit string degeri aliniyor
       submit = request.getParameter("submit");
       
       //command string degeri aliniyor
       command = request.getParameter("command");
       //DoganUtil init ediliyor
       DoganUtil doganutil = new DoganUtil(request);
       
       /////////////////action dispatch//////////////////
       submit2 = request.getParameter("submit2");
       // "Delete" is checked before "Send Message" and before any command, so it wins when several
       // parameters arrive together.
       if(submit!=null&&submit.equals("Delete"))
       {
            // Each check_item value is a notification id as text. Integer.parseInt throws
            // NumberFormatException on a non-numeric value, and that exception is outside the try,
            // which only covers delete.
            String[] checkItems = request.getParameterValues("check_item");
            // eger null degilse
            if(checkItems!=null)
            {
                for(int i =0; i<checkItems.length;i++)
                {
                    if(checkItems[i]!=null)
                    {
                        System.out.println("Null degilmis vallahi :"+checkItems[i]);

                        Notification myNot = new Notification(Integer.parseInt(checkItems[i]));
                        try
                        {
                            myNot.delete();
                        } 
                        catch (Exception e) 
                        {
                            // A failure on one notification is printed and the loop continues with
                            // the remaining ids.
                            System.out.println("Hata delete_notification :"+e);
                        }
                    }
                }
            }
            // The list is reloaded after the deletions so the page shows only what remains.
            Vector theNotifications= null;
            try 
            {
                theNotifications = getNotifications(userID);
            } 
            catch (Exception ex) 
            {
                ex.printStackTrace();
            }
            request.setAttribute("theNotifications", theNotifications);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_MyNotifications.jsp");
            dispatcher.forward(request, response);
       }
       //USER_MESSAGE 
       else if(submit2!=null&&submit2.equals("Send Message"))
       {
            // Recipient ids for the message form; if the query fails this stays null and the JSP
            // gets a null "theUsers".
            Vector theUsers= null;
            try 
            {
                theUsers = getUsers();
            } 
            catch (Exception ex) 
            {
                ex.printStackTrace();
            }
            request.setAttribute("theUsers", theUsers);
           RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_UserMessage.jsp");
           dispatcher.forward(request, response);
       }
       else
       {
           ////////////actions///////////////
           if(command!=null&&!command.equals(""))
           {
                //Notification Router
                if(command.equals("go"))
                {
                    // "go" loads the notification and marks it read, then forwards to whatever
                    // page getServletURL names. Failures in either step are only printed and the
                    // forward is still attempted.
                    int notification_id = doganutil.getInteger("notification_id");
                    Notification theNotification = new Notification(notification_id);
                    try 
                    {
                        theNotification.init();
                    } 
                    catch (Exception ex) 
                    {
                        ex.printStackTrace();
                    }
                    try 
                    {
                        theNotification.markNotificationAsRead();
                    } 
                    catch (Exception ex) 
                    {
                        ex.printStackTrace();
                    }

                    RequestDispatcher dispatcher = request.getRequestDispatcher(theNotification.getServletURL());
                    dispatcher.forward(request, response);
                }
                else if(command.equals("message"))
                {
                    // "message" opens the same JSP as "Send Message", but passes the selected
                    // notification as "theNotification" instead of the user list.
                    int notification_id = DProjectUtil.stringToInt(request.getParameter("notification_id"));
                    Notification theNotification = new Notification(notification_id);
                    try 
                    {
                        theNotification.init();
                    } 
                    catch (Exception ex) 
                    {
                        ex.printStackTrace();
                    }
                    request.setAttribute("theNotification", theNotification);
                    RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_UserMessage.jsp");
                    dispatcher.forward(request, response);
                }
                else if(command.equals("add_message"))
                {
                    String message = request.getParameter("message");
                    String toWhom = request.getParameter("user");
                    // The notification is built for the recipient. The message text goes into
                    // link_id and the sender into owner_of_action, with type USER_MESSAGE marking
                    // it as a user message.
                    Notification theNotification = new Notification(toWhom);
                    theNotification.setNotification_type(Notification.USER_MESSAGE);
                    theNotification.setLink_id(message);
                    theNotification.setOwner_of_action(userID);
                    try 
                    {
                        theNotification.insert();
                    } 
                    catch (Exception ex) 
                    {
                        ex.printStackTrace();
                    }
                    // After the insert, the sender's own list is shown, not the recipient's.
                    Vector theNotifications= null;

                    try 
                    {
                        theNotifications = getNotifications(userID);
                    } 
                    catch (Exception ex) 
                    {
                        ex.printStackTrace();
                    }
                    request.setAttribute("theNotifications", theNotifications);
                    RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_MyNotifications.jsp");
                    dispatcher.forward(request, response);
                }
                else if(command.equals("back"))
                {
                    Vector theNotifications= null;
                    try 
                    {
                        theNotifications = getNotifications(userID);
                    } 
                    catch (Exception ex) 
                    {
                        ex.printStackTrace();
                    }
                    request.setAttribute("theNotifications", theNotifications);
                    RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_MyNotifications.jsp");
                    dispatcher.forward(request, response);
                }
            
           }
           else
           {
                // A missing or empty command falls through to the default: reload and show the
                // user's list. A non-empty command that matches none of the four values forwards
                // nowhere.
                Vector theNotifications= null;
                try 
                {
                    theNotifications = getNotifications(userID);
                } 
                catch (Exception ex) 
                {
                    ex.printStackTrace();
                }
                request.setAttribute("theNotifications", theNotifications);
                RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_MyNotifications.jsp");
                dispatcher.forward(request, response);
           }
       }
   } 
    /** 
    * Handles the HTTP <code>GET</code> method.
    * @param request servlet request
    * @param response servlet response
    * @throws ServletException if a servlet-specific error occurs
    * @throws IOException if an I/O error occurs
    */
   @Override
   protected void doGet(HttpServletRequest request, HttpServletResponse response)
           throws ServletException, IOException 
   {
       // GET is handled exactly like POST, so every action can also be triggered by a plain link.
       processRequest(request, response);
   } 
   /** 
    * Handles the HTTP <code>POST</code> method.
    * @param request servlet request
    * @param response servlet response
    * @throws ServletException if a servlet-specific error occurs
    * @throws IOException if an I/O error occurs
    */
   @Override
   protected void doPost(HttpServletRequest request, HttpServletResponse response)
           throws ServletException, IOException 
   {
       processRequest(request, response);
   }
   
   /********************************************************
    * Kullaniciya gelen notificationlari aliyoruz.
    *********************************************************/
    public Vector getNotifications(String userID) throws Exception{
        // Builds one Notification per row whose notificated_user matches. Returns an empty Vector
        // when there are none. The parameter shadows the userID field, so it uses the id passed
        // in.
        Vector notifications = new Vector();
        Connection myConn = MakeConnection.getConnection();
        String myQuery = "select * from Notification where notificated_user=?";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        pstmt.setString(1, userID);
        ResultSet rs = pstmt.executeQuery();
        while(rs.next()){
            Notification newNotification = new Notification(rs.getInt("notification_id"));
            newNotification.setNotificated_user(userID);
            newNotification.setNotification_type(rs.getInt("notification_type"));
            newNotification.setNotification_text(rs.getString("notification_text"));
            newNotification.setOwner_of_action(rs.getString("owner_of_action"));
            newNotification.setDate_of_action(rs.getTimestamp("date_of_action"));
            newNotification.setLink_id(rs.getString("link_id"));
            newNotification.setMark_unread(rs.getBoolean("mark_unread"));
            notifications.addElement(newNotification);
        }
        return notifications;
    }
    
    /*************************************
     * getUser 
     * tum kullanici id lerini aliyoruz
     *************************************/
    public Vector getUsers() throws Exception
    {
        Vector users = new Vector();
        Connection myConn = MakeConnection.getConnection();
        // Reads every user id in the User table, in whatever order the database returns them.
        String myQuery = "select user_id from User";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        ResultSet rs = pstmt.executeQuery();
        while(rs.next()){
            users.addElement(rs.getString("user_id"));
        }
        return users;
    }
   
   /** 
    * Returns a short description of the servlet.
    * @return a String containing servlet description
    */
   @Override
   public String getServletInfo() {
       return "Short description";
   }
}
