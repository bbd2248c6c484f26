/*
 * Integration tests for project administration: the project list with its sorting and filters,
 * creating, changing and deleting projects, reporting failures, phases, task kinds, and assigning
 * users. Helpers post the forms that create project types, clients, projects and users; names
 * pulls project names out of a list page. update_project, delete_project, save_assigned_user and
 * the phase and task-kind commands send no project ID. They act on the project that the session
 * last saved or opened, so the order of requests within a test matters. setUp logs in once, so
 * every test shares the admin session held in the base class's client.
 */
package quadevel;

import static org.junit.Assert.*;

import java.net.http.HttpClient;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

public class AdminProjectsIT extends WebTestBase {
    @BeforeClass
    public static void setUp() throws Exception {
        createCompanyAndLogin("adminprojects");
    }

    /**
     * Creates a type through the configuration servlet, with 0 as the new-type marker, and returns
     * the ID the database gave it. Both name and description are set to the name.
     */
    private static int newType(String name) throws Exception {
        post("mainFrame_Admin_ConfigurationServlet", "command", "save_project_type", "project_type_id", "0",
            "project_type_name", name, "project_type_description", name);
        return Integer.parseInt(query("select project_type_id from projecttype where project_type_name=?", name));
    }

    /**
     * Creates a client whose display name equals its ID; password1 carries the password.
     */
    private static void saveClient(String id) throws Exception {
        post("mainFrame_Admin_ClientsServlet", "command", "saveClient", "client_id", id, "client_name", id,
            "password1", "x", "address", "a", "phone", "1", "email", "e");
    }

    /**
     * Returns the page after saving. Tests pass -1 as the type and "" as the client for a project
     * with neither. Dates are given either as yyyy-mm-dd or as dd/mm/yyyy.
     */
    private static String saveProject(String name, int type, String client, String start, String due) throws Exception {
        return post("EditProjectServlet", "command", "save_project", "project_name", name, "project_description", "d",
            "project_type", "" + type, "client_name", client, "start_date", start, "due_date", due,
            "budget", "1000", "estimated_person_month", "2");
    }

    /**
     * Captures the link text of every edit link that has a numeric project_id, in page order,
     * joined by commas. A page without such links yields "".
     */
    private static String names(String page) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("command=edit&project_id=\\d+\">([^<]*)<").matcher(page);
        while (m.find()) names.add(m.group(1));
        return String.join(",", names);
    }

    /** Logs in as the user with a client of its own and gives the project chooser of the top frame. */
    private static String chooserOf(String user, String password) throws Exception {
        // Keeps the admin's HttpClient so it can be put back after the user's login. newClient
        // replaces the shared client with a fresh session, and the admin session stays logged in
        // for the rest of the test.
        HttpClient admin = client;
        newClient();
        login(user, password);
        String top = get("topFrame.jsp");
        client = admin;
        // Cuts from the chooser's opening select tag to the first closing select tag after the
        // page start; substring throws StringIndexOutOfBoundsException if the select is absent.
        return top.substring(top.indexOf("<select name=\"selectedProject\">"), top.indexOf("</select>"));
    }

    /**
     * Uses a multipart post because EditUserServlet reads a photo field; the null file name and
     * content send no file. Every user made here has the password upw.
     */
    private static void newUser(String id) throws Exception {
        postMultipart("EditUserServlet", "photo", null, null, "command", "save_user", "user_id", id, "passwd", "upw",
            "passwd2", "upw", "first_name", "First" + id, "last_name", "Last", "email", "e", "global_access_right", "2",
            "address", "a", "phone", "1");
    }

    @Test
    public void listSortAndFilterProjects() throws Exception {
        // Two types let the filter below tell Vega (Space) from a Sea project.
        int space = newType("Space"), sea = newType("Sea");
        saveClient("listc1");
        saveClient("listc2");
        saveProject("Orion", space, "listc1", "2026-03-01", "2026-09-01");
        saveProject("Kepler", sea, "listc1", "2026-01-01", "2026-12-01");
        saveProject("Vega", space, "listc2", "2026-02-01", "2026-05-01");
        // sorted=-1 means no column was sorted before, so the sort_type appended next takes
        // effect.
        String list = "mainFrame_Admin_ProjectsServlet?client_id=listc1&sorted=-1&sort_type=";
        assertTrue(get(list + "1").contains("Create a new project"));
        // sort_type 2 orders by name: Kepler before Orion.
        assertEquals("Kepler,Orion", names(get(list + "2")));
        assertEquals("Orion,Kepler", names(get(list + "5")));
        // sort_type 4 orders by start date: Kepler's 2026-01-01 comes before Orion's 2026-03-01,
        // although Orion was saved first.
        String byStart = get(list + "4");
        assertEquals("Kepler,Orion", names(byStart));
        // The sort links carry the current sort and the default filters, project_type=-1 and
        // project_status=0, so a further click keeps the client filter.
        assertTrue(byStart.contains("sort_type=4&sorted=4&project_type=-1&project_status=0&client_id=listc1"));
        // the same column again drops the ordering: the rows come back in database order
        assertEquals("Orion,Kepler", names(get("mainFrame_Admin_ProjectsServlet?client_id=listc1&sort_type=4&sorted=4")));
        // Filtering listc2 by Space keeps Vega, and the type select marks that type as selected.
        String vega = get("mainFrame_Admin_ProjectsServlet?client_id=listc2&project_type=" + space);
        assertEquals("Vega", names(vega));
        assertTrue(vega.contains("<option value=\"" + space + "\" selected>Space</option>"));
        // listc2 has no Sea project, so the filtered list has no project links.
        assertEquals("", names(get("mainFrame_Admin_ProjectsServlet?client_id=listc2&project_type=" + sea)));
    }

    @Test
    public void projectWhoseTypeIsGoneStaysInTheList() throws Exception {
        int gone = newType("Gone");
        saveClient("gonec");
        saveProject("Orphan", gone, "gonec", "2026-01-01", "2026-02-01");
        // -1 saves a project with no type, the other case that must survive in the list.
        saveProject("Untyped", -1, "gonec", "2026-01-01", "2026-02-01");
        get("mainFrame_Admin_ConfigurationServlet?command=delete_project_type&project_type_id=" + gone);
        // Both projects stay listed after their type is removed or was never set; sort_type 2
        // gives name order, Orphan then Untyped.
        assertEquals("Orphan,Untyped", names(get("mainFrame_Admin_ProjectsServlet?client_id=gonec&sort_type=2")));
    }

    @Test
    public void createChangeAndDeleteAProjectAndTheUsersChooser() throws Exception {
        int type = newType("Build"), other = newType("Repair");
        saveClient("acme");
        saveClient("globex");
        // Dates here are dd/mm/yyyy, day first: 05/01/2026 is stored as 2026-01-05 and 20/12/2026
        // as 2026-12-20, as the query below checks.
        String page = saveProject("Bridge", type, "acme", "05/01/2026", "20/12/2026");
        assertTrue(page.contains("Project is successfully created!") && page.contains("value=\"update_project\""));
        int id = Integer.parseInt(query("select project_id from project where project_name='Bridge'"));
        assertEquals(type + " acme 2026-01-05 2026-12-20 1000 2", query("select concat_ws(' ',project_type_id,clientId,"
            + "start_date,due_date,budget,estimatedPersonMonth) from project where project_id=?", id));
        // No project_id is sent; the update applies to Bridge, which the save above left as the
        // session's project.
        page = post("EditProjectServlet", "command", "update_project", "project_name", "Bridge2", "project_description", "x",
            "project_type", "" + other, "client_name", "globex", "start_date", "06/01/2026", "due_date", "21/12/2026",
            "budget", "1500", "estimated_person_month", "3");
        assertTrue(page.contains("Project is successfully updated!") && page.contains("<option value=\"globex\" selected>"));
        assertEquals("Bridge2 x " + other + " globex 2026-01-06 2026-12-21 1500 3", query("select concat_ws(' ',project_name,"
            + "project_description,project_type_id,clientId,start_date,due_date,budget,estimatedPersonMonth) from project where project_id=?", id));
        newUser("carol");
        // Assigns carol to Bridge2, the session's project, with the right to open it.
        post("EditProjectServlet", "command", "save_assigned_user", "user_id", "carol", "open_project", "on", "level", "1");
        // carol's chooser lists Bridge2 by its ID and marks it selected.
        assertTrue(chooserOf("carol", "upw").contains("<option value=\"" + id + "\" selected>Bridge2</option>"));
        // Deletes the session's project, Bridge2; the list shown next must no longer name it.
        page = get("EditProjectServlet?command=delete_project");
        assertTrue(page.contains("Project is successfully deleted") && !page.contains(">Bridge2<"));
        assertEquals("0", query("select count(*) from project where project_id=?", id));
        // The project's access rights are removed with it, so carol is left with no project.
        assertEquals("0", query("select count(*) from hasaccessright where project_id=?", id));
        // With carol's only project gone, the chooser must not print the text null.
        assertFalse(chooserOf("carol", "upw").contains("null"));
    }

    @Test
    public void aSaveOrDeleteThatFailsSaysSoAndKeepsTheEditedProject() throws Exception {
        // Solid becomes the session's project; the failed attempts below must leave it selected.
        saveProject("Solid", -1, "", "2026-01-05", "2026-12-20");
        String id = query("select project_id from project where project_name='Solid'");
        // A valid phase on Solid, so update_phase below has an existing phase to fail on.
        post("EditProjectServlet", "command", "save_phase", "phase_name", "Early", "phase_start_date", "01/02/2026");
        // a five-digit year is a date that the database refuses
        String page = saveProject("Broken", -1, "", "05/01/20260", "20/12/2026");
        // The failure page lacks the assigned-users link, which shows the unsaved project did not
        // become the edited one.
        assertTrue(page.contains("Project could not be created!") && !page.contains("command=assigned_users"));
        assertTrue(get("EditProjectServlet?command=general_information").contains("<h2>Project Solid</h2>"));
        // Only the name and a bad date are sent; the failure keeps Solid's name in the heading.
        page = post("EditProjectServlet", "command", "update_project", "project_name", "Solid2", "start_date", "05/01/20260");
        assertTrue(page.contains("Project could not be updated!") && page.contains("<h2>Project Solid</h2>"));
        assertTrue(post("EditProjectServlet", "command", "save_phase", "phase_name", "Late", "phase_start_date",
            "01/02/20260").contains("Phase could not be created!"));
        assertTrue(post("EditProjectServlet", "command", "update_phase", "phase_name", "Early", "phase_start_date",
            "01/02/20260").contains("Phase could not be updated!"));
        // The trigger raises SQLSTATE 45000 on any delete from project, forcing delete_project to
        // fail. It is dropped before the assertion, so a failed assertion cannot leave it in place
        // for later tests.
        exec("create trigger keep_solid before delete on project for each row signal sqlstate '45000'");
        page = get("EditProjectServlet?command=delete_project");
        exec("drop trigger keep_solid");
        assertTrue(page.contains("Project could not be deleted!"));
        assertEquals("Solid", query("select project_name from project where project_id=?", id));
    }

    @Test
    public void updateKeepsWhatTheFormDoesNotSendAndABadDateIsStoredAsNone() throws Exception {
        saveProject("Keep", newType("KeepType"), "", "2026-01-05", "2026-12-20");
        String id = query("select project_id from project where project_name='Keep'");
        // Fills columns the edit form never sends, so the update below can show that it leaves
        // them alone.
        exec("update project set create_date='2025-03-04 10:20:30', finish_date=null, project_creator='admin',"
            + " contact_name='Ann' where project_id=?", id);
        // The unparseable start date soon and the empty client test how bad or blank input is
        // stored.
        String page = post("EditProjectServlet", "command", "update_project", "project_name", "Keep2", "project_description", "d",
            "client_name", "", "start_date", "soon", "due_date", "20/12/2026", "budget", "1", "estimated_person_month", "1");
        // The form shows the bad start date as an empty value.
        assertTrue(page.contains("name=\"start_date\" value=\"\""));
        // concat_ws skips NULLs, so ifnull turns each NULL into none and keeps every position. The
        // expected text shows the creation fields kept, finish_date still NULL, and start_date
        // stored as NULL.
        assertEquals("Keep2|2025-03-04 10:20:30|admin|Ann|none|none", query("select concat_ws('|',project_name,create_date,"
            + "project_creator,contact_name,ifnull(finish_date,'none'),ifnull(start_date,'none')) from project where project_id=?", id));
    }

    @Test
    public void definePhasesTaskTypesStatusesAndPriorities() throws Exception {
        saveProject("Setup", -1, "", "2026-01-05", "2026-12-20");
        String id = query("select project_id from project where project_name='Setup'");
        assertTrue(post("EditProjectServlet", "command", "save_phase", "phase_name", "Phase one", "phase_description", "plan",
            "phase_start_date", "01/02/2026", "phase_due_date", "01/03/2026").contains("Phase is succesfully created!"));
        // The phase name is URL-encoded, with + for the space.
        String show = get("EditProjectServlet?command=show_phase&phase_name=Phase+one");
        assertTrue(show.contains("value=\"update_phase\"") && show.contains("value=\"01/03/2026\""));
        // An empty description is sent as "", not left out.
        String list = post("EditProjectServlet", "command", "update_phase", "phase_name", "Phase one", "phase_description", "",
            "phase_start_date", "02/02/2026", "phase_due_date", "02/03/2026");
        assertTrue(list.contains("command=show_phase&phase_name=Phase+one\">Phase one</a>"));
        // concat_ws keeps empty strings and skips only NULLs, so the empty description leaves a
        // trailing space: "2026-02-02 2026-03-02 ".
        assertEquals("2026-02-02 2026-03-02 ", query("select concat_ws(' ',phase_start_date,phase_due_date,phase_description)"
            + " from phase where project_id=?", id));
        assertFalse(get("EditProjectServlet?command=remove_phase&phase_name=Phase+one").contains(">Phase one<"));
        assertEquals("0", query("select count(*) from phase where project_id=?", id));
        // Each row lists the form prefix, the table and the column prefix. For example,
        // task_status_type posts task_status_type_name and is stored in status.status_name.
        String[][] kinds = {{"task_type", "tasktypetable", "task_type"}, {"task_status_type", "status", "status"},
            {"task_priority_type", "priority", "priority"}};
        for (String[] k : kinds) {
            // where selects by project and name; callers bind the project ID, then the item name.
            String p = k[0], where = " from " + k[1] + " where project_id=? and " + k[2] + "_name=?";
            post("EditProjectServlet", "command", "save_" + p, p + "_name", "Bug", p + "_description", "first");
            post("EditProjectServlet", "command", "save_" + p, p + "_name", "Idea", p + "_description", "other");
            assertTrue(get("EditProjectServlet?command=show_" + p + "&" + p + "_name=Bug").contains(">first</textarea>"));
            list = post("EditProjectServlet", "command", "update_" + p, p + "_name", "Bug", p + "_description", "second");
            // The first argument names the kind in the failure message, so a failure shows which
            // of the three broke.
            assertTrue(p, list.contains(">Bug</a></td><td>second</td>"));
            assertEquals("second", query("select " + k[2] + "_description" + where, id, "Bug"));
            // Removing Idea returns the list without it, while Bug stays.
            assertFalse(get("EditProjectServlet?command=remove_" + p + "&" + p + "_name=Idea").contains(">Idea</a>"));
            assertEquals("0", query("select count(*)" + where, id, "Idea"));
        }
        // the task form of the project offers its type, status and priority
        get("BasicFrameServlet?basicTab=1&selectedProject=" + id);
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of Bug options: one each for type, status and priority gives 3.
        assertEquals(3, get("EditTaskServlet?command=create_new_task").split("<option value=\"Bug\">", -1).length - 1);
    }

    @Test
    public void assignChangeAndUnassignAUser() throws Exception {
        saveProject("Team", -1, "", "2026-01-05", "2026-12-20");
        String id = query("select project_id from project where project_name='Team'");
        newUser("dave");
        // Before assignment, dave is offered in the user select.
        assertTrue(get("EditProjectServlet?command=assign_new_user").contains("<option value=\"dave\">"));
        String page = post("EditProjectServlet", "command", "save_assigned_user", "user_id", "dave", "project_manager", "on",
            "open_project", "on", "level", "2");
        // Once assigned, dave is no longer offered.
        assertTrue(page.contains("User is assigned to Project succesfully!") && !page.contains("<option value=\"dave\">"));
        // Column order of the expected strings: manager, open, arrange meeting, level, approve
        // time.
        String rights = "select concat_ws(' ',is_project_manager,can_open_project,can_arrange_meeting,level,can_approve_time)"
            + " from hasaccessright where project_id=? and user_id='dave'";
        // Checked boxes store 1, absent ones 0, and the level is stored as given: "1 1 0 2 0".
        assertEquals("1 1 0 2 0", query(rights, id));
        String form = get("EditProjectServlet?command=show_user&user_id=dave");
        assertTrue(form.contains("name=\"project_manager\" checked") && form.contains("name=\"arrange_meeting\">")
            && form.contains("name=\"level\" value=\"2\""));
        // Only arrange_meeting is checked; the boxes left out of the post are stored as 0.
        page = post("EditProjectServlet", "command", "update_assigned_user", "user_id", "dave", "arrange_meeting", "on", "level", "3");
        // The list shows the three flags as no, no, yes, then level 3 in the next row line.
        assertTrue(page.contains("<td>no</td><td>no</td><td>yes</td>\n<td>3</td>"));
        assertEquals("0 0 1 3 0", query(rights, id));
        assertFalse(get("EditProjectServlet?command=unassign_assigned_user&user_id=dave").contains("user_id=dave"));
        // After unassigning, no row matches and query returns null.
        assertNull(query(rights, id));
    }
}
