/*
 * Integration tests that drive the web application over HTTP for one company made once in setUp,
 * covering company creation, login and its log, tab navigation, the settings page and a quick-link
 * error page. All tests share that company's database and session; tests that try a wrong password
 * log in as admin again afterwards.
 */
package quadevel;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoginIT extends WebTestBase {
    @BeforeClass
    public static void setUp() throws Exception {
        createCompanyAndLogin("login");
    }

    @Test
    public void companyCreationMakesTheDatabaseAndItsAdmin() throws Exception {
        // A fresh company has an admin with the password as given and access right 1, exactly one
        // company row and no meeting notes.
        assertEquals("pw", query("select password from user where user_id='admin'"));
        assertEquals("1", query("select global_access_right from user where user_id='admin'"));
        assertEquals(company, query("select company_id from company"));
        assertEquals("0", query("select count(*) from meetingnotes"));
        // Reusing the same companyID must be refused even with a different company name.
        assertTrue(post("LoginServlet", "companyID", company, "companyName", "Again", "adminPasswd", "pw")
            .contains("Your company account could not be created!"));
        login("admin", "pw");
    }

    @Test
    public void loginGivesTheFramesetAndWrongPasswordIsLogged() throws Exception {
        String frames = login("admin", "pw");
        assertTrue(frames.contains("src=\"mainFrame_MyOffice_MyProjectsServlet\""));
        assertTrue(get("topFrame.jsp").contains("Administrator"));
        assertTrue(login("admin", "nope").contains("Invalid ID or Password!"));
        // Exactly one failed row is expected because this is the only wrong password tried in this
        // company, while earlier logins add success rows.
        assertEquals("1", query("select count(*) from loginlog where success=0"));
        assertNotEquals("0", query("select count(*) from loginlog where success=1"));
        login("admin", "pw");
    }

    @Test
    public void tabsAndProjectChoiceSetTheMainFrame() throws Exception {
        // The frame source follows basicTab (2 admin projects, 0 my tasks, 1 project tasks), and
        // menuFrame.jsp shows the menu of the tab chosen last.
        assertTrue(get("BasicFrameServlet?basicTab=2").contains("src=\"mainFrame_Admin_ProjectsServlet\""));
        assertTrue(get("menuFrame.jsp").contains("mainFrame_Admin_ClientsServlet?command=showAllClients"));
        assertTrue(get("BasicFrameServlet?basicTab=0").contains("src=\"mainFrame_MyOffice_MyTasksServlet\""));
        assertTrue(get("BasicFrameServlet?basicTab=1").contains("src=\"mainFrame_aProject_ProjectTasksServlet\""));
        assertTrue(get("menuFrame.jsp").contains("statisticsServlet"));
        int id = createProject("Apollo");
        assertTrue(get("topFrame.jsp").contains("<b>Apollo</b>"));
        assertTrue(get("BasicFrameServlet?basicTab=1&selectedProject=" + id)
            .contains("src=\"mainFrame_aProject_ProjectTasksServlet\""));
    }

    @Test
    public void initializeWritesTheSettingsFile() throws Exception {
        String file = "src/main/webapp/initialization.xml";
        // The real settings file in the source tree is rewritten, so its bytes are kept and
        // written back in finally even when an assertion fails.
        String before = new String(Files.readAllBytes(Paths.get(file)));
        MyInitialize settings = new MyInitialize();
        settings.parseInputXml(file);
        try {
            // Posting the current jdbcurl and password back changes only loginId, which a second
            // parse of the file then reads.
            assertTrue(post("initialize.jsp", "jdbcurl", settings.getJdbcurl(), "loginId", "someone",
                "password", settings.getPassword()).contains("Settings saved."));
            settings.parseInputXml(file);
            assertEquals("someone", settings.getLoginId());
        } finally {
            Files.write(Paths.get(file), before.getBytes());
        }
    }

    @Test
    public void quickLinkToAMissingIdGivesTheErrorPage() throws Exception {
        assertTrue(get("QuickLinksServlet?selectionType=meeting&selectionId=4242")
            .contains("Meeting with ID 4242 does not exist."));
    }
}
