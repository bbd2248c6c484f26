/*
 * Integration tests that drive the admin configuration servlet over HTTP and check both the
 * returned HTML and the stored rows. setUp runs createCompanyAndLogin once before every test in
 * the class, so all three tests share one logged-in session and one company database. Each test
 * calls get or post with a command parameter, reads the page, then confirms the result with a SQL
 * query through the base class helpers. The project-type and resource-type tests use group_concat
 * over whole tables, so they expect no other test to leave rows in those tables.
 */
package quadevel;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class AdminConfigurationIT extends WebTestBase {
    /**
     * Servlet path shared by every request; the command parameter picks the action.
     */
    private static final String CONFIG = "mainFrame_Admin_ConfigurationServlet";

    @BeforeClass
    public static void setUp() throws Exception {
        createCompanyAndLogin("adminconfig");
    }

    @Test
    public void changeTheCompanysDataAndItIsKeptForTheNextLogin() throws Exception {
        // The show page heads itself with the company value set up for this class.
        assertTrue(get(CONFIG + "?command=show").contains("<h2>Company " + company + "</h2>"));
        // post takes the path, then alternating field names and values.
        String page = post(CONFIG, "command", "update_company", "company_name", "Hand Co", "company_address", "5 Main St",
            "contact_info", "Ann", "email_server", "mail.hand.test", "logo", "logo.png", "timezone_format", "GMT+3",
            "web_page", "www.hand.test");
        assertTrue(page.contains("Company information is successfully updated!"));
        // concat_ws joins the columns in the select's order, not the form's order. The form field
        // web_page is stored in the column webpage, and timezone_format comes last here.
        assertEquals("Hand Co|5 Main St|Ann|logo.png|mail.hand.test|www.hand.test|GMT+3", query("select concat_ws('|',"
            + "company_name,company_address,contact_info,logo,email_server,webpage,timezone_format) from company"));
        // Logs in afresh, so the show page below is rendered from a new login rather than from
        // what the update just produced.
        login("admin", "pw");
        page = get(CONFIG + "?command=show");
        assertTrue(page.contains("name=\"web_page\" value=\"www.hand.test\"") && page.contains("value=\"GMT+3\""));
    }

    @Test
    public void createChangeAndDeleteProjectTypes() throws Exception {
        // A project_type_id of 0 in the form marks a type that does not exist yet;
        // save_project_type with 0 creates one.
        assertTrue(get(CONFIG + "?command=create_new_project_type").contains("name=\"project_type_id\" value=\"0\""));
        String page = post(CONFIG, "command", "save_project_type", "project_type_id", "0", "project_type_name", "Internal",
            "project_type_description", "in house");
        assertTrue(page.contains("Project type is successfully created!") && page.contains("value=\"save_project_type\""));
        post(CONFIG, "command", "save_project_type", "project_type_id", "0", "project_type_name", "Paid",
            "project_type_description", "for clients");
        // The database assigns the ID, so it is looked up by the unique name given above.
        String id = query("select project_type_id from projecttype where project_type_name='Internal'");
        assertTrue(get(CONFIG + "?command=show_existing_project_type&project_type_id=" + id).contains(">in house</textarea>"));
        page = post(CONFIG, "command", "update_project_type", "project_type_id", id, "project_type_name", "Inside",
            "project_type_description", "ours");
        assertTrue(page.contains("value=\"update_project_type\"") && page.contains("value=\"Inside\""));
        // query binds each trailing argument to a ? placeholder in order.
        assertEquals("Inside ours", query("select concat_ws(' ',project_type_name,project_type_description)"
            + " from projecttype where project_type_id=?", id));
        // Deleting returns the type list. Only Paid remains, and group_concat over the whole table
        // proves no other type is left.
        page = get(CONFIG + "?command=delete_project_type&project_type_id=" + id);
        assertTrue(page.contains(">Paid</a>") && !page.contains(">Inside</a>"));
        assertEquals("Paid", query("select group_concat(project_type_name) from projecttype"));
    }

    @Test
    public void createChangeAndDeleteResourceTypesAndATakenIdKeepsTheFirst() throws Exception {
        // Resource types are keyed by a text ID chosen in the form, not by a generated number.
        String page = post(CONFIG, "command", "save_resource_type", "resource_type_id", "crane", "resource_type_description",
            "Crane", "resource_unit_price", "250", "resource_supplier_address", "1 Dock Rd");
        assertTrue(page.contains("Resource type is successfully created!") && page.contains("name=\"resource_type_id\">"));
        post(CONFIG, "command", "save_resource_type", "resource_type_id", "van", "resource_type_description", "Van",
            "resource_unit_price", "80", "resource_supplier_address", "Depot");
        // Saves again under the taken ID van; the assertion below expects the first row's values
        // (Van, 80, Depot) to stay.
        post(CONFIG, "command", "save_resource_type", "resource_type_id", "van", "resource_type_description", "Other",
            "resource_unit_price", "1", "resource_supplier_address", "X");
        assertEquals("Van 80 Depot", query("select concat_ws(' ',description,unitprice,address) from resource where resid='van'"));
        assertTrue(get(CONFIG + "?command=show_existing_resource_type&resource_type_id=crane")
            .contains("name=\"resource_unit_price\" value=\"250\""));
        page = post(CONFIG, "command", "update_resource_type", "resource_type_id", "crane", "resource_type_description",
            "Big crane", "resource_unit_price", "300", "resource_supplier_address", "Dock");
        assertTrue(page.contains("Resource type is successfully updated!") && page.contains("value=\"Big crane\""));
        assertEquals("Big crane 300 Dock", query("select concat_ws(' ',description,unitprice,address) from resource where resid='crane'"));
        page = get(CONFIG + "?command=show_resource_types");
        // The list shows description, unit price and supplier address as consecutive cells.
        assertTrue(page.contains("<td>Big crane</td><td>300</td><td>Dock</td>"));
        page = get(CONFIG + "?command=delete_resource_type&resource_type_id=van");
        assertTrue(page.contains(">crane</a>") && !page.contains(">van</a>"));
        // After deleting van, crane is the only resource row left.
        assertEquals("crane", query("select group_concat(resid) from resource"));
    }
}
