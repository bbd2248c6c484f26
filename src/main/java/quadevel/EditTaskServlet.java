/*
 * Handles one task being edited by dispatching on a "command" request parameter to branches for
 * general details, assigned users, attached files, notes, workload chart data, resources and
 * dependencies. Each request first loads the edited task id from the session attribute
 * "theEditedTaskID" and the current project, user and company from the session's "theSession"
 * object into instance fields. It then builds the upload directories from those fields. The chosen
 * branch changes the database through domain objects such as Task, TaskUser, TaskFile, TaskNote,
 * TaskResource and TaskDependency, reloads the lists its page needs as request attributes, and
 * forwards to a JSP or to the task-list servlet. The helper methods each get a connection from
 * MakeConnection and turn query rows into Vectors of strings or domain objects.
 */
package quadevel;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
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

public class EditTaskServlet extends HttpServlet {
	
	/**
	 * Task id read from the session on every request; getTaskResourcesVector reads this field
	 * directly instead of taking a parameter.
	 */
	int taskID;
	/**
	 * The user's current project id, refreshed on every request; getProjectResourcesVector and
	 * getTaskResourcesVector read it from here.
	 */
	int projectID;
	/**
	 * Id of the logged-in user, recorded as creator, assigner, uploader, note writer and worker by
	 * the branches below.
	 */
	String userID;
	String companyID;
	/**
	 * Absolute directory that uploads for the edited task are written to; set per request from
	 * company, project and task.
	 */
	String basicpath;
	/**
	 * The same directory relative to the web root; it is stored with each attachment so
	 * delete_file can resolve it again later.
	 */
	String relativePath;
	
	/** 
	* Initializes the servlet.
	*/
	public void init(ServletConfig config) throws ServletException {
		// Calling the superclass keeps the config that GenericServlet stores, so getServletConfig
		// and getServletContext keep working.
		super.init(config);
		
	}
	
	/** 
	* Destroys the servlet.
	*/
	public void destroy() {
		
	}
	
	
	/** Provides main functionality of this servlet.
	* @param request servlet request
	* @param response servlet response
	 * @throws javax.servlet.ServletException if a servlet-specific error occurs
	 * @throws java.io.IOException if an I/O error occurs
	 */
	protected synchronized void processRequest(HttpServletRequest request, HttpServletResponse response)
		throws javax.servlet.ServletException, java.io.IOException {
		
		System.out.println("vadaaaaaaaaaaaaa");
		
		// processRequest is synchronized on the servlet instance, so these fields keep this
		// request's values until it finishes, while the helpers that read them run.
		HttpSession theHttpSession = request.getSession();
		// The attribute is written only by edit_task and save_task, so every other command works
		// on whichever task was last opened or created in this session.
		taskID = DProjectUtil.stringToInt((String)theHttpSession.getAttribute("theEditedTaskID"));
		projectID = ((Session)theHttpSession.getAttribute("theSession")).getTheUser().getCurrentProjectID();
		userID = ((Session)theHttpSession.getAttribute("theSession")).getTheUser().getUser_id();
		companyID = ((Session)theHttpSession.getAttribute("theSession")).getTheCompany().getCompany_id();
                
                
                
                // Example: company "c1", project 5 and task 12 give the real path of the context
                // followed by "/../Files/Attachments/c1/proje5/Task12/", one level above that
                // path.
                basicpath=request.getRealPath(request.getContextPath())+"/../"+"Files/Attachments/"+companyID+"/proje"+projectID+"/Task"+taskID+"/";
		// For the example above this is "Files/Attachments/c1/proje5/Task12/"; attach_file
		// prefixes the uploaded file name with it before storing it.
		relativePath="Files/Attachments/"+companyID+"/proje"+projectID+"/Task"+taskID+"/";
                
                String command = null;
                MultipartFormDataRequest mrequest=null;
                 try
                   {
		      // A multipart body cannot be read with request.getParameter, so the javazoom parser
		      // reads it; mrequest is kept because attach_file needs it for both the file and its
		      // description.
		      if (MultipartFormDataRequest.isMultipartFormData(request))
                      {
			  mrequest = new MultipartFormDataRequest(request);
                          
                          if (mrequest != null ){
			    command = mrequest.getParameter("command");
			  }			    
                      }
                      else{
			  command = request.getParameter("command");
		      }
		   }
                   catch(UploadException ex)
		   {
		     // A parsing failure is only logged; command then stays null.
		     System.out.println("javazoom upload ex: "+ ex);
		   }
		System.out.println("*************"+command+"********************");
		
		// The commands are tested one after another in an else-if chain, and each branch ends with
		// a forward; a command matching no branch forwards nowhere and leaves the response empty.
		if (command.equals("edit_task")){
			
			// This local taskID shadows the field, so this branch works on the id sent with the
			// request, not the one currently in the session.
			int taskID = DProjectUtil.stringToInt(request.getParameter("task_id"));
			
			// only a task of a project the user has rights on becomes the edited task; else the task list
			Task theTask = new Task(taskID);
			try{ theTask.init(); }catch(Exception ex){ex.printStackTrace();}
			// The access check uses the project the task belongs to, loaded by init above, not the
			// user's current project.
			UserProject access = new UserProject(userID, theTask.getProject_id());
			try{ access.init(); }catch(Exception ex){ex.printStackTrace();}
			// The return after the forward keeps the rest of the branch from running and
			// forwarding a second time on an already committed response.
			if(access.getProjectName() == null){
				RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_aProject_ProjectTasksServlet");
				dispatcher.forward(request, response);
				return;
			}
			
			HttpSession httpSession = request.getSession();
			// From here on, every later command in this session uses this id through the field
			// taskID.
			httpSession.setAttribute("theEditedTaskID", DProjectUtil.intToString(taskID));
			httpSession.setAttribute("theEditedTaskName",getTaskName(taskID));
			
			System.out.println("*************"+taskID+"********************");
			
			// All lookups share one try block, so if one throws, the attributes after it stay
			// unset while the page is still forwarded.
			try{
				request.setAttribute("theTask", theTask);
				
				// The four choice lists come from the session's current project, projectID, not
				// from the project of the loaded task.
				request.setAttribute("task_status_list", getTaskStatusTypes(projectID));
				request.setAttribute("task_type_list", getTaskTypes(projectID));
				request.setAttribute("task_priority_list", getTaskPriorityTypes(projectID));
				request.setAttribute("project_phases_list", getProjectPhases(projectID));
				
				Vector theAssignedUserList = null;
				//get assigned users
				theAssignedUserList = getTaskUsers(taskID);
				request.setAttribute("theUsersList",theAssignedUserList);
				
				
			}catch(Exception ex){ex.printStackTrace();}
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_GeneralInformation.jsp");
			dispatcher.forward(request, response);
		}else if (command.equals("general_information")){
			
			// Reloads the edited task from the database and shows its general page with the same
			// choice lists as edit_task.
			Task theTask = new Task(taskID);
			try{
				theTask.init();
				request.setAttribute("theTask", theTask);
				
				
				request.setAttribute("task_status_list", getTaskStatusTypes(projectID));
				request.setAttribute("task_type_list", getTaskTypes(projectID));
				request.setAttribute("task_priority_list", getTaskPriorityTypes(projectID));
				request.setAttribute("project_phases_list", getProjectPhases(projectID));
				
				Vector theAssignedUserList = null;
				//get assigned users
				theAssignedUserList = getTaskUsers(taskID);
				request.setAttribute("theUsersList",theAssignedUserList);
				
				
				
			}catch(Exception ex){ex.printStackTrace();}
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_GeneralInformation.jsp");
			dispatcher.forward(request, response);
		}
		else if (command.equals("create_new_task")){
			// A Task made with the no-argument constructor is shown as an empty form; nothing is
			// stored until save_task.
			Task theTask = new Task();
			
			try{
				request.setAttribute("theTask", theTask);
				
				request.setAttribute("task_status_list", getTaskStatusTypes(projectID));
				request.setAttribute("task_type_list", getTaskTypes(projectID));
				request.setAttribute("task_priority_list", getTaskPriorityTypes(projectID));
				request.setAttribute("project_phases_list", getProjectPhases(projectID));
				
				
			}catch(Exception ex){ ex.printStackTrace();}
			
			// Only this branch sets "disableOtherLinks"; the new task has no id yet that the other
			// task pages could use.
			request.setAttribute("disableOtherLinks", "1");
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_GeneralInformation.jsp");
			dispatcher.forward(request, response);
		}
		
		else if (command.equals("save_task")){
			// Builds the new task only from form fields plus the session project, the current time
			// as creation date, and the current user as creator.
			Task theTask = new Task();
			theTask.setTask_name(request.getParameter("task_name"));
			theTask.setTask_description(request.getParameter("task_description"));
			theTask.setStart_date(DProjectUtil.stringToDate(request.getParameter("start_date")));
			theTask.setDue_date(DProjectUtil.stringToDate(request.getParameter("due_date")));
			theTask.setPriority_id(request.getParameter("priority_id"));
			theTask.setType_id(request.getParameter("type_id"));
			theTask.setStatus_id(request.getParameter("status_id"));
			theTask.setPhase_id(request.getParameter("phase_id"));
			theTask.setProject_id(projectID);
			theTask.setCreation_date(Calendar.getInstance().getTime());
			theTask.setTask_creator(userID);
                        theTask.setEstimated_hours(DProjectUtil.stringToFloat(request.getParameter("estimated_hours")));
			
			try{
				// An insert failure is only logged; the steps below still run with whatever id
				// theTask reports.
				theTask.insert();
			}catch(Exception ex){ ex.printStackTrace(); }
                        
                        HttpSession httpSession = request.getSession();
			// Makes the newly inserted task the edited one in the session, by the id theTask
			// reports after insert.
			httpSession.setAttribute("theEditedTaskID", DProjectUtil.intToString(theTask.getTask_id()));
			httpSession.setAttribute("theEditedTaskName",getTaskName(theTask.getTask_id()));
			
			
			try{
				// Re-reads the task so the page shows the values as stored.
				theTask.init();
				request.setAttribute("theTask", theTask);
				
				request.setAttribute("task_status_list", getTaskStatusTypes(projectID));
				request.setAttribute("task_type_list", getTaskTypes(projectID));
				request.setAttribute("task_priority_list", getTaskPriorityTypes(projectID));
				request.setAttribute("project_phases_list", getProjectPhases(projectID));
				
				request.setAttribute("message", "Task is succesfully created");
				
				Vector theAssignedUserList = null;
				//get assigned users
				theAssignedUserList = getTaskUsers(theTask.getTask_id());
				request.setAttribute("theUsersList",theAssignedUserList);
				
				
			}catch(Exception ex){ex.printStackTrace();}
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_GeneralInformation.jsp");
			dispatcher.forward(request, response);
			
		}else if (command.equals("update_task")){
			// init runs first so the fields the form does not send keep their stored values, such
			// as project, creator and creation date; the form fields then overwrite the rest.
			Task theTask = new Task(taskID);
			try{ theTask.init(); }catch(Exception ex){ex.printStackTrace();}
			theTask.setTask_name(request.getParameter("task_name"));
			theTask.setTask_description(request.getParameter("task_description"));
			theTask.setStart_date(DProjectUtil.stringToDate(request.getParameter("start_date")));
			theTask.setDue_date(DProjectUtil.stringToDate(request.getParameter("due_date")));
			theTask.setPriority_id(request.getParameter("priority_id"));
			theTask.setType_id(request.getParameter("type_id"));
			theTask.setStatus_id(request.getParameter("status_id"));
			theTask.setPhase_id(request.getParameter("phase_id"));
			// percent_done is only accepted here, not when a task is first saved.
			theTask.setPercent_done(DProjectUtil.stringToFloat(request.getParameter("percent_done")));
			theTask.setLast_update(Calendar.getInstance().getTime());
			theTask.setEstimated_hours(DProjectUtil.stringToFloat(request.getParameter("estimated_hours")));
			
			try{
				theTask.update();
			}catch(Exception ex){ex.printStackTrace(); }
			
			HttpSession httpSession = request.getSession();
			// Updates the name shown for the edited task right away, using the submitted name.
			httpSession.setAttribute("theEditedTaskName",theTask.getTask_name());
			
			// A fresh Task is loaded, so the page shows what the database now holds rather than
			// the object built from the form.
			theTask = new Task(taskID);
			
			try{
				theTask.init();
				request.setAttribute("theTask", theTask);
				
				request.setAttribute("task_status_list", getTaskStatusTypes(projectID));
				request.setAttribute("task_type_list", getTaskTypes(projectID));
				request.setAttribute("task_priority_list", getTaskPriorityTypes(projectID));
				request.setAttribute("project_phases_list", getProjectPhases(projectID));
				
				Vector theAssignedUserList = null;
				//get assigned users
				theAssignedUserList = getTaskUsers(taskID);
				request.setAttribute("theUsersList",theAssignedUserList);
				
				
			}catch(Exception ex){ex.printStackTrace();}
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_GeneralInformation.jsp");
			dispatcher.forward(request, response);		
		}else if (command.equals("delete_task")){
			// Only the id is set before delete; the forward goes to the task-list servlet with a
			// message, and the session still holds this id.
			Task theTask = new Task(taskID);
			
			try{
				theTask.delete();
			}catch(Exception e){e.printStackTrace();}
			
			request.setAttribute("message", "Task is successfully deleted");
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_aProject_ProjectTasksServlet");
			dispatcher.forward(request, response);
		}
		else if (command.equals("task_assigned_users")){
			
			// Lists only users with a row in taskassignedto for this task.
			Vector theAssignedUserList=null;
			//set task
			Task theTask = new Task(taskID);
			
			try{
				theTask.init();
				request.setAttribute("theTask", theTask);
			}catch(Exception ex){ex.printStackTrace();}
			
			try{
				//get assigned users
				theAssignedUserList = getTaskUsers(taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theUsersList",theAssignedUserList);
			
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_AssignedUsers.jsp");
			dispatcher.forward(request, response);
			
		}else if (command.equals("task_assignation")){
			
			Vector theUserList=null;
			try{
				//get users
				theUserList = getProjectUsers(projectID, taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theUsersList",theUserList);
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_Assignation.jsp");
			dispatcher.forward(request, response);
		}else if (command.equals("save_assignations")){
			
			Vector users=null;
			try{
				//get assigned users
				users = getProjectUsers(projectID, taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			
			// Form rules: a parameter named by the user id marks that user as present on the form;
			// "<id>_assigned" gives role 0 and "<id>_reviewer" gives role 1, and since reviewer is
			// checked second it wins if both are sent. With neither, role stays -1.
			for(int i=0; i<users.size(); i++){
				TaskUser user = (TaskUser)users.elementAt(i);
				// Users whose id parameter is absent are skipped entirely, so their assignment
				// stays as it is.
				if(request.getParameter(user.getUser_id())!= null ){
					
					int role =-1;
					if(request.getParameter(user.getUser_id()+"_assigned")!= null )
						role = 0;
					if(request.getParameter(user.getUser_id()+"_reviewer")!= null )
						role = 1;
					
					// Only changed roles touch the database: from -1 to 0 or 1 inserts a row, from
					// 0 or 1 to -1 deletes it, and a switch between 0 and 1 updates it. Example:
					// user u7 at role 0, with "u7" and "u7_reviewer" sent, goes to role 1 and is
					// updated with the current user as assigner and the current time.
					if(user.getRole() !=role ){
						
						if(user.getRole()==-1 ){
							
							user.setAssignation_date(Calendar.getInstance().getTime());
							user.setAssigner_id(userID);
							user.setRole(role);
							
							try{
								user.insert();
							}catch(Exception ex){ex.printStackTrace();}
							
						}else{
							
							if(role ==-1){
								try{
									user.delete();
								}catch(Exception ex){ex.printStackTrace();}
								
							}else{
								user.setAssigner_id(userID);
								user.setRole(role);
								user.setAssignation_date(Calendar.getInstance().getTime());
								
								try{
									user.update();
								}catch(Exception ex){ex.printStackTrace();}
							}	
						}
					}
				}
			}
			
			//set task
			Task theTask = new Task(taskID);
			
			try{
				theTask.init();
				request.setAttribute("theTask", theTask);
			}catch(Exception ex){ex.printStackTrace();}
			
			try{
				//get assigned users
				users = getProjectUsers(projectID, taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theUsersList",users);
			request.setAttribute("message", "Assignation is succesfully done!");
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_AssignedUsers.jsp");
			dispatcher.forward(request, response);
			
		}else if (command.equals("back_to_assigned_users")){
			
			Vector theAssignedUserList=null;
			Task theTask = new Task(taskID);
			try{
				theTask.init();
				request.setAttribute("theTask", theTask);
				
			}catch(Exception ex){ex.printStackTrace();}
			
			try{
				//get assigned users
				theAssignedUserList = getTaskUsers(taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theUsersList",theAssignedUserList);
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_AssignedUsers.jsp");
			dispatcher.forward(request, response);
			
		}else if (command.equals("attached_files")){
			
			// Shows the edited task with the rows of Attachments for it.
			Vector theAttachedFilesList=null;
			//set task
			Task theTask = new Task(taskID);
			
			try{
				theTask.init();
				request.setAttribute("theTask", theTask);
			}catch(Exception ex){ex.printStackTrace();}
			
			try{
				//get attached files
				theAttachedFilesList = getAttachedFiles(taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theAttachedFilesList",theAttachedFilesList);
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_AttachedFiles.jsp");
			dispatcher.forward(request, response); 
			
		}else if (command.equals("attach_file")){
			
			//upload file
				UploadHandler myUploader = new UploadHandler();
			  // The upload relies on mrequest, which is set only when the request was multipart,
			  // so this command has to be posted as multipart form data; the file goes under
			  // basicpath.
			  myUploader.upload(mrequest, basicpath);
				System.out.println("****************************************************");
				System.out.println(request.getRealPath(request.getServletPath()));
				
				//a database entry for this upload
				String fileName = myUploader.getFileName();
				long fileSize = myUploader.getFileSize();
				
				TaskFile theTaskFile = new TaskFile();
				theTaskFile.setTask_id(taskID);
				theTaskFile.setUploaded_by(userID);
				// The description is read from mrequest because a multipart body's fields cannot
				// be read with request.getParameter.
				theTaskFile.setFile_description(mrequest.getParameter("file_description"));
				// The stored path is relative, for example
				// "Files/Attachments/c1/proje5/Task12/plan.pdf", not the absolute basicpath.
				theTaskFile.setBasic_path(relativePath+fileName);
				theTaskFile.setFile_size(fileSize);
				
				try{
				theTaskFile.insert();
				}catch(Exception e){e.printStackTrace();}
				
				
				Vector theAttachedFilesList=null;
				
				//set task
				Task theTask = new Task(taskID);
				
				try{
					theTask.init();
					request.setAttribute("theTask", theTask);
				}catch(Exception ex){ex.printStackTrace();}
				
				try{
					//get attached files
					theAttachedFilesList = getAttachedFiles(taskID);
				}catch(Exception ex){ex.printStackTrace();}
				
				request.setAttribute("theAttachedFilesList",theAttachedFilesList);
				
				RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_AttachedFiles.jsp");
				dispatcher.forward(request, response); 
		}else if (command.equals("delete_file")){
			
			// The attachment is identified by task id plus the file_id request parameter.
			TaskFile theTaskFile = new TaskFile();
			theTaskFile.setTask_id(taskID);
			theTaskFile.setFile_id(DProjectUtil.stringToInt(request.getParameter("file_id")));
			
			try{
				theTaskFile.init();
				// After init loads the stored relative path, it is swapped for the real path
				// resolved under the web-application root before delete runs.
				theTaskFile.setBasic_path(request.getRealPath("/" + theTaskFile.getBasic_path()));
				theTaskFile.delete();
			}catch(Exception e){e.printStackTrace();}
			
			Vector theAttachedFilesList=null;
				
				//set task
				Task theTask = new Task(taskID);
				
				try{
					theTask.init();
					request.setAttribute("theTask", theTask);
				}catch(Exception ex){ex.printStackTrace();}
				
				try{
					//get attached files
					theAttachedFilesList = getAttachedFiles(taskID);
				}catch(Exception ex){ex.printStackTrace();}
				
				request.setAttribute("theAttachedFilesList",theAttachedFilesList);
				
				RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_AttachedFiles.jsp");
				dispatcher.forward(request, response); 
			
			}else if (command.equals("change_status")){
			TaskFile theTaskFile = new TaskFile();
			theTaskFile.setTask_id(taskID);
			theTaskFile.setFile_id(DProjectUtil.stringToInt(request.getParameter("file_id")));
			
			try{
				theTaskFile.init();
				
			}catch(Exception e){e.printStackTrace();}
			// Toggles the status between 1 and 0; any stored value other than 1 becomes 1.
			if(theTaskFile.getFile_status()==1)
				theTaskFile.setFile_status(0);
			else
				theTaskFile.setFile_status(1);
		
			try{
			theTaskFile.update();
			}catch(Exception e){e.printStackTrace();}
			
			Vector theAttachedFilesList=null;
				
			//set task
			Task theTask = new Task(taskID);
			
			try{
				theTask.init();
				request.setAttribute("theTask", theTask);
			}catch(Exception ex){ex.printStackTrace();}
			
			try{
				//get attached files
				theAttachedFilesList = getAttachedFiles(taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theAttachedFilesList",theAttachedFilesList);
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_AttachedFiles.jsp");
			dispatcher.forward(request, response); 
			
		}else if (command.equals("task_notes")){
			
			// Shows the notes of the edited task only; unlike the other sections, no Task is
			// loaded into the request.
			Vector theNotesList=null;
			
			try{
				//get Notes
				theNotesList = getTaskNotes(taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theTaskNotesList",theNotesList);
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_TaskNotes.jsp");
			dispatcher.forward(request, response); 
			
		}else if (command.equals("add_note")){
			TaskNote theTaskNote = new TaskNote() ;
			theTaskNote.setTask_id(taskID);
			theTaskNote.setNote_text(request.getParameter("task_note"));
			theTaskNote.setNote_date(Calendar.getInstance().getTime());
			theTaskNote.setNote_writer_id(userID);
			// The writer's role at the time of writing is saved with the note: 0 assigned, 1
			// reviewer, 2 if the user has no row for this task.
			theTaskNote.setNote_writer_role(getUserRole(userID, taskID));
			
			try{
				theTaskNote.insert();
			}catch(Exception e){e.printStackTrace();}
			
			Vector theNotesList=null;
			
			try{
				//get Notes
				theNotesList = getTaskNotes(taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theTaskNotesList",theNotesList);
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_TaskNotes.jsp");
			dispatcher.forward(request, response); 
			
		}else if (command.equals("edit_note")){
			TaskNote theTaskNote = new TaskNote() ;
			theTaskNote.setTask_id(taskID);
			// The single note is loaded as "theNote" next to the full list, so the notes page can
			// show it for editing.
			theTaskNote.setNote_id(DProjectUtil.stringToInt(request.getParameter("task_note_id")));
			
			try{
				theTaskNote.init();
			}catch(Exception e){e.printStackTrace();}
			
			request.setAttribute("theNote", theTaskNote);
			
			Vector theNotesList=null;
			
			try{
				//get Notes
				theNotesList = getTaskNotes(taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theTaskNotesList",theNotesList);
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_TaskNotes.jsp");
			dispatcher.forward(request, response); 
			
		}else if (command.equals("update_note")){
			// The note is rebuilt rather than loaded, so the date, writer and writer role are
			// replaced by the current time and the current user.
			TaskNote theTaskNote = new TaskNote() ;
			theTaskNote.setTask_id(taskID);
			theTaskNote.setNote_id(DProjectUtil.stringToInt(request.getParameter("task_note_id")));
			theTaskNote.setNote_text(request.getParameter("task_note"));
			theTaskNote.setNote_date(Calendar.getInstance().getTime());
			theTaskNote.setNote_writer_id(userID);
			theTaskNote.setNote_writer_role(getUserRole(userID, taskID));
			
			try{
				theTaskNote.update();
			}catch(Exception e){e.printStackTrace();}
			
			Vector theNotesList=null;
			
			try{
				//get Notes
				theNotesList = getTaskNotes(taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theTaskNotesList",theNotesList);
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_TaskNotes.jsp");
			dispatcher.forward(request, response); 
			
		}else if (command.equals("delete_note")){
			// Only the task id and the note id are set, which is all delete uses here.
			TaskNote theTaskNote = new TaskNote() ;
			theTaskNote.setTask_id(taskID);
			theTaskNote.setNote_id(DProjectUtil.stringToInt(request.getParameter("task_note_id")));
			
			System.out.println("*******"+theTaskNote.getNote_id()+"*****"+theTaskNote.getTask_id());
			try{
				theTaskNote.delete();
			}catch(Exception e){e.printStackTrace();}
			
			Vector theNotesList=null;
			
			try{
				//get Notes
				theNotesList = getTaskNotes(taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theTaskNotesList",theNotesList);
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_TaskNotes.jsp");
			dispatcher.forward(request, response); 
			
		}else if (command.equals("view_workload")){
			// The workload is for the user named in the request, over the edited task's span from
			// start date to due date.
			String selected_userid = request.getParameter("user_id");
			
			Task theTask = new Task(taskID);
			try{
				theTask.init();
				
				// Labels and data rows are both sized by whole days from start to due, so each
				// data array lines up with the label array.
				String[] theLabels=prepareLabels(theTask.getStart_date(), theTask.getDue_date());
				
				Vector theData = prepareData(selected_userid, theTask.getStart_date(), theTask.getDue_date());
				
				request.setAttribute("theUserid", selected_userid);
				request.setAttribute("theLabels", theLabels);
				request.setAttribute("theData", theData);
				
			}catch(Exception ex){ex.printStackTrace();}
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("view_workload.jsp");
			dispatcher.forward(request, response); 
			
		}else if (command.equals("work_on_task")){
			
			Task theTask = new Task(taskID);
			
			try{
				
				// startWorkOn runs before init, so the task shown afterwards includes any change
				// it made.
				theTask.startWorkOn(userID);
				
				theTask.init();
				request.setAttribute("theTask", theTask);
				
				request.setAttribute("task_status_list", getTaskStatusTypes(projectID));
				request.setAttribute("task_type_list", getTaskTypes(projectID));
				request.setAttribute("task_priority_list", getTaskPriorityTypes(projectID));
				request.setAttribute("project_phases_list", getProjectPhases(projectID));
				
				Vector theAssignedUserList = null;
				//get assigned users
				theAssignedUserList = getTaskUsers(taskID);
				request.setAttribute("theUsersList",theAssignedUserList);
				
				
			}catch(Exception ex){ex.printStackTrace();}
			
			
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_GeneralInformation.jsp");
			dispatcher.forward(request, response);
			
		}else if (command.equals("stop_working_on_task")){
			Task theTask = new Task(taskID);
			
			try{
				
				// After stopWorkOn, the task is reloaded, and the hours returned by
				// getHours_worked_on for this task are saved as actual hours through update.
				theTask.stopWorkOn(userID);
				
				theTask.init();
				
				float wHours = theTask.getHours_worked_on(taskID);
				theTask.setActual_hours(wHours);
				theTask.update();
				
				request.setAttribute("theTask", theTask);
				
				request.setAttribute("task_status_list", getTaskStatusTypes(projectID));
				request.setAttribute("task_type_list", getTaskTypes(projectID));
				request.setAttribute("task_priority_list", getTaskPriorityTypes(projectID));
				request.setAttribute("project_phases_list", getProjectPhases(projectID));
				
				Vector theAssignedUserList = null;
				//get assigned users
				theAssignedUserList = getTaskUsers(taskID);
				request.setAttribute("theUsersList",theAssignedUserList);
				
				
			}catch(Exception ex){ex.printStackTrace();}
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_GeneralInformation.jsp");
			dispatcher.forward(request, response);
			
		}else if(command.equals("showTaskResources")){
			Vector resources = null;
			try {
				// Uses the task and project held in the fields, since getTaskResourcesVector takes
				// no parameters.
				resources = getTaskResourcesVector();
			} catch (Exception e) {
				e.printStackTrace();
			}
			request.setAttribute("resources", resources);
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_Resources.jsp");
			dispatcher.forward(request, response);
		}
		
		else if(command.equals("showExistingResource")){
			String resourceId =request.getParameter("resourceId");
			// A task resource is identified by resource id, task id and project id together.
			TaskResource taskResource = new TaskResource(resourceId, taskID, projectID);
			
			try {
				taskResource.init();
			} catch (Exception e) {
				e.printStackTrace();
			}
			request.setAttribute("aTaskResource", taskResource);
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_aResource.jsp");
			dispatcher.forward(request, response);
			
		}else if(command.equals("createNewResource")){
			Vector projectResourceTypes=null;
			
			// The offered types are the project's resources not yet attached to this task.
			TaskResource emptyResource = new TaskResource();
			try {
				projectResourceTypes = getProjectResourcesVector(taskID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			request.setAttribute("aTaskResource", emptyResource);
			request.setAttribute("projectResourceTypes",projectResourceTypes);
			request.setAttribute("isNewCreation","1");
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_aResource.jsp");
			dispatcher.forward(request, response);
			
		}else if(command.equals("selectResourceType")){
			String resourceId =request.getParameter("resid");
			Vector projectResourceTypes=null;
			
			// The literal "dummyid" is handled like createNewResource: an empty resource plus the
			// type list, without the saveable flag.
			if(resourceId.equals("dummyid")){
				TaskResource taskResource = new TaskResource();
				try {
					projectResourceTypes = getProjectResourcesVector(taskID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				request.setAttribute("projectResourceTypes",projectResourceTypes);
				request.setAttribute("isNewCreation","1");
				request.setAttribute("aTaskResource", taskResource);
				RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_aResource.jsp");
				dispatcher.forward(request, response);
			}else{
				TaskResource taskResource = new TaskResource(resourceId,taskID, projectID);
				Resource resource = new Resource(resourceId); 
				ProjectResource projectResource = new ProjectResource(resourceId, projectID);
				try {
					resource.init();
					projectResource.init();
					projectResourceTypes = getProjectResourcesVector(taskID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The description comes from Resource and the available amount from
				// ProjectResource, so the form can show how much of the project's stock is left.
				taskResource.setDescription(resource.getDescription());
				taskResource.setProjectQuantity(projectResource.getQuantity());
				
				request.setAttribute("aTaskResource", taskResource);
				request.setAttribute("isSaveable","1");
				request.setAttribute("isNewCreation","1");
				request.setAttribute("projectResourceTypes", projectResourceTypes);
				request.setAttribute("selectedResourceTypeId",projectResource.getId());
				RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_aResource.jsp");
				dispatcher.forward(request, response);
			}
		}else if(command.equals("saveResource")){
			String resourceId =request.getParameter("resid");
			// Save rule: the task may take at most what the project still holds. Example: project
			// stock 10 and a request for 4 leave the project at 6 and insert a task resource with
			// 4; a request for 12 shows the message and redisplays the form.
			int resTaskQuantity = DProjectUtil.stringToInt(request.getParameter("resTaskQuantity"));
			ProjectResource stock = new ProjectResource(resourceId, projectID);
			try {
				stock.init();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If init throws, getQuantity returns whatever ProjectResource holds by default, and
			// the check below uses that value.
			int resProjectQuantity= stock.getQuantity();
			
			if(resTaskQuantity > resProjectQuantity){
				request.setAttribute("message","The project resource amount is not enough!");
				
				Vector projectResourceTypes=null;
				
				TaskResource taskResource = new TaskResource(resourceId,taskID, projectID);
				Resource resource = new Resource(resourceId); 
				ProjectResource projectResource = new ProjectResource(resourceId, projectID);
				try {
					resource.init();
					projectResource.init();
					projectResourceTypes = getProjectResourcesVector(taskID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				taskResource.setDescription(resource.getDescription());
				taskResource.setProjectQuantity(projectResource.getQuantity());
				
				request.setAttribute("aTaskResource", taskResource);
				request.setAttribute("isSaveable","1");
				request.setAttribute("isNewCreation","1");
				request.setAttribute("projectResourceTypes", projectResourceTypes);
				request.setAttribute("selectedResourceTypeId",projectResource.getId());
				RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_aResource.jsp");
				dispatcher.forward(request, response);
			}else{
				Vector projectResourceTypes=null;
			
				// Stock is reduced in the project before the task row is inserted; each step is in
				// its own try, so one failing does not stop the other.
				resProjectQuantity -= resTaskQuantity;
				ProjectResource projectResource = new ProjectResource(resourceId, projectID);
				projectResource.setQuantity(resProjectQuantity);
				try {
					projectResource.update();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				TaskResource newResource = new TaskResource(resourceId, taskID, projectID);
				newResource.setQuantity(resTaskQuantity);
				try {
					newResource.insert();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				request.setAttribute("message","Resource is succesfully created!");
				
				// After a save, an empty resource and the refreshed type list are shown, so the
				// type just used is no longer offered.
				TaskResource taskResource = new TaskResource();
				try {
					projectResourceTypes = getProjectResourcesVector(taskID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				request.setAttribute("projectResourceTypes",projectResourceTypes);
				request.setAttribute("isNewCreation","1");
				request.setAttribute("aTaskResource", taskResource);
				RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_aResource.jsp");
				dispatcher.forward(request, response);
			}
		}else if(command.equals("updateResource")){
			String resourceId =request.getParameter("resid");
			// Update rule: only the change in quantity is checked against the project's remaining
			// stock. Example: task holds 4 and asks for 7, a change of 3; with 2 left it is
			// refused, and with 5 left the project drops to 2. Asking for 1 gives a change of -3
			// and the project rises from 5 to 8.
			int resNewQuantity = DProjectUtil.stringToInt(request.getParameter("resTaskQuantity"));
			int resProjectQuantity=0;
			int resCurrQuantity=0;
			try {
				TaskResource dummyRes = new TaskResource(resourceId, taskID, projectID);
				dummyRes.init();
				resCurrQuantity = dummyRes.getQuantity();
				// If init throws, both quantities stay 0, so the check compares the new quantity
				// against 0.
				resProjectQuantity = dummyRes.getProjectQuantity();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			if(resNewQuantity-resCurrQuantity > resProjectQuantity){
				request.setAttribute("message","The project resource amount is not enough!");
				TaskResource taskResource = new TaskResource(resourceId,taskID,projectID);
				try {
					taskResource.init();
				} catch (Exception e) {
					e.printStackTrace();
				}
				request.setAttribute("aTaskResource",taskResource);
				RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_aResource.jsp");
				dispatcher.forward(request, response);
			}else{
				ProjectResource dumProjectResource = new ProjectResource(resourceId,projectID);
				resProjectQuantity -= (resNewQuantity-resCurrQuantity);
				dumProjectResource.setQuantity(resProjectQuantity);
				try {
					dumProjectResource.update();
				} catch (Exception e) {
					e.printStackTrace();
				}
				TaskResource taskResource = new TaskResource(resourceId, taskID, projectID);
				try {
					taskResource.init();
				} catch (Exception e) {
					e.printStackTrace();
				}
				taskResource.setQuantity(resNewQuantity);
				try {
					taskResource.update();
				} catch (Exception e) {
					e.printStackTrace();
				}
				request.setAttribute("aTaskResource",taskResource);
				request.setAttribute("message", "Resource is successfully updated!");
				RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_aResource.jsp");
				dispatcher.forward(request, response);
			}
		}else if(command.equals("deleteResource")){
			String resourceId =request.getParameter("resid");
			TaskResource taskResource = new TaskResource(resourceId, taskID, projectID);
			try {
				taskResource.init();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Deleting returns the task's quantity to the project stock before the task row is
			// removed. Example: task holds 4 and the project 6, so the project goes back to 10.
			int resQuanToBeAdded = taskResource.getQuantity();
			ProjectResource dumProjectResource = new ProjectResource(resourceId,projectID);
			try {
				dumProjectResource.init();
			} catch (Exception e) {
				e.printStackTrace();
			}
			int currQuantity = dumProjectResource.getQuantity();
			dumProjectResource.setQuantity(resQuanToBeAdded+currQuantity);
			try {
				dumProjectResource.update();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
			taskResource.delete();
			}catch(Exception e){e.printStackTrace();}
			request.setAttribute("message","Resource is successfully deleted!");
			Vector resources = null;
			try {
				resources = getTaskResourcesVector();
			} catch (Exception e) {
				e.printStackTrace();
			}
			request.setAttribute("resources", resources);
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_Resources.jsp");
			dispatcher.forward(request, response);
		}else if (command.equals("task_dependencies") || command.equals("back_to_task_dependencies")){
			
			Vector theDependencyList = null;
			try{
				//get Task Dependencies
				theDependencyList = getTaskDependencies(taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theTaskDependencyList",theDependencyList);
			
			Task theTask = new Task(taskID);
			
			try{
				theTask.init();
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theTask", theTask);
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_Dependency.jsp");
			dispatcher.forward(request, response);
			
		}
		else if(command.equals("add_dependency")){
			TaskDependency theTaskDependency = new TaskDependency();
			// The stored row is ordered by type. Type 2 is stored as type 0 with the edited task
			// first; any other type keeps its number with the other task first. Example with
			// edited task 12 and other task 30: type 2 stores (12, 30, 0), type 0 stores (30, 12,
			// 0), type 1 stores (30, 12, 1).
			int depType = DProjectUtil.stringToInt(request.getParameter("dependency_type"));
			
			if (depType == 2) {
				theTaskDependency.setTask_ID1(taskID);
				theTaskDependency.setTask_ID2(DProjectUtil.stringToInt(request.getParameter("task_id2")));
				theTaskDependency.setDependency_type(0);
			}else{
				theTaskDependency.setTask_ID1(DProjectUtil.stringToInt(request.getParameter("task_id2")));
				theTaskDependency.setTask_ID2(taskID);
				theTaskDependency.setDependency_type(DProjectUtil.stringToInt(request.getParameter("dependency_type")));
			}
			
			try{
				theTaskDependency.insert();
			}catch(Exception e){e.printStackTrace();}
			
			Vector theTaskNames = null;
			Vector theTaskIds = null;
			try{
				// The candidate lists are rebuilt after the insert, so the task just linked is no
				// longer offered. Names and ids come from the same query and the same skip rules,
				// one collecting descriptions and the other ids.
				theTaskNames = getNotDependentProjectTaskNames(taskID, projectID);
				theTaskIds = getNotDependentProjectTaskIds(taskID, projectID);
			}catch(Exception ex){ex.printStackTrace();}
			request.setAttribute("theTaskNames", theTaskNames);
			request.setAttribute("theTaskIds", theTaskIds);
			request.setAttribute("isNewCreation","1");
			// The edited task id is passed as an Integer attribute for the dependency page.
			Integer  tId = new Integer(taskID);
			request.setAttribute("editedTaskId",tId);
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_aDependency.jsp");
			dispatcher.forward(request, response);
		}
		
		else if(command.equals("edit_dependency")){
			
			TaskDependency theTaskDependency = new TaskDependency();
			
			// A dependency is looked up by its pair of task ids, as sent in the request, not by
			// the edited task.
			theTaskDependency.setTask_ID1(DProjectUtil.stringToInt(request.getParameter("task_id1")));
			theTaskDependency.setTask_ID2(DProjectUtil.stringToInt(request.getParameter("task_id2")));
			
			try{
				theTaskDependency.init();
			}catch(Exception e){e.printStackTrace();}
			
			request.setAttribute("theDependency", theTaskDependency);
			
			Vector theTaskNames = null;
			Vector theTaskIds = null;
			try{
				theTaskNames = getNotDependentProjectTaskNames(taskID, projectID);
				theTaskIds = getNotDependentProjectTaskIds(taskID, projectID);
			}catch(Exception ex){ex.printStackTrace();}
			request.setAttribute("theTaskNames", theTaskNames);
			request.setAttribute("theTaskIds", theTaskIds);
			Integer  tId = new Integer(taskID);
			request.setAttribute("editedTaskId",tId);
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_aDependency.jsp");
			dispatcher.forward(request, response);
		}else if(command.equals("update_dependency")){
			
			TaskDependency theTaskDependency = new TaskDependency();
			int depType = DProjectUtil.stringToInt(request.getParameter("dependency_type"));
			
			// Uses the same mapping as add_dependency, but with both ids from the request: type 2
			// keeps (task_id1, task_id2) and stores type 0, and other types swap them to
			// (task_id2, task_id1).
			if (depType == 2) {
				theTaskDependency.setTask_ID1(DProjectUtil.stringToInt(request.getParameter("task_id1")));
				theTaskDependency.setTask_ID2(DProjectUtil.stringToInt(request.getParameter("task_id2")));
				theTaskDependency.setDependency_type(0);
			}else{
				theTaskDependency.setTask_ID1(DProjectUtil.stringToInt(request.getParameter("task_id2")));
				theTaskDependency.setTask_ID2(DProjectUtil.stringToInt(request.getParameter("task_id1")));
				theTaskDependency.setDependency_type(DProjectUtil.stringToInt(request.getParameter("dependency_type")));
			}
			
			try{
				theTaskDependency.update();
				// init after update reloads the row so the page shows the stored dependency.
				theTaskDependency.init();
			}catch(Exception e){e.printStackTrace();}
			
			request.setAttribute("theDependency", theTaskDependency);
			
			
			Vector theTaskNames = null;
			Vector theTaskIds = null;
			try{
				theTaskNames = getNotDependentProjectTaskNames(taskID, projectID);
				theTaskIds = getNotDependentProjectTaskIds(taskID, projectID);
			}catch(Exception ex){ex.printStackTrace();}
			request.setAttribute("theTaskNames", theTaskNames);
			request.setAttribute("theTaskIds", theTaskIds);
			Integer  tId = new Integer(taskID);
			request.setAttribute("editedTaskId",tId);
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_aDependency.jsp");
			dispatcher.forward(request, response);
		}
		
		else if(command.equals("delete_dependency")){
			// Deletion needs only the two task ids, in the order sent by the request.
			TaskDependency theTaskDependency = new TaskDependency();
			
			theTaskDependency.setTask_ID1(DProjectUtil.stringToInt(request.getParameter("task_id1")));
			theTaskDependency.setTask_ID2(DProjectUtil.stringToInt(request.getParameter("task_id2")));
			
			try{
				theTaskDependency.delete();
			}catch(Exception e){e.printStackTrace();}
			
			Vector theDependencyList = null;
			try{
				//get Task Dependencies
				theDependencyList = getTaskDependencies(taskID);
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theTaskDependencyList",theDependencyList);
			
			Task theTask = new Task(taskID);
			
			try{
				theTask.init();
			}catch(Exception ex){ex.printStackTrace();}
			
			request.setAttribute("theTask", theTask);
			
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_Dependency.jsp");
			dispatcher.forward(request, response);
		}else if(command.equals("create_new_dependency")){
			
			// Opens an empty dependency form with every project task that has no dependency with
			// the edited task yet.
			Vector theTaskNames = null;
			Vector theTaskIds = null;
			try{
				theTaskNames = getNotDependentProjectTaskNames(taskID, projectID);
				theTaskIds = getNotDependentProjectTaskIds(taskID, projectID);
			}catch(Exception ex){ex.printStackTrace();}
			request.setAttribute("theTaskNames", theTaskNames);
			request.setAttribute("theTaskIds", theTaskIds);
			request.setAttribute("isNewCreation","1");
			Integer tId = new Integer(taskID);
			request.setAttribute("editedTaskId",tId);
			RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Task_aDependency.jsp");
			dispatcher.forward(request, response);
		}
		
	}
	
	
	/**
	 * For each task of the project except this_task, runs a second query for a taskdependson row
	 * linking the two in either direction and skips the task if one exists. Note that it collects
	 * task_description, not task_name.
	 */
	public Vector getNotDependentProjectTaskNames(int this_task, int projectID) throws Exception{
		Vector taskNames = new Vector();
			
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select task_description, task_id from task where project_id=?";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1 , projectID);
		ResultSet rs = pstmt.executeQuery();
		while(rs.next()){
			String taskDesc = rs.getString("task_description");
			int taskId = rs.getInt("task_id");
			if(this_task == taskId)
				continue;
			
			myQuery = "select * from taskdependson where ( task_id1=? and task_id2=? ) or  ( task_id1=? and task_id2=? ) ";

			pstmt = myConn.prepareStatement(myQuery);
			pstmt.setInt(1 , this_task);
			pstmt.setInt(2 , taskId);
			pstmt.setInt(3 , taskId);
			pstmt.setInt(4 , this_task);
			ResultSet rs2 = pstmt.executeQuery();
			
			if(rs2.next())
				continue;
			taskNames.addElement(taskDesc);
		}
		return taskNames;
	}
	/**
	 * Same walk and skip rules as getNotDependentProjectTaskNames, but it collects the ids,
	 * wrapped as Integer.
	 */
	public Vector getNotDependentProjectTaskIds(int this_task, int projectID) throws Exception{
		Vector taskIds = new Vector();
			
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select task_description, task_id from task where project_id=?";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1 , projectID);
		ResultSet rs = pstmt.executeQuery();
		while(rs.next()){
			int taskId = rs.getInt("task_id");
			if(this_task == taskId)
				continue;
			
			myQuery = "select * from taskdependson where ( task_id1=? and task_id2=? ) or  ( task_id1=? and task_id2=? ) ";

			pstmt = myConn.prepareStatement(myQuery);
			pstmt.setInt(1 , this_task);
			pstmt.setInt(2 , taskId);
			pstmt.setInt(3 , taskId);
			pstmt.setInt(4 , this_task);
			ResultSet rs2 = pstmt.executeQuery();
			
			if(rs2.next())
				continue;
			taskIds.addElement(new Integer(taskId));
		}
		return taskIds;
	}
	/**
	 * Selects the project's resource ids that have no TaskResource row for taskId. The project
	 * comes from the projectID field, and only the id is set on each ProjectResource returned.
	 */
	public Vector getProjectResourcesVector(int taskId) throws Exception {
		Vector projectResourceTypes = new Vector();
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select resid from ProjectResource where pid=? and resid not in (select T.resid from TaskResource T, ProjectResource P where P.pid=? and T.taskid=? and P.resid=T.resid)";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1, projectID);
		pstmt.setInt(2, projectID);
		pstmt.setInt(3, taskId);
		ResultSet rs = pstmt.executeQuery();
		while (rs.next()) {
			ProjectResource newResource = new ProjectResource(rs.getString("resid"),projectID);
			projectResourceTypes.addElement(newResource);
		}
		return projectResourceTypes;
	}
	/**
	 * Joins the task's resources with the project stock and the resource descriptions for the
	 * taskID and projectID fields; projectQuantity on each result is what the project still holds,
	 * not the task's share.
	 */
	public Vector getTaskResourcesVector() throws Exception{
		Vector resources = new Vector();
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select T.resid, T.taskquantity, P.quantity, R.description from TaskResource T, ProjectResource P, Resource R where T.taskid=? and P.pid=? and T.resid=P.resid and T.resid=R.resid";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1, taskID);
		pstmt.setInt(2, projectID);
		ResultSet rs = pstmt.executeQuery();
		while(rs.next()){
			TaskResource newResource = new TaskResource(rs.getString("resid"),taskID,projectID);
			newResource.setProjectQuantity(rs.getInt("quantity"));
			newResource.setQuantity(rs.getInt("taskquantity"));
			newResource.setDescription(rs.getString("description"));
			resources.addElement(newResource);
		}
		return resources;
	}

	/**
	 * Returns null both when no task has this id and when the query throws.
	 */
	public String getTaskName(int taskID){
		try{
			Connection conn = MakeConnection.getConnection();
			String sqlString = "select task_name from Task where task_id=?";
			PreparedStatement pstmt = conn.prepareStatement(sqlString);
			pstmt.setInt(1, taskID);
			
			ResultSet rs = pstmt.executeQuery();
			
			String taskName = null;
			
			if (rs.next()) {
				taskName = rs.getString("task_name");
			}
			
			return taskName;
		}catch (Exception ex){ex.printStackTrace();return null;}
		
	}
	
	/**
	 * Returns phase names only, in the order the database returns them; like the three lookups
	 * below, it is scoped to one project.
	 */
	public Vector getProjectPhases(int projectID) throws Exception{
		Vector projectPhases = new Vector();
		
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select phase_name from phase where project_id=?";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1 , projectID);
		ResultSet rs = pstmt.executeQuery();
		
		while (rs.next()){
			projectPhases.addElement(rs.getString("phase_name"));
		}
		
		return projectPhases;
	}
	
	public Vector getTaskTypes(int projectID) throws Exception{
		Vector taskTypes = new Vector();
		
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select task_type_name from tasktypetable where project_id=?";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1 , projectID);
		ResultSet rs = pstmt.executeQuery();
		
		while (rs.next()){
			taskTypes.addElement(rs.getString("task_type_name"));
		}
		
		return taskTypes;
	}
	
	
	public Vector getTaskPriorityTypes(int projectID) throws Exception{
		Vector priorityTypes = new Vector();
		
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select priority_name from priority where project_id=?";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1 , projectID);
		ResultSet rs = pstmt.executeQuery();
		
		while (rs.next()){
			priorityTypes.addElement(rs.getString("priority_name"));
		}
		
		return priorityTypes;
	}
	
	public Vector getTaskStatusTypes(int projectID) throws Exception{
		Vector statusTypes = new Vector();
		
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select status_name from status where project_id=?";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1 , projectID);
		ResultSet rs = pstmt.executeQuery();
		
		while (rs.next()){
			statusTypes.addElement(rs.getString("status_name"));
		}
		
		return statusTypes;
	}
	
	/**
	 * Returns only assigned users, with the role stored in taskassignedto (0 or 1 as
	 * save_assignations writes them); getDate keeps only the date part of the assignation time.
	 */
	public Vector getTaskUsers(int taskID) throws Exception{
		Vector taskUsers = new Vector();
		
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select * from taskassignedto where task_id=?";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1 , taskID);
		ResultSet rs = pstmt.executeQuery();
		while (rs.next()){
			TaskUser newTaskUser = new TaskUser(rs.getString("user_id"), taskID);
			newTaskUser.setAssignation_date(rs.getDate("assignation_date"));
			newTaskUser.setAssigner_id(rs.getString("assigner_id"));
			newTaskUser.setRole(rs.getInt("role"));
			
			taskUsers.addElement(newTaskUser);
		}
		
		return taskUsers;
	}
	
	/**
	 * Returns assigned users first, then each project member without an assignment, with role -1.
	 * Example: access for a, b and c, with a assigned at role 0, gives a(0), b(-1), c(-1). An
	 * assigned user without access rights is still listed.
	 */
	public Vector getProjectUsers(int projectID, int taskID) throws Exception{
		Vector taskUsers = new Vector();
		Vector users = new Vector();
		Vector assignedUsers = new Vector();
		
		users = getUsers(projectID);
		
		
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select * from taskassignedto where task_id=?";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1 , taskID);
		ResultSet rs = pstmt.executeQuery();
		while (rs.next()){
			TaskUser newTaskUser = new TaskUser(rs.getString("user_id"), taskID);
			newTaskUser.setAssignation_date(rs.getDate("assignation_date"));
			newTaskUser.setAssigner_id(rs.getString("assigner_id"));
			newTaskUser.setRole(rs.getInt("role"));
			
			// Only the ids are collected here, for the contains check against the access list
			// below.
			assignedUsers.addElement(newTaskUser.getUser_id());
			
			taskUsers.addElement(newTaskUser);
		}
			//users with access to the project but not assigned to the task get role -1
			for (int i = 0; i < users.size();i++){
				if(!assignedUsers.contains((String)(users.elementAt(i)))){
					TaskUser newTaskUser = new TaskUser((String)(users.elementAt(i)), taskID);
					newTaskUser.setRole(-1);
					taskUsers.addElement(newTaskUser);
				}
			}
			
			return taskUsers;
	}
	
	
	
	
	
	/**
	 * Returns ids of users with an access right on the project.
	 */
	public Vector getUsers(int projectID) throws Exception{
		Vector users = new Vector();
		
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select user_id from hasaccessright where project_id=?";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1 , projectID);
		ResultSet rs = pstmt.executeQuery();
		
		while(rs.next()){
			users.addElement(rs.getString("user_id"));
			
		}
		
		return users;
	}
	
	/**
	 * Copies each Attachments row for the task into a TaskFile, with basic_path still relative to
	 * the web root.
	 */
	public Vector getAttachedFiles(int taskID)throws Exception{
		Vector files = new Vector();
		
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select * from Attachments where task_id=?";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1 , taskID);
		ResultSet rs = pstmt.executeQuery();
		
		while (rs.next()){
			TaskFile newTaskFile = new TaskFile();
			
			newTaskFile.setTask_id(taskID);
			newTaskFile.setFile_id(rs.getInt("file_id"));
			newTaskFile.setFile_description(rs.getString("file_description"));
			newTaskFile.setFile_status(rs.getInt("file_status"));
			newTaskFile.setUpload_date(rs.getDate("upload_date"));
			newTaskFile.setUploaded_by(rs.getString("uploaded_by"));
			newTaskFile.setBasic_path(rs.getString("basic_path"));
			newTaskFile.setFile_size(rs.getFloat("file_size"));
			
			files.addElement(newTaskFile);
		}
		
		return files;
	}
	
	
	/**
	 * Matches the task on either side of a dependency; init is called on each row before it is
	 * added.
	 */
	public Vector getTaskDependencies(int taskID) throws Exception{
		Vector dependencies = new Vector();
		
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select * from taskdependson where task_id1=? or task_id2=?";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1 , taskID);
		pstmt.setInt(2 , taskID);
		ResultSet rs = pstmt.executeQuery();
		
		while(rs.next()){
			TaskDependency newTaskDependency = new TaskDependency();
			
			newTaskDependency.setTask_ID1(rs.getInt("task_id1"));
			newTaskDependency.setTask_ID2(rs.getInt("task_id2"));
			newTaskDependency.setDependency_type(rs.getInt("dependency_type"));
			newTaskDependency.init();
			
			dependencies.addElement(newTaskDependency);
		}
		
		return dependencies;
	}
	
	
	/**
	 * Copies each note row of the task into a TaskNote, in the order the database returns them.
	 */
	public Vector getTaskNotes(int taskID) throws Exception{
		Vector notes = new Vector();
		
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select * from tasknotes where task_id=?";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setInt(1 , taskID);
		ResultSet rs = pstmt.executeQuery();
		
		while (rs.next()){
			TaskNote newTaskNote = new TaskNote();
			
			newTaskNote.setTask_id(taskID);
			newTaskNote.setNote_id(rs.getInt("note_id"));
			newTaskNote.setNote_text(rs.getString("note_text"));
			newTaskNote.setNote_writer_role(rs.getInt("note_writer_role"));
			newTaskNote.setNote_date(rs.getDate("note_date"));
			newTaskNote.setNote_writer_id(rs.getString("note_writer_id"));
			
			notes.addElement(newTaskNote);
			
		}
		
		return notes;
	}
	
	
	/**
	 * Also returns 2 when the query throws, which makes the user look as if they had no role on
	 * the task.
	 */
	public int getUserRole(String userID, int taskID){
		int ret=2; //2 if not in list, 0-->assigned, 1-->reviewer
		try{
			Connection myConn = MakeConnection.getConnection();
			String myQuery = "select role from taskassignedto where task_id=? and user_id=?";
			PreparedStatement pstmt = myConn.prepareStatement(myQuery);
			pstmt.setInt(1,taskID);
			pstmt.setString(2,userID);
			ResultSet rs = pstmt.executeQuery();
			if (rs.next()){
				ret = rs.getInt("role");
			}
		}catch(Exception ex){ex.printStackTrace();}
		return ret;
		
		
	}
	
	/**
	 * Day count is the whole number of 24-hour periods between the two dates, truncated. Example:
	 * due exactly four days after start gives 4 labels, for start through start plus 3 days, and
	 * the due day gets none. A due date on or before start gives an empty array.
	 */
	public String[] prepareLabels(Date start, Date due){
		
		int num_of_dates= (int)((due.getTime() - start.getTime() )/ (1000*60*60*24));
		
		String[] labels = new String[num_of_dates];
		
		for(int i=0; i<num_of_dates; i++){
			// The (long) cast matters: in int arithmetic, i times 86,400,000 exceeds 2,147,483,647
			// from i = 25 and would wrap.
			labels[i] = DProjectUtil.dateToString(new Date(start.getTime()+((long)i)*(1000*60*60*24)),'-');
			System.out.println(labels[i]);
		}
		
		
		return labels;
		
	}
	
	/**
	 * Picks the user's tasks that overlap the window, meaning due on or after start and starting
	 * before due, and returns one Vector per task holding a double array with the task's hours per
	 * window day and the label "Task <id>".
	 */
	public Vector prepareData(String userID, Date start, Date due) throws Exception{
		Connection myConn = MakeConnection.getConnection();
		String myQuery = "select T.estimated_hours, T.task_id, T.start_date, T.due_date from task T, taskassignedto A where A.user_id=? and T.task_id=A.task_id and ( T.due_date >= ? and T.start_date < ? )";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		pstmt.setString(1 , userID);
		pstmt.setString(2 , DProjectUtil.dateToString(start, '-'));
		pstmt.setString(3 , DProjectUtil.dateToString(due, '-'));

		ResultSet rs = pstmt.executeQuery();
		
		// Counts the assignees of each task; a task with no row keeps the default of 1 users.
		myQuery = "select count(user_id) from taskassignedto where task_id=? group by task_id";
		int number_of_users;
				
		int number_of_dates= (int)((due.getTime() - start.getTime() )/ (1000*60*60*24));
		
		Vector ret = new Vector();
		
		while(rs.next()){
			double[] data = new double[number_of_dates];
			
			pstmt = myConn.prepareStatement(myQuery);
			pstmt.setInt(1 , rs.getInt("task_id"));
			ResultSet rs2 = pstmt.executeQuery();
			
			number_of_users=1;
			if(rs2.next()){
				number_of_users = rs2.getInt(1);
			}
			
			Date s_date = rs.getDate("start_date");
			Date d_date = rs.getDate("due_date");
			System.out.println(number_of_dates);
			
			for(int i=0; i<number_of_dates; i++){
				data[i]=0;
			}
			
			// Length of the task itself in whole days, with the same truncation as the window.
			int num_of_dates= (int)((d_date.getTime() - s_date.getTime() )/ (1000*60*60*24));
			System.out.println(num_of_dates);
			
			
			// Offset of the task's start from the window start, in days; it is negative when the
			// task began before the window.
			int date_index = (int)((s_date.getTime() - start.getTime() )/ (1000*60*60*24));
			System.out.println("Date Index:"+date_index);
			
			//spread the estimated hours evenly over the task's days and its assigned users
			for(int i=Math.max(date_index,0); i<num_of_dates+date_index && i< number_of_dates; i++){
				// The hours are shared evenly across days and users; example: 40 estimated hours,
				// 5 days and 2 assignees give 4 hours per day.
				data[i]=rs.getFloat("estimated_hours")/(num_of_dates*number_of_users);
				System.out.println(data[i]);
			}
			
			Vector ret2 = new Vector();
			
			ret2.addElement(data);
			ret2.addElement("Task "+DProjectUtil.intToString(rs.getInt("task_id")));
			
			ret.addElement(ret2);

			
		}

		
		return ret;
		
	}
	
	
	
	
	/** Handles the HTTP <code>GET</code> method.
	* @param request servlet request
	* @param response servlet response
	 * @throws javax.servlet.ServletException if a servlet-specific error occurs
	 * @throws java.io.IOException if an I/O error occurs
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
		throws javax.servlet.ServletException, java.io.IOException {
		// GET and POST go through the same dispatch, so a command works whether it arrives in the
		// query string or in a form body.
		processRequest(request, response);
	}
	
	/** Handles the HTTP <code>POST</code> method.
	* @param request servlet request
	* @param response servlet response
	 * @throws javax.servlet.ServletException if a servlet-specific error occurs
	 * @throws java.io.IOException if an I/O error occurs
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
		throws javax.servlet.ServletException, java.io.IOException {
		processRequest(request, response);
	}
	
	/** Returns a short description of the servlet.
	*/
	public String getServletInfo() {
		return "Short description";
	}
	
}
