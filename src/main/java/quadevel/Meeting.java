/*
 * Represents one meeting row and its candidate dates, reading and writing it through the shared
 * connection returned by MakeConnection.getConnection(). Callers set meeting_id, by constructor or
 * setter, and call init() to fill the fields and date_options before update(), finalizeMeeting()
 * or getIndexOfFinalizedDate(), because those read the loaded options. Finalizing scores each
 * candidate date from the answers in usermeetings, stores the winner as meeting_date, and writes a
 * notification and a calendar entry for each attendee and the arranger. Unfinalizing deletes those
 * calendar entries. The static getMeetingChoices turns UserMeeting answers for one option into
 * fractions per answer.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.util.Date;
import java.util.Vector;

public class Meeting {
    private int meeting_id;
    private int project_id;
    private String meeting_name = "";
    private String meeting_description="";
    private String meeting_arranger = "";
    private Date deadline;
    private Date arrange_date;
    private boolean finalized=false;
    private String meeting_location="";
    private Date meeting_date;
    private int estimated_duration;
    /**
     * Candidate dates that map to columns date_option1 to date_option5, so at most five are kept;
     * a sixth entry would make insert() or update() bind a parameter index past the statement's
     * placeholders.
     */
    private Vector date_options = new Vector();

    public Meeting() {
    }
    
    /**
     * Sets only the id, which is enough for init() or delete(); the other fields keep their
     * defaults until init() runs.
     */
    public Meeting(int meeting_id){
        this.meeting_id=meeting_id;
    }
    public Meeting(int meeting_id, int project_id){
       this.meeting_id= meeting_id;
       this.project_id=project_id;
    }


    public String getMeeting_description() {
        return meeting_description;
    }

    public void setMeeting_description(String meeting_description) {
        this.meeting_description = meeting_description;
    }
    
    /**
     * Copies the row with this meeting_id into the fields; if no row matches, nothing changes.
     * Null option columns are skipped, so date_options stays compact: options stored in slots 1
     * and 3 load as indexes 0 and 1. Options are appended without clearing date_options first.
     */
    public void init() throws Exception {
        Connection conn=MakeConnection.getConnection();
        String sqlString="select * from Meeting where meeting_id=?";
        PreparedStatement pstmt= conn.prepareStatement(sqlString);
        pstmt.setInt(1,meeting_id);
        ResultSet rs = pstmt.executeQuery();
        if(rs.next()){
            meeting_name=rs.getString("meeting_name");
            meeting_description=rs.getString("meeting_description");
            meeting_date = rs.getTimestamp("meeting_date");
            arrange_date = rs.getTimestamp("arrange_date");
            deadline=rs.getTimestamp("deadline");
            project_id=rs.getInt("project_id");
            meeting_arranger=rs.getString("meeting_arranger");
            meeting_location=rs.getString("meeting_location");
            finalized=rs.getBoolean("finalized");
            estimated_duration=rs.getInt("estimated_duration");
            
            for(int i=0;i<5;i++){
                Date temp =rs.getTimestamp("date_option"+String.valueOf(i+1));
                if(temp!=null) date_options.addElement(temp);
            }
        }
       System.out.println(pstmt.toString());
    }
    
    /**
     * Writes a new row and then stores the key the database generated in meeting_id, so later
     * update(), finalizeMeeting() or delete() calls act on that row. The cast relies on the
     * connection coming from the MySQL driver that MakeConnection sets up.
     */
    public void insert() throws Exception {
        Connection conn=MakeConnection.getConnection();
        String sqlString="insert into Meeting(meeting_name,meeting_description,meeting_date,arrange_date,deadline,project_id,meeting_arranger,meeting_location,finalized,estimated_duration,date_option1,date_option2,date_option3,date_option4,date_option5) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        com.mysql.jdbc.PreparedStatement pstmt= (com.mysql.jdbc.PreparedStatement)conn.prepareStatement(sqlString, java.sql.Statement.RETURN_GENERATED_KEYS);
        pstmt.setString(1,meeting_name);
        pstmt.setString(2,meeting_description);
        pstmt.setTimestamp(3,DProjectUtil.getTimeDate(meeting_date));
        pstmt.setTimestamp(4,DProjectUtil.getTimeDate(arrange_date));
        pstmt.setTimestamp(5,DProjectUtil.getTimeDate(deadline));
        pstmt.setInt(6,project_id);
        pstmt.setString(7,meeting_arranger);
        pstmt.setString(8,meeting_location);
        pstmt.setBoolean(9,finalized);
        pstmt.setInt(10,estimated_duration);

        int i;
        // Options fill parameters from 11 upward in order, and the second loop binds null to each
        // remaining slot up to 15. For example, two options fill 11 and 12, and 13 to 15 become
        // null.
        for(i=0;i<date_options.size();i++){
            pstmt.setTimestamp(11+i,DProjectUtil.getTimeDate((Date)date_options.elementAt(i)));
        }
        int j;
        for(j=i;j<5;j++){
            pstmt.setTimestamp(11+j,null);        
        }
        
        System.out.println(pstmt.toString());
        pstmt.execute();
        ResultSet rs=pstmt.getGeneratedKeys();
        if(rs.next())
        {
            meeting_id=rs.getInt(1);
        }
    }
    
    /**
     * Rewrites the editable columns of this meeting and leaves project, arranger, arrange date,
     * meeting_date and finalized as stored. It first reads the five stored option columns into
     * opts, keeping nulls so that opts index i matches slot i+1.
     */
    public void update() throws Exception {
        Connection conn=MakeConnection.getConnection();
        //get old date option values
        String sqlStr= "select date_option1,date_option2,date_option3,date_option4,date_option5 from Meeting where meeting_id=?";
        PreparedStatement pstmt2= conn.prepareStatement(sqlStr);
        pstmt2.setInt(1,meeting_id);
        ResultSet rs=pstmt2.executeQuery();
        Vector opts = new Vector();
        if(rs.next()){
            for(int i=0;i<5;i++){
            opts.addElement(rs.getTimestamp("date_option"+String.valueOf(i+1)));
        }
        }
        //if it is final then we keep the stored dates
        if(finalized) date_options=opts;
        // When finalized, date_options was just replaced by the five stored values, so a finalized
        // meeting's options are written back unchanged.
        String sqlString="update meeting set meeting_name=?,meeting_description=?,deadline=?, meeting_location=?, estimated_duration=?,date_option1=?,date_option2=?,date_option3=?,date_option4=?,date_option5=? where meeting_id=?";
        PreparedStatement pstmt= conn.prepareStatement(sqlString);
        
        pstmt.setString(1,meeting_name);
        pstmt.setString(2,meeting_description);
        pstmt.setTimestamp(3,DProjectUtil.getTimeDate(deadline));
        pstmt.setString(4,meeting_location);
        pstmt.setInt(5,estimated_duration);
        int i;

        for(i=0;i<date_options.size();i++){
            Date temp=(Date)date_options.elementAt(i);
            pstmt.setTimestamp(6+i,DProjectUtil.getTimeDate(temp));//set for i+1th date option
            
            // A non-null option that differs from the stored value in the same slot resets that
            // slot's user_choice column for every attendee. An option moved into a formerly empty
            // slot also counts as changed, because equals(null) is false.
            if(temp!=null && !temp.equals(opts.elementAt(i))) updateAllUserChoices(i);
        }
        int j;
        for(j=i;j<5;j++){
            pstmt.setTimestamp(6+j,null);        
        }
        pstmt.setInt(11,meeting_id);
        System.out.println(pstmt.toString());
        pstmt.executeUpdate();
        // Runs after the Meeting row is written, moving the decision-deadline calendar entry to
        // the new deadline.
        updateDecisionDeadline();
    }
    
    /**
     * Removes only the Meeting row; rows in usermeetings and Calendar for this id are not touched
     * here.
     */
    public void delete() throws Exception {
        Connection conn=MakeConnection.getConnection();
        String sqlString="delete from Meeting where meeting_id=?";
        PreparedStatement pstmt= conn.prepareStatement(sqlString);
        pstmt.setInt(1,meeting_id);
        pstmt.executeUpdate();
    }
 
    /**
     * Changes only the date of matching Calendar rows, for example brief description "Meeting DD
     * 7" in category 1 for meeting 7. If no row matches, nothing is updated.
     */
    public void updateDecisionDeadline() throws Exception{
        Connection conn=MakeConnection.getConnection();
        String sqlString="update Calendar set cdate=? where brief_description=? and category_id=?";
        PreparedStatement pstmt= conn.prepareStatement(sqlString);
        pstmt.setDate(1,DProjectUtil.getSqlDate(deadline));
        pstmt.setString(2,"Meeting DD "+meeting_id);
        pstmt.setInt(3,1);
        pstmt.executeUpdate();
    }
    
    /**
     * index is zero-based, so index 2 rewrites user_choice3. The value "e" is the same one
     * findSuitableTime gives a blank answer, worth 2 points.
     */
    public void updateAllUserChoices(int index) throws Exception{
        Connection conn=MakeConnection.getConnection();
        String sqlString="update usermeetings set user_choice"+ String.valueOf(index+1) +"=? where meeting_id=?";
        PreparedStatement pstmt= conn.prepareStatement(sqlString);
        pstmt.setString(1,"e");
        pstmt.setInt(2,meeting_id);
        pstmt.executeUpdate();
        System.out.println(pstmt.toString());
    }
    
    /**
     * Sets finalized both in memory and in the row, with meeting_date chosen by
     * findSuitableTime(), which needs date_options loaded by init(). Each user in usermeetings,
     * and then the arranger, gets a MEETING_FINALIZED notification linked to the meeting id and a
     * category 1 calendar entry titled "Meeting " plus the id.
     */
    public void finalizeMeeting() throws Exception{
        finalized=true;
        //FIND APPROPRIATE MEETING DATE
        meeting_date=this.findSuitableTime();
        
        //CHANGE THE MEETING TABLE
        Connection conn=MakeConnection.getConnection();
        String sqlString="update meeting set finalized=?, meeting_date=? where meeting_id=?";
        PreparedStatement pstmt= conn.prepareStatement(sqlString);
        pstmt.setBoolean(1,true);
        pstmt.setTimestamp(2,DProjectUtil.getTimeDate(meeting_date));
        pstmt.setInt(3,meeting_id);
        System.out.println(pstmt.toString());
        pstmt.executeUpdate();
        //NOTIFICATE ALL ATTENDED USERS
        Vector notificatedusers = this.getMeetingUsers();
        //also add the arranger's id for notification.
        notificatedusers.add(meeting_arranger);
        for(int i=0;i<notificatedusers.size();i++){
            Notification newNotification = new Notification((String)notificatedusers.elementAt(i));
            newNotification.setLink_id(DProjectUtil.intToString(meeting_id));
            newNotification.setOwner_of_action("system");
            newNotification.setNotification_type(Notification.MEETING_FINALIZED);
            newNotification.insert();
            
            //ADD THIS EVENT TO EACH USER'S CALENDAR
            CalendarBean theCalendarEvent = new CalendarBean();
            theCalendarEvent.setBrief_desc("Meeting "+meeting_id);
            theCalendarEvent.setCategory(1);//MEETING CATEGORY
            theCalendarEvent.setFull_desc("Finalized Meeting Date");
            theCalendarEvent.setUser_id((String)notificatedusers.elementAt(i));
            // Time(0,0,0) is 00:00:00, so each entry sits at midnight of the chosen date.
            theCalendarEvent.setTime(new Time(0,0,0));
            theCalendarEvent.setDate(DProjectUtil.getSqlDate(meeting_date));
            theCalendarEvent.insert();
        }
    }
    
    /**
     * Scores each date option from the usermeetings answers: a=4, b=3, e=2 (also given to null or
     * empty answers), c=1, d=0, and any other letter 0. Each sum is multiplied by 5 minus the
     * option index, which favours earlier options. Example with two users: option 0 answered a and
     * d sums 4 and scores 20; option 1 answered a and a sums 8 and scores 32, so option 1 is
     * returned.
     */
    public Date findSuitableTime() throws Exception {
        //get user availabilities from usermeetings table
        Connection conn=MakeConnection.getConnection();
        String sqlString="select * from usermeetings where meeting_id=?";
        PreparedStatement pstmt= conn.prepareStatement(sqlString);
        pstmt.setInt(1,meeting_id);
        ResultSet rs = pstmt.executeQuery();
        
        //createavector that holds all user choices
        Vector users_selections= new Vector();//one vector of choices for each user
        
        // Builds one Vector of five letters per attendee row, one letter per slot. With no
        // attendee rows, every score is 0 and option 0 is returned.
        while(rs.next()){
            Vector dates= new Vector();
            for(int i=0;i<5;i++){
                String temp =rs.getString("user_choice"+String.valueOf(i+1));
                if(temp==null||temp.equals("")) temp="e";
                dates.addElement(temp);
            }
            users_selections.addElement(dates);
        }

        //we calculate scores for each date option according to user responses
            int[]tercihler =new int[date_options.size()];
            for(int i=0;i<date_options.size();i++){//i.indis ve toplam sonuc
                int sum=0;
                for(int j=0;j<users_selections.size();j++){
                    String s=(String)((Vector)users_selections.elementAt(j)).elementAt(i);
                    if(s.equals("a")) sum+=4;
                    else if(s.equals("b")) sum+=3;
                    else if(s.equals("c")) sum+=1;
                    else if(s.equals("d")) sum+=0;
                    else if(s.equals("e")) sum+=2;
                }
                tercihler[i]=sum*(5-i);
            }

        //       find the index of the date option has maximum score
            int bigger_index=0;
            // date_options must hold at least one entry, because tercihler[0] is read
            // unconditionally. The strict comparison keeps the lowest index on a tie.
            int bigger_value=tercihler[0];
            for(int j=1;j<date_options.size();j++){
                if(tercihler[j]>bigger_value){
                    bigger_index=j;
                    bigger_value=tercihler[j];
                    
                }
            }
        //    we set that as finalized meetingdate
                return (Date)date_options.elementAt(bigger_index);
    }
    
    /**
     * Clears finalized in the row only; the finalized field and meeting_date in this object keep
     * their values. It then deletes the category 1 "Meeting " plus id calendar entry for each
     * attendee and the arranger, matching what finalizeMeeting() added. Notifications already sent
     * stay in place.
     */
    public void unfinalizedMeeting() throws Exception{

        //CHANGE THE MEETING TABLE
        Connection conn=MakeConnection.getConnection();
        String sqlString="update meeting set finalized=? where meeting_id=?";
        PreparedStatement pstmt= conn.prepareStatement(sqlString);
        pstmt.setBoolean(1,false);
        pstmt.setInt(2,meeting_id);

        pstmt.executeUpdate();

        //REMOVE FROM ALL ATTENDED USERS' CALENDARS
        Vector notificatedusers = this.getMeetingUsers();
        //also remove it from the arranger's calendar.
        notificatedusers.add(meeting_arranger);
        for(int i=0;i<notificatedusers.size();i++){
            //            CALENDAR
                CalendarBean theCalendarEvent = new CalendarBean();
                theCalendarEvent.setBrief_desc("Meeting "+meeting_id);
                theCalendarEvent.setCategory(1);//MEETING CATEGORY
                theCalendarEvent.setUser_id((String)notificatedusers.elementAt(i));
                theCalendarEvent.deleteEvent();//delete event from calendar
        }
    }
    
    /**
     * Returns the user ids of all usermeetings rows for this meeting, in result order, or an empty
     * Vector if there are none. A new Vector is built on each call, so callers may add to it.
     */
    public Vector getMeetingUsers() throws Exception{
        Vector meetingUsers = new Vector();
        Connection myConn=MakeConnection.getConnection();
        String myQuery="select user_id from usermeetings where meeting_id=?";
        PreparedStatement pstmt= myConn.prepareStatement(myQuery);
        pstmt.setInt(1,meeting_id);
        ResultSet rs=pstmt.executeQuery();
        while (rs.next()) {
           meetingUsers.add(rs.getString("user_id"));
        }
        return meetingUsers;
    }
    
    /**
     * Compares meeting_date with the options using equals() and returns -1 when no option matches.
     */
    public int getIndexOfFinalizedDate(){
        return date_options.indexOf(meeting_date);
    }
    
    /**
     * For the option at index, counts how many UserMeeting answers fall under each of five labels,
     * compared ignoring case, and divides each count by the number of entries. Example: four
     * entries with three "can attend" and one "not respond" give 0.75, 0, 0, 0, 0.25. Other labels
     * are counted nowhere, so the fractions can sum below 1. An empty Vector gives NaN in every
     * slot.
     */
    public static double[] getMeetingChoices(Vector choices, int index){
        int[] num_of_choices = new int[5];
        for(int i=0;i<5;i++)
            num_of_choices[i] = 0;
        for(int i=0;i<choices.size();i++) {
            UserMeeting theUserMeeting = (UserMeeting)(choices.elementAt(i));
            String ch = theUserMeeting.getUserChoiceForMeetingDate(index);
            if(ch.equalsIgnoreCase("can attend"))
                num_of_choices[0]++;
            else if(ch.equalsIgnoreCase("try to attend"))
                num_of_choices[1]++;
            else if(ch.equalsIgnoreCase("hardly attend"))
                num_of_choices[2]++;
            else if(ch.equalsIgnoreCase("can not attend"))
                num_of_choices[3]++;
            else if(ch.equalsIgnoreCase("not respond"))
                num_of_choices[4]++;
        }
        double[] data = new double[5];
        for(int i=0;i<5;i++)
            data[i] = (double)num_of_choices[i]/choices.size();
            
        return data;
    }
    


    //getters and setters

    public int getMeeting_id() {
        return meeting_id;
    }

    public void setMeeting_id(int meeting_id) {
        this.meeting_id = meeting_id;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getMeeting_name() {
        return meeting_name;
    }

    public void setMeeting_name(String meeting_name) {
        this.meeting_name = meeting_name;
    }

    public String getMeeting_arranger() {
        return meeting_arranger;
    }

    public void setMeeting_arranger(String meeting_arranger) {
        this.meeting_arranger = meeting_arranger;
    }

    public Date getDeadline() {
        return deadline;
    }

    public void setDeadline(Date deadline) {
        this.deadline = deadline;
    }

    public Date getArrange_date() {
        return arrange_date;
    }

    public void setArrange_date(Date arrange_date) {
        this.arrange_date = arrange_date;
    }

    public boolean isFinalized() {
        return finalized;
    }

    public void setFinalized(boolean finalized) {
        this.finalized = finalized;
    }

    public int getEstimated_duration() {
        return estimated_duration;
    }

    public void setEstimated_duration(int estimated_duration) {
        this.estimated_duration = estimated_duration;
    }

    public String getMeeting_location() {
        return meeting_location;
    }

    public void setMeeting_location(String meeting_location) {
        this.meeting_location = meeting_location;
    }

    public Date getMeeting_date() {
        return meeting_date;
    }

    public void setMeeting_date(Date meeting_date) {
        this.meeting_date = meeting_date;
    }

    public Vector getDate_options() {
        return date_options;
    }

    /**
     * Stores the given Vector itself, so later changes by the caller show up in insert() and
     * update().
     */
    public void setDate_options(Vector date_options) {
        this.date_options = date_options;
    }
}
