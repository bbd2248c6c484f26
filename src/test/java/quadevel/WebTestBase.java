/*
 * Gives web tests one cookie-keeping HTTP client and one company per test class.
 * createCompanyAndLogin must run first, because it sets the static company and client that every
 * later request and database call reads. Form and multipart bodies are built by hand and go
 * through send, which returns only the response body. Each database helper opens its own
 * connection to the company's database, so tests can check the rows that the servlets wrote.
 */
package quadevel;

import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Drives the running web app over HTTP as a browser does (cookies kept), on a company
 * database of the test class's own, and reads that database directly.
 */
public abstract class WebTestBase {
    /**
     * Paths are appended straight onto this value, so an overriding baseUrl property must end with
     * a slash.
     */
    static final String BASE = System.getProperty("baseUrl", "http://localhost:8080/quadevel/");
    protected static HttpClient client;
    protected static String company;

    /** Creates a company of its own through the company-creation form and logs in as its admin. */
    protected static void createCompanyAndLogin(String prefix) throws Exception {
        // The millisecond suffix gives each run a new company id; for example, prefix "Proj"
        // yields "proj" followed by the digits of the current time.
        company = (prefix + System.currentTimeMillis()).toLowerCase();
        newClient();
        // This post carries companyID, companyName and adminPasswd but no userid; the admin
        // password "pw" is reused by the login on the next line.
        post("LoginServlet", "companyID", company, "companyName", prefix, "adminPasswd", "pw");
        login("admin", "pw");
    }

    protected static void newClient() {
        // A new CookieManager starts with no session cookie, so the next login opens a fresh
        // session.
        client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    protected static String login(String user, String password) throws Exception {
        return post("LoginServlet", "userid", user, "passwd", password, "company", company);
    }

    /** Creates a project through the admin's project form, gives admin all rights on it and opens it. */
    protected static int createProject(String name) throws Exception {
        post("EditProjectServlet", "command", "save_project", "project_name", name,
            "start_date", "2026-01-05", "due_date", "2026-12-20", "budget", "1000");
        post("EditProjectServlet", "command", "save_assigned_user", "user_id", "admin", "project_manager", "on",
            "arrange_meeting", "on", "open_project", "on", "level", "1");
        // The highest project id is taken as the id of the project just saved.
        int id = Integer.parseInt(query("select max(project_id) from project"));
        get("BasicFrameServlet?basicTab=1&selectedProject=" + id);
        return id;
    }

    protected static String get(String path) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(BASE + path)).GET());
    }

    protected static String post(String path, String... nameValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments alternate name and value; an odd count makes the last name read past the end
        // of the array and throw.
        for (int i = 0; i < nameValues.length; i += 2) {
            if (body.length() > 0) body.append('&');
            // Both name and value are form-encoded, so for example "a b&c" is sent as "a+b%26c".
            body.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
                .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        return send(HttpRequest.newBuilder(URI.create(BASE + path))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(body.toString())));
    }

    /** Posts a multipart form: the fields, then the file (left empty when fileName is null). */
    protected static String postMultipart(String path, String fileField, String fileName, String content,
                                          String... nameValues) throws Exception {
        // The nanoTime suffix makes it unlikely that the boundary text appears inside the field
        // values or the file content.
        String boundary = "----quadevel" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        StringBuilder part = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            part.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                .append(nameValues[i]).append("\"\r\n\r\n").append(nameValues[i + 1]).append("\r\n");
        }
        // When fileName is null, the part is still sent, with filename="" and an empty body, like
        // a browser form with no file selected.
        part.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fileField)
            .append("\"; filename=\"").append(fileName == null ? "" : fileName)
            .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n")
            .append(fileName == null ? "" : content).append("\r\n--").append(boundary).append("--\r\n");
        body.write(part.toString().getBytes(StandardCharsets.UTF_8));
        return send(HttpRequest.newBuilder(URI.create(BASE + path))
            .header("Content-Type", "multipart/form-data; boundary=" + boundary)
            .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())));
    }

    private static String send(HttpRequest.Builder request) throws Exception {
        // The status code is not checked, so error pages come back as ordinary strings.
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** The first column of the first row the query gives in the company's database, or null. */
    protected static String query(String sql, Object... params) throws Exception {
        try (Connection conn = connect()) {
            ResultSet rs = prepare(conn, sql, params).executeQuery();
            // Null covers both an empty result and a SQL NULL in the first column.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Runs one insert or update on the company's database. */
    protected static void exec(String sql, Object... params) throws Exception {
        try (Connection conn = connect()) {
            prepare(conn, sql, params).executeUpdate();
        }
    }

    private static Connection connect() throws Exception {
        // The initialization XML is parsed again on every connection.
        MyInitialize settings = new MyInitialize();
        settings.parseInputXml("src/main/webapp/initialization.xml");
        // Appending the company id to the JDBC URL selects that company's own database.
        return DriverManager.getConnection(settings.getJdbcurl() + company, settings.getLoginId(), settings.getPassword());
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object... params) throws Exception {
        PreparedStatement pstmt = conn.prepareStatement(sql);
        // JDBC parameter indexes start at 1, so params[0] fills the first "?".
        for (int i = 0; i < params.length; i++) pstmt.setObject(i + 1, params[i]);
        return pstmt;
    }
}
