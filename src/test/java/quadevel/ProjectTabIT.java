/*
 * Integration tests that drive the project tab's servlets over HTTP and check both the HTML they
 * return and the database rows behind it. One company and admin login are made once for the class.
 * Each test creates its own project and treats the newest project as the current one, so the task
 * helper and later form posts land in it. All tests share one session and one database. Queries
 * over whole tables, such as the newest task id or the count of all dependencies, therefore depend
 * on earlier tests leaving no stray rows. Resources, rights, Gantt charts, statistics and time
 * reports are each exercised through their commands and checked against worked numbers.
 */
package quadevel;

import static org.junit.Assert.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The project tab: users, resources, Gantt charts, statistics and the time report. */
public class ProjectTabIT extends WebTestBase {
    /**
     * Servlet paths shared by the chart and resource tests. Query strings carrying command, view,
     * chart_index and chart_date are appended to them, or the same fields are posted as a form.
     */
    static final String GANTT = "mainFrame_aProject_GanttChartServlet";
    static final String DETAILED = "mainFrame_aProject_DetailedGanttChartServlet";
    static final String RES = "mainFrame_aProject_ProjectResourcesServlet";

    /**
     * Runs once for the whole class, so every test reuses the same company, admin session and
     * database state rather than starting clean.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        createCompanyAndLogin("projtab");
    }


    /** Creates a task of the current project through the task form; returns its id. */
    private static String task(String description, String start, String due, String... more) throws Exception {
        // Field names and values alternate. The description doubles as the name, and the fixed 10
        // estimated hours are what the statistics test sums to 20.0 for two tasks.
        String[] fields = {"command", "save_task", "task_name", description, "task_description", description,
            "start_date", start, "due_date", due, "estimated_hours", "10"};
        // The extra pairs go after the fixed twelve entries; passing "type_id", "Civil" yields
        // fourteen entries with those two last.
        String[] all = new String[fields.length + more.length];
        System.arraycopy(fields, 0, all, 0, fields.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        post("EditTaskServlet", all);
        // Takes the highest task id as the new task's id. This holds only while no other task is
        // inserted between the post and this query.
        return query("select max(task_id) from task");
    }

    @Test
    public void projectUsersListsTheUsersAndTheirRights() throws Exception {
        int id = createProject("Users");
        String page = get("mainFrame_aProject_ProjectUsersServlet");
        assertTrue(page.contains("<td>admin</td><td>Admin</td>"));
        assertTrue(page.contains("<td>yes</td><td>no</td>"));
        // The project's creator is expected as a listed user and is stored as project manager with
        // flag 1.
        assertEquals("1", query("select is_project_manager from hasaccessright where project_id=?", id));
    }

    @Test
    public void resourcesAreAddedChangedAndDeletedAgainstTheBudget() throws Exception {
        // The budget figures below imply a starting budget of 1000: four cranes at 150 cost 600
        // and leave 400.0, while seven would cost 1050.
        int id = createProject("Resources");
        post("mainFrame_Admin_ConfigurationServlet", "command", "save_resource_type", "resource_type_id", "crane",
            "resource_type_description", "Big crane", "resource_unit_price", "150", "resource_supplier_address", "Port");
        assertTrue(get(RES + "?command=createNewResource").contains("<option value=\"crane\">crane</option>"));
        // Choosing a type fills its stored unit price into the form. An unknown type id still
        // answers with the list of types.
        String chosen = post(RES, "command", "selectResourceType", "resid", "crane");
        assertTrue(chosen.contains("name=\"resUnitPrice\" value=\"150\""));
        assertTrue(post(RES, "command", "selectResourceType", "resid", "dummyid").contains("<option value=\"crane\">"));

        // A refused save must store no row, which the count right after confirms.
        String tooMuch = post(RES, "command", "saveResource", "resid", "crane", "resUnitPrice", "150", "resQuantity", "7");
        assertTrue(tooMuch.contains("The project budget is not enough!"));
        assertEquals("0", query("select count(*) from projectresource where pid=?", id));

        String saved = post(RES, "command", "saveResource", "resid", "crane", "resUnitPrice", "150", "resQuantity", "4");
        assertTrue(saved.contains("Resource is succesfully created!"));
        assertTrue(saved.contains("Project budget: 400.0"));
        assertEquals("4", query("select quantity from projectresource where pid=? and resid='crane'", id));
        String list = get(RES + "?command=showResources");
        assertTrue(list.contains("<td>Big crane</td><td>Port</td><td>150</td><td>4</td>"));
        assertTrue(get(RES + "?command=showExistingResource&resourceId=crane").contains("name=\"resQuantity\" value=\"4\""));

        // Updates charge only the difference from the stored quantity. Two is below the stored 4
        // and is refused. Nine would add 5 × 150 = 750 against 400 left. Six adds 2 × 150 = 300
        // and leaves 100.
        assertTrue(post(RES, "command", "updateResource", "resid", "crane", "resUnitPrice", "150", "resQuantity", "2")
            .contains("New quantity can not be lower that the old quantity!"));
        assertTrue(post(RES, "command", "updateResource", "resid", "crane", "resUnitPrice", "150", "resQuantity", "9")
            .contains("The project budget is not enough!"));
        assertTrue(post(RES, "command", "updateResource", "resid", "crane", "resUnitPrice", "150", "resQuantity", "6")
            .contains("Resource is successfully updated!"));
        assertEquals("6", query("select quantity from projectresource where pid=? and resid='crane'", id));
        assertEquals("100", query("select budget from project where project_id=?", id));

        // Deletion removes the project's only resource row. The budget after deletion is not
        // checked here.
        assertTrue(post(RES, "command", "deleteResource", "resid", "crane").contains("Resource is successfully deleted!"));
        assertEquals("0", query("select count(*) from projectresource where pid=?", id));
    }

    @Test
    public void resourcesCostTheStoredPriceAndAWriteThatFailsKeepsTheBudget() throws Exception {
        int id = createProject("Costs");
        // The id is concatenated into the SQL so the same query string can be reused with no
        // parameters.
        String budget = "select budget from project where project_id=" + id;
        post("mainFrame_Admin_ConfigurationServlet", "command", "save_resource_type", "resource_type_id", "drill",
            "resource_type_description", "Drill", "resource_unit_price", "100", "resource_supplier_address", "Shop");
        // An empty quantity is answered with the negative-quantity message, and nothing is stored.
        assertTrue(post(RES, "command", "saveResource", "resid", "drill", "resUnitPrice", "100", "resQuantity", "")
            .contains("Quantity can not be negative!"));
        assertEquals("0", query("select count(*) from projectresource where pid=?", id));
        // The posted price of 0 is not what is charged. Two drills and then one more at the stored
        // 100 take 300 from 1000, leaving the 700 asserted below.
        post(RES, "command", "saveResource", "resid", "drill", "resUnitPrice", "0", "resQuantity", "2");
        post(RES, "command", "updateResource", "resid", "drill", "resUnitPrice", "0", "resQuantity", "3");
        assertEquals("700", query(budget));
        // This check constraint makes the database reject any quantity of 4 or more. Five drills
        // pass the budget check (200 or 500 more against 700), so only the write itself fails.
        exec("alter table projectresource add constraint few check (quantity < 4)");
        try {
            assertTrue(post(RES, "command", "updateResource", "resid", "drill", "resUnitPrice", "100", "resQuantity", "5")
                .contains("Resource could not be updated!"));
            // Removing the row sends the next save down the create path. The budget must still
            // read 700 after both failed writes.
            exec("delete from projectresource where pid=?", id);
            assertTrue(post(RES, "command", "saveResource", "resid", "drill", "resUnitPrice", "100", "resQuantity", "5")
                .contains("Resource could not be created!"));
            assertEquals("700", query(budget));
        } finally {
            // Dropping the constraint in finally keeps it away from later tests, which share the
            // database, even when an assertion above fails.
            exec("alter table projectresource drop constraint few");
        }
    }

    @Test
    public void aUserWhoIsNotManagerGetsOnlyTheirOwnTimeReport() throws Exception {
        int id = createProject("Own");
        // The task only supplies an id for the two workson rows inserted below.
        String t = task("Count", "01/03/2026", "30/03/2026");
        post("NewUserServlet", "user_id", "tess", "passwd", "tpw", "first_name", "Tess", "last_name", "T",
            "email", "t@x", "global_access_right", "0");
        post("EditProjectServlet", "command", "save_assigned_user", "user_id", "tess", "open_project", "on", "level", "1");
        // Admin logs 2.5 hours on 2 March and tess logs 1 hour on 3 March, both in the first week
        // of the report range.
        exec("insert into workson values ('admin',?,'2026-03-02 09:00:00','2026-03-02 11:30:00'),"
            + "('tess',?,'2026-03-03 09:00:00','2026-03-03 10:00:00')", t, t);
        // Tests share the static client. It is kept here and put back in finally so later tests
        // stay logged in as admin.
        java.net.http.HttpClient admin = client;
        try {
            newClient();
            login("tess", "tpw");
            get("BasicFrameServlet?basicTab=1&selectedProject=" + id);
            // The form asks for admin's report, yet the page must show tess's own single hour,
            // because tess is not a project manager.
            String report = post("EditTimeReportServlet", "user_id", "admin", "task_id", t,
                "from_date", "01/03/2026", "to_date", "07/03/2026", "view", "1");
            assertTrue(report.contains("Time Report of tess"));
            assertTrue(report.contains("<td> 1 hour(s)</td>"));
        } finally {
            client = admin;
        }
    }

    @Test
    public void ganttChartMovesBetweenMonthsYearsIntervalsAndPages() throws Exception {
        createProject("Gantt");
        // Dig pit runs from 5 to 20 March and is drawn in the March chart checked next.
        task("Dig pit", "05/03/2026", "20/03/2026");
        String march = get(GANTT + "?command=goto_month_or_year&view=monthly&chart_index=0&chart_date=2026-01-01&month=3");
        assertTrue(march.contains("From 01/03/2026 to 01/04/2026 (monthly, one tick = 1 day(s))"));
        // 4 days into a 31-day chart of 20 px a day; 15 days long
        assertTrue(march.contains("<td width=\"80\"></td><td width=\"0\" bgcolor=\"navy\"></td><td width=\"300\""));
        // In the monthly view, next moves the chart on by one month. In the yearly view, previous
        // moves it back by a year, with one tick per 7 days.
        assertTrue(get(GANTT + "?command=next&view=monthly&chart_index=0&chart_date=2026-03-01")
            .contains("From 01/04/2026 to 01/05/2026"));
        assertTrue(get(GANTT + "?command=previous&view=yearly&chart_index=0&chart_date=2026-01-01")
            .contains("From 01/01/2025 to 01/01/2026 (yearly, one tick = 7 day(s))"));
        // The interval from 1 February to 1 May covers 89 days and is expected with one tick per 3
        // days.
        assertTrue(get(GANTT + "?command=view_interval&chart_index=0&start_date=2026-02-01&end_date=2026-05-01")
            .contains("From 01/02/2026 to 01/05/2026 (interval, one tick = 3 day(s))"));
        // a date that does not parse falls back to the current month
        String first = LocalDate.now().withDayOfMonth(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertTrue(get(GANTT + "?command=view_interval&chart_index=0&start_date=abc&end_date=2026-05-01")
            .contains("From " + first));

        // Only row 0 gets an assignee and an estimate. Ten one-day rows plus Dig pit make 11
        // tasks, so the first page lists 10.
        List<String> rows = new ArrayList<>(Arrays.asList("command", "save_tasks", "view", "monthly", "chart_index", "0",
            "chart_date", "2026-03-01", "assigned0", "admin", "estimated0", "7.5"));
        for (int i = 0; i < 10; i++) rows.addAll(Arrays.asList("task" + i, "T" + i, "start" + i, "01/03/2026", "due" + i, "02/03/2026"));
        String saved = post(GANTT, rows.toArray(new String[0]));
        assertTrue(saved.contains("Tasks 1 - 10 of 11"));
        // The newest project is the one this test created, so the count covers only its tasks.
        assertEquals("11", query("select count(*) from task where project_id=(select max(project_id) from project)"));
        assertEquals("7.5", query("select estimated_hours from task where task_description='T0'"));
        // The assignee set from the chart form is stored with role 0.
        assertEquals("0", query("select a.role from taskassignedto a, task t where a.task_id=t.task_id and t.task_description='T0'"));
        // The next page starts at index 10, and its previous link carries that index back.
        String page2 = get(GANTT + "?command=nextIndex&view=monthly&chart_index=0&chart_date=2026-03-01");
        assertTrue(page2.contains("Tasks 11 - 11 of 11"));
        assertTrue(page2.contains("command=previousIndex&view=monthly&chart_index=10&chart_date=2026-03-01"));
    }

    @Test
    public void monthlyAndYearlyViewsStartOnTheFirstDay() throws Exception {
        createProject("Start");
        // Expected headers are computed from today's date, so the assertions hold whenever the
        // tests run.
        LocalDate now = LocalDate.now();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        String month = "From " + now.withDayOfMonth(1).format(f) + " to " + now.withDayOfMonth(1).plusMonths(1).format(f);
        String year = "From " + now.withDayOfYear(1).format(f) + " to " + now.withDayOfYear(1).plusYears(1).format(f);
        // With no command, the chart opens in the monthly view of the current month.
        assertTrue(get(GANTT).contains(month));
        assertTrue(get(GANTT + "?command=view_change&view=monthly&chart_index=0").contains(month));
        assertTrue(get(GANTT + "?command=view_change&view=yearly&chart_index=0").contains(year));
        assertTrue(get(DETAILED + "?command=view_change&view=monthly").contains(month));
        assertTrue(get(DETAILED + "?command=view_change&view=yearly").contains(year));
        // opened from the menu, the detailed chart starts at midnight: a task on the 3rd starts 2 days of 20 px in
        task("Third", now.withDayOfMonth(3).format(f), now.withDayOfMonth(10).format(f));
        assertTrue(get(DETAILED).contains("<td width=\"40\"></td><td width=\"0\" bgcolor="));
    }

    @Test
    public void progressOfATaskLongerThan24DaysIsPlacedRight() throws Exception {
        createProject("Long");
        // The span from 1 January to 6 March is 31 + 28 + 5 = 64 days.
        task("Long job", "01/01/2026", "06/03/2026");
        // Percent done is set through an update because the task helper sends none.
        post("EditTaskServlet", "command", "update_task", "task_name", "Long job", "task_description", "Long job",
            "start_date", "01/01/2026", "due_date", "06/03/2026", "percent_done", "25", "estimated_hours", "10");
        String year = get(GANTT + "?command=goto_month_or_year&view=yearly&chart_index=0&year=2026");
        // 25 % of 64 days is 16 days
        assertTrue(year.contains("Long job: 01/01/2026 - 06/03/2026, done to 17/01/2026"));
    }

    @Test
    public void detailedChartAddsAndDeletesADependencyOnTheCriticalPath() throws Exception {
        createProject("Detailed");
        // Alpha runs 1–10 June and Beta 5–20 June. Beta ends later, so Beta alone is on the
        // critical path before any dependency exists.
        String a = task("Alpha", "01/06/2026", "10/06/2026");
        String b = task("Beta", "05/06/2026", "20/06/2026");
        String state = "&view=monthly&chart_date=2026-06-01";
        String before = get(DETAILED + "?command=goto_month_or_year&view=monthly&chart_date=2026-01-01&month=6");
        assertTrue(before.contains("Beta: 05/06/2026 - 20/06/2026 (critical path)"));
        assertFalse(before.contains("Alpha: 01/06/2026 - 10/06/2026 (critical path)"));
        // The add link stays hidden until two different tasks are selected.
        assertFalse(before.contains("add_dependency"));

        get(DETAILED + "?command=select_task" + state + "&task_id=" + a);
        // Picking Alpha a second time does not make a pair, so the add link is still absent.
        assertFalse(get(DETAILED + "?command=select_task" + state + "&task_id=" + a).contains("add_dependency"));
        // Picking Beta completes the pair, and the June view passed in the state parameters is
        // kept.
        String picked = get(DETAILED + "?command=select_task" + state + "&task_id=" + b);
        assertTrue(picked.contains("From 01/06/2026 to 01/07/2026 (monthly"));
        assertTrue(picked.contains("Selected: first task " + a + ", second task " + b));

        // Finish-start (type 0) moves Beta to start on Alpha's due date, 10 June. Beta keeps its
        // 15 days and ends on 25 June, which puts both tasks on the critical path.
        String added = post(DETAILED, "command", "add_dependency", "view", "monthly", "chart_date", "2026-06-01",
            "dependency_type", "0");
        assertEquals("0", query("select dependency_type from taskdependson where task_id1=? and task_id2=?", a, b));
        assertEquals("2026-06-10", query("select start_date from task where task_id=?", b));
        assertEquals("2026-06-25", query("select due_date from task where task_id=?", b));
        assertTrue(added.contains("finish-start"));
        assertTrue(added.contains("Alpha: 01/06/2026 - 10/06/2026 (critical path)"));
        assertTrue(added.contains("Beta: 10/06/2026 - 25/06/2026 (critical path)"));

        post(DETAILED, "command", "delete_dependency", "view", "monthly", "chart_date", "2026-06-01");
        // The count covers the whole table, so this relies on no other test in the class leaving a
        // dependency behind.
        assertEquals("0", query("select count(*) from taskdependson"));
        // The back command leaves the detailed chart for the plain Gantt chart.
        assertTrue(get(DETAILED + "?command=back").contains("<h2>Gantt Chart</h2>"));
    }

    @Test
    public void chartsLeaveOutATaskWithoutDates() throws Exception {
        createProject("Undated");
        task("Dated", "02/03/2026", "09/03/2026");
        // Empty start and due dates give a task that both charts must skip.
        task("No dates", "", "");
        String march = "?command=goto_month_or_year&view=monthly&chart_index=0&chart_date=2026-01-01&month=3";
        // Only the dated task is counted in the Gantt list.
        assertTrue(get(GANTT + march).contains("Tasks 1 - 1 of 1"));
        assertTrue(get(DETAILED + march).contains("Dated: 02/03/2026 - 09/03/2026 (critical path)"));
    }

    @Test
    public void statisticsCountTheProjectsTasksAndHours() throws Exception {
        createProject("Stats");
        // The task type and status type must exist before a task can reference them.
        post("EditProjectServlet", "command", "save_task_type", "task_type_name", "Civil", "task_type_description", "c");
        post("EditProjectServlet", "command", "save_task_status_type", "task_status_type_name", "Open",
            "task_status_type_description", "o");
        // Only One gets the type and status, so each row for them counts one task of 10.0
        // estimated hours.
        task("One", "01/02/2026", "05/02/2026", "type_id", "Civil", "status_id", "Open");
        task("Two", "01/02/2026", "05/02/2026");
        String page = get("statisticsServlet");
        assertTrue(page.contains("<tr><td>Tasks</td><td>2</td></tr>"));
        assertTrue(page.contains("<tr><td>Task types</td><td>1</td></tr>"));
        assertTrue(page.contains("<tr><td>Estimated hours</td><td>20.0</td></tr>"));
        assertTrue(page.contains("<tr><td>Civil</td><td>1</td><td>10.0</td><td>0.0</td></tr>"));
        assertTrue(page.contains("<tr><td>Open</td><td>1</td><td>10.0</td><td>0.0</td></tr>"));
        assertTrue(page.contains("<tr><td>admin</td><td>yes</td>"));
    }

    @Test
    public void timeReportTotalsFinishedWorkPerWeekOrThirtyDays() throws Exception {
        createProject("Time");
        String t = task("Survey", "01/03/2026", "30/03/2026");
        String form = get("EditTimeReportServlet");
        // The form title names the current project, Time, and the task select lists its task.
        assertTrue(form.contains("Time Report: Time"));
        assertTrue(form.contains("<option value=\"" + t + "\">Survey</option>"));
        // An unknown view value shows the date form again instead of a report.
        assertTrue(get("EditTimeReportServlet?view=x").contains("name=\"from_date\""));
        // Four sessions are inserted: 2.5 h on 2 March, 1.25 h on 9 March, one still open on 10
        // March, and 1 h on 14 March.
        exec("insert into workson values ('admin',?,'2026-03-02 09:00:00','2026-03-02 11:30:00'),"
            + "('admin',?,'2026-03-09 08:00:00','2026-03-09 09:15:00'),('admin',?,'2026-03-10 13:00:00',NULL),"
            + "('admin',?,'2026-03-14 13:00:00','2026-03-14 14:00:00')", t, t, t, t);
        String weekly = post("EditTimeReportServlet", "user_id", "admin", "task_id", t,
            "from_date", "01/03/2026", "to_date", "20/03/2026", "view", "1");
        // The weekly view (1) cuts the range into seven-day periods from 1 March. The first week
        // holds 2.5 h. The second holds 1.25 + 1 = 2.25 h, and the open session adds nothing. The
        // last period is cut short at 20 March and stays empty.
        assertTrue(weekly.contains("01/03/2026 - 07/03/2026</td>\n<td> 2 hour(s) 30 minute(s)"));
        assertTrue(weekly.contains("08/03/2026 - 14/03/2026</td>\n<td> 2 hour(s) 15 minute(s)"));
        assertTrue(weekly.contains("15/03/2026 - 20/03/2026</td>\n<td></td>"));
        // View 2 gives one period for the whole 20-day range: 2.5 + 2.25 = 4.75 h, shown as 4
        // hours 45 minutes.
        String days30 = post("EditTimeReportServlet", "user_id", "admin", "task_id", t,
            "from_date", "01/03/2026", "to_date", "20/03/2026", "view", "2");
        assertTrue(days30.contains("01/03/2026 - 20/03/2026</td>\n<td> 4 hour(s) 45 minute(s)"));
    }
}
