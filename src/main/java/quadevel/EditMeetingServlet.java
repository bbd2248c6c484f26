/*
 * Serves the meeting screens of a project tool. Each GET or POST goes to processRequest, which
 * reads a "command" value and runs one branch. That value comes from the multipart body for
 * uploads and from plain parameters otherwise. Each branch loads or changes a Meeting,
 * UserMeeting, MeetingFile or MeetingNote, puts results on the request and forwards to a JSP or
 * another servlet. The meeting being edited is kept in the session under "theEditedMeetingID":
 * edit_meeting and save_meeting set it, and every request reads it first. Each query helper takes
 * a connection from MakeConnection, runs one parameterized select by meeting or project ID, and
 * returns a Vector of domain objects.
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

public class EditMeetingServlet extends HttpServlet {
    /**
     * Meeting ID parsed from the session at the start of every request; all branches except
     * edit_meeting read this field rather than a request parameter.
     */
    int meetingID;
    /**
     * Current project of the logged-in user, taken from the "theSession" object; it becomes the
     * project of a newly saved meeting and a segment of the attachment paths.
     */
    int projectID;
    /**
     * Logged-in user's ID; compared with the meeting arranger to choose between arranger and
     * attendee views, and with a note's writer before a note may be changed or removed.
     */
    String userID;
    /**
     * Company of the logged-in user; the first directory under Files/Attachments in both
     * attachment paths.
     */
    String companyID;
    /**
     * Absolute directory the uploaded file is written to; rebuilt on every request from the
     * container's real path plus relativePath.
     */
    String basicpath;
    /**
     * Same attachment directory relative to the application root; attach_file stores it with the
     * file name appended as the file's basic_path.
     */
    String relativePath = null;
    
    /**
     * Initializes the servlet.
     * @param config servlet configuration
	 * @throws ServletException servlet errors
     */
    public void init(ServletConfig config) throws ServletException {
        // Passing the config to the superclass keeps it available through getServletConfig for
        // this servlet.
        super.init(config);
    }
    
    /**
     * Destroys the servlet.
     */
    public void destroy() {
    	
    }
    
    /** 
     * Main entry point for the EditMeetingServlet servlet.
     * It acts as a switch for the task to be done. It processes 
     * every request coming to the servlet.
     * 
     * @param request Servlet request
     * @param response Servlet response
     * @throws IOException I/O errors
     * @throws ServletException servlet errors
     **/
    protected synchronized void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // The session must already hold a Session object under "theSession"; the three lookups
        // below take the user, project and company from it.
        HttpSession theHttpSession = request.getSession();
        // Read on every request so that, after edit_meeting or save_meeting has stored an ID,
        // later commands act on that meeting without resending its ID.
        meetingID = DProjectUtil.stringToInt((String) theHttpSession.getAttribute("theEditedMeetingID"));
        projectID = ((Session) theHttpSession.getAttribute("theSession")).getTheUser().getCurrentProjectID();
        userID = ((Session) theHttpSession.getAttribute("theSession")).getTheUser().getUser_id();
        companyID = ((Session) theHttpSession.getAttribute("theSession")).getTheCompany().getCompany_id();
        // Taken once per request so that both deadline checks compare against the same moment.
        Date now = Calendar.getInstance().getTime();
        System.out.println(now);
        String command = null;
        // For company "c1", project 3 and meeting 7, the path ends in
        // "Files/Attachments/c1/proje3/Meetings/meeting7/". The "/../" step climbs one level above
        // the real path of the context path.
        basicpath = request.getRealPath(request.getContextPath()) + "/../" + "Files/Attachments/" + companyID + "/proje" + projectID + "/Meetings/meeting" + meetingID + "/";
        relativePath = "Files/Attachments/" + companyID + "/proje" + projectID + "/Meetings/meeting" + meetingID + "/";
        MultipartFormDataRequest mrequest = null;
        // getParameter does not parse a multipart/form-data body, so for uploads the command is
        // read from the parsed MultipartFormDataRequest. mrequest is kept for attach_file.
        try {
            if (MultipartFormDataRequest.isMultipartFormData(request)) {
                mrequest = new MultipartFormDataRequest(request);
                if (mrequest != null) {
                    command = mrequest.getParameter("command");
                }
            } else
                command = request.getParameter("command");
        } catch (UploadException ex) {
            // An upload parsing failure is only logged here; command stays null.
            System.out.println("javazoom upload ex: " + ex);
        }
        System.out.println("*************" + command + "********************");
        // Entry from a meeting list: the meeting ID comes from the request, and the session is
        // updated so later commands act on this meeting.
        if (command.equals("edit_meeting")) {
            // This local shadows the field, so this branch uses the requested ID while the field
            // still holds the value read from the session.
            int meetingID = DProjectUtil.stringToInt(request.getParameter("meeting_id"));
            HttpSession httpSession = request.getSession();
            httpSession.setAttribute("theEditedMeetingID", DProjectUtil.intToString(meetingID));
            httpSession.setAttribute("theEditedMeetingName", getMeetingName(meetingID));
            Meeting theMeeting = new Meeting(meetingID);
            try {
                theMeeting.init();
                request.setAttribute("theMeeting", theMeeting);
                System.out.println(theMeeting.getDeadline());
                // Closes voting when a view happens after the deadline. With a deadline of 10:00
                // and now at 10:05, finalizeMeeting is called if the meeting is not yet finalized.
                if (!theMeeting.isFinalized() && theMeeting.getDeadline().before(now)) {
                    theMeeting.finalizeMeeting();
                }
                // Anyone other than the arranger gets their own UserMeeting record, so the page
                // can show and collect their date choices.
                if (!theMeeting.getMeeting_arranger().equals(userID)) {
                    UserMeeting theUserMeeting = new UserMeeting(meetingID, userID);
                    theUserMeeting.init();
                    request.setAttribute("theUserMeeting", theUserMeeting);
                }
                // Only the arranger of a finalized meeting receives every attendee's record and
                // choices.
                if (theMeeting.isFinalized() && theMeeting.getMeeting_arranger().equals(userID)) {
                    Vector theMeetingUsers = getMeetingUsers(meetingID);
                    request.setAttribute("theMeetingUsers", theMeetingUsers);
                }
            } catch (Exception ex) {
                // Any load failure is only printed; the page is still forwarded, carrying
                // whichever attributes were set before the failure.
                ex.printStackTrace();
            }
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_GeneralInformation.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("general_information")) {
            Meeting theMeeting = new Meeting(meetingID);
            try {
                theMeeting.init();
                request.setAttribute("theMeeting", theMeeting);
                if (!theMeeting.isFinalized() && theMeeting.getDeadline().before(now)) {
                    theMeeting.finalizeMeeting();
                }
                if (!theMeeting.getMeeting_arranger().equals(userID)) {
                    UserMeeting theUserMeeting = new UserMeeting(meetingID, userID);
                    theUserMeeting.init();
                    request.setAttribute("theUserMeeting", theUserMeeting);
                }
                if (theMeeting.isFinalized() && theMeeting.getMeeting_arranger().equals(userID)) {
                    Vector theMeetingUsers = getMeetingUsers(meetingID);
                    request.setAttribute("theMeetingUsers", theMeetingUsers);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_GeneralInformation.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("create_new_meeting")) {
            // The new Meeting has no stored ID yet. disableOtherLinks is set to "1" for the page
            // while this unsaved form is shown.
            Meeting theMeeting = new Meeting();
            try {
                request.setAttribute("theMeeting", theMeeting);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("disableOtherLinks", "1");
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_GeneralInformation.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("save_meeting")) {
            // Name, description, deadline, duration and location come from the form. Project and
            // arranger come from the session user, and the arrange date is the current time.
            Meeting theMeeting = new Meeting();
            theMeeting.setMeeting_name(request.getParameter("meeting_name"));
            theMeeting.setMeeting_description(request.getParameter("meeting_description"));
            theMeeting.setDeadline(DProjectUtil.stringToDatetime(request.getParameter("deadline")));
            theMeeting.setProject_id(projectID);
            theMeeting.setArrange_date(Calendar.getInstance().getTime());
            theMeeting.setMeeting_arranger(userID);
            theMeeting.setEstimated_duration(DProjectUtil.stringToInt(request.getParameter("estimated_duration")));
            theMeeting.setMeeting_location(request.getParameter("meeting_location"));
            Date temp;
            // Reads dateOptions0 to dateOptions4 and stops at the first one for which
            // stringToDatetime returns null. If 0 and 1 are filled, 2 is empty and 3 is filled,
            // only two options are kept.
            for (int i = 0; i < 5; i++) {
                temp = DProjectUtil.stringToDatetime(request.getParameter("dateOptions" + String.valueOf(i)));
                if (temp == null) {
                    break;
                } else {
                    theMeeting.getDate_options().addElement(temp);
                }
            }
            try {
                // The meeting ID stored in the session below is read from this object only after
                // insert has run.
                theMeeting.insert();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            HttpSession httpSession = request.getSession();
            // The session now points at the new meeting, so the tabs and commands that follow act
            // on it.
            httpSession.setAttribute("theEditedMeetingID", DProjectUtil.intToString(theMeeting.getMeeting_id()));
            httpSession.setAttribute("theEditedMeetingName", getMeetingName(theMeeting.getMeeting_id()));
            try {
                request.setAttribute("theMeeting", theMeeting);
                request.setAttribute("message", "Meeting is succesfully arranged");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_GeneralInformation.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("update_meeting")) {
            // Loads the stored meeting first so fields the form does not send, such as project,
            // arranger and arrange date, keep their stored values.
            Meeting theMeeting = new Meeting(meetingID);
            try {
                theMeeting.init();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            theMeeting.setMeeting_name(request.getParameter("meeting_name"));
            theMeeting.setMeeting_description(request.getParameter("meeting_description"));
            // The deadline is replaced only when the form sends that field; otherwise the loaded
            // deadline stays.
            if (request.getParameter("deadline") != null)
                theMeeting.setDeadline(DProjectUtil.stringToDatetime(request.getParameter("deadline")));
            theMeeting.setEstimated_duration(DProjectUtil.stringToInt(request.getParameter("estimated_duration")));
            theMeeting.setMeeting_location(request.getParameter("meeting_location"));
            // The loaded date options are replaced by an empty Vector, then refilled from
            // dateOptions0 to dateOptions4 with the same stop-at-first-null rule used when saving.
            theMeeting.setDate_options(new Vector());
            Date temp;
            for (int i = 0; i < 5; i++) {
                temp = DProjectUtil.stringToDatetime(request.getParameter("dateOptions" + String.valueOf(i)));
                if (temp == null) {
                    break;
                } else {
                    theMeeting.getDate_options().addElement(temp);
                    System.out.println("********" + temp + "*******");
                }
            }
            try {
                theMeeting.update();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            HttpSession httpSession = request.getSession();
            // The session name is taken from the edited object so the new name shows at once.
            httpSession.setAttribute("theEditedMeetingName", theMeeting.getMeeting_name());
            // Reloads the meeting after update so the page shows the stored state, not the form
            // input.
            theMeeting = new Meeting(meetingID);
            try {
                theMeeting.init();
                request.setAttribute("theMeeting", theMeeting);
                request.setAttribute("message", "Meeting is succesfully updated");
                // As in the view branches, only the arranger of a finalized meeting gets the
                // attendees' records.
                if (theMeeting.isFinalized() && theMeeting.getMeeting_arranger().equals(userID)) {
                    Vector theMeetingUsers = getMeetingUsers(meetingID);
                    request.setAttribute("theMeetingUsers", theMeetingUsers);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_GeneralInformation.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("rearrange_meeting")) {
            Meeting theMeeting = new Meeting(meetingID);
            try {
                theMeeting.init();
                // unfinalizedMeeting reopens the stored meeting. setFinalized(false) also marks
                // the loaded object open, so the page shows the open state without a reload.
                theMeeting.unfinalizedMeeting();
                theMeeting.setFinalized(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theMeeting", theMeeting);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_GeneralInformation.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("cancel_meeting")) {
            // Loaded before delete so the meeting name is still available for the message after
            // the record is gone.
            Meeting theMeeting = new Meeting(meetingID);
            try {
                theMeeting.init();
                theMeeting.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.setAttribute("message", "Meeting " + theMeeting.getMeeting_name() + " is cancled");
            // Forwards to the meetings list servlet rather than a meeting page, since the
            // cancelled meeting has no page to return to.
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_MyMeetingsServlet");
            dispatcher.forward(request, response);
        } else if (command.equals("meeting_assigned_users")) {
            // Lists only the users assigned to the meeting, together with the meeting itself.
            Vector theAssignedUserList = null;
            try {
                theAssignedUserList = getMeetingUsers(meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Meeting theMeeting = new Meeting(meetingID);
            try {
                theMeeting.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.setAttribute("theMeeting", theMeeting);
            request.setAttribute("theUsersList", theAssignedUserList);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_AssignedUsers.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("meeting_assignation")) {
            // Builds the checkbox list: assigned users first, then the project's other users
            // marked unassigned.
            Meeting theMeeting = new Meeting(meetingID);
            try {
                theMeeting.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Vector theUserList = null;
            try {
                // Uses the project stored on the meeting rather than the session's current
                // project.
                theUserList = getProjectUsers(theMeeting.getProject_id(), meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theMeeting", theMeeting);
            request.setAttribute("theUsersList", theUserList);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_Assignation.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("save_assignations")) {
            // Syncs assignments with the submitted checkboxes, each named by a user ID. A newly
            // checked user is inserted; an unchecked user who was assigned is deleted; unchanged
            // users are not written.
            Meeting theMeeting = new Meeting(meetingID);
            try {
                theMeeting.init();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Vector users = null;
            try {
                users = getProjectUsers(theMeeting.getProject_id(), meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            UserMeeting user;
            for (int i = 0; i < users.size(); i++) {
                user = (UserMeeting) users.elementAt(i);
                if (request.getParameter(user.getUser_id()) != null) {
                    if (!user.isAssigned()) {
                        user.setAssignation_date(Calendar.getInstance().getTime());
                        user.setAssigned(true);
                        // A new attendee gets one "e" per date option, the value
                        // isMeetingFinalized treats as unanswered. For a meeting with three
                        // options, the choices are e, e, e.
                        for (int j = 0; j < theMeeting.getDate_options().size(); j++) {
                            user.getUser_choices().addElement("e");
                        }
                        try {
                            user.insert();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (user.isAssigned()) {
                        try {
                            user.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reloads attendees after the inserts and deletes so the page reflects the stored
            // assignments.
            Vector theAssignedUserList = null;
            try {
                theAssignedUserList = getMeetingUsers(meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theMeeting", theMeeting);
            request.setAttribute("theUsersList", theAssignedUserList);
            request.setAttribute("message", "Attendants are succesfully specified!");
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_AssignedUsers.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("back_to_assigned_users")) {
            // Same listing as meeting_assigned_users; used to return from the assignation screen.
            Vector theAssignedUserList = null;
            try {
                theAssignedUserList = getMeetingUsers(meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Meeting theMeeting = new Meeting(meetingID);
            try {
                theMeeting.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.setAttribute("theMeeting", theMeeting);
            request.setAttribute("theUsersList", theAssignedUserList);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_AssignedUsers.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("attached_files")) {
            // Lists the meeting's attachment records as stored in meetingfiles.
            Vector theAttachedFilesList = null;
            try {
                theAttachedFilesList = getAttachedFiles(meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theAttachedFilesList", theAttachedFilesList);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_AttachedFiles.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("attach_file")) {
            // Relies on mrequest from the top of processRequest, which is set only when the
            // request was multipart. The file is written under basicpath.
            UploadHandler myUploader = new UploadHandler();
            myUploader.upload(mrequest, basicpath);
            String fileName = myUploader.getFileName();
            long fileSize = myUploader.getFileSize();
            MeetingFile theMeetingFile = new MeetingFile();
            theMeetingFile.setMeeting_id(meetingID);
            theMeetingFile.setUploaded_by(userID);
            theMeetingFile.setFile_description(mrequest.getParameter("file_description"));
            // Stores the path relative to the application, for example
            // "Files/Attachments/c1/proje3/Meetings/meeting7/report.pdf".
            theMeetingFile.setBasic_path(relativePath + fileName);
            theMeetingFile.setFile_size(fileSize);
            theMeetingFile.setUpload_date(Calendar.getInstance().getTime());
            try {
                theMeetingFile.insert();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Vector theAttachedFilesList = null;
            try {
                theAttachedFilesList = getAttachedFiles(meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theAttachedFilesList", theAttachedFilesList);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_AttachedFiles.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("delete_file")) {
            // Builds a MeetingFile carrying only the meeting ID and the file_id parameter before
            // delete is called on it.
            MeetingFile theMeetingFile = new MeetingFile();
            theMeetingFile.setMeeting_id(meetingID);
            theMeetingFile.setFile_id(DProjectUtil.stringToInt(request.getParameter("file_id")));
            try {
                theMeetingFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Vector theAttachedFilesList = null;
            try {
                theAttachedFilesList = getAttachedFiles(meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theAttachedFilesList", theAttachedFilesList);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_AttachedFiles.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("change_status")) {
            // Loads the file record, then flips its status. Status 1 becomes 0, and any other
            // value, such as 0 or 2, becomes 1.
            MeetingFile theMeetingFile = new MeetingFile();
            theMeetingFile.setMeeting_id(meetingID);
            theMeetingFile.setFile_id(DProjectUtil.stringToInt(request.getParameter("file_id")));
            try {
                theMeetingFile.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (theMeetingFile.getFile_status() == 1)
                theMeetingFile.setFile_status(0);
            else
                theMeetingFile.setFile_status(1);
            try {
                theMeetingFile.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Vector theAttachedFilesList = null;
            try {
                theAttachedFilesList = getAttachedFiles(meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theAttachedFilesList", theAttachedFilesList);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_AttachedFiles.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("meeting_notes")) {
            // Lists every note stored for the meeting in meetingnotes.
            Vector theNotesList = null;
            try {
                theNotesList = getMeetingNotes(meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theMeetingNotesList", theNotesList);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_MeetingNotes.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("add_note")) {
            // The note is stamped with the current time and the writer's role: 0 if the writer
            // arranged this meeting, 1 otherwise.
            MeetingNote theMeetingNote = new MeetingNote();
            theMeetingNote.setMeeting_id(meetingID);
            theMeetingNote.setNote_text(request.getParameter("meeting_note"));
            theMeetingNote.setNote_date(Calendar.getInstance().getTime());
            theMeetingNote.setNote_writer_id(userID);
            theMeetingNote.setNote_writer_role(getUserRole(userID, meetingID));
            try {
                theMeetingNote.insert();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Vector theNotesList = null;
            try {
                theNotesList = getMeetingNotes(meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theMeetingNotesList", theNotesList);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_MeetingNotes.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("edit_note")) {
            // Loads the chosen note into "theNote" and also sends the full list, so the page can
            // show both the list and the note being edited.
            MeetingNote theMeetingNote = new MeetingNote();
            theMeetingNote.setMeeting_id(meetingID);
            theMeetingNote.setNote_id(DProjectUtil.stringToInt(request.getParameter("meeting_note_id")));
            try {
                theMeetingNote.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.setAttribute("theNote", theMeetingNote);
            Vector theNotesList = null;
            try {
                theNotesList = getMeetingNotes(meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theMeetingNotesList", theNotesList);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_MeetingNotes.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("update_note")) {
            // Builds the replacement note with new text, the current time and the current user as
            // writer.
            MeetingNote theMeetingNote = new MeetingNote();
            theMeetingNote.setMeeting_id(meetingID);
            theMeetingNote.setNote_id(DProjectUtil.stringToInt(request.getParameter("meeting_note_id")));
            theMeetingNote.setNote_text(request.getParameter("meeting_note"));
            theMeetingNote.setNote_date(Calendar.getInstance().getTime());
            theMeetingNote.setNote_writer_id(userID);
            theMeetingNote.setNote_writer_role(getUserRole(userID, meetingID));
            try {
                // The stored note is loaded separately so the ownership check uses the writer held
                // in the database, not the writer just set on the replacement note.
                MeetingNote theStoredNote = new MeetingNote(meetingID, theMeetingNote.getNote_id());
                theStoredNote.init();
                // A user who did not write the note gets the list back with nothing changed and no
                // message.
                if (userID.equals(theStoredNote.getNote_writer_id()))
                    theMeetingNote.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Vector theNotesList = null;
            try {
                theNotesList = getMeetingNotes(meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theMeetingNotesList", theNotesList);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_MeetingNotes.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("delete_note")) {
            MeetingNote theMeetingNote = new MeetingNote();
            theMeetingNote.setMeeting_id(meetingID);
            theMeetingNote.setNote_id(DProjectUtil.stringToInt(request.getParameter("meeting_note_id")));
            try {
                theMeetingNote.init();
                // Same ownership rule as update_note: a note is deleted only when its stored
                // writer is the current user.
                if (userID.equals(theMeetingNote.getNote_writer_id()))
                    theMeetingNote.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Vector theNotesList = null;
            try {
                theNotesList = getMeetingNotes(meetingID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            request.setAttribute("theMeetingNotesList", theNotesList);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_MeetingNotes.jsp");
            dispatcher.forward(request, response);
        } else if (command.equals("submit_selections")) {
            // Saves the current user's answers, then finalizes the meeting once every attendee has
            // answered.
            Meeting theMeeting = new Meeting(meetingID);
            try {
                theMeeting.init();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            UserMeeting theUserMeeting = new UserMeeting(meetingID, userID);
            // Reads one parameter per date option, option0 up to the option count minus one. A
            // missing parameter adds null in its place, keeping each answer aligned with its
            // option index.
            for (int i = 0; i < theMeeting.getDate_options().size(); i++) {
                theUserMeeting.getUser_choices().addElement(request.getParameter("option" + String.valueOf(i)));
            }
            try {
                theUserMeeting.update();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Checked after the update so this user's new answers count. For example, once the
            // last attendee replaces their last "e", this returns true and the meeting is
            // finalized.
            if (isMeetingFinalized(meetingID)) {
                try {
                    theMeeting.finalizeMeeting();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            request.setAttribute("message", "Selections are successfully saved!");
            request.setAttribute("theMeeting", theMeeting);
            request.setAttribute("theUserMeeting", theUserMeeting);
            RequestDispatcher dispatcher = request.getRequestDispatcher("mainFrame_Meeting_GeneralInformation.jsp");
            dispatcher.forward(request, response);
        }
    }
    
    /**
     * Retrieves meeting name for given meeting ID
     *
     * @param meetingID meeting ID 
     * @return String name of the meeting
     **/
    public String getMeetingName(int meetingID) {
        // Returns the stored name, or null when no row matches the ID or the query fails.
        try {
            Connection conn = MakeConnection.getConnection();
            String sqlString = "select meeting_name from Meeting where meeting_id=?";
            PreparedStatement pstmt = conn.prepareStatement(sqlString);
            pstmt.setInt(1, meetingID);
            ResultSet rs = pstmt.executeQuery();
            String meetingName = null;
            if (rs.next())
                meetingName = rs.getString("meeting_name");
            return meetingName;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * retrieve assigned users to the meeting for given meeting ID
     * 
     * @param meetingID meeting ID
     * @return Vector of UserMeeting objects
     * @throws Exception
     **/
    public Vector getMeetingUsers(int meetingID) throws Exception {
        // Returns one UserMeeting per usermeetings row of the meeting, or an empty Vector when
        // there are none.
        Vector meetingUsers = new Vector();
        Connection myConn = MakeConnection.getConnection();
        String myQuery = "select * from usermeetings where meeting_id=?";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        pstmt.setInt(1, meetingID);
        ResultSet rs = pstmt.executeQuery();
        UserMeeting newUserMeeting;
        while (rs.next()) {
            newUserMeeting = new UserMeeting(meetingID, rs.getString("user_id"));
            newUserMeeting.init();
            // The assignation date on each record is set from the row's column after init.
            newUserMeeting.setAssignation_date(rs.getDate("assignation_date"));
            String temp;
            // Columns are numbered user_choice1 to user_choice5, hence i + 1. Null or empty values
            // are skipped and the loop goes on; isMeetingFinalized instead stops at the first
            // null.
            for (int i = 0; i < 5; i++) {
                temp = rs.getString("user_choice" + String.valueOf(i + 1));
                if (temp != null && !temp.equals(""))
                    newUserMeeting.getUser_choices().addElement(temp);
            }
            meetingUsers.addElement(newUserMeeting);
        }
        return meetingUsers;
    }
    
    /**
     * retrieves users of a project for given meeting and project ID
     * 
     * @param projectID project ID
     * @param meetingID meeting ID
     * @return Vector of UserMeeting objects
     * @throws Exception
     **/
    public Vector getProjectUsers(int projectID, int meetingID) throws Exception {
        // Result order is assigned users first, in usermeetings row order, then unassigned project
        // users. If the project users are a, b and c and only b is assigned, the result is b, a,
        // c.
        Vector meetingUsers = new Vector();
        Vector users = new Vector();
        Vector assignedUsers = new Vector();
        users = getUsers(projectID);
        Connection myConn = MakeConnection.getConnection();
        String myQuery = "select * from usermeetings where meeting_id=?";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        pstmt.setInt(1, meetingID);
        ResultSet rs = pstmt.executeQuery();
        UserMeeting newUserMeeting;
        while (rs.next()) {
            newUserMeeting = new UserMeeting(meetingID, rs.getString("user_id"));
            newUserMeeting.init();
            newUserMeeting.setAssignation_date(rs.getDate("assignation_date"));
            assignedUsers.addElement(newUserMeeting.getUser_id());
            meetingUsers.addElement(newUserMeeting);
        }
        for (int i = 0; i < users.size(); i++) {
            // Matching compares user ID strings with equals, so an assigned user is not added a
            // second time.
            if (!assignedUsers.contains(users.elementAt(i))) {
                newUserMeeting = new UserMeeting(meetingID, (String) users.elementAt(i));
                newUserMeeting.init();
                newUserMeeting.setAssigned(false);
                // Unassigned users are marked with setAssigned(false); save_assignations reads
                // this flag to decide between insert and delete.
                meetingUsers.addElement(newUserMeeting);
            }
        }
        return meetingUsers;
    }
    
    /**
     * gets users of a project for given project ID
     * 
     * @param projectID project ID
     * @throws Exception
     **/
    public Vector getUsers(int projectID) throws Exception {
        // Returns the user ID of each hasaccessright row for the project, in result order.
        Vector users = new Vector();
        Connection myConn = MakeConnection.getConnection();
        String myQuery = "select user_id from hasaccessright where project_id=?";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        pstmt.setInt(1, projectID);
        ResultSet rs = pstmt.executeQuery();
        while (rs.next()) {
            users.addElement(rs.getString("user_id"));
        }
        return users;
    }
    
    /**
     * retrieves attached files of a meeting for given meeting ID
     * 
     * @param meetingID meeting ID
     * @return Vector of MeetingFile objects
     * @throws Exception
     **/
    public Vector getAttachedFiles(int meetingID) throws Exception {
        // Builds one MeetingFile per meetingfiles row by copying its columns; an empty Vector
        // means no attachments.
        Vector files = new Vector();
        Connection myConn = MakeConnection.getConnection();
        String myQuery = "select * from meetingfiles where meeting_id=?";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        pstmt.setInt(1, meetingID);
        ResultSet rs = pstmt.executeQuery();
        MeetingFile newMeetingFile;
        while (rs.next()) {
            newMeetingFile = new MeetingFile();
            newMeetingFile.setMeeting_id(meetingID);
            newMeetingFile.setFile_id(rs.getInt("file_id"));
            newMeetingFile.setFile_description(rs.getString("file_description"));
            newMeetingFile.setFile_status(rs.getInt("file_status"));
            // getDate yields a java.sql.Date, which carries no time of day.
            newMeetingFile.setUpload_date(rs.getDate("upload_date"));
            newMeetingFile.setUploaded_by(rs.getString("uploaded_by"));
            newMeetingFile.setBasic_path(rs.getString("basic_path"));
            // The size is read as a float column value into the record.
            newMeetingFile.setFile_size(rs.getFloat("file_size"));
            files.addElement(newMeetingFile);
        }
        return files;
    }
    
    /**
     * retrieves meeting notes for given meeting ID
     * 
     * @param meetingID meeting ID
     * @return Vector of MeetingNote objects
     * @throws Exception
     **/
    public Vector getMeetingNotes(int meetingID) throws Exception {
        // Builds one MeetingNote per meetingnotes row by copying its columns, in result order.
        Vector notes = new Vector();
        Connection myConn = MakeConnection.getConnection();
        String myQuery = "select * from meetingnotes where meeting_id=?";
        PreparedStatement pstmt = myConn.prepareStatement(myQuery);
        pstmt.setInt(1, meetingID);
        ResultSet rs = pstmt.executeQuery();
        MeetingNote newMeetingNote;
        while (rs.next()) {
            newMeetingNote = new MeetingNote();
            newMeetingNote.setMeeting_id(meetingID);
            newMeetingNote.setNote_id(rs.getInt("note_id"));
            newMeetingNote.setNote_text(rs.getString("note_text"));
            newMeetingNote.setNote_writer_role(rs.getInt("note_writer_role"));
            // Like the file upload date, the note date is read with getDate, so no time of day is
            // carried.
            newMeetingNote.setNote_date(rs.getDate("note_date"));
            newMeetingNote.setNote_writer_id(rs.getString("note_writer_id"));
            notes.addElement(newMeetingNote);
        }
        return notes;
    }
    
    /**
     * specifies the role of a user in the given meeting
     * 
     * @param userID user ID
     * @param meetingID meeting ID
     * @return int 0 if the user arranged the meeting; otherwise 1
     **/
    public int getUserRole(String userID, int meetingID) {
        // Returns 0 when the stored arranger of the meeting equals userID, and 1 otherwise.
        int ret = 0;
        String arranger = "";
        try {
            Connection myConn = MakeConnection.getConnection();
            String myQuery = "select meeting_arranger from meeting where meeting_id=?";
            PreparedStatement pstmt = myConn.prepareStatement(myQuery);
            pstmt.setInt(1, meetingID);
            ResultSet rs = pstmt.executeQuery();
            if (rs.next()) {
                arranger = rs.getString("meeting_arranger");
            }
        } catch (Exception ex) {
            // A failed lookup is only printed; the comparison below still runs on the value
            // arranger holds at that point.
            ex.printStackTrace();
        }
        // equals on a null userID argument returns false, which gives role 1.
        if (arranger.equals(userID))
            ret = 0;
        else
            ret = 1;
        return ret;
    }
    
    /**
     * checks if a meeting is finalized or not for given meeting ID
     * 
     * @param meetingID meeting ID
     * @return boolean true if no assigned user still has an unanswered ("e") choice; otherwise false
     **/
    public boolean isMeetingFinalized(int meetingID) {
        // Scans every attendee row's user_choice1 to user_choice5, stopping each row at its first
        // null column, and returns false on the first "e". A row with one answered choice and "e"
        // in the next column gives false.
        try {
            Connection myConn = MakeConnection.getConnection();
            String myQuery = "select * from usermeetings where meeting_id=?";
            PreparedStatement pstmt = myConn.prepareStatement(myQuery);
            pstmt.setInt(1, meetingID);
            ResultSet rs = pstmt.executeQuery();
            String temp;
            while (rs.next()) {
                for (int i = 0; i < 5; i++) {
                    temp = rs.getString("user_choice" + String.valueOf(i + 1));
                    if (temp == null) {
                        break;
                    } else {
                        if (temp.equals("e"))
                            return false;
                    }
                }
            }
            // Reached when no remaining choice is "e", including when the meeting has no
            // usermeetings rows at all.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failed query also yields true, so the caller in submit_selections goes on to
            // finalize the meeting.
            return true;
        }
    }
    
    /** 
     * Handles the HTTP <code>GET</code> method.
     * 
     * @param request servlet request
     * @param response servlet response
     * @throws IOException I/O errors
     * @throws ServletException servlet errors
     **/
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // GET and POST share one dispatcher, so each command works from a link or from a submitted
        // form.
        processRequest(request, response);
    }
    
    /** 
     * Handles the HTTP <code>POST</code> method.
     * 
     * @param request servlet request
     * @param response servlet response
     * @throws IOException I/O errors
     * @throws ServletException servlet errors
     **/
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Multipart uploads arrive as POST and reach the same dispatcher, which parses the body
        // for attach_file.
        processRequest(request, response);
    }
    
    /** 
     * Returns a short description of the servlet.
     * 
     * @return String short description of the servlet.
     **/
    public String getServletInfo() {
        return "Short description";
    }
    
}
