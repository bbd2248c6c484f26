/*
 * Builds per-project time reports from recorded work, choosing its behaviour in processRequest by
 * the "view" parameter. With view -1 it gathers the current project's tasks and the users the
 * caller may report on, then forwards them to the report form. With view 1 or 2 it reads a user, a
 * task and a date range and splits the range into 7-day or 30-day segments. It then adds the
 * minutes of each finished work record to the segment holding its finish day and forwards the
 * totals to the report page. The calendar helpers compare dates by local day number.
 */
package quadevel;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class EditTimeReportServlet extends HttpServlet {

	/**
	 * These fields are shared by all requests to this servlet instance; processRequest overwrites
	 * them on each call and is synchronized, so one request at a time uses them.
	 */
	String user_id = null;
	String task_id = null;
	String from_date = null;
	String to_date = null;
	int view = -1; //1 weekly, 2 monthly

	public void init(ServletConfig config)
            throws ServletException {
		super.init(config);
	}

	public void destroy() {

	}

	protected synchronized void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
		//session bilgilerini almak icin.
		HttpSession httpSession = request.getSession();
		Session theSession = (Session) httpSession.getAttribute("theSession");
		int projectId = theSession.getTheUser().getCurrentProjectID();
		System.out.println("Current Project Id :" +
		                   theSession.getTheUser().getCurrentProjectID());
		//user id yaklamak icin.
		String currentUserId = theSession.getTheUser().getUser_id();
		DoganUtil doganUtil = new DoganUtil(request);
		view = doganUtil.getInteger("view");

		//Time Report menu
		if (view == -1) {
			Vector tasks = null;
			Vector users = null;
			try {
				tasks = getProjectTasks(projectId);
				if (isProjectManager(currentUserId, projectId)) {
					users = getProjectUsers(projectId);
				}
				else {
					users = new Vector();
					ProjectUser pu = new ProjectUser(projectId, currentUserId);
					pu.init();
					System.out.println("user id : " + pu.getUserName() + " user name :" +
					                   pu.getUserFirstName() + " bitti");
					users.addElement(pu);
				}

			}
			catch (Exception e) {
				// Any failure here is only logged, so the page may receive null for tasks or
				// users.
				System.out.println("EditTimeReportServlet -> user ve task vectorunu " +
				                   "olusturmada hata : " + e);
			}
			request.setAttribute("tasks", tasks);
			request.setAttribute("users", users);
			request.setAttribute("projectName",
			                     theSession.getTheUser().getCurrentProjectName());
			RequestDispatcher dispatcher =
			                request.getRequestDispatcher("mainFrame_TimeReport.jsp");
			dispatcher.forward(request, response);
		}
		else if (view == 1 || view == 2) {
			//get user_id, task_id, startdate, enddate from jsp
			int bolme = 7;
			// bolme is the segment length in days: 7 for view 1, 30 for view 2.
			if (view == 2) {
				bolme = 30;
			}
			user_id = doganUtil.getString("user_id");
			task_id = doganUtil.getString("task_id");
			from_date = doganUtil.getString("from_date");
			to_date = doganUtil.getString("to_date");

			// The form dates are slash-separated day/month/year and become year-month-day strings,
			// which both the SQL filter and createCalendar expect.
			from_date = dateToMySqlDate(from_date);
			to_date = dateToMySqlDate(to_date);

			Calendar cal_from = createCalendar(from_date);
			Calendar cal_to = createCalendar(to_date);
			// The range counts both end days, so a 10-day range (day_diff 9) splits into
			// ceiling(10, 7) = 2 weekly segments or ceiling(10, 30) = 1 monthly segment; the last
			// segment may be shorter than bolme.
			int day_diff = findDayDifference(cal_to, cal_from);
			int numOfSeg = ceiling(day_diff + 1, bolme);

			//minute cinsinden calismayi tutaran vector  kapladigi zaman diliminin dayDifference/7
			//e bolumu kadar bolu
			System.out.println("day diff : " + day_diff + " numOfSeg : " + numOfSeg);
			// Every segment starts with an empty list, so a segment without work sums to 0.
			Vector[] workArray = new Vector[numOfSeg];
			Integer[] sonuclar = new Integer[numOfSeg];
			for (int i = 0; i < numOfSeg; i++) {
				workArray[i] = new Vector();
			}
			try {
				// A requested user_id is used only for a project manager; anyone else gets a
				// report on themselves, whatever the form sent.
				if (!isProjectManager(currentUserId, projectId)) {
					user_id = currentUserId;
				}
				ResultSet rs = getWorkResultSet(user_id, task_id, from_date, to_date);
				try {
					while (rs.next()) {
						Timestamp startTs = rs.getTimestamp("start_date");
						Timestamp finishTs = rs.getTimestamp("finish_date");
						Calendar start_date = createCalendar(startTs);
						Calendar finish_date = createCalendar(finishTs);
						int diff_finish_from = findDayDifference(finish_date, cal_from);
						// Rows start no earlier than the from-date and finish by the end of the
						// to-date, so the finish day's offset is at most day_diff and the index
						// stays below numOfSeg; in the weekly view, a finish 8 days after the
						// from-date lands in segment 1.
						int segment = diff_finish_from / bolme;
						int minutes = findMinuteDifference(start_date, finish_date);
						System.out.println("minutes : " + minutes);
						workArray[segment].addElement(new Integer(minutes));

					}
				}
				finally {
					// Closing the statement also closes the ResultSet, which getWorkResultSet left
					// open for this loop.
					rs.getStatement().close();
				}

			}
			catch (Exception e) {
				// A read failure is only logged; segments filled so far keep their minutes, and
				// the rest report 0.
				System.out.println("bir dala uzandim : " + e);
			}

			//zaman vectorunun sum() i alinip sonuc hesaplaniyor

			//zaman miktari : int

			//range icin Calendar

			Vector entry;
			for (int i = 0; i < numOfSeg; i++) {
				System.out.println(" i = " + i);
				entry = workArray[i];
				int toplam = 0;
				for (int j = 0; j < entry.size(); j++) {
					toplam = toplam + ( (Integer) entry.elementAt(j)).intValue();
				}
				System.out.println(" Segment : " + i + " toplam : " + toplam);
				sonuclar[i] = new Integer(toplam);
				System.out.println(" toplam2 : " + sonuclar[i]);
			}

			request.setAttribute("sonuclar", sonuclar);

			request.setAttribute("user_id", user_id);
			request.setAttribute("projectId", new Integer(projectId));
			request.setAttribute("cal_from", cal_from);
			request.setAttribute("cal_to", cal_to);
			request.setAttribute("view", new Integer(view));
			RequestDispatcher dispatcher =
			                request.getRequestDispatcher("mainFrame_ShowReports.jsp");
			dispatcher.forward(request, response);
		}

	}

	/**
	 * Rounds x / y up for positive values: the integer quotient equals the float quotient only
	 * when y divides x, so ceiling(14, 7) = 2, while ceiling(10, 7) compares 1 with about 1.43 and
	 * returns 2.
	 */
	int ceiling(int x, int y) {
		if ( (x / y) == ( (float) x / y)) {
			return x / y;
		}
		else {
			return (x / y) + 1;
		}
	}

	/* task vectorunu getiren func */
	public Vector getProjectTasks(int projectID) throws Exception {
		// Builds one Task with id and description per task row of the project; the finally block
		// closes the statement on both return and failure.
		Vector projectTasks = new Vector();
		Connection myConn = MakeConnection.getConnection();
		String myQuery = null;
		myQuery = "Select * from task where project_id=" + projectID;
		System.out.println("olusturulan sql string : " + myQuery);
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		try {
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				Task newTask = new Task(rs.getInt("task_id"));
				newTask.setTask_description(rs.getString("task_description"));
				projectTasks.addElement(newTask);
			}

			return projectTasks;
		}
		finally {
			pstmt.close();
		}
	}

	/**
	 * Returns false when the user has no HasAccessRight row for the project.
	 */
	public boolean isProjectManager(String userId, int projectId) throws Exception {
		Connection myConn = null;
		myConn = MakeConnection.getConnection();
		String myQuery = "select H.is_project_manager  from HasAccessRight H" +
		                 " where H.project_id=? and H.user_id=?";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		try {
			pstmt.setInt(1, projectId);
			pstmt.setString(2, userId);
			ResultSet rs = pstmt.executeQuery();
			boolean is_project_manager = false;
			if (rs.next()) {
				is_project_manager = rs.getBoolean("is_project_manager");
			}
			return is_project_manager;
		}
		finally {
			pstmt.close();
		}
	}

	/* Vectorun projectUsers.getElementAt(i).userid gibi cagrilmasi lazim*/
	public Vector getProjectUsers(int projectID) throws Exception {
		// Joins User and HasAccessRight on user_id to give each user with an access row for the
		// project a ProjectUser with first and last name.
		Vector projectUsers = new Vector();
		//veritabani baglantisini yapacagiz
		Connection myConn = MakeConnection.getConnection();
		String myQuery =
		                "select U.user_id, U.first_name, U.last_name  from User U, HasAccessRight H, Project P" +
		                " where U.user_id=H.user_id and H.project_id=? and P.project_id=H.project_id";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		try {
			pstmt.setInt(1, projectID);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				ProjectUser newPrjUserInfo = new ProjectUser(projectID, rs.getString("user_id"));
				newPrjUserInfo.setUserFirstName(rs.getString("first_name"));
				newPrjUserInfo.setUserLastName(rs.getString("last_name"));
				projectUsers.addElement(newPrjUserInfo);
			}
			return projectUsers;
		}
		finally {
			pstmt.close();
		}
	}

	/**
	 * Returns the ResultSet still open, so the caller must close its statement; a failure before
	 * returning closes the statement here and rethrows. Adding 23:59:59 to the end date includes
	 * work finishing at any time on that day, and rows with no finish time are left out.
	 */
	ResultSet getWorkResultSet(String user_id, String task_id, String from_date, String to_date) throws
	                Exception {
		Connection myConn = MakeConnection.getConnection();
		to_date = to_date + " 23:59:59";
		String myQuery =
		                "select * from workson where user_id=? and task_id=? and start_date>=? and finish_date<=? and finish_date IS NOT NULL";
		PreparedStatement pstmt = myConn.prepareStatement(myQuery);
		try {
			pstmt.setString(1, user_id);
			pstmt.setString(2, task_id);
			pstmt.setString(3, from_date);
			pstmt.setString(4, to_date);
			ResultSet rs = pstmt.executeQuery();
			return rs;
		}
		catch (Exception e) {
			pstmt.close();
			throw e;
		}
	}

	Calendar createCalendar(Timestamp ts) {
		Calendar cal = new GregorianCalendar();
		cal.setTimeInMillis(ts.getTime());
		return cal;
	}

	/**
	 * Expects numeric year-month-day parts and makes the month zero-based for Calendar; set leaves
	 * the time of day at the current time, which the day-based comparisons ignore.
	 */
	Calendar createCalendar(String date) {
		Calendar cal = new GregorianCalendar();
		String[] sonuc = date.split("-");
		int year, month, day;
		year = Integer.parseInt(sonuc[0]);
		month = Integer.parseInt(sonuc[1]);
		day = Integer.parseInt(sonuc[2]);
		cal.set(year, month - 1, day);
		System.out.println("cal : " + cal.toString());
		return cal;
	}

	/**
	 * Returns the absolute gap in whole minutes, dropping any remainder, so two times 90 minutes
	 * 40 seconds apart give 90.
	 */
	int findMinuteDifference(Calendar c1, Calendar c2) {
		int MILLIS_PER_MINUTE = 1000 * 60;
		long m1 = c1.getTime().getTime();
		long m2 = c2.getTime().getTime();
		long diff = m2 - m1;
		if (m1 > m2) {
			diff = m1 - m2;
		}
		return (int) (diff / MILLIS_PER_MINUTE);
	}

	/**
	 * Counts local days since the epoch. Adding the zone and DST offsets before dividing makes
	 * days break at local midnight, so 00:30 local time in a UTC+2 zone, which is 22:30 UTC the
	 * day before, still counts as its own local day.
	 */
	public static long getUnixDay(Calendar cal) {
		// Each day in millisecs
		long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000;

		// Compensate for time zone and daylight saving
		long offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);

		long day = (long) Math.floor( (double) (cal.getTime().getTime() +
		                                        offset) / MILLISECS_PER_DAY);

		return day;
	}

	/**
	 * Absolute difference in local day numbers, so the order of the arguments and the time of day
	 * do not matter.
	 */
	public int findDayDifference(Calendar c1, Calendar c2) {
		long d1 = getUnixDay(c1);
		long d2 = getUnixDay(c2);
		if (d1 > d2) {
			return (int) (d1 - d2);
		}
		return (int) (d2 - d1);
	}

	/**
	 * True only when c1 falls on a later local day than c2; the same day gives false.
	 */
	public static boolean Compare(Calendar c1, Calendar c2) {
		long d1 = getUnixDay(c1);
		long d2 = getUnixDay(c2);
		if (d1 > d2) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Compares year and month fields only; month index 1 of one year against month index 10 of the
	 * year before gives 12 + (1 − 10) = 3.
	 */
	public int findMonthDifference(Calendar c1, Calendar c2) {
		int year1 = c1.get(Calendar.YEAR);
		int year2 = c2.get(Calendar.YEAR);
		int month1 = c1.get(Calendar.MONTH);
		int month2 = c2.get(Calendar.MONTH);
		if (year1 > year2) {
			return (year1 - year2) * 12 + (month1 - month2);
		}
		else {
			return (year2 - year1) * 12 + (month2 - month1);
		}
	}

	/**
	 * Reverses the three slash-separated parts, so D/M/Y becomes Y-M-D.
	 */
	public String dateToMySqlDate(String date) {
		String[] sonuc = date.split("/");
		return sonuc[2] + "-" + sonuc[1] + "-" + sonuc[0];
	}

	// <editor-fold defaultstate="collapsed" desc="HttpServlet methods. Click on the + sign on the left to edit the code.">
	/**
	 * Handles the HTTP <code>GET</code> method.
	 *
	 * @param request servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException if an I/O error occurs
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
		// GET and POST both run the same synchronized handler.
		processRequest(request, response);
	}

	/**
	 * Handles the HTTP <code>POST</code> method.
	 *
	 * @param request servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException if an I/O error occurs
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 * Returns a short description of the servlet.
	 */
	public String getServletInfo() {
		return "Short description";
	}
	// </editor-fold>
}
