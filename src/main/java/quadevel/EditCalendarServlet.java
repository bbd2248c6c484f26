/*
 * Handles the calendar pages. Each GET or POST goes through processRequest, which reads the
 * signed-in user from the session object stored under "theSession" and then branches on the
 * "command" parameter. The entry commands build a CalendarBean and forward it to the entry page.
 * The month commands load the user's entries for one month and forward them, with a Calendar set
 * to that month, to the month page. The save and update commands write the bean through insert,
 * update or delete and then show the month of the submitted date.
 */
package quadevel;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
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

public class EditCalendarServlet extends HttpServlet {

	/**
	 * Set at the start of each processRequest call and read by the later branches; processRequest
	 * is synchronized on the servlet instance, so only one request at a time writes and reads it.
	 */
	String user_id;

	/**
	 * Initializes the servlet.
	 */
	public void init(ServletConfig config)
            throws ServletException {
		super.init(config);
	}

	/**
	 * Destroys the servlet.
	 */
	public void destroy() {

	}

	/**
	 * Processes requests for both HTTP <code>GET</code> and <code>POST</code>
	 * methods.
	 *
	 * @param request servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException if an I/O error occurs
	 */
	protected synchronized void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
		//session bilgilerini almak icin.
		HttpSession theHttpSession = request.getSession();
		//user id yaklamak icin.
		user_id = ( (Session) theHttpSession.getAttribute("theSession")).getTheUser().getUser_id();

		String command = null; //new_calendar_entry, show_entry, select_month_year, default_month_year, save_calendar_entry, update_calendar_entry

		command = request.getParameter("command");
		DoganUtil doganUtil = new DoganUtil(request);

		// At most one branch runs; a command that matches none of them forwards nothing and leaves
		// the response empty.
		if (command.equals("new_calendar_entry")) {
			String date = doganUtil.getString("new_entry_date");
			// A new entry starts with only the requested date and a default time of noon;
			// Date.valueOf needs a yyyy-mm-dd string and throws IllegalArgumentException
			// otherwise.
			CalendarBean cb = new CalendarBean();
			cb.setDate(Date.valueOf(date));
			cb.setTime(new Time(12, 0, 0));
			request.setAttribute("cb", cb);

			RequestDispatcher dispatcher =
			                request.getRequestDispatcher("mainFrame_MyOffice_Calendar_Entry.jsp");
			dispatcher.forward(request, response);

		}
		else if (command.equals("show_entry")) {
			String date = doganUtil.getString("date");
			int calendar_id = doganUtil.getInteger("id");
			CalendarBean cb = new CalendarBean();
			cb.setCalendar_id(calendar_id);
			cb.setDate(Date.valueOf(date));
			// The bean gets its id and date before init fills the rest; if init fails, the failure
			// is only logged and the page still receives a bean with just id and date set.
			try {
				cb.init();
                System.out.println("init fonk category id :" + cb.getCategory());
			}
			catch (Exception ex) {
				System.out.println("Edit Calendar servlet -> show entry -> init() " +
				                   "fonksiyonunda hata!");
			}
			boolean newCreation = false;
			request.setAttribute("cb", cb);
			// Unlike new_calendar_entry, this branch tells the page the bean is an existing entry
			// by setting newCreation to false.
			request.setAttribute("newCreation", newCreation);
			RequestDispatcher dispatcher =
			                request.getRequestDispatcher("mainFrame_MyOffice_Calendar_Entry.jsp");
			dispatcher.forward(request, response);
		}
		else if (command.equals("select_month_year") || command.equals("default_month_year")) {

			int select_month = doganUtil.getInteger("select_month");
			int select_year = doganUtil.getInteger("select_year");
			Calendar myDate = null;
			// A value of -1 in either field falls back to the current month and year.
			// Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month the query uses: for
			// March, MONTH is 2 and select_month becomes 3.
			if ( (select_month == -1 || select_year == -1)) {
				myDate = new GregorianCalendar(); //currentcalendar
				System.out.println(myDate.get(Calendar.YEAR) + " " +
				                   myDate.get(Calendar.MONTH) + " " +
				                   myDate.get(Calendar.DAY_OF_MONTH) + " " +
				                   myDate.get(Calendar.DAY_OF_YEAR));
				select_month = myDate.get(Calendar.MONTH) + 1;
				select_year = myDate.get(Calendar.YEAR);
			}

			// If the query fails, the stack trace is printed and the page receives a null
			// calendarEntries.
			Vector calendarEntries = null;
			try {
				calendarEntries = CalendarBean.getCalendarEntries(select_month, select_year,
				                user_id);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			// When a month was chosen explicitly, the page's Calendar is built on the first day of
			// that month, turning the 1–12 month back into a zero-based index (3 → 2).
			if (myDate == null) {
				myDate = new GregorianCalendar(select_year, select_month - 1, 1);
			}
			request.setAttribute("myDate", myDate);
			request.setAttribute("calendarEntries", calendarEntries);
			RequestDispatcher dispatcher;
			dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_Calendar_Month.jsp");
			dispatcher.forward(request, response);
		}
		else if (command.equals("save_calendar_entry")) {
			String brief_desc = doganUtil.getString("brief_desc");
			String full_desc = doganUtil.getString("full_desc");
			// entry_date holds a date token and a time token separated by a space; the slashes in
			// the date token become dashes before CalendarBean.parseDate splits it into year,
			// month and day.
			String date = doganUtil.getString("entry_date").split(" ")[0].trim();
			date = date.replace('/', '-');
			int year = CalendarBean.parseDate(date, CalendarBean.GET_YEAR);
			int month = CalendarBean.parseDate(date, CalendarBean.GET_MONTH);
			int day = CalendarBean.parseDate(date, CalendarBean.GET_DAY);
			// The time token is read as hour:minute, so "14:30" gives hour 14 and minute 30;
			// seconds are always stored as 0.
			String time = doganUtil.getString("entry_date").split(" ")[1].trim();
			int hour = Integer.parseInt(time.split(":")[0]);
			int minute = Integer.parseInt(time.split(":")[1]);
			int category = doganUtil.getInteger("category");

			// The date is rebuilt as year-month-day, without zero padding, for Date.valueOf to
			// parse.
			String mysqlDate = "" + year + "-" + month + "-" + day;
			CalendarBean myCalendar = new CalendarBean();
			myCalendar.setUser_id(user_id);
			myCalendar.setBrief_desc(brief_desc);
			myCalendar.setFull_desc(full_desc);
			myCalendar.setDate(Date.valueOf(mysqlDate));
			myCalendar.setTime(new Time(hour, minute, 0));
			myCalendar.setCategory(category);
			// An insert failure is only logged; the month view is still shown, without the new
			// entry.
			try {
				myCalendar.insert();
			}
			catch (Exception e) {
				System.out.println("Save Calendar Entry -> Calendar insert te hata: " + e);
			}
			Vector calendarEntries = null;
			Calendar myDate = new GregorianCalendar(year, month - 1, 1);
			try {
				calendarEntries = CalendarBean.getCalendarEntries(month, year, user_id);
			}
			catch (Exception ex) {
				System.out.println("Save Calendar Entry -> getCalendarEntries de hata:");
			}
			request.setAttribute("myDate", myDate);
			request.setAttribute("calendarEntries", calendarEntries);
			RequestDispatcher dispatcher;
			dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_Calendar_Month.jsp");
			dispatcher.forward(request, response);
		}
		else if (command.equals("update_calendar_entry")) {
			String submit = null;

			submit = request.getParameter("Submit");
			int calendar_id = doganUtil.getInteger("calendar_id");
			// Date and time are parsed before the Delete check because the month view shown
			// afterwards needs them, even after a delete.
			String date = doganUtil.getString("entry_date").split(" ")[0].trim();
			date = date.replace('/', '-');
			int year = CalendarBean.parseDate(date, CalendarBean.GET_YEAR);
			int month = CalendarBean.parseDate(date, CalendarBean.GET_MONTH);
			int day = CalendarBean.parseDate(date, CalendarBean.GET_DAY);
			String time = doganUtil.getString("entry_date").split(" ")[1].trim();
			int hour = Integer.parseInt(time.split(":")[0]);
			int minute = Integer.parseInt(time.split(":")[1]);
			int category = doganUtil.getInteger("category");

			String mysqlDate = "" + year + "-" + month + "-" + day;
			CalendarBean myCalendar = new CalendarBean();
			myCalendar.setCalendar_id(calendar_id);
			myCalendar.setUser_id(user_id);
			// Only the exact Submit value "Delete" deletes, and a delete needs only the entry id
			// and owner; the other fields are set only for an update.
			if (submit.equals("Delete")) {
				//Calendar entry delete edilecek
				try {
					myCalendar.delete();
				}
				catch (Exception e) {
					System.out.println("Delete Calendar Entry -> Calendar delete te hata: " + e);
				}
			}
			else {
				myCalendar.setBrief_desc(doganUtil.getString("brief_desc"));
				myCalendar.setFull_desc(doganUtil.getString("full_desc"));
				myCalendar.setDate(Date.valueOf(mysqlDate));
				myCalendar.setTime(new Time(hour, minute, 0));
				myCalendar.setCategory(category);
				try {
					myCalendar.update();
				}
				catch (Exception e) {
					System.out.println("Update Calendar Entry -> Calendar update te hata: " + e);
				}
			}
			Vector calendarEntries = null;
			// Both outcomes end on the month of the submitted date, reloaded so that the list
			// reflects the change.
			Calendar myDate = new GregorianCalendar(year, month - 1, 1);
			try {
				calendarEntries = CalendarBean.getCalendarEntries(month, year, user_id);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			request.setAttribute("myDate", myDate);
			request.setAttribute("calendarEntries", calendarEntries);
			RequestDispatcher dispatcher;
			dispatcher = request.getRequestDispatcher("mainFrame_MyOffice_Calendar_Month.jsp");
			dispatcher.forward(request, response);
		}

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
		// GET and POST share one handler, so each command works with either method.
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
