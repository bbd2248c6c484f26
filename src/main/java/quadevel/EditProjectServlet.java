/*
 * Serves the admin screens for one project: its general information, its user assignments, and its
 * phases, task types, priority types and status types. Each GET or POST goes to processRequest.
 * That method reads the edited project's id from the session attribute theEditedProjectID and
 * picks a branch by the command parameter. The branch calls init, insert, update or delete on a
 * Project, ProjectUser, ProjectPhase, ProjectType, Priority or Status object, reloads the record
 * or list the next page needs, puts it in request attributes and forwards. The query helpers below
 * each prepare a statement on a MakeConnection connection and turn the rows into Vectors. Only
 * edit and a successful save_project write the project id into the session, so every other command
 * relies on one of them having run earlier in the same session.
 */
package quadevel;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The container normally uses one instance of this servlet for all requests, so the three fields
 * below are shared by every request and are rewritten at the start of or during each one.
 */
public class EditProjectServlet extends HttpServlet {
     /**
      * Ids of the users who have no access-right row for the current project, rebuilt by
      * constructUserVectors; the entry at index i belongs with the entry at the same index in
      * userNames.
      */
     public	Vector		userIds;
     /**
      * Display names of those same users, each built as first name, a space, then last name, kept
      * in the same order as userIds.
      */
     public Vector 		userNames;
     /**
      * The edited project's id, overwritten from the session at the start of every processRequest
      * call and used by every branch except edit, create_new_project and save_project.
      */
     int                projectID;
    
    /**
     * super.init must run so the inherited servlet methods can return this ServletConfig; nothing
     * else is set up here.
     */
    public void init(ServletConfig config) throws ServletException {    	
	    super.init(config);
    }

	/**
	 * Empty: nothing is released when the container takes the servlet out of service, since each
	 * query helper gets its connection from MakeConnection when it runs.
	 */
	public void destroy() {

	}

	/**
	 * synchronized runs one request at a time on this instance, because every branch reads or
	 * writes the shared fields projectID, userIds and userNames. Without it, two admins working on
	 * different projects could overwrite each other's id between the read and the queries. The
	 * cost is that a slow database call in one request holds up all the others.
	 */
	protected synchronized void processRequest( HttpServletRequest request, HttpServletResponse response )
					throws ServletException, IOException{
	    // the project being edited is kept in the session
	    HttpSession theHttpSession=request.getSession();
	    // Copied from the session before dispatch, so the id in effect is whichever project edit
	    // or save_project last stored for this user's session. The value is stored as a String
	    // (see the intToString calls), which is why it is cast to String here.
	    this.projectID=DProjectUtil.stringToInt((String)theHttpSession.getAttribute("theEditedProjectID"));
	    // A request with no command parameter makes command null, and the equals call below then
	    // throws a NullPointerException. A command that matches no branch forwards nowhere and
	    // leaves the response empty.
	    String command=request.getParameter("command");
	    // Writes the incoming command to standard output for every request, framed by asterisks.
	    System.out.println("*************"+command+"********************");
		
	    // Opening a project for editing: the project id comes from the project_id request
	    // parameter, not from the session, and is then written into the session for all later
	    // commands.
	    if (command.equals("edit")){
		    // This local projectID hides the field for the rest of the branch, so every call below
		    // uses the id from the request, not the one read from the session.
		    int 					projectID=DProjectUtil.stringToInt(request.getParameter("project_id"));
		    HttpSession 			httpSession=request.getSession();
		    // Stored through intToString so that the String cast on the session read at the start
		    // of processRequest matches on the next request.
		    httpSession.setAttribute("theEditedProjectID",DProjectUtil.intToString(projectID));		
			// getProjectName returns null when no row matches or the query fails, and then the
			// session holds null under theEditedProjectName.
			httpSession.setAttribute("theEditedProjectName", getProjectName(projectID));		    
		    
		    Project					theProject=new Project(projectID);
		    // A failed init is only printed, and the page still gets the Project object with
		    // whatever state its constructor and the partial init left.
		    try{
		    	theProject.init();
		    }catch (Exception ex){
		    	  ex.printStackTrace();
			}
		
		    // The page gets both lists as request attributes. Either can be null, because
		    // getProjectTypesVector and getClients return null when their query throws.
		    Vector theProjectTypes=getProjectTypesVector();
		    Vector theClients = getClients();
		    
		    request.setAttribute( "theProjectTypes", theProjectTypes );
		    request.setAttribute( "theClients", theClients );
		    request.setAttribute( "theProject", theProject );
	
		    RequestDispatcher dispatcher = request.getRequestDispatcher( "mainFrame_Admin_Project_GeneralInformation.jsp" );
		    dispatcher.forward( request, response );}
	    else if (command.equals("general_information")){
	    	Project					theProject=new Project(projectID);
		    try{
		    	theProject.init();
		    }catch (Exception ex){
		    	  ex.printStackTrace();
			}
		
		    Vector theProjectTypes=getProjectTypesVector();
		    Vector theClients = getClients();
		    
		    request.setAttribute( "theProjectTypes", theProjectTypes );
		    request.setAttribute( "theClients", theClients );
		    request.setAttribute( "theProject", theProject );
	
		    RequestDispatcher dispatcher = request.getRequestDispatcher( "mainFrame_Admin_Project_GeneralInformation.jsp" );
		    dispatcher.forward( request, response );}
	    else if (command.equals("create_new_project")){
	    	// Logs to standard output that the create branch was taken.
	    	System.out.println("createeeeeeeeeeeeeeeeeeeeeeeee");
	    	Project 					theProject=new Project();
		    
		    Vector theProjectTypes=getProjectTypesVector();
		    Vector theClients = getClients();
		    
		    request.setAttribute( "theProjectTypes", theProjectTypes );
		    request.setAttribute( "theClients", theClients );
		    request.setAttribute( "theProject", theProject );
		    request.setAttribute( "disableOtherLinks","1" );
	
		    RequestDispatcher dispatcher = request.getRequestDispatcher( "mainFrame_Admin_Project_GeneralInformation.jsp" );
		    dispatcher.forward( request, response );
	    }else if (command.equals("save_project")){
	    	Project 					theProject=new Project();
	    	
	    	theProject.setProject_name(request.getParameter("project_name"));
	    	theProject.setProject_description(request.getParameter("project_description"));
	    	theProject.setStart_date(DProjectUtil.stringToDate(request.getParameter("start_date")));
	    	theProject.setDue_date(DProjectUtil.stringToDate(request.getParameter("due_date")));
	    	theProject.setBudget(DProjectUtil.stringToFloat(request.getParameter("budget")));
	    	theProject.setEstimatedPersonMonth(DProjectUtil.stringToFloat(request.getParameter("estimated_person_month")));
	    	// The creation date is taken from the server clock at the moment of saving; it is
	    	// never read from the form.
	    	theProject.setCreate_date(Calendar.getInstance().getTime());
	    	// The client_name parameter is passed to setClientId as it arrives; getClients, which
	    	// fills the page's client list, supplies clientId values.
	    	theProject.setClientId(request.getParameter("client_name"));
	    	theProject.setProject_type_id(DProjectUtil.stringToInt(request.getParameter("project_type")));
	    	
	    HttpSession 			httpSession=request.getSession();
	    	try{
	    		// The session attributes are set only after insert returns without throwing, so a
	    		// failed save leaves the previously edited project id and name in the session.
	    		theProject.insert();
	    		httpSession.setAttribute("theEditedProjectID",DProjectUtil.intToString(theProject.getProject_id()));
	    		httpSession.setAttribute("theEditedProjectName", theProject.getProject_name());
	    		request.setAttribute( "message", "Project is successfully created!");
	    	}catch (Exception ex){
	    		  ex.printStackTrace();
	    		  request.setAttribute( "message", "Project could not be created!");
	    		  // On failure the page again gets disableOtherLinks "1", the same flag
	    		  // create_new_project sets.
	    		  request.setAttribute( "disableOtherLinks","1" );
		}
	    // Reloaded on both success and failure so the general-information page can be shown again
	    // with the submitted project.
	    Vector theProjectTypes=getProjectTypesVector();
	    Vector theClients = getClients();
	    
	    request.setAttribute( "theProjectTypes", theProjectTypes );
	    request.setAttribute( "theClients", theClients );
	    request.setAttribute( "theProject", theProject );

	    RequestDispatcher dispatcher = request.getRequestDispatcher( "mainFrame_Admin_Project_GeneralInformation.jsp" );
	    dispatcher.forward( request, response );
	    }	    
	    else if (command.equals("update_project")){
	    	Project					theProject=new Project(projectID);
	    	try{ theProject.init(); }catch (Exception ex){ ex.printStackTrace(); }
	    	theProject.setProject_name(request.getParameter("project_name"));
	    	theProject.setProject_description(request.getParameter("project_description"));
	    	theProject.setStart_date(DProjectUtil.stringToDate(request.getParameter("start_date")));
	    	theProject.setDue_date(DProjectUtil.stringToDate(request.getParameter("due_date")));
	    	theProject.setBudget(DProjectUtil.stringToFloat(request.getParameter("budget")));
	    	theProject.setEstimatedPersonMonth(DProjectUtil.stringToFloat(request.getParameter("estimated_person_month")));	    	
	    	theProject.setClientId(request.getParameter("client_name"));
	    	theProject.setProject_type_id(DProjectUtil.stringToInt(request.getParameter("project_type")));
	    	
	    HttpSession 			httpSession=request.getSession();
	    	try{
	    		theProject.update();
	    		// Only the project name is refreshed in the session; the id stays as it was
	    		// because the row being updated is the one already stored there.
	    		httpSession.setAttribute("theEditedProjectName", theProject.getProject_name());
	    		request.setAttribute( "message", "Project is successfully updated!");
	    	}catch (Exception ex){
	    		  ex.printStackTrace();
	    		  request.setAttribute( "message", "Project could not be updated!");
		}
	    Vector theProjectTypes=getProjectTypesVector();
	    Vector theClients = getClients();
	    
	    request.setAttribute( "theProjectTypes", theProjectTypes );
	    request.setAttribute( "theClients", theClients );
	    request.setAttribute( "theProject", theProject );

	    RequestDispatcher dispatcher = request.getRequestDispatcher( "mainFrame_Admin_Project_GeneralInformation.jsp" );
	    dispatcher.forward( request, response );
	    }	    
	    else if (command.equals("delete_project")){
	    	Project					theProject=new Project(projectID);    	
	    	try{
	    		theProject.delete();
	    		request.setAttribute("message","Project is successfully deleted");
	    	}catch (Exception e){
	    		  e.printStackTrace();
	    		  request.setAttribute("message","Project could not be deleted!");
		}
	    	RequestDispatcher dispatcher = request.getRequestDispatcher( "mainFrame_Admin_ProjectsServlet" );
	    	dispatcher.forward( request, response );
	    }
	    else if (command.equals("assigned_users")){
	    	Vector 					theAssignedUserList = null;
	    	try{
	    		theAssignedUserList = getProjectUsers(projectID);
	        }catch (Exception ex){
	        	ex.printStackTrace();
	        }
	    	request.setAttribute("theAssignedUserList",theAssignedUserList);
	    	RequestDispatcher dispatcher =request.getRequestDispatcher("mainFrame_Admin_Project_Assignation.jsp");
	    	dispatcher.forward(request, response);	    
	    }
	    else if(command.equals("show_user")){
	    	String		userID = 		request.getParameter("user_id");
	    	ProjectUser	theProjectUser = new ProjectUser(projectID,userID);
	    	try{
	    		theProjectUser.init();
	    	}catch (Exception ex){
	    		ex.printStackTrace();
	    	}
	    	request.setAttribute("theProjectUser",theProjectUser);
	    	request.setAttribute("title",getProjectName(projectID));
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aUser.jsp");
	        dispatcher.forward(request, response);
	    }
	    else if(command.equals("assign_new_user")){
	    	try{
	    		constructUserVectors(getUserResults(projectID));
	        }catch (Exception ex){
	        	ex.printStackTrace();
	        }
	    	// These are the field Vectors themselves. Because constructUserVectors makes new
	    	// Vectors on each call, a later request replaces the field without changing the
	    	// objects already handed to this page.
	    	request.setAttribute("theUserIds", userIds);
	    	request.setAttribute("theUserNames", userNames);
	    	// A blank ProjectUser, so the shared form opens empty and not with an existing user's
	    	// rights.
	    	ProjectUser	theProjectUser = new ProjectUser();
	    	request.setAttribute("theProjectUser",theProjectUser);
	    	RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aUser.jsp");
	    	dispatcher.forward(request, response);	    	
	    }
	    else if(command.equals("save_assigned_user")){
	    	ProjectUser	theProjectUser = new ProjectUser();
	    	// The user_id parameter is passed to setUserName.
	    	theProjectUser.setUserName(request.getParameter("user_id"));
	    	theProjectUser.setProjectID(projectID);
	    	if (request.getParameter("project_manager") == null)
	    		theProjectUser.setProjectManager(false);
	    	else
	    		theProjectUser.setProjectManager(true);
	    	if (request.getParameter("arrange_meeting") == null)
	    		theProjectUser.setArrangeMeeting(false);
	    	else
	    		theProjectUser.setArrangeMeeting(true);
	    	if (request.getParameter("open_project") == null)
	    		theProjectUser.setOpenProject(false);
	    	else
	    		theProjectUser.setOpenProject(true);
	    	// level is stored as the raw parameter string; it is null when the form leaves it out.
	    	theProjectUser.setLevel(request.getParameter("level"));
	    	try{
	    		theProjectUser.insert();
	    	}catch (Exception ex){
	    		ex.printStackTrace();	    		
	    	}
	    	request.setAttribute("message","User is assigned to Project succesfully!");
	    	// The unassigned-user list is rebuilt after the insert, so the user just assigned no
	    	// longer appears among the choices.
	    	try{
	    		constructUserVectors(getUserResults(projectID));
	        }catch (Exception ex){
	        	ex.printStackTrace();
	        }
	    	request.setAttribute("theUserIds", userIds);
	    	request.setAttribute("theUserNames", userNames);
	    	// Replaced by a blank object so the form is cleared for the next assignment.
	    	theProjectUser = new ProjectUser();
	    	request.setAttribute("theProjectUser",theProjectUser);
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aUser.jsp");
	        dispatcher.forward(request, response);
	    }
	    else if(command.equals("update_assigned_user")){
	    	String 			userID = request.getParameter("user_id");
	    	ProjectUser		theProjectUser = new ProjectUser(projectID,userID);
	    	if (request.getParameter("project_manager") == null)
	    		theProjectUser.setProjectManager(false);
	    	else
	    		theProjectUser.setProjectManager(true);
	    	if (request.getParameter("arrange_meeting") == null)
	    		theProjectUser.setArrangeMeeting(false);
	    	else
	    		theProjectUser.setArrangeMeeting(true);
	    	if (request.getParameter("open_project") == null)
	    		theProjectUser.setOpenProject(false);
	    	else
	    		theProjectUser.setOpenProject(true);
	    	theProjectUser.setLevel(request.getParameter("level"));
	    	try{
	    		theProjectUser.update();
	    	}catch (Exception ex){
	    		ex.printStackTrace();
	    	}
	    	// The assignment list is reloaded after the update so the page shows the stored
	    	// rights.
	    	request.setAttribute("message","Update on access rights are successfully done!");	    	
	    	Vector 					theAssignedUserList = null;
	    	try{
	    		theAssignedUserList = getProjectUsers(projectID);
	        }catch (Exception ex){
	        	ex.printStackTrace();
	        }
	    	request.setAttribute("theAssignedUserList",theAssignedUserList);
	    	RequestDispatcher dispatcher =request.getRequestDispatcher("mainFrame_Admin_Project_Assignation.jsp");
	    	dispatcher.forward(request, response);
	    }
	    else if(command.equals("unassign_assigned_user")){
	    	String 			userID = request.getParameter("user_id");
	    	ProjectUser		theProjectUser = new ProjectUser(projectID,userID);
	    	try{
	    		theProjectUser.delete();
	    	}catch (Exception ex){
	    		ex.printStackTrace();
	    	}
	    	request.setAttribute("message","User is unassigned from project'");
	    	Vector 					theAssignedUserList = null;
	    	try{
	    		theAssignedUserList = getProjectUsers(projectID);
	        }catch (Exception ex){
	        	ex.printStackTrace();
	        }
	    	request.setAttribute("theAssignedUserList",theAssignedUserList);
	    	RequestDispatcher dispatcher =request.getRequestDispatcher("mainFrame_Admin_Project_Assignation.jsp");
	    	dispatcher.forward(request, response);	    	
	    }
	    else if(command.equals("back_to_assigned_user_list")){
	    	Vector 					theAssignedUserList = null;
	    	try{
	    		theAssignedUserList = getProjectUsers(projectID);
	        }catch (Exception ex){
	        	ex.printStackTrace();
	        }
	    	request.setAttribute("title",getProjectName(projectID));
	    	request.setAttribute("theAssignedUserList",theAssignedUserList);
	    	RequestDispatcher dispatcher =request.getRequestDispatcher("mainFrame_Admin_Project_Assignation.jsp");
	    	dispatcher.forward(request, response);		    	
	    }
	    else if (command.equals("project_phases")){
	    	Vector thePhaseList=null;
	    	try{
	    		thePhaseList=getProjectPhases(projectID);
	    	}
	    	catch (Exception ex){
	    		ex.printStackTrace();
	    	}
	    	request.setAttribute("thePhaseList",thePhaseList);
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_ProjectPhases.jsp");
	        dispatcher.forward(request, response);	    	
	    }else if (command.equals("show_phase")){
	    	String phaseName=request.getParameter("phase_name");
	    	ProjectPhase theProjectPhase=new ProjectPhase(projectID,phaseName);
	    	try{
	    		theProjectPhase.init();
	    	}catch (Exception ex){
	    		ex.printStackTrace();
	    	}
	    	request.setAttribute("theProjectPhase",theProjectPhase);
	    	request.setAttribute("title",getProjectName(projectID));
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aPhase.jsp");
	        dispatcher.forward(request, response);
	    }else if (command.equals("create_new_phase")){
	    	ProjectPhase theProjectPhase=new ProjectPhase();
	    	theProjectPhase.setProject_id(projectID);
	    	request.setAttribute("theProjectPhase",theProjectPhase);
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aPhase.jsp");
	        dispatcher.forward(request, response);
	    }else if (command.equals("save_phase")){
	    	String phaseName=request.getParameter("phase_name");
	    	ProjectPhase theProjectPhase=new ProjectPhase(projectID,phaseName);
	    	theProjectPhase.setPhase_description(request.getParameter("phase_description"));
	    	theProjectPhase.setPhase_start_date(DProjectUtil.stringToDate(request.getParameter("phase_start_date")));
	    	theProjectPhase.setPhase_due_date(DProjectUtil.stringToDate(request.getParameter("phase_due_date")));
	    	try{
	    		theProjectPhase.insert();
	    		request.setAttribute("message","Phase is succesfully created!");
	    	}catch (Exception ex){
	    		ex.printStackTrace();
	    		request.setAttribute("message","Phase could not be created!");
	    	}
	    	// A fresh object with only the project id set, so the form clears for another phase of
	    	// the same project.
	    	theProjectPhase=new ProjectPhase();
	    	theProjectPhase.setProject_id(projectID);
	    	request.setAttribute("theProjectPhase",theProjectPhase);
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aPhase.jsp");
	        dispatcher.forward(request, response);
	    }else if (command.equals("update_phase")){
	    	String phaseName=request.getParameter("phase_name");
	    	ProjectPhase theProjectPhase=new ProjectPhase(projectID,phaseName);
	    	theProjectPhase.setPhase_description(request.getParameter("phase_description"));
	    	theProjectPhase.setPhase_start_date(DProjectUtil.stringToDate(request.getParameter("phase_start_date")));
	    	theProjectPhase.setPhase_due_date(DProjectUtil.stringToDate(request.getParameter("phase_due_date")));
	    	try{
	    		theProjectPhase.update();
	    		request.setAttribute("message","Phase is succesfully updated!");
	    	}catch (Exception ex){
	    		ex.printStackTrace();
	    		request.setAttribute("message","Phase could not be updated!");
	    	}
	    	Vector thePhaseList=null;
	    	try{
	    		thePhaseList=getProjectPhases(projectID);
	    	}
	    	catch (Exception ex){
	    		ex.printStackTrace();
	    	}
	    	request.setAttribute("thePhaseList",thePhaseList);
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_ProjectPhases.jsp");
	        dispatcher.forward(request, response);
	    }else if (command.equals("remove_phase")){
	    	String phaseName=request.getParameter("phase_name");
	    	ProjectPhase theProjectPhase=new ProjectPhase(projectID,phaseName);
	    	try{
	    		theProjectPhase.delete();
	    	}catch (Exception ex){
	    		ex.printStackTrace();
	    	}
	    	Vector thePhaseList=null;
	    	try{
	    		thePhaseList=getProjectPhases(projectID);
	    	}
	    	catch (Exception ex){
	    		ex.printStackTrace();
	    	}
	    	request.setAttribute("thePhaseList",thePhaseList);
	    	request.setAttribute("message","Phase is succesfully deleted!");
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_ProjectPhases.jsp");
	        dispatcher.forward(request, response);
	    }else if (command.equals("back_to_phases_list")){
	    	Vector thePhaseList=null;
	    	try{
	    		thePhaseList=getProjectPhases(projectID);
	    	}
	    	catch (Exception ex){
	    		ex.printStackTrace();
	    	}
	    	request.setAttribute("thePhaseList",thePhaseList);
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_ProjectPhases.jsp");
	        dispatcher.forward(request, response);
	    }else if (command.equals("project_task_types")){
	    	Vector theTaskTypeList=null;
	    	try{
	    		theTaskTypeList=getTaskTypes(projectID);
	    	}
	    	catch (Exception ex){
	    		ex.printStackTrace();
	    	}
	    	request.setAttribute("title",getProjectName(projectID));
	    	request.setAttribute("theTaskTypeList",theTaskTypeList);
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_TaskTypes.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("show_task_type")){
	    	String 			taskTypeName = 		request.getParameter("task_type_name");
	    	ProjectType theProjectType = new ProjectType(projectID,taskTypeName);
	    	try{
	    		theProjectType.init();
	    	}catch (Exception ex){
	    		ex.printStackTrace();
	    	}
	    	request.setAttribute("theTaskType",theProjectType);
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aTaskType.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("create_new_task_type")){
	    	ProjectType theProjectType=new ProjectType();
	    	theProjectType.setProject_id(projectID);
	    	request.setAttribute("theTaskType",theProjectType);
	    	RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aTaskType.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("save_task_type")){
	    	String 				taskTypeName = 		request.getParameter("task_type_name");
	    	ProjectType 		theProjectType = new ProjectType(projectID,taskTypeName);
	    	theProjectType.setTask_type_description(request.getParameter("task_type_description"));
	    	try{
	    		theProjectType.insert();
	    	}catch (Exception ex){
	    		ex.printStackTrace();	    		
	    	}
	    	theProjectType=new ProjectType();
	    	request.setAttribute("theTaskType",theProjectType);
	    	request.setAttribute("message","Task Type is succesfully saved!");
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aTaskType.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("update_task_type")){
	    	String 				taskTypeName = 		request.getParameter("task_type_name");
	    	ProjectType 		theProjectType = new ProjectType(projectID,taskTypeName);
	    	theProjectType.setTask_type_description(request.getParameter("task_type_description"));
	    	try{
	    		theProjectType.update();
	    	}catch (Exception ex){
	    		ex.printStackTrace();
	    	}
	    	Vector theTaskTypeList=null;
	    	try{
	    		theTaskTypeList=getTaskTypes(projectID);
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }
	    	request.setAttribute("theTaskTypeList",theTaskTypeList);
	    	request.setAttribute("message","Task Type is succesfully updated!");
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_TaskTypes.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("remove_task_type")){
	    	String 				taskTypeName = 		request.getParameter("task_type_name");
	    	ProjectType 		theProjectType = new ProjectType(projectID,taskTypeName);
	    	try{
	    		theProjectType.delete();
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }
	    	Vector theTaskTypeList=null;
	    	try{
	    		theTaskTypeList=getTaskTypes(projectID);
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }
	    	request.setAttribute("theTaskTypeList",theTaskTypeList);
	    	request.setAttribute("message","Task Type is succesfully updated!");
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_TaskTypes.jsp");
	        dispatcher.forward(request, response);
	    }else if (command.equals("back_to_task_type_list")){
	    	Vector theTaskTypeList=null;
	    	try{
	    		theTaskTypeList=getTaskTypes(projectID);
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }
	    	request.setAttribute("theTaskTypeList",theTaskTypeList);
	    	request.setAttribute("message","Task Type is succesfully updated!");
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_TaskTypes.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("project_task_priorities")){
	    	Vector theTaskPriorityTypeList=null;
	    	try{
	    		theTaskPriorityTypeList=getTaskPriorityTypes(projectID);
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }	    	
	    	request.setAttribute("theTaskPriorityTypeList",theTaskPriorityTypeList);
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_TaskPriorities.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("show_task_priority_type")){
	    	String 				priorityTypeName = 		request.getParameter("task_priority_type_name");
	    	Priority 			thePriorityType = new Priority(projectID,priorityTypeName);
	    	try{
	    		thePriorityType.init();
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }	    	
	    	request.setAttribute("theTaskPriorityType",thePriorityType);
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aPriorityType.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("create_new_task_priority_type")){
	    	Priority thePriorityType=new Priority();
	    	thePriorityType.setProject_id(projectID);
	    	request.setAttribute("theTaskPriorityType",thePriorityType);
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aPriorityType.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("save_task_priority_type")){
	    	String 				priorityTypeName = 		request.getParameter("task_priority_type_name");
	    	Priority 			thePriorityType = new Priority(projectID,priorityTypeName);
	    	thePriorityType.setPriority_description(request.getParameter("task_priority_type_description"));
	    	try{
	    		thePriorityType.insert();
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }	    	
	    	thePriorityType=new Priority();
	    	request.setAttribute("theTaskPriorityType",thePriorityType);
	    	request.setAttribute("message","Task Priority Type is succesfully saved!");
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aPriorityType.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("update_task_priority_type")){
	    	String 				priorityTypeName = 		request.getParameter("task_priority_type_name");
	    	Priority 			thePriorityType = new Priority(projectID,priorityTypeName);
	    	thePriorityType.setPriority_description(request.getParameter("task_priority_type_description"));
	    	try{
	    		thePriorityType.update();
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }	    	
	    	Vector thePriorityTypeList=null;
	    	try{
	    		thePriorityTypeList=getTaskPriorityTypes(projectID);
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }	
	    	request.setAttribute("theTaskPriorityTypeList",thePriorityTypeList);
	    	request.setAttribute("message","Task Type is succesfully updated!");
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_TaskPriorities.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("remove_task_priority_type")){
	    	String 				priorityTypeName = 		request.getParameter("task_priority_type_name");
	    	Priority 			thePriorityType = new Priority(projectID,priorityTypeName);
	    	try{
	    		thePriorityType.delete();
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }	    	
	    	Vector thePriorityTypeList=null;
	    	try{
	    		thePriorityTypeList=getTaskPriorityTypes(projectID);
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }	
	    	request.setAttribute("theTaskPriorityTypeList",thePriorityTypeList);
	    	request.setAttribute("message","Priority Type is succesfully updated!");
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_TaskPriorities.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("back_to_task_priority_type_list")){
	    	Vector thePriorityTypeList=null;
	    	try{
	    		thePriorityTypeList=getTaskPriorityTypes(projectID);
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }	
	    	request.setAttribute("theTaskPriorityTypeList",thePriorityTypeList);	    	
	    	request.setAttribute("message","Priority Type is succesfully updated!");
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_TaskPriorities.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("project_task_statuses")){
	    	Vector theTaskStatusTypeList=null;
	    	try{
	    		theTaskStatusTypeList=getTaskStatusTypes(projectID);
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }	    	
	    	request.setAttribute("theTaskStatusTypeList",theTaskStatusTypeList);
	    	RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_TaskStatuses.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("show_task_status_type")){
	        String		statusTypeName=request.getParameter("task_status_type_name");
	        Status 		theStatusType=new Status(projectID,statusTypeName);
	        try{
	        	theStatusType.init();
	        }catch (Exception ex){
        		ex.printStackTrace();
	        }
	        
	        request.setAttribute("theTaskStatusType",theStatusType);
	        request.setAttribute("title",getProjectName(projectID));
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aStatusType.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("create_new_task_status_type")){
	    	Status theStatusType=new Status();
	    	theStatusType.setProject_id(projectID);
	    	request.setAttribute("theTaskStatusType",theStatusType);
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aStatusType.jsp");
	        dispatcher.forward(request, response);	    	
	    }else if(command.equals("save_task_status_type")){
	    	 String		statusTypeName=request.getParameter("task_status_type_name");
	    	 Status 		theStatusType=new Status(projectID,statusTypeName);
	    	 theStatusType.setStatus_description(request.getParameter("task_status_type_description"));
	    	 try{
	    		 theStatusType.insert();
	    	 }catch (Exception ex){
		         ex.printStackTrace();
		     }
	    	 
	    	 // The form is refilled with a new Status on which init is called; it gets no project
	    	 // id or name before that call.
	    	 theStatusType=new Status();
	    	 try{
	    		 theStatusType.init();
	    	 }catch (Exception ex){
	    		 ex.printStackTrace();
	    	 }
	    	 request.setAttribute("theTaskStatusType",theStatusType);
	    	 request.setAttribute("message","Status Type is succesfully saved!");
	    	 RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_aStatusType.jsp");
	    	 dispatcher.forward(request, response);	    	 
	    }else if(command.equals("update_task_status_type")){
	    	String		statusTypeName=request.getParameter("task_status_type_name");
	    	Status 		theStatusType=new Status(projectID,statusTypeName);
	    	theStatusType.setStatus_description(request.getParameter("task_status_type_description"));
	    	try{
	    		theStatusType.update();
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }
	    	Vector theStatusTypeList=null;
	    	try{
	    		theStatusTypeList=getTaskStatusTypes(projectID);
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }
	    	request.setAttribute("theTaskStatusTypeList",theStatusTypeList);
	    	request.setAttribute("message","Status Type is succesfully updated!");
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_TaskStatuses.jsp");
	        dispatcher.forward(request, response);
	    }else if(command.equals("remove_task_status_type")){
	    	String		statusTypeName=request.getParameter("task_status_type_name");
	    	Status 		theStatusType=new Status(projectID,statusTypeName);
	    	try{
	    		theStatusType.delete();
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }
	    	Vector theStatusTypeList=null;
	    	try{
	    		theStatusTypeList=getTaskStatusTypes(projectID);
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }
	    	request.setAttribute("theTaskStatusTypeList",theStatusTypeList);
	    	request.setAttribute("message","Status Type is succesfully removed!");
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_TaskStatuses.jsp");
	        dispatcher.forward(request, response);
	    }else if (command.equals("back_to_task_status_type_list")){
	    	Vector theStatusTypeList=null;
	    	try{
	    		theStatusTypeList=getTaskStatusTypes(projectID);
	    	}catch (Exception ex){
		         ex.printStackTrace();
		    }
	    	request.setAttribute("theTaskStatusTypeList",theStatusTypeList);
	    	request.setAttribute("message","Status Type is succesfully updated!");
	        RequestDispatcher dispatcher=request.getRequestDispatcher("mainFrame_Admin_Project_TaskStatuses.jsp");
	        dispatcher.forward(request, response);
	    }
	}
	
	/**
	 * Returns an open ResultSet of every user with no access-right row for the given project. On
	 * success the statement stays open, and the caller must pass the result to
	 * constructUserVectors, which closes it.
	 */
	public	ResultSet		getUserResults(int projectID) throws Exception {
		Connection 	conn = MakeConnection.getConnection();
		String 	sqlString = 		"select U.user_id,U.first_name,U.last_name from user U "+
		  							"where not exists "+
		  							"(select H.user_id from hasaccessright H where H.project_id=? and U.user_id=H.user_id)";
		PreparedStatement pstmt = 	conn.prepareStatement( sqlString );
		try{
			    				  		pstmt.setInt( 1, projectID );
			// The result is handed back unread, which is why the statement cannot be closed in a
			// finally block here.
			return pstmt.executeQuery();
		}catch (Exception ex){
			// The statement is closed only on the failure path, where no caller will ever receive
			// a ResultSet to close it through.
			pstmt.close();
			throw ex;
		}
	}
	
	// reads the rows of getUserResults and then closes their statement
	public void constructUserVectors(ResultSet rs)
	throws Exception	{
		// New Vectors are made on every call, so results from an earlier project never carry over,
		// and Vectors already handed to a page are not changed.
		userIds = new Vector();
		userNames = new Vector();
	
		try{
			// Runs until next reports no more rows. With an empty result both Vectors stay empty
			// but are not null.
			while (true){
				if (rs.next()==false)
					break;
				userIds.add(		rs.getString("user_id"));
				// For a row with first_name X and last_name Y the entry is "X Y". A null first
				// name gives "null Y", because Java string concatenation prints null as the word
				// null.
				userNames.add(		rs.getString("first_name") + " " + rs.getString("last_name"));
			}
		}finally{
			// Closing the statement also closes its ResultSet under JDBC. It sits in finally so
			// the statement opened by getUserResults is closed even when reading a row throws.
			rs.getStatement().close();
		}
	}
	
	/**
	 * Looks up the project's name. It returns null both when no row matches and when anything
	 * throws; the exception is only printed.
	 */
	public String getProjectName(int projectID){
		try{
			Connection  conn=MakeConnection.getConnection();
		    String      sqlString="select project_name from Project where project_id=?";
		    PreparedStatement pstmt=conn.prepareStatement(sqlString);
		    try{
			    pstmt.setInt(1,projectID);
			    ResultSet rs=pstmt.executeQuery();
			    String projectName=null;
			    // Only the first row is read; project_id is expected to identify at most one
			    // project.
			    if (rs.next()){
			    		    	projectName=rs.getString("project_name");		    	
			    }
			    return projectName;
		    }finally{
		    	pstmt.close();
		    }
		}
		catch (Exception ex){
			ex.printStackTrace();
		    return null;
		}
	}
	
	/**
	 * Builds one ProjectUser per access-right row of the project, joining User for names and
	 * global rights and Project for the project name. It returns an empty Vector when nobody is
	 * assigned, and passes query errors to the caller.
	 */
	public Vector getProjectUsers(int projectID) throws Exception{
		Vector							projectUsers = new Vector();
		Connection          			myConn = 				MakeConnection.getConnection();
		// The three-table join keeps only rows where the access right belongs to both this user
		// and this project, so users with no right on the project do not appear.
		String 			    			myQuery = 				"select U.user_id, U.first_name, U.last_name, U.global_access_right, P.project_name, H.is_project_manager, H.can_approve_time, H.can_open_project, H.can_arrange_meeting, H.level from User U, HasAccessRight H, Project P where U.user_id=H.user_id and H.project_id=? and P.project_id=H.project_id";
		PreparedStatement				pstmt = 				myConn.prepareStatement(myQuery);
		try{
			pstmt.setInt( 1, projectID );
			ResultSet       				rs = 					pstmt.executeQuery();
			ProjectUser						newPrjUserInfo = 		null;

			while (rs.next()) {
			    										newPrjUserInfo = new ProjectUser(projectID,rs.getString("user_id"));
			    										newPrjUserInfo.setUserFirstName(rs.getString("first_name"));
			    										newPrjUserInfo.setUserLastName(rs.getString("last_name"));
			    										// JDBC getBoolean returns false for a SQL NULL, so a
			    										// missing flag reads as the right not being granted.
			    										newPrjUserInfo.setProjectManager(rs.getBoolean("is_project_manager"));
				    									newPrjUserInfo.setTimeApprove(rs.getBoolean("can_approve_time"));
				    									newPrjUserInfo.setOpenProject(rs.getBoolean("can_open_project"));
				    									newPrjUserInfo.setArrangeMeeting(rs.getBoolean("can_arrange_meeting"));
				    									newPrjUserInfo.setLevel(rs.getString("level"));
				    									newPrjUserInfo.setGlobalAccessRight(rs.getString("global_access_right"));
				    									newPrjUserInfo.setProjectName(rs.getString("project_name"));
			    									
				    									projectUsers.addElement(newPrjUserInfo);
			}
			return projectUsers;
		}finally{
			// Closing the statement also closes the ResultSet. The Vector has already been filled,
			// so the returned data stays usable.
			pstmt.close();
		}
	}
	
	/**
	 * Lists every phase row of the project as ProjectPhase objects, including the end date, which
	 * the save and update branches never set.
	 */
	public Vector getProjectPhases(int projectID) throws Exception{
		Vector                      projectPhases =         new Vector();
        Connection                  myConn =                MakeConnection.getConnection();
        String                      myQuery =               "select phase_name,phase_description,phase_start_date,phase_due_date,phase_end_date from phase where project_id=?";
        PreparedStatement           pstmt =                 myConn.prepareStatement(myQuery);
        try{
	        pstmt.setInt(1,projectID);
	        ResultSet                   rs =                    pstmt.executeQuery();

	        ProjectPhase				newPhase=				null;
        
	        while (rs.next()){			newPhase=			 new ProjectPhase();
		        						newPhase.setProject_id(projectID);
		        						newPhase.setPhase_name(rs.getString("phase_name"));
		        						// getDate returns java.sql.Date values, or null for empty
		        						// columns, and these are handed to the setters as they
		        						// are.
		        						newPhase.setPhase_start_date(rs.getDate("phase_start_date"));
		        						newPhase.setPhase_due_date(rs.getDate("phase_due_date"));
		        						newPhase.setPhase_end_date(rs.getDate("phase_end_date"));
		        						newPhase.setPhase_description(rs.getString("phase_description"));        						
	        									projectPhases.addElement(newPhase);        	
	        }
	    	return projectPhases;			
        }finally{
        	pstmt.close();
        }
	}
	
	/**
	 * Builds a ProjectType for each task type row of the project, copying only the name and
	 * description; an empty result gives an empty Vector.
	 */
	public Vector getTaskTypes(int projectID)throws Exception{
		Vector							taskTypes = new Vector();
		Connection          			myConn = MakeConnection.getConnection();
		String 			    			myQuery = "select task_type_description,task_type_name from tasktypetable where project_id=?";
		PreparedStatement				pstmt = myConn.prepareStatement(myQuery);
		try{
			pstmt.setInt( 1, projectID );
			ResultSet       				rs = pstmt.executeQuery();
			ProjectType 						newProjectType = null;

			while (rs.next()) {
			    										newProjectType = new ProjectType();
			    										newProjectType.setProject_id(projectID);
			    										newProjectType.setTask_type_name(rs.getString("task_type_name"));
			    										newProjectType.setTask_type_description(rs.getString("task_type_description"));
			    									
				    									taskTypes.addElement(newProjectType);
			}
			return taskTypes;
		}finally{
			pstmt.close();
		}
	}
	
	/**
	 * Builds a Priority for each priority row of the project, with its name and description; query
	 * errors go to the caller.
	 */
	public Vector getTaskPriorityTypes(int projectID)throws Exception{
		Vector							priorityTypes = new Vector();
		Connection          			myConn = MakeConnection.getConnection();
		String 			    			myQuery = "select priority_description,priority_name from priority where project_id=?";
		PreparedStatement				pstmt = myConn.prepareStatement(myQuery);
		try{
			pstmt.setInt( 1, projectID );
			ResultSet       				rs = pstmt.executeQuery();
			Priority 						newPriority = null;

			while (rs.next()) {
			    										newPriority = new Priority();
			    										newPriority.setProject_id(projectID);
			    										newPriority.setPriority_name(rs.getString("priority_name"));
			    										newPriority.setPriority_description(rs.getString("priority_description"));
			    									
			    										priorityTypes.addElement(newPriority);
			}
			return priorityTypes;
		}finally{
			pstmt.close();
		}
	}
	
	/**
	 * Builds a Status for each status row of the project, with its name and description; query
	 * errors go to the caller.
	 */
	public Vector getTaskStatusTypes(int projectID)throws Exception{
		Vector							statusTypes = new Vector();
		Connection          			myConn = MakeConnection.getConnection();
		String 			    			myQuery = "select status_description,status_name from status where project_id=?";
		PreparedStatement				pstmt = myConn.prepareStatement(myQuery);
		try{
			pstmt.setInt( 1, projectID );
			ResultSet       				rs = pstmt.executeQuery();
			Status 							newStatus = null;

			while (rs.next()) {
			    										newStatus = new Status();
			    										newStatus.setProject_id(projectID);
			    										newStatus.setStatus_name(rs.getString("status_name"));
			    										newStatus.setStatus_description(rs.getString("status_description"));
			    									
			    										statusTypes.addElement(newStatus);
			}
			return statusTypes;
		}finally{
			pstmt.close();
		}
	}
	
	/**
	 * Loads every company-wide project type, for any project. Unlike the per-project helpers, it
	 * catches all exceptions and returns null, so callers must allow for a null list.
	 */
	public Vector getProjectTypesVector(){
		try{
		 	Vector	 		projectTypes = new Vector();
		 	Connection  	myConn = MakeConnection.getConnection();
		 	// select * still works here because every column is read by name, not by position.
		 	String      	myQuery = "select * from ProjectType";
		 	PreparedStatement pstmt = myConn.prepareStatement(myQuery);
			try{
				ResultSet   	rs = pstmt.executeQuery();
				CompanyProjectType newProjectType = null;
			
				while (rs.next()) {
					 						newProjectType = 				new CompanyProjectType(rs.getInt("project_type_id"));
					 						newProjectType.setProject_type_name(rs.getString("project_type_name"));
					 						newProjectType.setProject_type_description(rs.getString("project_type_description"));
				 						
											projectTypes.addElement(newProjectType);
				}
				return projectTypes;
			}finally{
				pstmt.close();
			}
		}catch (Exception ex){
		  ex.printStackTrace();
		  return null;
		}
	}

	/**
	 * Returns every clientId as a String. These are the values the form can send back as
	 * client_name; the method returns null if the query fails.
	 */
	public Vector getClients(){
		try{
		 	Vector	 		clients = new Vector();
		 	Connection  	myConn = MakeConnection.getConnection();
		 	String      	myQuery = "select clientId from client";
		 	PreparedStatement pstmt = myConn.prepareStatement(myQuery);
			try{
				ResultSet   	rs = pstmt.executeQuery();
						
				while (rs.next()) {
					clients.addElement(rs.getString("clientId"));
				}
				return clients;
			}finally{
				pstmt.close();
			}
		}catch (Exception ex){
		  ex.printStackTrace();
		  return null;
		}
	}
	
    /**
     * GET and POST go to the same handler, so every command works with either method.
     */
    protected void doGet( HttpServletRequest request, HttpServletResponse response )
                throws ServletException, IOException {
        processRequest( request, response );
    }
    
    /**
     * Form posts take the same path as GET.
     */
    protected void doPost( HttpServletRequest request, HttpServletResponse response )
                throws ServletException, IOException {
        processRequest( request, response );
    }

    /**
     * Returns a fixed description string to the container.
     */
    public String getServletInfo() {
		return "Short description";
    }

}
