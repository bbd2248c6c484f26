/*
 * Serves the resources screen of the user's current project. The "command" request parameter picks
 * one of these actions: list the project's resources, show a blank or prefilled resource form,
 * save a new resource, raise a resource's quantity, or delete one. Each branch forwards to one of
 * two JSP views and passes its data as request attributes. processRequest copies the session
 * user's project id into the projectID field first, and every query helper reads that field, so
 * the helpers only give correct results after that assignment. Saving and updating charge unit
 * price times the added quantity against the Project budget and then write the reduced budget
 * back.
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

public class mainFrame_aProject_ProjectResourcesServlet extends HttpServlet {

   /**
    * Project id shared by processRequest and the query helpers. processRequest overwrites it on
    * each request, and because that method is synchronized, one request's value stays in place
    * until it finishes.
    */
   private int projectID;

   public void init(ServletConfig config) throws ServletException {
       super.init(config);
    
    }

    public void destroy() {

    }


    /**
     * Branches on the "command" parameter with a chain of equals checks. The first check runs on
     * the raw parameter, so a request without a command throws NullPointerException there, and an
     * unknown command forwards nowhere. Every database failure in a branch is printed and the page
     * is still rendered, with null or partly filled attributes.
     */
    protected synchronized void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
      
      HttpSession httpSession=request.getSession();
      Session theSession=(Session)httpSession.getAttribute("theSession");
      
      // Has to come before any helper call, since getResourceVector, getCompanyResourceVector,
      // getProjectBudget and updateProjectBudget all bind this field.
      projectID=theSession.getTheUser().getCurrentProjectID();

      String command=request.getParameter("command");
      
      // If the list query throws, resources stays null and the view receives null instead of an
      // empty Vector.
      if (command.equals("showResources")){
        
         Vector resources=null;
         try{
            resources=getResourceVector();
         }catch(Exception e ){
            e.printStackTrace();
         }
      
         request.setAttribute("resources", resources);
         RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_aProject_ProjectResources.jsp");
         dispatcher.forward(request, response);   

      }

      else if(command.equals("createNewResource")){
         // The type list offered for a new resource holds only catalogue resources not yet
         // attached to this project. The string "1" in isNewCreation marks the form as a creation
         // form.
         Vector companyResourceTypes=null;
         ProjectResource emptyResource=new ProjectResource();
         try{
            companyResourceTypes=getCompanyResourceVector();
         }catch(Exception e){
            e.printStackTrace();
         }

         request.setAttribute("aProjectResource", emptyResource);
         request.setAttribute("companyResourceTypes", companyResourceTypes);
         request.setAttribute("isNewCreation","1");
        
         RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_aProject_aProjectResource.jsp");
         dispatcher.forward(request, response);   

      }

      else if(command.equals("showExistingResource")){

         // Reads the id from "resourceId", while the other branches read "resid". This branch sets
         // no companyResourceTypes attribute.
         String resourceId=request.getParameter("resourceId");
         ProjectResource projectResource=new ProjectResource(resourceId,projectID);
         try{
            projectResource.init();
         }catch(Exception e){
            e.printStackTrace();
         }
         request.setAttribute("aProjectResource", projectResource);

         RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_aProject_aProjectResource.jsp");
         dispatcher.forward(request, response);  

      }     

      else if(command.equals("selectResourceType")){
         // The value "dummyid" stands for no type selected, and it re-renders the same blank form
         // that createNewResource shows.
         String resourceId=request.getParameter("resid");
         Vector companyResourceTypes=null;

          if(resourceId.equals("dummyid")){
            ProjectResource projectResource=new ProjectResource();
            try{
               companyResourceTypes=getCompanyResourceVector();
            }catch(Exception e){
               e.printStackTrace();
            }

            request.setAttribute("companyResourceTypes", companyResourceTypes);
            request.setAttribute("isNewCreation","1");
            request.setAttribute("aProjectResource", projectResource);
            RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_aProject_aProjectResource.jsp");
            dispatcher.forward(request, response);
          }
          else{
            // A real selection prefills the form from the catalogue Resource row: address,
            // description and unit price are copied onto a ProjectResource for this project.
            // isSaveable "1" is set only here and in the rejected-save path.
            ProjectResource projectResource=new ProjectResource(resourceId,projectID);
            Resource resource=new Resource(resourceId);

            try{
               resource.init();
               companyResourceTypes=getCompanyResourceVector();
            }catch(Exception e){
               e.printStackTrace();
            }

            projectResource.setAddress(resource.getAddress());
            projectResource.setDescription(resource.getDescription());
            projectResource.setUnitPrice(resource.getUnitPrice());

            request.setAttribute("aProjectResource", projectResource);
            request.setAttribute("isSaveable","1");
            request.setAttribute("isNewCreation","1");
            request.setAttribute("companyResourceTypes", companyResourceTypes);
            request.setAttribute("selectedResourceTypeId", projectResource.getId());

            RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_aProject_aProjectResource.jsp");
            dispatcher.forward(request, response);
         }
      }
      
      else if(command.equals("saveResource")){
         // A save prices the quantity with the catalogue unit price read from the database, not
         // with any price sent by the form.
         String resourceId=request.getParameter("resid");
         Resource resourceType=new Resource(resourceId);
             
         int resUnitPrice=0;
         int resNewQuantity=DProjectUtil.stringToInt(request.getParameter("resQuantity"));
        
         float projectBudget=0f;
         // If the catalogue or budget lookup throws, resUnitPrice and projectBudget both stay 0.
         // In that case any non-negative quantity passes the check below, because a cost of 0 is
         // not greater than a budget of 0.
         try{
            resourceType.init();
            resUnitPrice=resourceType.getUnitPrice();
            projectBudget=getProjectBudget();
         }catch(Exception e){
            e.printStackTrace();
         }

         	
         // The quantity check is tested first and also picks the message. Example: unit price 25,
         // quantity 4 and budget 80 give a cost of 100, which is greater than 80, so the save is
         // refused with the budget message. A quantity of -1 gets the negative-quantity message
         // whatever the budget.
         if(resNewQuantity < 0 || resUnitPrice * resNewQuantity > projectBudget){
            request.setAttribute("message", resNewQuantity < 0 ? "Quantity can not be negative!" : "The project budget is not enough!");
            Vector companyResourceTypes=null;
            // A refused save rebuilds the same prefilled form as selectResourceType, so the user
            // can change the quantity and try again.
            ProjectResource projectResource=new ProjectResource(resourceId,projectID);
            Resource resource=new Resource(resourceId);

            try{
               resource.init();
               companyResourceTypes=getCompanyResourceVector();
            }catch(Exception e){
               e.printStackTrace();
            }

            projectResource.setAddress(resource.getAddress());
            projectResource.setDescription(resource.getDescription());
            projectResource.setUnitPrice(resource.getUnitPrice());

            request.setAttribute("aProjectResource", projectResource);
            request.setAttribute("isSaveable","1");
            request.setAttribute("isNewCreation","1");
            request.setAttribute("companyResourceTypes", companyResourceTypes);
            request.setAttribute("selectedResourceTypeId", projectResource.getId());

            RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_aProject_aProjectResource.jsp");
            dispatcher.forward(request, response);
         }

         else{
            // The budget is reduced only in memory here and written to the database after the
            // insert. Example: a budget of 250 and a cost of 100 leave 150.
            projectBudget -= resUnitPrice * resNewQuantity;	
         	
            ProjectResource newResource=new ProjectResource(resourceId,projectID);
            // Address and description come from the submitted form fields. Unit price comes from
            // the catalogue row read above.
            newResource.setAddress(request.getParameter("resSupplierAddress"));
            newResource.setDescription(request.getParameter("resDescription"));
            newResource.setUnitPrice(resUnitPrice);
            newResource.setQuantity(resNewQuantity);
         
            // The success message is set first and replaced if either write throws. The insert
            // runs before the budget update, so if the budget write fails, the inserted row stays
            // in place.
            request.setAttribute("message", "Resource is succesfully created!");
            try{ 
               newResource.insert();
               updateProjectBudget(projectBudget);
            }catch(Exception e){
               e.printStackTrace();
               request.setAttribute("message", "Resource could not be created!");
            }
            
            Vector companyResourceTypes=null;
            // After a save a blank creation form is shown again. Its type list is queried after
            // the insert, so it no longer offers the type just added.
            ProjectResource projectResource=new ProjectResource();
            try{
               companyResourceTypes=getCompanyResourceVector();
            }catch(Exception e){
               e.printStackTrace();
            }

           request.setAttribute("companyResourceTypes", companyResourceTypes);
           request.setAttribute("isNewCreation","1");
           request.setAttribute("aProjectResource", projectResource);

           RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_aProject_aProjectResource.jsp");
           dispatcher.forward(request, response);
	    }
      }
      
      else if(command.equals("updateResource")){
	      // An update may only keep or raise a resource's quantity. Only the added units are
	      // charged against the budget.
	      String resourceId=request.getParameter("resid");
         Resource resourceType=new Resource(resourceId);
         int resUnitPrice=0;
         int resNewQuantity=DProjectUtil.stringToInt(request.getParameter("resQuantity"));

         float projectBudget=0f;
         int resCurrQuantity=0;

         //Resource Quantity Arttırılıyorsa, eski değerinden yüksek bir yeni değer girilmiş olmalı.
         try{
            // If the lookup throws or no row matches, resCurrQuantity stays 0, and the whole new
            // quantity is then treated as added.
            resCurrQuantity=getCurrQuantity(resourceId,projectID);
         }catch(Exception e){
            e.printStackTrace();
         }

         // Example: a stored quantity of 10 and a new quantity of 7 are refused here, and the
         // stored resource is shown unchanged.
         if(resNewQuantity < resCurrQuantity){
            request.setAttribute("message", "New quantity can not be lower that the old quantity!");
            ProjectResource projectResource=new ProjectResource(resourceId,projectID);

            try{
              projectResource.init();
            }catch(Exception e){
                  e.printStackTrace();
            }

            request.setAttribute("aProjectResource", projectResource);

            RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_aProject_aProjectResource.jsp");
            dispatcher.forward(request, response);

         }

         else{
            //Update hala mümkünse
	         try{
               resourceType.init();
               resUnitPrice=resourceType.getUnitPrice();
               projectBudget=getProjectBudget();
            }catch(Exception e){
               e.printStackTrace();
            }

            // Only the difference is charged. Example: unit price 25, current quantity 10 and new
            // quantity 14 cost 25 × 4 = 100. A budget of 120 passes and becomes 20.
            if(projectBudget >= resUnitPrice * ( resNewQuantity - resCurrQuantity )){

               projectBudget -= resUnitPrice * ( resNewQuantity - resCurrQuantity );	
               
               ProjectResource projectResource=new ProjectResource(resourceId,projectID);
               try{
                  // Loads the stored row so that only the quantity is replaced and address,
                  // description and price keep their saved values.
                  projectResource.init();
               }catch(Exception e){
                 e.printStackTrace();
               }

               projectResource.setQuantity(resNewQuantity);

               request.setAttribute("message", "Resource is successfully updated!");
               try{
                  // The row update comes before the budget write, so a failure in
                  // updateProjectBudget leaves the new quantity stored with the old budget.
                  projectResource.update();
                  updateProjectBudget(projectBudget);
               }catch(Exception e){
                  e.printStackTrace();
                  request.setAttribute("message", "Resource could not be updated!");
               }

               request.setAttribute("aProjectResource", projectResource);
      
               RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_aProject_aProjectResource.jsp");
               dispatcher.forward(request, response);
            }

            else{
               // A budget shortfall reloads the stored resource unchanged, so the form shows the
               // saved quantity, not the one that was entered.
               request.setAttribute("message", "The project budget is not enough!");
               ProjectResource projectResource=new ProjectResource(resourceId,projectID);

               try{
               	projectResource.init();
               }catch(Exception e){
               	e.printStackTrace();
               }

               request.setAttribute("aProjectResource", projectResource);

               RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_aProject_aProjectResource.jsp");
               dispatcher.forward(request, response);
            }
         }
      }

      else if(command.equals("deleteResource")){
         String resourceId=request.getParameter("resid");
          
         System.out.println("delete edilecek id "+resourceId);
         ProjectResource projectResource=new ProjectResource(resourceId,projectID);
         
         try{
            // The success message below is set whether or not delete threw. The list is queried
            // again afterwards, so it shows what the database now holds.
            projectResource.delete();
         }catch(Exception e){
            e.printStackTrace();
         }

         request.setAttribute("message", "Resource is successfully deleted!");
            
         Vector resources=null;

         try{
            resources=getResourceVector();
         }catch(Exception e ){
            e.printStackTrace();
         }
      
         request.setAttribute("resources", resources);
         RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_aProject_ProjectResources.jsp");
         dispatcher.forward(request, response);   
            
      }

    }

   /**
    * Joins ProjectResource to the Resource catalogue on resid for the current project. Quantity
    * comes from the project row, and unit price, description and address come from the catalogue
    * row. A project with no resources returns an empty Vector.
    */
   public Vector getResourceVector() throws Exception{
      Vector resources=new Vector();
      Connection myConn=MakeConnection.getConnection();
      String myQuery="select P.resid, P.quantity, R.unitprice, R.description, R.address from ProjectResource P, Resource R where P.pid=? and P.resid = R.resid";
      PreparedStatement pstmt=myConn.prepareStatement(myQuery);
      try{
         pstmt.setInt(1,projectID);
         ResultSet rs=pstmt.executeQuery();
         while(rs.next()){
            ProjectResource newResource=new ProjectResource(rs.getString("resid"),projectID);
            newResource.setDescription(rs.getString("description"));
            newResource.setUnitPrice(rs.getInt("unitprice"));
            newResource.setAddress(rs.getString("address"));
            newResource.setQuantity(rs.getInt("quantity"));

            resources.addElement(newResource);
         } 
         return resources;
      }finally{
         pstmt.close();
      }
   }

   /**
    * Returns catalogue resources whose resid is not yet linked to the current project. Only the id
    * is set on each Resource, and init is not called.
    */
   public Vector getCompanyResourceVector() throws Exception{
      Vector companyResourceTypes=new Vector();
      Connection myConn=MakeConnection.getConnection();
      String myQuery="select resid from Resource where resid not in (select R.resid from Resource R, ProjectResource P where P.pid=? and P.resid=R.resid)";
      PreparedStatement pstmt=myConn.prepareStatement(myQuery);
      try{
         pstmt.setInt(1,projectID);
         ResultSet rs=pstmt.executeQuery();
         while(rs.next()){
            Resource newResource=new Resource(rs.getString("resid"));
            companyResourceTypes.addElement(newResource);
         } 
         return companyResourceTypes;
      }finally{
         pstmt.close();
      }
   }

   /**
    * Returns 0 when the project has no row. If several rows matched, the last one read would win.
    */
   public float getProjectBudget() throws Exception{
      Connection myConn=MakeConnection.getConnection();
      float projectBudget=0f;
      String myQuery="select budget from Project where project_id=?";
      PreparedStatement pstmt=myConn.prepareStatement(myQuery);
      try{
         pstmt.setInt(1,projectID);
         ResultSet rs=pstmt.executeQuery();
         while(rs.next()){
            projectBudget=rs.getFloat("budget");
         } 
         return projectBudget;
      }finally{
         pstmt.close();
      }
   }

   /**
    * Binds the project id passed in, not the projectID field. Returns 0 when the resource is not
    * attached to that project.
    */
   public int getCurrQuantity(String resid, int projectId) throws Exception{
      Connection myConn=MakeConnection.getConnection();
      String myQuery="select quantity from ProjectResource where resid=? and pid=?";
      PreparedStatement pstmt=myConn.prepareStatement(myQuery);
      try{
         pstmt.setString(1,resid);
         pstmt.setInt(2,projectId);
         ResultSet rs=pstmt.executeQuery();
         int currQuantity=0;
         while(rs.next()){
            currQuantity=rs.getInt("quantity");
         } 
         return currQuantity;
      }finally{
         pstmt.close();
      }
   }

   /**
    * Overwrites the budget with an absolute value the caller has already computed, not with a
    * relative decrement. The caller therefore has to read the budget and write it back within the
    * same request.
    */
   public void updateProjectBudget(float newBudget) throws Exception{
   	Connection myConn=MakeConnection.getConnection();
   	String myQuery="update Project set budget=? where project_id=?";
   	PreparedStatement pstmt=myConn.prepareStatement(myQuery);
   	try{
   		pstmt.setFloat(1,newBudget);
   		pstmt.setInt(2,projectID);
   		pstmt.executeUpdate();
   	}finally{
   		pstmt.close();
   	}
   }

   /**
    * GET and POST both go through the synchronized processRequest.
    */
   protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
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
     */
    public String getServletInfo() {
        return "Short description";
    }

}
