/*
 * Tests meeting scheduling through EditMeetingServlet: creating meetings with date options,
 * inviting users, collecting their answers, finalizing, updating, rearranging and cancelling, plus
 * notes and file attachments, each checked in the returned HTML and by SQL on the company
 * database. setUp builds one company with project Apollo, users bob and carol assigned to it, and
 * a second project Zeus. Most tests call createMeeting, then switch users with invite and as. Many
 * later commands such as submit_selections, add_note or cancel_meeting carry no meeting id, so
 * they act on the meeting last created or opened with the same client, and the call order within a
 * test matters.
 */
package quadevel;

import static org.junit.Assert.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Meetings: the first test runs while the company has no invitation at all. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MeetingIT extends WebTestBase {
    /**
     * Project ids set once in setUp and used by every test to select a project.
     */
    static int project, zeus;

    @BeforeClass
    public static void setUp() throws Exception {
        createCompanyAndLogin("meeting");
        project = createProject("Apollo");
        // Each user gets the password "p" plus the name (pbob, pcarol) and an uppercased first
        // name, which is why pages show "BOB Smith"; Zeus is created only after this loop, so
        // these assignments cannot target it.
        for (String u : new String[] {"bob", "carol"}) {
            postMultipart("EditUserServlet", "photo", null, "", "command", "save_user", "user_id", u,
                "passwd", "p" + u, "first_name", u.toUpperCase(), "last_name", "Smith", "email", u + "@x.org",
                "global_access_right", "0");
            post("EditProjectServlet", "command", "save_assigned_user", "user_id", u, "level", "1");
        }
        zeus = createProject("Zeus");
    }

    /** "dd/MM/yyyy 10:00" the given number of days from today; with sql, "yyyy-MM-dd". */
    private static String day(int days, boolean sql) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat(sql ? "yyyy-MM-dd" : "dd/MM/yyyy 10:00").format(c.getTime());
    }

    /** The form fields followed by dateOptions0, dateOptions1, ... for the given options. */
    private static String[] withOptions(String[] form, String... options) {
        String[] all = java.util.Arrays.copyOf(form, form.length + 2 * options.length);
        for (int i = 0; i < options.length; i++) {
            all[form.length + 2 * i] = "dateOptions" + i;
            all[form.length + 2 * i + 1] = options[i];
        }
        return all;
    }

    /** Logs in as admin, creates a meeting through the form and returns its id. */
    private static int createMeeting(String name, String deadline, String... options) throws Exception {
        // Starts with newClient and a fresh admin login, then selects Apollo, so the meeting
        // belongs to Apollo whichever user or project the previous step left.
        newClient();
        login("admin", "pw");
        get("BasicFrameServlet?basicTab=1&selectedProject=" + project);
        assertTrue(get("EditMeetingServlet?command=create_new_meeting").contains("value=\"save_meeting\""));
        assertTrue(post("EditMeetingServlet", withOptions(new String[] {"command", "save_meeting",
            "meeting_name", name, "meeting_description", "talk", "meeting_location", "Room 1",
            "estimated_duration", "60", "deadline", deadline}, options)).contains("Meeting is succesfully arranged"));
        // The id is the largest meeting_id, which relies on this being the newest meeting row in
        // the company.
        return Integer.parseInt(query("select max(meeting_id) from meeting"));
    }

    /**
     * Each named user must have a checkbox on the assignation page and is posted as "on"; users
     * left out are not ticked, so invite("bob") after invite("bob", "carol") removes carol. For
     * two users the form has 2 + 2 * 2 = 6 entries.
     */
    private static String invite(String... users) throws Exception {
        String page = get("EditMeetingServlet?command=meeting_assignation");
        String[] form = new String[2 + 2 * users.length];
        form[0] = "command";
        form[1] = "save_assignations";
        for (int i = 0; i < users.length; i++) {
            assertTrue(page.contains("name=\"" + users[i] + "\""));
            form[2 + 2 * i] = users[i];
            form[3 + 2 * i] = "on";
        }
        return post("EditMeetingServlet", form);
    }

    /**
     * Switches to the given user on a new client, selects Apollo and opens the meeting, which
     * later posts from that user then act on.
     */
    private static String as(String user, String password, int meeting) throws Exception {
        newClient();
        login(user, password);
        get("BasicFrameServlet?basicTab=1&selectedProject=" + project);
        return get("EditMeetingServlet?command=edit_meeting&meeting_id=" + meeting);
    }

    /**
     * Updates the meeting last opened, always with location Room 2 and duration 90, so tests can
     * see which fields changed.
     */
    private static String update(String name, String deadline, String... options) throws Exception {
        return post("EditMeetingServlet", withOptions(new String[] {"command", "update_meeting", "meeting_name", name,
            "meeting_description", "talk", "meeting_location", "Room 2", "estimated_duration", "90",
            "deadline", deadline}, options));
    }

    @Test
    public void a_createdMeetingShowsInArrangerAndProjectLists() throws Exception {
        // The form numbers options from 0 while the table numbers them from 1, so the third
        // option, day 22, lands in date_option3 and date_option4 stays empty.
        int id = createMeeting("Kickoff", day(10, false), day(20, false), day(21, false), day(22, false));
        assertEquals("Kickoff", query("select meeting_name from meeting where meeting_id=?", id));
        assertEquals("admin", query("select meeting_arranger from meeting where meeting_id=?", id));
        assertEquals(day(22, true) + " 10:00:00", query("select cast(date_option3 as char) from meeting where meeting_id=?", id));
        assertNull(query("select date_option4 from meeting where meeting_id=?", id));
        String link = "edit_meeting&meeting_id=" + id + "\">Kickoff</a>";
        assertTrue(get("mainFrame_aProject_ProjectMeetingsServlet").contains(link));
        assertTrue(get("mainFrame_MyOffice_MyMeetingsServlet").contains(link));
    }

    @Test
    public void inviteGivesNotificationAndDeadlineEntryAndUninviteRemoves() throws Exception {
        // Zeus is selected before the meeting is reopened, so the invitation below is checked
        // while the selected project is not the meeting's own.
        int id = createMeeting("Invite", day(10, false), day(20, false), day(21, false));
        get("BasicFrameServlet?basicTab=1&selectedProject=" + zeus);
        get("EditMeetingServlet?command=edit_meeting&meeting_id=" + id);
        String page = invite("bob", "carol");
        assertTrue(page.contains("Attendants are succesfully specified!"));
        assertTrue(page.contains("BOB Smith") && page.contains("CAROL Smith"));
        // A new invitee starts with "e" for every option; user_choice2 is the second option.
        assertEquals("e", query("select user_choice2 from usermeetings where meeting_id=? and user_id='carol'", id));
        assertEquals("1", query("select count(*) from notification where notificated_user='bob'"
            + " and notification_type=2 and link_id=?", "" + id));
        // Each invitee gets a "Meeting DD <id>" calendar entry on the deadline, day 10.
        assertEquals(day(10, true), query("select cdate from calendar where user_id='carol'"
            + " and brief_description=?", "Meeting DD " + id));
        // Inviting only bob drops carol's usermeetings row and sends her a type 11 notification.
        page = invite("bob");
        assertFalse(page.contains("CAROL Smith"));
        assertEquals("1", query("select count(*) from usermeetings where meeting_id=?", id));
        assertEquals("1", query("select count(*) from notification where notificated_user='carol'"
            + " and notification_type=11 and link_id=?", "" + id));
    }

    @Test
    public void answersOfAllInviteesFinalizeOnTheBestDate() throws Exception {
        int id = createMeeting("Answers", day(10, false), day(20, false), day(21, false), day(22, false));
        invite("bob", "carol");
        String page = as("bob", "pbob", id);
        assertTrue(page.contains("name=\"option2\" value=\"e\" checked"));
        // Bob answers d, a and b; the meeting stays open because carol has not answered yet.
        page = post("EditMeetingServlet", "command", "submit_selections", "option0", "d", "option1", "a", "option2", "b");
        assertTrue(page.contains("Selections are successfully saved!"));
        assertTrue(page.contains("name=\"option0\" value=\"d\" checked"));
        assertEquals("0", query("select finalized from meeting where meeting_id=?", id));
        page = as("carol", "pcarol", id);
        // Carol answers a, b and a, which completes all answers. Option 0 has a "can not attend"
        // (d) from bob, while options 1 and 2 each get one "can attend" and one "try to attend",
        // and the expected date is day 21, the earlier of the two.
        page = post("EditMeetingServlet", "command", "submit_selections", "option0", "a", "option1", "b", "option2", "a");
        assertTrue(page.contains("Meeting date: " + day(21, false)));
        assertEquals("1", query("select finalized from meeting where meeting_id=?", id));
        assertEquals(day(21, true) + " 10:00:00", query("select cast(meeting_date as char) from meeting where meeting_id=?", id));
        // Three notifications and three calendar entries: one each for admin, bob and carol.
        assertEquals("3", query("select count(*) from notification where notification_type=4 and link_id=?", "" + id));
        assertEquals("3", query("select count(*) from calendar where cdate=? and brief_description=?",
            day(21, true), "Meeting " + id));
        page = as("admin", "pw", id);
        // The arranger's view shows bob's answers by label, which ties d, a and b to the three
        // texts.
        assertTrue(page.contains("<tr><td>BOB Smith</td><td>can not attend</td><td>can attend</td><td>try to attend</td>"));
        assertTrue(page.contains("value=\"rearrange_meeting\""));
    }

    @Test
    public void optionLeftUnansweredCountsAsNotRespondedWhenFinalizing() throws Exception {
        int id = createMeeting("Unanswered", day(10, false), day(20, false), day(21, false));
        invite("bob");
        as("bob", "pbob", id);
        // Bob answers only option 0; option 1 keeps its initial "e", yet with every invitee
        // answered the meeting is fixed on day 20.
        assertTrue(post("EditMeetingServlet", "command", "submit_selections", "option0", "a")
            .contains("Meeting date: " + day(20, false)));
        assertEquals("1", query("select finalized from meeting where meeting_id=?", id));
    }

    @Test
    public void projectMeetingsWithoutLoginGoToTheLoginPage() throws Exception {
        // A bare HttpClient sends no session cookie and by default does not follow redirects, so
        // the 302 and its Location header can be checked directly.
        HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
            URI.create(BASE + "mainFrame_aProject_ProjectMeetingsServlet")).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(302, r.statusCode());
        assertTrue(r.headers().firstValue("Location").orElse("").endsWith("/quadevel/login.jsp"));
    }

    @Test
    public void passedDeadlineFinalizesOnOpeningAndBadOptionEndsTheOptions() throws Exception {
        // The deadline is yesterday and "next friday" is no date, so it is not stored in
        // date_option2, and day 3 is the only option kept.
        int id = createMeeting("Late", day(-1, false), day(3, false), "next friday", day(5, false));
        assertNull(query("select date_option2 from meeting where meeting_id=?", id));
        invite("bob");
        // Opening the meeting after the deadline finalizes it on that single option, which bob's
        // page then shows, without the form to submit selections.
        String page = get("EditMeetingServlet?command=general_information");
        assertTrue(page.contains("Meeting date: " + day(3, false)));
        assertEquals("1", query("select finalized from meeting where meeting_id=?", id));
        assertTrue(as("bob", "pbob", id).contains("Meeting date: " + day(3, false)));
        assertFalse(get("EditMeetingServlet?command=general_information").contains("submit_selections"));
    }

    @Test
    public void updateMovesDeadlineEntriesAndResetsOnlyChangedAnswers() throws Exception {
        int id = createMeeting("Move", day(10, false), day(20, false), day(21, false));
        invite("bob", "carol");
        as("bob", "pbob", id);
        post("EditMeetingServlet", "command", "submit_selections", "option0", "a", "option1", "b");
        as("admin", "pw", id);
        // Options become days 20, 23 and 24 with the deadline on day 12.
        String page = update("Moved", day(12, false), day(20, false), day(23, false), day(24, false));
        assertTrue(page.contains("Meeting is succesfully updated") && page.contains("<h2>Meeting Moved</h2>"));
        assertEquals(day(12, true), query("select cdate from calendar where brief_description=?", "Meeting DD " + id));
        String bob = "select concat(user_choice1, user_choice2, user_choice3) from usermeetings where user_id='bob'"
            + " and meeting_id=?";
        // Bob answered "a" for day 20 and "b" for day 21; day 20 is still the first option and
        // keeps "a", while the changed second option and the new third reset to "e", giving "aee".
        assertEquals("aee", query(bob, id));
        assertEquals("Room 2", query("select meeting_location from meeting where meeting_id=?", id));
    }

    @Test
    public void finalizedMeetingIsChangedRearrangedAndCancelled() throws Exception {
        int id = createMeeting("Final", day(10, false), day(20, false), day(21, false));
        invite("bob");
        as("bob", "pbob", id);
        post("EditMeetingServlet", "command", "submit_selections", "option0", "d", "option1", "a");
        as("admin", "pw", id);
        // The meeting was fixed on day 21 by bob's answers; this update changes the name but the
        // checks below show the date options and answers stay as they were.
        assertTrue(update("Final2", day(11, false), day(25, false), day(26, false)).contains("Meeting Final2"));
        assertEquals("Final2", query("select meeting_name from meeting where meeting_id=?", id));
        assertEquals(day(20, true) + " 10:00:00", query("select cast(date_option1 as char) from meeting where meeting_id=?", id));
        assertEquals("a", query("select user_choice2 from usermeetings where meeting_id=?", id));
        // Rearranging unfixes the meeting and removes the "Meeting <id>" calendar entries made
        // when it was fixed.
        String page = post("EditMeetingServlet", "command", "rearrange_meeting");
        assertFalse(page.contains("Meeting date:"));
        assertEquals("0", query("select finalized from meeting where meeting_id=?", id));
        assertEquals("0", query("select count(*) from calendar where brief_description=?", "Meeting " + id));
        // Cancelling deletes the meeting row, and the returned page no longer links to it.
        page = post("EditMeetingServlet", "command", "cancel_meeting");
        assertTrue(page.contains("Meeting Final2 is cancled") && !page.contains("meeting_id=" + id + "\""));
        assertEquals("0", query("select count(*) from meeting where meeting_id=?", id));
    }

    @Test
    public void notesAreAddedChangedAndDeleted() throws Exception {
        int id = createMeeting("Notes", day(10, false), day(20, false));
        invite("bob");
        // The note row shows its writer and role; the arranger is "arranger", an invitee
        // "attendee".
        assertTrue(post("EditMeetingServlet", "command", "add_note", "meeting_note", "Bring the plan")
            .contains("<tr><td>Bring the plan</td><td>admin</td><td>arranger</td>"));
        as("bob", "pbob", id);
        assertTrue(post("EditMeetingServlet", "command", "add_note", "meeting_note", "Coffee")
            .contains("<td>bob</td><td>attendee</td>"));
        String note = query("select note_id from meetingnotes where meeting_id=? and note_writer_id='admin'", id);
        // bob may neither change nor delete admin's note
        post("EditMeetingServlet", "command", "update_note", "meeting_note_id", note, "meeting_note", "Tea");
        get("EditMeetingServlet?command=delete_note&meeting_note_id=" + note);
        assertEquals("admin Bring the plan", query("select concat(note_writer_id, ' ', note_text) from meetingnotes"
            + " where note_id=?", note));
        // Back as admin, the note can be edited, updated and deleted; bob's "Coffee" note is the
        // one left, so the count is 1.
        as("admin", "pw", id);
        String page = get("EditMeetingServlet?command=edit_note&meeting_note_id=" + note);
        assertTrue(page.contains("value=\"update_note\"") && page.contains(">Bring the plan</textarea>"));
        page = post("EditMeetingServlet", "command", "update_note", "meeting_note_id", note, "meeting_note", "New plan");
        assertTrue(page.contains("<td>New plan</td>") && page.contains("value=\"add_note\""));
        assertEquals("New plan", query("select note_text from meetingnotes where note_id=?", note));
        page = get("EditMeetingServlet?command=delete_note&meeting_note_id=" + note);
        assertFalse(page.contains("New plan"));
        assertEquals("1", query("select count(*) from meetingnotes where meeting_id=?", id));
    }

    @Test
    public void fileIsAttachedDownloadedToggledAndDeleted() throws Exception {
        int id = createMeeting("Files", day(10, false), day(20, false));
        // postMultipart takes the file field name, file name and content before the form pairs.
        String page = postMultipart("EditMeetingServlet", "file", "agenda.txt", "the agenda 123",
            "command", "attach_file", "file_description", "Agenda");
        String file = query("select file_id from meetingfiles where meeting_id=?", id);
        String path = query("select basic_path from meetingfiles where file_id=?", file);
        // Files are stored under company, project and meeting folders.
        assertEquals("Files/Attachments/" + company + "/proje" + project + "/Meetings/meeting" + id + "/agenda.txt", path);
        assertEquals(day(0, true), query("select upload_date from meetingfiles where file_id=?", file));
        assertTrue(page.contains("<a href=\"" + path + "\">Agenda</a>"));
        // "the agenda 123" has 14 characters, shown as 14.0.
        assertTrue(page.contains("<td>14.0</td>"));
        assertEquals("the agenda 123", get(path));
        get("EditMeetingServlet?command=change_status&file_id=" + file);
        assertEquals("1", query("select file_status from meetingfiles where file_id=?", file));
        page = get("EditMeetingServlet?command=change_status&file_id=" + file);
        assertTrue(page.contains("<td>0 <a"));
        assertEquals("0", query("select file_status from meetingfiles where file_id=?", file));
        assertFalse(get("EditMeetingServlet?command=delete_file&file_id=" + file).contains("Agenda"));
        assertEquals("0", query("select count(*) from meetingfiles where meeting_id=?", id));
    }
}
