/*
 * Handles GET requests that switch the basic frame set between three tabs. It reads the "basicTab"
 * parameter and updates the session's FrameSet: the top frame's selected tab, the menu frame's
 * menu type and the servlet shown in the main frame. It then forwards to BasicFrameset.jsp. For
 * tab "1" it also stores the chosen project in the session user and puts that project's name on
 * the second tab. A Session bean must already be stored in the HTTP session under "theSession".
 */
package quadevel;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class BasicFrameServlet extends HttpServlet{
    public void init() throws ServletException {
    }
    
    public void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
        String basicTab = request.getParameter("basicTab");    
        
        //get the Session bean
        HttpSession httpSession = request.getSession();
        // If no "theSession" attribute exists, this is null and the next line throws a
        // NullPointerException.
        Session theSession = (Session)httpSession.getAttribute("theSession");
        
        FrameSet frameSet =theSession.getFrameSet();
        
        // A missing "basicTab" parameter throws a NullPointerException here. Any value other than
        // "0" or "1" selects the admin tab.
        if(basicTab.equals("0")){
            frameSet.getTopFrame().setSelectedTab(0);
            frameSet.getMenuFrame().setMenuType(0);
            frameSet.getMainFrame().setServletName("mainFrame_MyOffice_MyTasksServlet");
        }else if(basicTab.equals("1")){
            frameSet.getTopFrame().setSelectedTab(1);
            frameSet.getMenuFrame().setMenuType(1);
            frameSet.getMainFrame().setServletName("mainFrame_aProject_ProjectTasksServlet");             
            //get the selected project ID
            int selectedProjectID = DProjectUtil.stringToInt(request.getParameter("selectedProject"));
            System.out.println("PROJCTID"+selectedProjectID);
            // stringToInt returns -1 for a missing or empty parameter, so the current project is
            // left as it was.
            if(selectedProjectID != -1){
                theSession.getTheUser().setCurrentProjectID(selectedProjectID);
                Project tempProject = new Project(selectedProjectID);
                try{
                    //get the project name
                    tempProject.init();                
                }catch(Exception ex){
                    // A failed init is only printed, so the name stored below is whatever Project
                    // holds without a successful load.
                    ex.printStackTrace();
                }
                theSession.getTheUser().setCurrentProjectName(tempProject.getProject_name());
                // Index 1 of the tab labels is replaced so the project tab shows the selected
                // project's name.
                frameSet.getTopFrame().getTabs().setElementAt(tempProject.getProject_name(),1);
            }
            
        }else{
            frameSet.getTopFrame().setSelectedTab(2);
            frameSet.getMenuFrame().setMenuType(2);
            frameSet.getMainFrame().setServletName("mainFrame_Admin_ProjectsServlet");
        }
                
        RequestDispatcher dispatcher = request.getRequestDispatcher("BasicFrameset.jsp");
       
        // Forwarding happens only when a dispatcher was found, and a failed forward is printed
        // rather than thrown.
        if(dispatcher != null){
            try {
                dispatcher.forward(request,response);
            }catch(Exception e){
                e.printStackTrace();
            }            
        }
    }
    
    public void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {
    }
    
    public void destroy(){
    }     
}
