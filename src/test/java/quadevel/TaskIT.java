/*
 * Integration tests for a single task's pages: creation, editing, notes, attachments,
 * dependencies, assignments, resources, worked hours and workload. Setup builds one company and
 * project with status, type, priority and phase names, a second user bob on the project, and a
 * project stock of 50 bricks, all shared by every test. Most commands name no task and act on the
 * task last created or opened, which the session keeps as the edited task. The order of requests
 * within a test therefore decides which task a command touches. Results are checked both in the
 * returned HTML and by SQL against the tables behind the pages.
 */
package quadevel;

import static org.junit.Assert.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

public class TaskIT extends WebTestBase {
    /**
     * The id of project Moon. Later tests use it to build attachment paths and the project stock
     * query.
     */
    static int project;

    @BeforeClass
    public static void setUp() throws Exception {
        // Runs once, so every test shares this company, project, lookup names, second user and
        // brick stock.
        createCompanyAndLogin("tasks");
        project = createProject("Moon");
        // The first pair of each kind is what newTask posts. The update test switches to the
        // second pair: Done, Feature, Low and Build.
        for (String s : new String[] {"Open", "Done"})
            post("EditProjectServlet", "command", "save_task_status_type", "task_status_type_name", s);
        for (String s : new String[] {"Bug", "Feature"})
            post("EditProjectServlet", "command", "save_task_type", "task_type_name", s);
        for (String s : new String[] {"High", "Low"})
            post("EditProjectServlet", "command", "save_task_priority_type", "task_priority_type_name", s);
        for (String s : new String[] {"Design", "Build"})
            post("EditProjectServlet", "command", "save_phase", "phase_name", s);
        // Bob is created through the multipart user form with no photo content and global access
        // right 0.
        postMultipart("EditUserServlet", "photo", null, null, "command", "save_user", "user_id", "bob",
            "passwd", "pw", "first_name", "Bob", "last_name", "Lee", "global_access_right", "0");
        get("EditProjectServlet?command=edit&project_id=" + project);
        // The project is opened for editing just before this post, and bob is added to it at level
        // 1. The assignment and workload tests need bob as a project member.
        post("EditProjectServlet", "command", "save_assigned_user", "user_id", "bob", "open_project", "on", "level", "1");
        // Bricks cost 10 each. Buying 50 for the project gives the stock that the task resource
        // test takes from and returns to.
        post("mainFrame_Admin_ConfigurationServlet", "command", "save_resource_type", "resource_type_id", "brick",
            "resource_type_description", "Bricks", "resource_unit_price", "10", "resource_supplier_address", "Yard");
        post("mainFrame_aProject_ProjectResourcesServlet", "command", "saveResource", "resid", "brick",
            "resUnitPrice", "10", "resQuantity", "50");
    }

    /** Creates a task through the form; it becomes the edited task. */
    private static int newTask(String name, String start, String due, String hours) throws Exception {
        // The description is the name plus " work"; the dependency page shows it, for example
        // "First work".
        post("EditTaskServlet", "command", "save_task", "task_name", name, "task_description", name + " work",
            "start_date", start, "due_date", due, "status_id", "Open", "type_id", "Bug", "priority_id", "High",
            "phase_id", "Design", "estimated_hours", hours);
        return Integer.parseInt(query("select max(task_id) from task"));
    }


    /**
     * The closing quote makes the match exact, so the link for task 1 is not found inside the link
     * for task 12.
     */
    private static String link(int id) {
        return "command=edit_task&task_id=" + id + "\"";
    }

    @Test
    public void listSortsAndFiltersTheTasks() throws Exception {
        // Late is created before Early, so the stored order is Late first.
        int late = newTask("Late", "20/04/2026", "25/04/2026", "1");
        int early = newTask("Early", "01/04/2026", "05/04/2026", "1");
        // Bob is assigned to Early, the task just created, so the bob filter below keeps Early and
        // drops Late.
        post("EditTaskServlet", "command", "save_assignations", "bob", "1", "bob_assigned", "on");
        // Sorting by column 4 from the unsorted list (sorted=-1) puts Early first, and the chosen
        // column comes back as a hidden field.
        String page = get("mainFrame_aProject_ProjectTasksServlet?sort_type=4&sorted=-1&assigned_users=");
        assertTrue(page.indexOf(link(early)) < page.indexOf(link(late)));
        assertTrue(page.contains("<input type=\"hidden\" name=\"sort_type\" value=\"4\">"));
        // Asking for the column that is already sorted (sorted=4) gives the stored order again.
        page = get("mainFrame_aProject_ProjectTasksServlet?sort_type=4&sorted=4&assigned_users=");
        assertTrue("same column again: back to the stored order", page.indexOf(link(late)) < page.indexOf(link(early)));
        page = get("mainFrame_aProject_ProjectTasksServlet?sort_type=1&sorted=-1&assigned_users=bob");
        assertTrue(page.contains(link(early)));
        assertFalse(page.contains(link(late)));
        assertTrue(page.contains("<option value=\"bob\" selected>"));
    }

    @Test
    public void createOpenChangeAndDeleteATask() throws Exception {
        // The create form posts the save_task command.
        assertTrue(get("EditTaskServlet?command=create_new_task").contains("value=\"save_task\""));
        int id = newTask("Dig", "10/02/2026", "20/02/2026", "12");
        assertEquals("Dig work", query("select task_description from task where task_id=?", id));
        // The creator comes from the logged-in session, not from the form.
        assertEquals("admin", query("select task_creator from task where task_id=?", id));
        String page = get("EditTaskServlet?command=edit_task&task_id=" + id);
        assertTrue(page.contains("value=\"update_task\""));
        assertTrue(page.contains("name=\"start_date\" value=\"10/02/2026\""));
        assertTrue(page.contains("<option value=\"Open\" selected>"));
        // The update mixes date forms: an ISO start date and a dd/MM/yyyy due date must both be
        // stored as ISO dates.
        page = post("EditTaskServlet", "command", "update_task", "task_name", "Dig2", "task_description", "Deeper",
            "start_date", "2026-02-11", "due_date", "21/02/2026", "status_id", "Done", "type_id", "Feature",
            "priority_id", "Low", "phase_id", "Build", "estimated_hours", "14.5", "percent_done", "40");
        assertTrue(page.contains("<h2>Task: Dig2</h2>"));
        assertTrue(page.contains("<option value=\"Build\" selected>"));
        // concat_ws joins all the changed columns into one string, so a single comparison checks
        // them all.
        assertEquals("2026-02-11 2026-02-21 Done Feature Low Build 14.5 40", query("select concat_ws(' ', start_date,"
            + " due_date, status_id, type_id, priority_id, phase_id, estimated_hours, percent_done) from task where task_id=?", id));
        // Delete names no task id and removes the edited task, Dig2.
        assertTrue(get("EditTaskServlet?command=delete_task").contains("Task is successfully deleted"));
        assertEquals("0", query("select count(*) from task where task_id=?", id));
    }

    @Test
    public void updateKeepsWhatTheFormDoesNotSend() throws Exception {
        int id = newTask("Keep", "02/03/2026", "06/03/2026", "4");
        // A finished work session and, below, a finish date and actual hours are written straight
        // to the database, outside the form.
        exec("insert into workson values ('admin', ?, '2026-03-02 09:00:00', '2026-03-02 11:30:00')", id);
        exec("update task set finish_date='2026-03-05', actual_hours=2.5 where task_id=?", id);
        // The update form sends no finish date, actual hours or creator; the assertion below
        // expects all three unchanged.
        post("EditTaskServlet", "command", "update_task", "task_name", "Keep", "task_description", "x",
            "start_date", "02/03/2026", "due_date", "06/03/2026", "status_id", "Open", "type_id", "Bug",
            "priority_id", "High", "phase_id", "Design", "estimated_hours", "4", "percent_done", "10");
        assertEquals("2026-03-05 2.5 admin", query("select concat_ws(' ', finish_date, actual_hours, task_creator)"
            + " from task where task_id=?", id));
    }

    @Test
    public void aQuoteInTheNameSurvivesASaveOfItsForm() throws Exception {
        // The name holds double quotes, which must be escaped inside the value attribute.
        int id = newTask("Say \"hi\"", "02/03/2026", "06/03/2026", "4");
        // The pattern reads the value attribute up to the next raw quote, so it captures the whole
        // name only if the quotes come back escaped.
        Matcher m = Pattern.compile("name=\"task_name\" value=\"([^\"]*)\"")
            .matcher(get("EditTaskServlet?command=edit_task&task_id=" + id));
        assertTrue(m.find());
        // HTML escapes are undone as a browser would. &amp; goes last so that an escaped
        // "&amp;quot;" becomes "&quot;" and not a quote.
        String shown = m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&");
        // Posting the decoded value back, as a browser would submit it, must leave the stored name
        // unchanged.
        post("EditTaskServlet", "command", "update_task", "task_name", shown, "task_description", "x",
            "start_date", "02/03/2026", "due_date", "06/03/2026", "status_id", "Open", "type_id", "Bug",
            "priority_id", "High", "phase_id", "Design", "estimated_hours", "4", "percent_done", "10");
        assertEquals("Say \"hi\"", query("select task_name from task where task_id=?", id));
    }

    @Test
    public void notesAreAddedChangedAndDeleted() throws Exception {
        int id = newTask("Noted", "02/03/2026", "06/03/2026", "4");
        // The note attaches to Noted, the edited task, and shows up in the returned note list.
        assertTrue(post("EditTaskServlet", "command", "add_note", "task_note", "First").contains("<td>First</td>"));
        String note = query("select note_id from tasknotes where task_id=?", id);
        String page = get("EditTaskServlet?command=edit_note&task_note_id=" + note);
        assertTrue(page.contains("name=\"task_note_id\" value=\"" + note + "\">"));
        assertTrue(page.contains("<textarea name=\"task_note\">First</textarea>"));
        assertTrue(post("EditTaskServlet", "command", "update_note", "task_note_id", note, "task_note", "Second")
            .contains("<td>Second</td>"));
        // A note written by admin is stored with writer role 2 and admin as the writer id.
        assertEquals("Second 2 admin", query("select concat_ws(' ', note_text, note_writer_role, note_writer_id)"
            + " from tasknotes where note_id=?", note));
        // Deletion goes through a GET request; the list shown afterwards and the table both lose
        // the note.
        assertFalse(get("EditTaskServlet?command=delete_note&task_note_id=" + note).contains("<td>Second</td>"));
        assertEquals("0", query("select count(*) from tasknotes where task_id=?", id));
    }

    @Test
    public void filesAreStoredListedToggledAndDeleted() throws Exception {
        int id = newTask("Filed", "02/03/2026", "06/03/2026", "4");
        // The upload part carries a file named plan.txt with the content "hello plan".
        String page = postMultipart("EditTaskServlet", "upload", "plan.txt", "hello plan",
            "command", "attach_file", "file_description", "The plan");
        // The stored path is built from the company, the project id and the task id.
        String path = "Files/Attachments/" + company + "/proje" + project + "/Task" + id + "/plan.txt";
        assertTrue(page.contains("<a href=\"" + path + "\">"));
        // The size of 10 is the byte length of "hello plan", and the status starts at 0.
        assertEquals(path + " The plan 10 admin 0", query("select concat_ws(' ', basic_path, file_description,"
            + " file_size, uploaded_by, file_status) from attachments where task_id=?", id));
        // The stored file is served back at its path.
        assertEquals("hello plan", get(path));
        String file = query("select file_id from attachments where task_id=?", id);
        get("EditTaskServlet?command=change_status&file_id=" + file);
        // Each change_status request flips the file status between 0 and 1.
        assertEquals("1", query("select file_status from attachments where file_id=?", file));
        get("EditTaskServlet?command=change_status&file_id=" + file);
        assertEquals("0", query("select file_status from attachments where file_id=?", file));
        // After deletion, the page no longer links the file.
        assertFalse(get("EditTaskServlet?command=delete_file&file_id=" + file).contains(path));
        assertEquals("0", query("select count(*) from attachments where task_id=?", id));
        // After deletion, the path no longer serves the uploaded content.
        assertNotEquals("the stored file is gone too", "hello plan", get(path));
    }

    @Test
    public void dependencyMovesTheDependentTaskAndCanBeChangedAndDeleted() throws Exception {
        // First runs 10–20 February and Next 12–15 February.
        int first = newTask("First", "10/02/2026", "20/02/2026", "1");
        int next = newTask("Next", "12/02/2026", "15/02/2026", "1");
        // The dependency form lists the other tasks, First among them.
        assertTrue(get("EditTaskServlet?command=create_new_dependency").contains("<option value=\"" + first + "\">"));
        // With Next still edited, task_id2 names the task it depends on. The row is stored with
        // First as task_id1 and Next as task_id2.
        post("EditTaskServlet", "command", "add_dependency", "task_id2", "" + first, "dependency_type", "0");
        assertEquals(first + " " + next + " 0", query("select concat_ws(' ', task_id1, task_id2, dependency_type)"
            + " from taskdependson where task_id2=?", next));
        // Finish-start moves Next to start on First's due date, 20 February. Next keeps its 3 days
        // and ends on 23 February.
        assertEquals("2026-02-20 2026-02-23", query("select concat_ws(' ', start_date, due_date) from task where task_id=?", next));
        assertTrue(get("EditTaskServlet?command=task_dependencies").contains("this task depends on First work"));
        String ids = "task_id1=" + first + "&task_id2=" + next;
        // The edit form carries First as the hidden task_id2, the same meaning the add form gives
        // that field.
        assertTrue(get("EditTaskServlet?command=edit_dependency&" + ids).contains("<input type=\"hidden\" name=\"task_id2\" value=\"" + first + "\">"));
        // The update posts the pair as the form does, Next then First. The row still keeps First
        // as task_id1, and only the type changes to 1.
        post("EditTaskServlet", "command", "update_dependency", "task_id1", "" + next, "task_id2", "" + first, "dependency_type", "1");
        assertEquals(first + " " + next + " 1", query("select concat_ws(' ', task_id1, task_id2, dependency_type)"
            + " from taskdependson where task_id2=?", next));
        assertFalse(get("EditTaskServlet?command=delete_dependency&" + ids).contains("depends"));
        assertEquals("0", query("select count(*) from taskdependson where task_id2=?", next));

        // deleting the task depended on drops the dependency
        post("EditTaskServlet", "command", "add_dependency", "task_id2", "" + first, "dependency_type", "0");
        get("EditTaskServlet?command=edit_task&task_id=" + first);
        get("EditTaskServlet?command=delete_task");
        get("EditTaskServlet?command=edit_task&task_id=" + next);
        // First is deleted and Next reopened, so Next must list no dependency.
        assertFalse(get("EditTaskServlet?command=task_dependencies").contains("depends"));
        assertEquals("0", query("select count(*) from taskdependson where task_id2=?", next));
    }

    @Test
    public void reversedDependencyMovesTheOtherTaskAndItsFollowers() throws Exception {
        // Y runs 1–5 March and Z 2–4 March.
        int y = newTask("Y", "01/03/2026", "05/03/2026", "1");
        int z = newTask("Z", "02/03/2026", "04/03/2026", "1");
        // Z depends on Y with type 1. Z's start of 2 March is kept, as the message below states.
        post("EditTaskServlet", "command", "add_dependency", "task_id2", "" + y, "dependency_type", "1");
        assertEquals("starts after Y already", "2026-03-02", query("select start_date from task where task_id=?", z));
        int x = newTask("X", "03/03/2026", "10/03/2026", "1");
        // X, now edited, takes type 2 on Y. The row is stored the other way round, with X as
        // task_id1, Y as task_id2 and type 0.
        post("EditTaskServlet", "command", "add_dependency", "task_id2", "" + y, "dependency_type", "2");
        assertEquals(x + " " + y + " 0", query("select concat_ws(' ', task_id1, task_id2, dependency_type)"
            + " from taskdependson where task_id1=?", x));
        // Y starts on X's due date, 10 March, and keeps its 4 days to 14 March. Z, tied to Y by
        // type 1, moves to 10 March and keeps its 2 days to 12 March.
        assertEquals("2026-03-10 2026-03-14", query("select concat_ws(' ', start_date, due_date) from task where task_id=?", y));
        assertEquals("2026-03-10 2026-03-12", query("select concat_ws(' ', start_date, due_date) from task where task_id=?", z));
    }

    @Test
    public void aReverseDependencyAnswersAndShiftsOnce() throws Exception {
        // Ra runs 1–5 May and Rb 2–4 May.
        int a = newTask("Ra", "01/05/2026", "05/05/2026", "1");
        int b = newTask("Rb", "02/05/2026", "04/05/2026", "1");
        // Rb follows Ra finish-start, which moves Rb to 5–7 May.
        post("EditTaskServlet", "command", "add_dependency", "task_id2", "" + a, "dependency_type", "0");
        get("EditTaskServlet?command=edit_task&task_id=" + a);
        // Ra is opened and asked to follow Rb. The request must still answer with the dependency
        // form.
        assertTrue(post("EditTaskServlet", "command", "add_dependency", "task_id2", "" + b, "dependency_type", "0")
            .contains("value=\"add_dependency\""));
        // Ra moves once, to Rb's due date of 7 May, and keeps its 4 days to 11 May. Rb is not
        // moved again from 5–7 May.
        assertEquals("2026-05-07 2026-05-11 2026-05-05 2026-05-07", query("select concat_ws(' ', a.start_date, a.due_date,"
            + " b.start_date, b.due_date) from task a, task b where a.task_id=? and b.task_id=?", a, b));
    }

    @Test
    public void onlyATaskOfTheUsersProjectsIsOpened() throws Exception {
        int own = newTask("Own", "02/03/2026", "06/03/2026", "4");
        // Sun becomes the newest project, and the test expects Far, created next, to belong to it.
        int sun = createProject("Sun");
        int far = newTask("Far", "02/03/2026", "06/03/2026", "4");
        get("BasicFrameServlet?basicTab=1&selectedProject=" + project);
        // With Moon selected, Far still opens while admin has rights on Sun.
        assertTrue("as from My Tasks", get("EditTaskServlet?command=edit_task&task_id=" + far).contains("value=\"Far\""));
        // Removing every access row for Sun takes admin's rights on it away.
        exec("delete from hasaccessright where project_id=?", sun);
        get("EditTaskServlet?command=edit_task&task_id=" + own);
        // Opening Far now falls back to the project task list.
        assertTrue(get("EditTaskServlet?command=edit_task&task_id=" + far).contains("<h2>Project Tasks</h2>"));
        assertTrue(get("QuickLinksServlet?selectionType=task&selectionId=" + far).contains("does not exist"));
        get("EditTaskServlet?command=delete_task");
        // The delete hits Own, the last task that did open, so Own is gone and Far remains.
        assertEquals("the edited task is still our own", "0 1", query("select concat_ws(' ', sum(task_id=?),"
            + " sum(task_id=?)) from task", own, far));
    }

    @Test
    public void membersAreAssignedNotifiedAndUnassigned() throws Exception {
        int id = newTask("Team", "02/03/2026", "06/03/2026", "4");
        // The assignment form offers a reviewer box for each project member, bob included.
        assertTrue(get("EditTaskServlet?command=task_assignation").contains("name=\"bob_reviewer\""));
        // Admin is assigned with role 0 and bob as reviewer with role 1.
        String page = post("EditTaskServlet", "command", "save_assignations", "admin", "1", "admin_assigned", "on",
            "bob", "1", "bob_assigned", "on", "bob_reviewer", "on");
        assertTrue(page.contains("<tr><td>bob</td><td>reviewer</td>"));
        assertEquals("admin:0 bob:1", query("select group_concat(user_id, ':', role order by user_id separator ' ')"
            + " from taskassignedto where task_id=?", id));
        // Bob gets a type-10 notification linked to the task and a calendar entry named "Task
        // <id>".
        assertEquals("10", query("select notification_type from notification where notificated_user='bob' and link_id=?", "" + id));
        assertEquals("1", query("select count(*) from calendar where user_id='bob' and brief_description=?", "Task " + id));
        // Posting bob again without the reviewer box sets his role to 0. Admin, left out of this
        // post, stays assigned, and no second notice goes out.
        post("EditTaskServlet", "command", "save_assignations", "bob", "1", "bob_assigned", "on");
        assertEquals("role change: no new notice", "0", query("select role from taskassignedto where user_id='bob' and task_id=?", id));
        assertEquals("1", query("select count(*) from notification where notificated_user='bob' and link_id=?", "" + id));
        // The type-7 count is taken first because other tests may already have added such notices.
        int before = Integer.parseInt(query("select count(*) from notification where notification_type=7"));
        // Leaving out bob_assigned unassigns bob. That adds exactly one type-7 notice with the
        // text checked below and removes bob's calendar entry.
        assertFalse(post("EditTaskServlet", "command", "save_assignations", "bob", "1").contains("<td>bob</td>"));
        assertEquals("admin", query("select group_concat(user_id) from taskassignedto where task_id=?", id));
        assertEquals("" + (before + 1), query("select count(*) from notification where notification_type=7"));
        assertEquals("You are unassigned from the Task with ID " + id + " !",
            query("select notification_text from notification where notification_type=7 and link_id=?", "" + id));
        assertEquals("0", query("select count(*) from calendar where user_id='bob' and brief_description=?", "Task " + id));
    }

    @Test
    public void resourcesTakeFromAndGiveBackToTheProjectStock() throws Exception {
        int id = newTask("Build", "02/03/2026", "06/03/2026", "4");
        // Both queries concatenate their ids, so each reads a single value with no parameters.
        String stock = "select quantity from projectresource where resid='brick' and pid=" + project;
        String taken = "select taskquantity from taskresource where resid='brick' and taskid=" + id;
        // Choosing bricks shows the project's stock of 50.
        assertTrue(post("EditTaskServlet", "command", "selectResourceType", "resid", "brick")
            .contains("name=\"resProjectQuantity\" value=\"50\""));
        // The posted project quantity of 1000 is not used. Eighty exceeds the stored 50, so
        // nothing is taken and the query finds no row.
        assertTrue(post("EditTaskServlet", "command", "saveResource", "resid", "brick", "resProjectQuantity", "1000",
            "resTaskQuantity", "80").contains("The project resource amount is not enough!"));
        assertNull(query(taken));
        // Taking 20 leaves 30 in the project stock.
        post("EditTaskServlet", "command", "saveResource", "resid", "brick", "resProjectQuantity", "50", "resTaskQuantity", "20");
        assertEquals("20 30", query(taken) + " " + query(stock));
        assertTrue(get("EditTaskServlet?command=showTaskResources").contains("<td>Bricks</td><td>20</td><td>30</td>"));
        assertTrue(get("EditTaskServlet?command=showExistingResource&resourceId=brick").contains("name=\"resTaskQuantity\" value=\"20\""));
        // Raising the task's share to 60 needs 40 more than the 20 it holds, while only 30 remain,
        // so the update is refused.
        assertTrue(post("EditTaskServlet", "command", "updateResource", "resid", "brick", "resProjectQuantity", "1000",
            "resTaskQuantity", "60").contains("not enough"));
        // Raising it to 25 takes 5 more and leaves 25 in stock.
        post("EditTaskServlet", "command", "updateResource", "resid", "brick", "resProjectQuantity", "99", "resTaskQuantity", "25");
        assertEquals("25 25", query(taken) + " " + query(stock));
        assertTrue(post("EditTaskServlet", "command", "deleteResource", "resid", "brick").contains("successfully deleted"));
        // Deleting gives all 25 back. With no row left the query yields null, which concatenates
        // as "null".
        assertEquals("null 50", query(taken) + " " + query(stock));
    }

    @Test
    public void workingOnATaskRecordsTheHours() throws Exception {
        int id = newTask("Work", "02/03/2026", "06/03/2026", "4");
        // Starting work opens a session row with no finish date, and the page then offers the stop
        // command.
        assertTrue(get("EditTaskServlet?command=work_on_task").contains("command=stop_working_on_task"));
        assertEquals("1", query("select count(*) from workson where finish_date is null and task_id=?", id));
        // The session's start is moved 90 minutes back, so stopping records 1.5 hours.
        exec("update workson set start_date = start_date - interval 90 minute where task_id=?", id);
        String page = get("EditTaskServlet?command=stop_working_on_task");
        assertTrue(page.contains("Actual hours: 1.5"));
        assertTrue(page.contains("command=work_on_task"));
        assertEquals("1.5", query("select actual_hours from task where task_id=?", id));
    }

    @Test
    public void workloadPutsEachTaskOnItsOwnDays() throws Exception {
        // Before runs 30 January–4 February with 10 hours and is assigned to admin, like each task
        // below.
        int before = newTask("Before", "30/01/2026", "04/02/2026", "10");
        post("EditTaskServlet", "command", "save_assignations", "admin", "1", "admin_assigned", "on");
        int span = newTask("Span", "01/02/2026", "11/02/2026", "10");
        post("EditTaskServlet", "command", "save_assignations", "admin", "1", "admin_assigned", "on");
        int period = newTask("Period", "02/02/2026", "08/02/2026", "6");
        post("EditTaskServlet", "command", "save_assignations", "admin", "1", "admin_assigned", "on", "bob", "1", "bob_reviewer", "on");
        // The workload view for admin is read after all three tasks are assigned.
        String page = get("EditTaskServlet?command=view_workload&user_id=admin");
        // The table shows six day columns, 2 to 7 February.
        assertTrue(page.contains("<th>2026-02-02</th><th>2026-02-03</th><th>2026-02-04</th><th>2026-02-05</th>"
            + "<th>2026-02-06</th><th>2026-02-07</th></tr>"));
        // Before's 10 hours over 5 days, 30 January to 3 February, give 2.0 a day, so only 2 and 3
        // February carry any.
        assertTrue(page.contains("<tr><td>Task " + before + "</td><td>2.0</td><td>2.0</td><td>0.0</td><td>0.0</td><td>0.0</td><td>0.0</td></tr>"));
        // Six hours over the six shown days would be 1.0 a day, but 0.5 is expected while bob is
        // also on Period as reviewer.
        assertTrue(page.contains("<tr><td>Task " + period + "</td><td>0.5</td><td>0.5</td><td>0.5</td><td>0.5</td><td>0.5</td><td>0.5</td></tr>"));
        // Span's 10 hours over 10 days, 1 to 10 February, give 1.0 for each shown day.
        assertTrue(page.contains("<tr><td>Task " + span + "</td><td>1.0</td><td>1.0</td><td>1.0</td><td>1.0</td><td>1.0</td><td>1.0</td></tr>"));
    }
}
