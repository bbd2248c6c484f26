/*
 * Bean for one row of the Calendar table, together with static date helpers. init, insert, update,
 * delete and deleteEvent each run one statement on the connection from MakeConnection and close
 * the statement in a finally block. getCalendarEntries builds one bean per row for a user's month,
 * ordered by day and then by time. The static helpers turn Calendar values into local day numbers
 * and strings, give month lengths and the next month and year, and split dash-separated date
 * strings.
 */
package quadevel;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.util.Calendar;
import java.util.Vector;

public class CalendarBean {
	private String brief_desc = "";
	private String full_desc = "";
	private String user_id = null;
	private java.sql.Date date = null;
	private Time time=null;
	/**
	 * Stays -1 until set, and init, update and delete match rows by this id.
	 */
	private int calendar_id=-1;
	private int category = -1;
	public static final int GET_MONTH=0;
	public static final int GET_YEAR=1;
	public static final int GET_DAY=2;


	/**
	 * Adds the zone and DST offsets to the UTC milliseconds so the count is of local days. For
	 * example, local midnight at UTC+2 of day 1 is 79200000 ms, plus 7200000 gives 86400000, which
	 * is day 1. floor keeps times before the epoch on the correct day.
	 */
	public static  long getUnixDay(Calendar cal) {
		long MILLISECS_PER_DAY=86400000;
	      long offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
	      long day = (long)Math.floor(
	            (double) (cal.getTime().getTime() + offset) /
	                                     MILLISECS_PER_DAY);
	      return day;
	   }
	/**
	 * Splits minutes into days, hours and minutes and skips zero parts. For example, 1500 gives 1
	 * day, (1500 % 1440) / 60 = 1 hour and 0 minutes, so "1 day(s) 1 hour(s)". An input of 0
	 * yields "", and a result without days starts with a space.
	 */
	public static  String minute2time(int minute){

		int gun=minute/(60*24);
		int saat=(minute%(60*24))/60;
		int dakika=minute%60;
		String sonuc="";
		if(gun!=0){
			sonuc+=gun + " day(s)";
		}
		if(saat!=0){
			sonuc+=" "+saat+" hour(s)";
		}
		if(dakika!=0){
			sonuc+=" "+dakika+" minute(s)";
		}
		return sonuc;

	}
	/**
	 * True only when c1 falls on a later local day than c2. The same day with different times
	 * gives false.
	 */
	public static boolean compare(Calendar c1,Calendar c2){
		long d1=getUnixDay(c1);
		long d2=getUnixDay(c2);
		if(d1>d2)
			return true;
		else return false;
		}

	/**
	 * Calendar.MONTH is zero-based, hence +1. Month and day are not zero-padded, so single-digit
	 * values take one character.
	 */
	public static String  convertToString(Calendar myDate){
		String sonuc="";
		sonuc+=(myDate.get(Calendar.YEAR));
		sonuc+="-";
		int month=myDate.get(Calendar.MONTH)+1;

		sonuc+=month;
		sonuc+="-";
		sonuc+=myDate.get(Calendar.DATE);
		return sonuc;
	}
	public static String  convertToSlashedString(Calendar myDate){
		String sonuc="";
		sonuc+=(myDate.get(Calendar.YEAR));
		sonuc+="/";
		int month=myDate.get(Calendar.MONTH)+1;

		sonuc+=month;
		sonuc+="/";
		sonuc+=myDate.get(Calendar.DATE);
		return sonuc;
	}
	/**
	 * Produces day/month/year followed by hh:mm, taken from the first five characters of
	 * Time.toString(). The deprecated getYear counts from 1900. date and time must both be set.
	 */
	public String DateTimeToString(){
		String sonuc="";
		sonuc+=(date.getDate());
		sonuc+="/";
		int month=date.getMonth()+1;
		sonuc+=month;
		sonuc+="/";
		sonuc+=(date.getYear()+1900)+" "+time.toString().substring(0,5);
		return sonuc;
	}

	/**
	 * calendar_id must name an existing row, because the result of next() is not checked before
	 * reading. user_id is not loaded.
	 */
	public void init() throws Exception { //initializes bean fields.
		Connection conn = MakeConnection.getConnection();
		String sqlString = "select * from Calendar where calendar_id=?";

		PreparedStatement pstmt = conn.prepareStatement(sqlString);
		try {
			pstmt.setInt(1, calendar_id);

			// Closing the statement in finally also closes this ResultSet, as JDBC requires.
			ResultSet rs = pstmt.executeQuery();
			rs.next();
			brief_desc = rs.getString("brief_description");
			full_desc=rs.getString("full_description");
			time=rs.getTime("ctime");
			date = rs.getDate("cdate");
			category=rs.getInt("category_id");
		} finally {
			pstmt.close();
		}
	}

	/**
	 * month is 1 to 12 to match SQL MONTH(). The beans carry no full description or user id. The
	 * result is an empty Vector when nothing matches.
	 */
	public static Vector getCalendarEntries(int month,int year,String user_id) throws Exception{
		Vector calendarEntries=new Vector();
		Connection conn = MakeConnection.getConnection();
		String sqlString = "select * from Calendar where YEAR(cdate)=? AND MONTH(cdate)=? AND user_id=? Order By Day(cdate), ctime";

		PreparedStatement pstmt = conn.prepareStatement(sqlString);
		try {
			pstmt.setInt(1, year);
			pstmt.setInt(2, month);
			pstmt.setString(3,user_id);

			ResultSet rs = pstmt.executeQuery();
			while(rs.next()){
				CalendarBean cb=new CalendarBean();
				cb.setBrief_desc(rs.getString("brief_description"));
				cb.setDate(rs.getDate("cdate"));
				cb.setCalendar_id(rs.getInt("calendar_id"));
				cb.setTime(rs.getTime("ctime"));
				cb.setCategory(rs.getInt("category_id"));

				calendarEntries.add(cb);
			}
			return calendarEntries;
		} finally {
			pstmt.close();
		}
	}
	/**
	 * calendar_id is not written, so this bean's id is not changed by the insert.
	 */
	public void insert() throws Exception { //inserts bean into DB
		Connection conn = MakeConnection.getConnection();
		String sqlString = "insert into Calendar(user_id, brief_description, full_description, cdate, ctime, category_id)  values(?,?,?,?,?,?)";

		PreparedStatement pstmt = conn.prepareStatement(sqlString);
		try {
			pstmt.setString(1, user_id);
			pstmt.setString(2,brief_desc);
			pstmt.setString(3,full_desc);
			pstmt.setDate(4,date);
			pstmt.setTime(5,time);
			pstmt.setInt(6,category);
			pstmt.executeUpdate();
		} finally {
			pstmt.close();
		}


	}
	/**
	 * Both the id and user_id must match, so another user's entry with the same id is left alone.
	 */
	public void delete() throws Exception { //deletes bean from DB
		Connection conn = MakeConnection.getConnection();
		String sqlString = "delete from Calendar where calendar_id=? and user_id=?";

		PreparedStatement pstmt = conn.prepareStatement(sqlString);
		try {
			pstmt.setInt(1, calendar_id);
			pstmt.setString(2, user_id);

			pstmt.executeUpdate();
		} finally {
			pstmt.close();
		}
	}
	/**
	 * Removes every row of this user that has the same brief description and category, which may
	 * be more than one entry.
	 */
	public void deleteEvent() throws Exception { //deletes event from DB but condition is that
		//brief_desc,user_id, category_id
		Connection conn = MakeConnection.getConnection();
		String sqlString = "delete from Calendar where brief_description=? and user_id=? and category_id=?";

		PreparedStatement pstmt = conn.prepareStatement(sqlString);
		try {
			pstmt.setString(1,brief_desc);
			pstmt.setString(2,user_id);
			pstmt.setInt(3,category);
			pstmt.executeUpdate();
		} finally {
			pstmt.close();
		}
	}
	/**
	 * Rewrites all editable columns of the row matched by both calendar_id and user_id. Nothing
	 * changes if the user differs.
	 */
	public void update() throws Exception { //updates bean in DB
		Connection conn = MakeConnection.getConnection();
		String sqlString = "update Calendar set brief_description=?,full_description=?,cdate=?,ctime=?,category_id=? where calendar_id=? and user_id=?";

		PreparedStatement pstmt = conn.prepareStatement(sqlString);
		try {
			pstmt.setString(1,brief_desc);
			pstmt.setString(2,full_desc);
			pstmt.setDate(3,date);
			pstmt.setTime(4,time);
			pstmt.setInt(5,category);
			pstmt.setInt(6,calendar_id);
			pstmt.setString(7,user_id);

			pstmt.executeUpdate();
		} finally {
			pstmt.close();
		}
	}
	/**
	 * Leap years are divisible by 4 but not by 100, or divisible by 400: 1900 gives 28 and 2000
	 * gives 29. A month outside 1 to 12 returns -1.
	 */
	public static int getMaxDay(int month,int year){
		switch(month)
		{
		case 1:
		    return 31;

		case 2:
			if(((year % 4 == 0) && !(year % 100 == 0))
		       || (year % 400 == 0))
				return 29;
			else
		     	return 28;

		case 3:
		 return 31;

		case 4:
		 return 30;

		case 5:
		 return 31;
		case 6:
		 return 30;
		case 7:
		 return 31;
		case 8:
		 return 31;
		case 9:
		 return 30;
		case 10:
		 return 31;
		case 11:
		 return 30;
		case 12:
		 return 31;
		}
		return -1;
	}
	/**
	 * Wraps 12 back to 1. Use getNextYear for the matching year.
	 */
	public static String getNextMonth(int month,int year){
		int next_month=month+1;
		if(month==12)
			next_month=1;
		return String.valueOf(next_month);
	}
	/**
	 * The year goes up only when month is 12, so (12, y) gives y+1.
	 */
	public static String getNextYear(int month,int year){
		int next_year=year;
		if(month==12)
			next_year=year+1;
		return String.valueOf(next_year);
	}
	/**
	 * An index outside 1 to 12 returns a fixed fallback string that is not a month name.
	 */
	public static String getMonthName(int index){
		switch(index)
		{
		case 1:
		    return "January";

		case 2:
			return "February";

		case 3:
		 return "March";

		case 4:
		 return "April";

		case 5:
		 return "May";
		case 6:
		 return "June";
		case 7:
		 return "July";
		case 8:
		 return "August";
		case 9:
		 return "September";
		case 10:
		 return "October";
		case 11:
		 return "November";
		case 12:
		 return "December";
		}
		return "Ramazan";

	}
	/**
	 * Expects day-month-year separated by dashes: part 0 is the day, part 1 the month and part 2
	 * the year. An unknown type returns -1. Too few parts throw ArrayIndexOutOfBoundsException,
	 * and non-digits throw NumberFormatException.
	 */
	public static int parseDate(String date,int type){
		String[] sonuc=date.split("-");
		switch(type)
		{
		case GET_MONTH:
			return Integer.parseInt(sonuc[1]);
		case GET_YEAR:
			return Integer.parseInt(sonuc[2]);
		case GET_DAY:
			return Integer.parseInt(sonuc[0]);
		}
		return -1;
	}

	public String getBrief_desc() {
		return brief_desc;
	}
	public void setBrief_desc(String brief_desc) {
		this.brief_desc = brief_desc;
	}
	public String getFull_desc() {
		return full_desc;
	}
	public void setFull_desc(String full_desc) {
		this.full_desc = full_desc;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public java.sql.Date getDate() {
		return date;
	}
	public void setDate(java.sql.Date date) {
		this.date = date;
	}
	public int getCalendar_id(){
		return calendar_id;
	}
	public void setCalendar_id(int id){
		this.calendar_id=id;
	}
	public Time getTime() {
		return time;
	}
	public void setTime(Time time) {
		this.time = time;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
}
