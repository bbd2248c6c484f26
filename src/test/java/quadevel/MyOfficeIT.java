/*
 * Tests the My Office pages: the project list with its sorting and filters, assigned tasks,
 * meetings, notifications and messages, and the personal calendar. setUp creates the company and a
 * second user, bob, without global access. Each test logs in as admin first; tests that act as bob
 * log back in as admin in finally, so a failed assertion does not leave bob's session for the next
 * test. All tests share one company, so rows are found by names used only once, such as Zeta,
 * Draft, Kickoff, Dentist or Board.
 */
package quadevel;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

public class MyOfficeIT extends WebTestBase {
    private static final String NOTES = "mainFrame_MyOffice_MyNotificationsServlet";
    private static final String PROJECTS = "mainFrame_MyOffice_MyProjectsServlet";

    @BeforeClass
    public static void setUp() throws Exception {
        createCompanyAndLogin("office");
        // Bob is saved with no photo (null file name, empty content), password bpw and access
        // right 0.
        postMultipart("EditUserServlet", "file", null, "", "command", "save_user", "user_id", "bob",
            "passwd", "bpw", "first_name", "Bob", "last_name", "Stone", "global_access_right", "0");
    }

    /** Creates a task in the current project and assigns it to admin; gives the task id. */
    private static String createAssignedTask(String name) throws Exception {
        post("EditTaskServlet", "command", "save_task", "task_name", name, "task_description", name + " text",
            "start_date", "2026-03-02", "due_date", "2026-03-20", "estimated_hours", "4");
        post("EditTaskServlet", "command", "save_assignations", "admin", "on", "admin_assigned", "on");
        return query("select task_id from task where task_name=?", name);
    }

    private static void assertBefore(String page, String first, String second) {
        // Fails with the page as message unless first occurs and comes before second; a missing
        // second gives index -1 and fails too.
        assertTrue(page, page.indexOf(first) >= 0 && page.indexOf(first) < page.indexOf(second));
    }

    @Test
    public void myProjectsSortFilterAndOpen() throws Exception {
        login("admin", "pw");
        post("mainFrame_Admin_ConfigurationServlet", "command", "save_project_type", "project_type_id", "7",
            "project_type_name", "Research", "project_type_description", "r");
        // The type was posted with id 7, but the stored id is read back instead of assumed.
        String type = query("select project_type_id from projecttype where project_type_name='Research'");
        post("mainFrame_Admin_ClientsServlet", "command", "saveClient", "client_id", "acme", "client_name", "Acme Corp");
        // Zeta gets the Research type and client acme, and admin is assigned to it with
        // open_project ticked.
        post("EditProjectServlet", "command", "save_project", "project_name", "Zeta", "start_date", "2026-02-01",
            "due_date", "2026-03-01", "project_type", type, "client_name", "acme");
        post("EditProjectServlet", "command", "save_assigned_user", "user_id", "admin", "open_project", "on", "level", "1");
        String zeta = query("select project_id from project where project_name='Zeta'");
        createProject("Alpha"); // saved with no project type: it must not empty the list

        String page = get(PROJECTS);
        assertTrue(page.contains("<option value=\"" + type + "\">Research</option>"));
        assertTrue(page.contains("<option value=\"acme\">Acme Corp</option>"));
        assertTrue(page.contains("<a href=\"BasicFrameServlet?basicTab=1&selectedProject=" + zeta + "\" target=\"_top\">Zeta</a>"));
        // By default Zeta comes first; sort types 2, 3 and 4 with sorted=-1 put Alpha first, while
        // type 5 keeps Zeta first.
        assertBefore(page, ">Zeta<", ">Alpha<");
        assertBefore(get(PROJECTS + "?sort_type=2&sorted=-1"), ">Alpha<", ">Zeta<");
        assertBefore(get(PROJECTS + "?sort_type=3&sorted=-1"), ">Alpha<", ">Zeta<");
        assertBefore(get(PROJECTS + "?sort_type=4&sorted=-1"), ">Alpha<", ">Zeta<");
        assertBefore(get(PROJECTS + "?sort_type=5&sorted=-1"), ">Zeta<", ">Alpha<");
        // Once sorted by a column, that column's header link carries its own number as sorted.
        assertTrue(get(PROJECTS + "?sort_type=2&sorted=-1").contains("?sort_type=2&sorted=2&"));
        // the same header clicked again switches the sort off
        page = get(PROJECTS + "?sort_type=2&sorted=2");
        assertBefore(page, ">Zeta<", ">Alpha<");
        assertTrue(page.contains("?sort_type=2&sorted=-1&"));

        page = get(PROJECTS + "?client_id=acme");
        assertTrue(page.contains(">Zeta<") && !page.contains(">Alpha<"));
        assertTrue(page.contains("<option value=\"acme\" selected>"));
        page = get(PROJECTS + "?project_type=" + type);
        assertTrue(page.contains(">Zeta<") && !page.contains(">Alpha<"));
        // Whether Zeta counts as open follows from its finish_date being null, so the status
        // filters are checked against the stored row.
        boolean zetaOpen = query("select finish_date from project where project_name='Zeta'") == null;
        assertEquals(zetaOpen, get(PROJECTS + "?project_status=1").contains(">Zeta<"));
        assertEquals(!zetaOpen, get(PROJECTS + "?project_status=2").contains(">Zeta<"));

        get("BasicFrameServlet?basicTab=1&selectedProject=" + zeta);
        assertTrue(get("topFrame.jsp").contains("<b>Zeta</b>"));
    }

    @Test
    public void myTasksListTheAssignedTaskWithItsLink() throws Exception {
        login("admin", "pw");
        createProject("Tasks");
        String id = createAssignedTask("Draft");
        String page = get("mainFrame_MyOffice_MyTasksServlet");
        assertTrue(page.contains("<a href=\"EditTaskServlet?command=edit_task&task_id=" + id + "\">Draft</a>"));
        // The task row links to its edit page and names its project, Tasks.
        assertTrue(page.contains("<td>Tasks</td>"));
        assertTrue(get("EditTaskServlet?command=edit_task&task_id=" + id).contains("value=\"Draft\""));
    }

    @Test
    public void myMeetingsListArrangedAndInvitedMeetings() throws Exception {
        login("admin", "pw");
        createProject("Meets");
        post("EditProjectServlet", "command", "save_assigned_user", "user_id", "bob", "open_project", "on", "level", "1");
        // The meeting is posted straight to save_meeting, with no description and one option in
        // 2030.
        post("EditMeetingServlet", "command", "save_meeting", "meeting_name", "Kickoff", "meeting_location", "Room 1",
            "deadline", "10/03/2030 12:00", "dateOptions0", "12/03/2030 10:00", "estimated_duration", "60");
        String id = query("select meeting_id from meeting where meeting_name='Kickoff'");
        String link = "<a href=\"EditMeetingServlet?command=edit_meeting&meeting_id=" + id + "\">Kickoff</a>";
        // the arranger sees the meeting before anyone is invited
        String page = get("mainFrame_MyOffice_MyMeetingsServlet");
        assertTrue(page, page.contains(link));
        // Before any invitation the list marks the meeting as not fixed and offers no link to
        // create one.
        assertTrue(page.contains("not fixed yet") && !page.contains("create_new_meeting"));
        assertTrue(get("EditMeetingServlet?command=edit_meeting&meeting_id=" + id).contains("value=\"Kickoff\""));

        // Bob was assigned to Meets above, so he can be invited; exactly one usermeetings row is
        // expected.
        post("EditMeetingServlet", "command", "save_assignations", "bob", "on");
        assertEquals("1", query("select count(*) from usermeetings where user_id='bob' and meeting_id=?", id));
        try {
            login("bob", "bpw");
            assertTrue(get("mainFrame_MyOffice_MyMeetingsServlet").contains(link));
        } finally {
            login("admin", "pw");
        }
    }

    @Test
    public void notificationsFollowMarksReadAndDeleteRemoves() throws Exception {
        login("admin", "pw");
        createProject("Notes");
        String task = createAssignedTask("Review");
        post(NOTES, "command", "add_message", "user", "admin", "message", "note to self");
        // Assigning the task gives admin a type 1 notification whose link_id is the task id; the
        // message to self stores its text as link_id.
        String assigned = query("select notification_id from notification where notification_type=1 and link_id=?", task);
        String message = query("select notification_id from notification where link_id='note to self'");

        String page = get(NOTES);
        assertTrue(page.contains("<b>You are assigned to the Task with ID " + task + " !</b> (unread)"));
        assertTrue(page.contains("<input type=\"checkbox\" name=\"check_item\" value=\"" + assigned + "\">"));
        assertTrue(page.contains("command=go&notification_id=" + assigned + "\""));
        get(NOTES + "?command=go&notification_id=" + assigned);
        assertEquals("0", query("select mark_unread from notification where notification_id=?", assigned));
        assertEquals("1", query("select mark_unread from notification where notification_id=?", message));

        // Delete with nothing ticked keeps everything
        assertTrue(post(NOTES, "submit", "Delete").contains("value=\"" + assigned + "\""));
        // Ticking one item deletes only that notification, so the message is still listed.
        page = post(NOTES, "submit", "Delete", "check_item", assigned);
        assertEquals("0", query("select count(*) from notification where notification_id=?", assigned));
        assertFalse(page.contains("value=\"" + assigned + "\""));
        assertTrue(page.contains("value=\"" + message + "\""));
    }

    @Test
    public void messageSentIsReadByTheOtherUser() throws Exception {
        login("admin", "pw");
        // The Send Message button gives a form listing bob as a recipient.
        assertTrue(post(NOTES, "submit2", "Send Message").contains("<option value=\"bob\">bob</option>"));
        post(NOTES, "command", "add_message", "user", "bob", "message", "Lunch at noon?");
        // A user message is type 12 and keeps its sender as owner_of_action.
        String id = query("select notification_id from notification where notificated_user='bob' and notification_type=12");
        assertEquals("admin", query("select owner_of_action from notification where notification_id=?", id));
        try {
            login("bob", "bpw");
            assertTrue(get(NOTES).contains("You have a message from the User with ID admin !"));
            // Bob's opening of the message shows its text, fills admin as the reply address and
            // marks it read.
            String page = get(NOTES + "?command=go&notification_id=" + id);
            assertTrue(page.contains("<p>Lunch at noon?</p>"));
            assertTrue(page.contains("<input type=\"hidden\" name=\"user\" value=\"admin\">"));
            assertEquals("0", query("select mark_unread from notification where notification_id=?", id));
        } finally {
            login("admin", "pw");
        }
    }

    @Test
    public void calendarMonthsAndAnEntryAddedChangedDeleted() throws Exception {
        login("admin", "pw");
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1 before taking the month name.
        String today = CalendarBean.getMonthName(now.get(Calendar.MONTH) + 1) + " " + now.get(Calendar.YEAR);
        assertTrue(get("EditCalendarServlet?command=default_month_year").contains("Calendar: " + today));
        // a year that is no number falls back to the current month
        assertTrue(get("EditCalendarServlet?command=select_month_year&select_month=3&select_year=abc").contains(today));
        String page = get("EditCalendarServlet?command=select_month_year&select_month=12&select_year=2030");
        assertTrue(page.contains("Calendar: December 2030"));
        // December 2030 wraps forward to January 2031 and back to November 2030, and day links run
        // to 2030-12-31.
        assertTrue(page.contains("select_month=1&select_year=2031\">Next month"));
        assertTrue(page.contains("select_month=11&select_year=2030\">Previous month"));
        assertTrue(page.contains("command=new_calendar_entry&new_entry_date=2030-12-31\""));

        // Dates are written day first, so 2030-12-9 opens with "9/12/2030 12:00" prefilled.
        page = get("EditCalendarServlet?command=new_calendar_entry&new_entry_date=2030-12-9");
        assertTrue(page.contains("value=\"save_calendar_entry\"") && !page.contains("update_calendar_entry"));
        assertTrue(page.contains("value=\"9/12/2030 12:00\""));
        page = post("EditCalendarServlet", "command", "save_calendar_entry", "entry_date", "9/12/2030 14:30",
            "brief_desc", "Dentist", "full_desc", "Check-up", "category", "-1");
        String id = query("select calendar_id from calendar where brief_description='Dentist'");
        // "9/12/2030 14:30" is stored as 9 December, and the month view links the entry as "14:30
        // Dentist".
        assertEquals("2030-12-09", query("select cdate from calendar where calendar_id=?", id));
        assertTrue(page.contains("command=show_entry&id=" + id + "&date=2030-12-09\">14:30 Dentist</a>"));

        page = get("EditCalendarServlet?command=show_entry&id=" + id + "&date=2030-12-09");
        assertTrue(page.contains("value=\"update_calendar_entry\"") && !page.contains("save_calendar_entry"));
        assertTrue(page.contains("name=\"calendar_id\" value=\"" + id + "\"") && page.contains(">Check-up</textarea>"));
        // The Submit value picks the action: Update here, Delete below. "2/1/2031 9:15" is 2
        // January 2031, so the page moves to that month and pads the time to 09:15.
        page = post("EditCalendarServlet", "command", "update_calendar_entry", "calendar_id", id, "Submit", "Update",
            "entry_date", "2/1/2031 9:15", "brief_desc", "Dentist moved", "full_desc", "Check-up", "category", "-1");
        assertTrue(page.contains("Calendar: January 2031") && page.contains("09:15 Dentist moved"));
        assertEquals("2031-01-02 09:15:00", query("select concat(cdate, ' ', ctime) from calendar where calendar_id=?", id));
        // Delete still sends entry_date with the form.
        post("EditCalendarServlet", "command", "update_calendar_entry", "calendar_id", id, "Submit", "Delete",
            "entry_date", "2/1/2031 9:15");
        assertEquals("0", query("select count(*) from calendar where calendar_id=?", id));
    }

    @Test
    public void calendarEntryOfAnotherUserIsNeitherChangedNorDeleted() throws Exception {
        login("admin", "pw");
        post("EditCalendarServlet", "command", "save_calendar_entry", "entry_date", "3/5/2030 8:00",
            "brief_desc", "Board", "full_desc", "", "category", "-1");
        String id = query("select calendar_id from calendar where brief_description='Board'");
        try {
            login("bob", "bpw");
            post("EditCalendarServlet", "command", "update_calendar_entry", "calendar_id", id, "Submit", "Update",
                "entry_date", "4/5/2030 9:00", "brief_desc", "Mine", "full_desc", "", "category", "-1");
            post("EditCalendarServlet", "command", "update_calendar_entry", "calendar_id", id, "Submit", "Delete",
                "entry_date", "4/5/2030 9:00");
            // Both of bob's posts must leave admin's entry with its owner, text and time
            // unchanged.
            assertEquals("admin Board 08:00:00", query("select concat(user_id, ' ', brief_description, ' ', ctime)"
                + " from calendar where calendar_id=?", id));
        } finally {
            login("admin", "pw");
        }
    }
}
