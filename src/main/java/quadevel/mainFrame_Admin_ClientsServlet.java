/*
 * Serves the administrator's client pages through one entry point shared by GET and POST. It reads
 * the command parameter and either lists all clients, shows an empty or loaded client form, or
 * saves, updates or deletes a client built from request fields. It then forwards to one of two
 * JSPs. Single-client storage goes through Client's own init, insert, update and delete, while
 * getClients reads every Client row directly. Database exceptions are printed, and the forward
 * still happens with whatever objects were built.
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

public class mainFrame_Admin_ClientsServlet extends HttpServlet {
   
	
	/** 
	* Initializes the servlet.
	*/
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		
  	}

	/** 
	* Destroys the servlet.
	*/
	public void destroy() {
	  
	}

	/** 
	* Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
	* @param request servlet request
	* @param response servlet response
	*/
	protected void processRequest(HttpServletRequest request, HttpServletResponse response)
  		throws ServletException, IOException {
			
 		RequestDispatcher dispatcher;
 		
 		
 		// command is compared with equals directly, so it must be present. A value that matches
 		// none of the branches ends the method without forwarding or writing anything.
 		String command = request.getParameter("command");
    	
   		if(command.equals("showAllClients"))
   		{
   			// If getClients throws, AllClients is set to null, so the list page receives null
   			// rather than an empty Vector.
   			Vector clients = null;
   			try
   			{
   				clients = getClients();
   				
   			}
   			catch(Exception ex) { ex.printStackTrace(); }
   			
   			
   			request.setAttribute("AllClients", clients);
   			dispatcher = request.getRequestDispatcher("mainFrame_Admin_Clients.jsp");
    		dispatcher.forward(request, response);
   		}
   		else if(command.equals("createNewClient"))
		{
   			Client client = new Client();
   			request.setAttribute("aClient", client);
   			// isNewCreation is set only on this branch, so the shared form page sees it as 1 here
   			// and absent when reached from showAClient.
   			request.setAttribute("isNewCreation", "1");
   			dispatcher = request.getRequestDispatcher("mainFrame_Admin_Client_aClient.jsp");
    		dispatcher.forward(request, response);
		}
   		else if(command.equals("showAClient"))
		{
   			String clientID = request.getParameter("client_id");
   			
   			// If init throws, the object still carries the requested id and is forwarded with its
   			// other fields unset.
   			Client newClient = new Client(clientID);
   			try
   			{
   				newClient.init();
   			}
   			catch(Exception ex) { ex.printStackTrace();}
   			
   			request.setAttribute("aClient", newClient);
   			dispatcher = request.getRequestDispatcher("mainFrame_Admin_Client_aClient.jsp");
    		dispatcher.forward(request, response);
		}
   		else if(command.equals("saveClient"))
   		{
   			String clientID = request.getParameter("client_id");
   			
   			// Every field comes from the request, with the password taken from the password1
   			// parameter. The updateClient branch below builds the object the same way and calls
   			// update instead of insert.
   			Client newClient = new Client(clientID);
   			newClient.setClientName(request.getParameter("client_name"));
   			newClient.setPassword(request.getParameter("password1"));
   			newClient.setAddress(request.getParameter("address"));
   			newClient.setPhone(request.getParameter("phone"));
   			newClient.setEmail(request.getParameter("email"));
   			
   			try
   			{
   				newClient.insert();
   			}
   			catch(Exception ex) { ex.printStackTrace(); }
   			
   			request.setAttribute("aClient",newClient);
   			request.setAttribute("message", "Client is successfully created!");
   			dispatcher = request.getRequestDispatcher("mainFrame_Admin_Client_aClient.jsp");
    		dispatcher.forward(request, response);
   		}
   		else if(command.equals("updateClient"))
   		{
   			String clientID = request.getParameter("client_id");
   			
   			Client newClient = new Client(clientID);
   			newClient.setClientName(request.getParameter("client_name"));
   			newClient.setPassword(request.getParameter("password1"));
   			newClient.setAddress(request.getParameter("address"));
   			newClient.setPhone(request.getParameter("phone"));
   			newClient.setEmail(request.getParameter("email"));
   			
   			try
   			{
   				newClient.update();
   			}
   			catch(Exception ex) { ex.printStackTrace(); }
   			
   			request.setAttribute("aClient",newClient);
   			request.setAttribute("message", "Client is successfully updated!");
   			dispatcher = request.getRequestDispatcher("mainFrame_Admin_Client_aClient.jsp");
    		dispatcher.forward(request, response);
   		}
   		else if(command.equals("deleteClient"))
   		{
   			String clientID = request.getParameter("client_id");
   			
   			Client newClient = new Client(clientID);
   			
   			try
   			{
   				newClient.delete();
   			}
   			catch(Exception ex) { ex.printStackTrace(); }
   			
   			// The list is read again after the delete so the page shows the table as it now
   			// stands; a failure here leaves AllClients null.
   			Vector allClients = null;
   			try
   			{
   				allClients = getClients();   				
   			}
   			catch(Exception ex) { ex.printStackTrace(); }
   			
   			request.setAttribute("message", "Client is successfully deleted!");
			request.setAttribute("AllClients", allClients);
			dispatcher = request.getRequestDispatcher("mainFrame_Admin_Clients.jsp");
			dispatcher.forward(request, response);
   		}
 		
  	}

	/** 
	* Handles the HTTP <code>GET</code> method.
	* @param request servlet request
	* @param response servlet response
	*/    
   	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
   		processRequest(request, response);
   	}
   	
	/** 
	* Handles the HTTP <code>POST</code> method.
	* @param request servlet request
	* @param response servlet response
	*/
  	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
  		// GET and POST share processRequest, so command and the client fields can arrive in the
  		// query string or in a form body.
  		processRequest(request, response);
  	}
	
	/**
	* Returns a short description of the servlet.
	*/
 	public String getServletInfo() {
  		return "Short description";
 	}
 	
 	public Vector getClients() throws Exception 
 	{
   		// return value
   		Vector clients = new Vector();
   		Connection myConn=MakeConnection.getConnection();
   		// Each row becomes one Client filled from the clientId, clientName, address, password,
   		// email and phone columns. An empty table gives an empty Vector, not null.
   		String myQuery = "select * from Client";
   		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
   		ResultSet rs = pstmt.executeQuery();
   		while (rs.next()) 
   		{
   			Client newClient = new Client();
   			newClient.setClientID(rs.getString("clientId"));
   			newClient.setClientName(rs.getString("clientName"));
   			newClient.setAddress(rs.getString("address"));
   			newClient.setPassword(rs.getString("password"));
   			newClient.setEmail(rs.getString("email"));
   			newClient.setPhone(rs.getString("phone"));
  			clients.addElement(newClient);
   		}
   		
  		return clients;
 	}

}
