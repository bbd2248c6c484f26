/*
 * Integration tests for user administration and related admin pages: quick user creation, the user
 * list, full user editing with a photo upload, failure messages, project assignment seen from the
 * user side, a read-only quick link, client records, and the login log. EditUserServlet commands
 * such as delete_user and save_assigned_project send no user ID. They act on the user that the
 * session last saved or showed, so tests show or save a user before such commands. setUp logs in
 * once as admin for the whole class, and a test that logs in as another user swaps the shared
 * client and puts it back.
 */
package quadevel;

import static org.junit.Assert.*;

import java.net.http.HttpClient;

import org.junit.BeforeClass;
import org.junit.Test;

public class AdminUsersIT extends WebTestBase {
    @BeforeClass
    public static void setUp() throws Exception {
        createCompanyAndLogin("adminusers");
    }

    /**
     * Each user gets the password id+"pw" and the email id@x; the page returned is the user list.
     */
    private static String newUser(String id, String firstName, String right) throws Exception {
        return post("NewUserServlet", "user_id", id, "passwd", id + "pw", "first_name", firstName,
            "last_name", "L" + id, "email", id + "@x", "global_access_right", right);
    }

    @Test
    public void newUserServletCreatesTheUserAndShowsTheList() throws Exception {
        String page = newUser("nina", "Nina", "0");
        assertTrue(page.contains("EditUserServlet?command=show_user&user_id=nina"));
        // The password is stored exactly as posted.
        assertEquals("ninapw", query("select password from user where user_id='nina'"));
        assertEquals("0", query("select global_access_right from user where user_id='nina'"));
    }

    @Test
    public void usersAreSortedAndFilteredByAccessRight() throws Exception {
        newUser("sam", "Zoe", "0");
        newUser("tom", "Abe", "1");
        // sort_type 2 orders by first name, so tom (Abe) comes before sam (Zoe).
        String byFirstName = get("mainFrame_Admin_UsersServlet?sort_type=2&sorted=-1&access_level=");
        assertTrue(byFirstName.indexOf("user_id=tom\"") < byFirstName.indexOf("user_id=sam\""));
        // The sort links record the column now sorted as sorted=2.
        assertTrue(byFirstName.contains("sorted=2&"));
        String byId = get("mainFrame_Admin_UsersServlet?sort_type=1&sorted=-1&access_level=");
        // sort_type 1 orders by ID, reversing the order: sam before tom.
        assertTrue(byId.indexOf("user_id=sam\"") < byId.indexOf("user_id=tom\""));
        // the same column again drops the ordering
        assertTrue(get("mainFrame_Admin_UsersServlet?sort_type=2&sorted=2&access_level=").contains("sorted=-1&"));
        // access_level=1 keeps users with that right: tom and the admin, but not sam, whose right
        // is 0.
        String admins = get("mainFrame_Admin_UsersServlet?sort_type=2&sorted=-1&access_level=1");
        assertTrue(admins.contains("user_id=tom\"") && admins.contains("user_id=admin\""));
        assertFalse(admins.contains("user_id=sam\""));
    }

    @Test
    public void userWithPhotoIsCreatedLogsInIsChangedAndDeleted() throws Exception {
        assertTrue(get("EditUserServlet?command=create_user").contains("value=\"save_user\""));
        // postMultipart takes the file field name, the file name and the content, then name/value
        // pairs.
        String page = postMultipart("EditUserServlet", "photo", "face.gif", "GIF89a-face", "command", "save_user",
            "user_id", "pia", "passwd", "ppw", "passwd2", "ppw", "first_name", "Pia", "last_name", "Lund",
            "email", "pia@x", "global_access_right", "0", "address", "Street 1", "phone", "123");
        // Photos are stored under the company's and the user's folder, named by the uploaded file
        // name.
        String photo = "Files/Attachments/" + company + "/Users/pia/face.gif";
        assertTrue(page.contains("User is successfully created!"));
        assertTrue(page.contains("<img src=\"" + photo + "\""));
        assertTrue(page.contains("value=\"update_user\""));
        assertEquals(photo, query("select photo from userdetails where user_id='pia'"));
        assertEquals("Street 1", query("select address from userdetails where user_id='pia'"));
        // Fetching the stored path returns the exact uploaded bytes.
        assertEquals("GIF89a-face", get(photo));

        // Keeps the admin session so logging in as pia below does not replace it.
        HttpClient admin = client;
        newClient();
        // A successful login returns the frameset page.
        assertTrue(login("pia", "ppw").contains("<frameset"));
        client = admin;

        // what the form does not carry stays; no file chosen: the stored photo stays
        exec("update user set can_add_project=1, user_directory='pdir' where user_id='pia'");
        exec("update userdetails set speciality='Welding' where user_id='pia'");
        // null file name and content: no file is chosen, so the stored photo must stay.
        page = postMultipart("EditUserServlet", "photo", null, null, "command", "update_user", "user_id", "pia",
            "passwd", "ppw2", "passwd2", "ppw2", "first_name", "Pia", "last_name", "Berg", "email", "pia@y",
            "global_access_right", "1", "address", "Road 2", "phone", "456");
        assertTrue(page.contains("User is successfully updated!"));
        assertTrue(page.contains("<img src=\"" + photo + "\""));
        assertEquals("Berg", query("select last_name from user where user_id='pia'"));
        assertEquals("1", query("select global_access_right from user where user_id='pia'"));
        assertEquals(photo, query("select photo from userdetails where user_id='pia'"));
        // Columns the form never sends keep the values set directly above.
        assertEquals("1 pdir Welding", query("select concat_ws(' ', can_add_project, user_directory, speciality)"
            + " from user join userdetails using (user_id) where user_id='pia'"));
        assertTrue(get("EditUserServlet?command=show_user&user_id=pia").contains("value=\"Road 2\""));

        // No user_id is sent; the delete applies to pia, the user the update above left in the
        // session.
        page = get("EditUserServlet?command=delete_user");
        assertTrue(page.contains("User is successfully deleted"));
        assertFalse(page.contains("user_id=pia\""));
        assertEquals("0", query("select count(*) from user where user_id='pia'"));
        // the same ID again is a new user
        assertTrue(newUser("pia", "Pia", "0").contains("command=show_user&user_id=pia"));
        // The new pia starts with an empty photo, not the deleted user's.
        assertEquals("", query("select photo from userdetails where user_id='pia'"));
    }

    @Test
    public void userWithoutIdIsNotStored() throws Exception {
        // The blank user_id must prevent any row from being stored.
        postMultipart("EditUserServlet", "photo", null, null, "command", "save_user", "user_id", "",
            "passwd", "x", "first_name", "Nobody", "global_access_right", "0");
        assertEquals("0", query("select count(*) from user where first_name='Nobody'"));
    }

    @Test
    public void failuresAreToldAndNoCommandIsNoError() throws Exception {
        // Without a command the servlet returns an empty body.
        assertEquals("", get("EditUserServlet"));
        newUser("uma", "Uma", "0");
        // Saving a second user with the taken ID uma fails and says so.
        assertTrue(postMultipart("EditUserServlet", "photo", null, null, "command", "save_user", "user_id", "uma",
            "passwd", "x", "first_name", "Other", "global_access_right", "0").contains("User could not be created!"));
        // 300 characters, which these tests expect the database to refuse for last_name and level.
        String tooLong = "x".repeat(300);
        assertTrue(postMultipart("EditUserServlet", "photo", null, null, "command", "update_user", "user_id", "uma",
            "passwd", "x", "last_name", tooLong, "global_access_right", "0").contains("User could not be updated!"));
        int id = createProject("Pluto");
        get("EditUserServlet?command=show_user&user_id=uma");
        // No project_id is sent, so the assignment fails.
        assertTrue(post("EditUserServlet", "command", "save_assigned_project", "level", "1")
            .contains("User could not be assigned to Project!"));
        post("EditUserServlet", "command", "save_assigned_project", "project_id", "" + id, "level", "1");
        assertTrue(post("EditUserServlet", "command", "update_assigned_project", "project_id", "" + id,
            "level", tooLong).contains("Update on access rights could not be done!"));
        // The failed update leaves the earlier level 1 in place.
        assertEquals("1", query("select level from hasaccessright where user_id='uma'"));
    }

    @Test
    public void projectsAreAssignedChangedAndUnassigned() throws Exception {
        int id = createProject("Mars");
        newUser("ray", "Ray", "0");
        get("EditUserServlet?command=show_user&user_id=ray");
        assertTrue(get("EditUserServlet?command=assign_new_project").contains("<option value=\"" + id + "\">Mars"));
        String page = post("EditUserServlet", "command", "save_assigned_project", "project_id", "" + id,
            "project_manager", "on", "level", "2");
        assertTrue(page.contains("User is assigned to Project succesfully!"));
        // An assigned project is no longer offered in the select.
        assertFalse(page.contains("<option value=\"" + id + "\">"));
        assertEquals("1", query("select is_project_manager from hasaccessright where user_id='ray' and project_id=?", id));
        // open_project was not checked, so it is stored as 0.
        assertEquals("0", query("select can_open_project from hasaccessright where user_id='ray' and project_id=?", id));

        // the project has no type: it is listed all the same
        page = get("EditUserServlet?command=assigned_projects");
        assertTrue(page.contains("command=show_project&project_id=" + id + "\">Mars"));
        assertTrue(page.contains("Projects of the user ray<"));
        page = get("EditUserServlet?command=show_project&project_id=" + id);
        assertTrue(page.contains("name=\"project_manager\" checked") && page.contains("name=\"level\" value=\"2\""));

        page = post("EditUserServlet", "command", "update_assigned_project", "project_id", "" + id,
            "open_project", "on", "arrange_meeting", "on", "level", "3");
        assertTrue(page.contains("Update on access rights are successfully done!") && page.contains(">Mars<"));
        assertEquals("0", query("select is_project_manager from hasaccessright where user_id='ray' and project_id=?", id));
        assertEquals("1", query("select can_open_project from hasaccessright where user_id='ray' and project_id=?", id));
        assertEquals("3", query("select level from hasaccessright where user_id='ray' and project_id=?", id));

        page = get("EditUserServlet?command=unassign_assigned_project&project_id=" + id);
        assertTrue(page.contains("User is unassigned from project!") && !page.contains(">Mars<"));
        assertEquals("0", query("select count(*) from hasaccessright where user_id='ray'"));
        // Assigns the project again so that delete_user must remove the access right together with
        // the user.
        post("EditUserServlet", "command", "save_assigned_project", "project_id", "" + id, "level", "1");
        get("EditUserServlet?command=delete_user");
        assertEquals("0", query("select count(*) from hasaccessright where user_id='ray'"));
    }

    @Test
    public void quickLinkShowsTheUserReadOnly() throws Exception {
        newUser("vic", "Victor", "0");
        String page = get("QuickLinksServlet?selectionType=user&selectionId=vic");
        assertTrue(page.contains("Victor") && page.contains("vic@x"));
        // The quick link view shows the details without any form.
        assertFalse(page.contains("<form"));
        assertFalse(get("EditUserServlet?command=view_user&user_id=vic").contains("<form"));
    }

    @Test
    public void clientIsCreatedChangedAndDeleted() throws Exception {
        assertTrue(get("mainFrame_Admin_ClientsServlet?command=createNewClient").contains("value=\"saveClient\""));
        String page = post("mainFrame_Admin_ClientsServlet", "command", "saveClient", "client_id", "acme",
            "client_name", "Acme Ltd", "password1", "cpw", "address", "Main", "phone", "555", "email", "a@acme");
        assertTrue(page.contains("Client is successfully created!") && page.contains("value=\"updateClient\""));
        assertEquals("cpw", query("select password from client where clientId='acme'"));
        // A new client is offered at once as a client choice in the project form.
        assertTrue(get("EditProjectServlet?command=create_new_project").contains("<option value=\"acme\">"));
        assertTrue(get("mainFrame_Admin_ClientsServlet?command=showAllClients").contains("Acme Ltd"));

        assertTrue(get("mainFrame_Admin_ClientsServlet?command=showAClient&client_id=acme").contains("value=\"Main\""));
        page = post("mainFrame_Admin_ClientsServlet", "command", "updateClient", "client_id", "acme",
            "client_name", "Acme Inc", "password1", "cpw2", "address", "Side", "phone", "556", "email", "b@acme");
        assertTrue(page.contains("Client is successfully updated!"));
        assertEquals("Acme Inc", query("select clientName from client where clientId='acme'"));
        assertEquals("cpw2", query("select password from client where clientId='acme'"));

        page = get("mainFrame_Admin_ClientsServlet?command=deleteClient&client_id=acme");
        assertTrue(page.contains("Client is successfully deleted!") && !page.contains("Acme Inc"));
        // The count covers the whole table, so no other client may exist in this database.
        assertEquals("0", query("select count(*) from client"));
    }

    @Test
    public void loginLogShowsSuccessfulAndFailedLogins() throws Exception {
        // A failed login is logged too; the next login restores the admin session.
        login("ghost", "nope");
        login("admin", "pw");
        String page = get("mainFrame_Admin_LoginlogServlet");
        assertTrue(page.contains("<td>ghost</td>"));
        // (?s) lets .* cross line breaks. Two cells sit between the user ID and the success
        // column, which reads no for the failed login.
        assertTrue(page.matches("(?s).*<td>ghost</td><td>[^<]+</td><td>[^<]+</td><td>no</td>.*"));
        assertTrue(page.matches("(?s).*<td>admin</td><td>[^<]+</td><td>[^<]+</td><td>yes</td>.*"));
        assertEquals("0", query("select success from loginlog where user_id='ghost'"));
    }
}
