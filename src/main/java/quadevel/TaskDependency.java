/*
 * Stores a link between two tasks in taskdependson and keeps the second task's dates in line with
 * the first. insert writes the link and reads both tasks' start and due dates. If the second task
 * starts too early, insert moves both of its dates forward by the same amount. updateDependencies
 * then carries that shift down the tasks that depend on the moved one, recursing through a single
 * shared chain vector. delete, init and update match a pair stored in either direction.
 */
package quadevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Vector;

public class TaskDependency {

	private int task_ID1;
	private int task_ID2;
	private String task1_name;
	private String task2_name;
	/**
	 * Filled only by insert from the task table; init leaves these dates as they were.
	 */
	private Date start_date1;
	private Date end_date1;
	private Date start_date2;
	private Date end_date2;
	/**
	 * 0 selects the Finish-Start rule in insert and updateDependencies; any other value selects
	 * Start-Start.
	 */
	private int dependency_type=0;
	// task ids on the chain of shifts being carried on now; a link back to one of them closes a cycle
	private Vector chain=new Vector();

	public TaskDependency() {
	}

	public TaskDependency(int taskID1, int taskID2) {
		setTask_ID1(taskID1); setTask_ID2(taskID2);
	}

	/**
	 * Needs both ids and dependency_type set first. The row is written before the select, because
	 * the select reaches the two tasks only by joining through that new row.
	 */
	public void insert() throws Exception
	{
		Connection conn=MakeConnection.getConnection();
		String sqlString="insert into taskdependson(task_id1,task_id2,dependency_type) values (?,?,?)";
		PreparedStatement pstmt=conn.prepareStatement(sqlString);
		pstmt.setInt(1,task_ID1); pstmt.setInt(2,task_ID2); pstmt.setInt(3, dependency_type);
		pstmt.executeUpdate();
		
		sqlString="select T.start_date,T.due_date,T2.start_date,T2.due_date from taskdependson D,task T,task T2 where T.task_id =D.task_id1 and T2.task_id=D.task_id2 and D.task_id1=? and D.task_id2=?";
		pstmt=conn.prepareStatement(sqlString);
		pstmt.setInt(1,task_ID1); pstmt.setInt(2,task_ID2);
		ResultSet rs=pstmt.executeQuery();
		if(rs.next())
		{
			this.start_date1=rs.getDate(1);
			this.end_date1=rs.getDate(2);
			this.start_date2=rs.getDate(3);
			this.end_date2=rs.getDate(4);
		}
		
		if(dependency_type==0) // Finish-Start
		{
			// Example: task 1 is due day 10 and task 2 runs day 8 to day 12. Since 10 > 8, task 2
			// becomes day 10 to 12+10-8 = 14, so its four-day span is kept. A task that starts on
			// or after the due day is left alone.
			if(end_date1.getTime()>start_date2.getTime())
			{
				Date temp_due= new Date(end_date2.getTime()+end_date1.getTime()-start_date2.getTime());
				sqlString = "update task set start_date=?,due_date=? where task_id=?";
				pstmt = conn.prepareStatement(sqlString);
				pstmt.setDate(1, DProjectUtil.getSqlDate(end_date1));
				pstmt.setDate(2, DProjectUtil.getSqlDate(temp_due));
				pstmt.setInt(3, task_ID2);
				pstmt.executeUpdate();
			}
		}
		else // Start-Start
		{
			// Example: task 1 starts day 5 and task 2 runs day 3 to day 6. Task 2 then moves to
			// day 5 to 6+5-3 = 8.
			if(start_date2.getTime()<start_date1.getTime())
			{
				Date temp_due= new Date(end_date2.getTime()+start_date1.getTime()-start_date2.getTime());
				sqlString = "update task set start_date=?,due_date=? where task_id=?";
				pstmt = conn.prepareStatement(sqlString);
				pstmt.setDate(1, DProjectUtil.getSqlDate(start_date1));
				pstmt.setDate(2, DProjectUtil.getSqlDate(temp_due));
				pstmt.setInt(3, task_ID2);
				pstmt.executeUpdate();
			}
		}
		
		// task_ID1 is put on the chain so a link back to it is skipped; only task_ID2 is popped
		// later, so task_ID1 stays on the chain.
		chain.add(new Integer(task_ID1));
		// Runs even when nothing moved above, because the query reads task 2's current dates from
		// the table.
		updateDependencies();	
		
	}
	/**
	 * Applies the same Finish-Start and Start-Start rules to every link whose first task is this
	 * object's task_ID2. The dates used are the ones read by the query, taken before any update
	 * made inside this loop. A link to a task already on the chain of shifts is skipped, so a cycle
	 * of links does not shift its tasks round and round.
	 */
	public void updateDependencies() throws Exception
	{
		// Pushed on entry and popped on exit, so the chain holds only the tasks on the current
		// path of calls. A task reached again by another path is still checked.
		chain.add(new Integer(task_ID2));
		Connection conn=MakeConnection.getConnection();
		// T is this object's task_ID2 and T2 is each task that depends on it; columns 4 to 7 are
		// read by position in that order.
		String sqlString = "select task_id1,task_id2,dependency_type,T.start_date,T.due_date,T2.start_date,T2.due_date from taskdependson D,task T,task T2 where T.task_id = D.task_id1 and T2.task_id = D.task_id2 and D.task_id1 = ?";
		PreparedStatement pstmt = conn.prepareStatement(sqlString);
		pstmt.setInt(1, task_ID2);
		ResultSet rs = pstmt.executeQuery();
		while(rs.next())
		{
			int tID1=rs.getInt("task_id1");
			int tID2=rs.getInt("task_id2");
			int  deptype=rs.getInt("dependency_type");
			Date s1=rs.getDate(4);
			Date e1=rs.getDate(5);
			Date s2=rs.getDate(6);
			Date e2=rs.getDate(7);
			TaskDependency theDependency=new TaskDependency(tID1,tID2);
			theDependency.setDependency_type(deptype);
			// The child gets this same Vector, not a copy, so its pushes and pops act on the one
			// chain.
			theDependency.chain=chain;
			if(chain.contains(new Integer(tID2)))
				continue;
			
			if(deptype==0) // Finish-Start
			{
				// Recursion follows only a task that actually moved, so an unmoved task ends that
				// branch.
				if(e1.getTime()>s2.getTime())
				{
					Date temp_due= new Date(e2.getTime()+e1.getTime()-s2.getTime());
					sqlString = "update task set start_date=?,due_date=? where task_id=?";
					pstmt = conn.prepareStatement(sqlString);
					pstmt.setDate(1, DProjectUtil.getSqlDate(e1));
					pstmt.setDate(2, DProjectUtil.getSqlDate(temp_due));
					pstmt.setInt(3, tID2);
					pstmt.executeUpdate();					
					theDependency.updateDependencies();
				}
			}
			else // Start-Start
			{
				if(s2.getTime()<s1.getTime())
				{
					Date temp_due= new Date(e2.getTime()+s1.getTime()-s2.getTime());
					sqlString = "update task set start_date=?,due_date=? where task_id=?";
					pstmt = conn.prepareStatement(sqlString);
					pstmt.setDate(1, DProjectUtil.getSqlDate(s1));
					pstmt.setDate(2, DProjectUtil.getSqlDate(temp_due));
					pstmt.setInt(3, tID2);
					pstmt.executeUpdate();					
					theDependency.updateDependencies();
				}
			}
		}
		// The Integer argument selects remove(Object), which drops one equal entry, rather than
		// remove(int index).
		chain.remove(new Integer(task_ID2));
	}

	/**
	 * Deletes the pair in either order; task dates are not changed back.
	 */
	public void delete() throws Exception
	{
		Connection conn=MakeConnection.getConnection();
		String sqlString="delete from taskdependson where ( task_id1=? and task_id2=? ) or "+
						" ( task_id1=? and task_id2=? ) ";
		PreparedStatement pstmt=conn.prepareStatement(sqlString);
		pstmt.setInt(1,task_ID1); pstmt.setInt(2,task_ID2);
		pstmt.setInt(3,task_ID2); pstmt.setInt(4,task_ID1);
		pstmt.executeUpdate();
	}

	public int getTask_ID1() {
		return task_ID1;
	}

	public void setTask_ID1(int task_ID1) {
		this.task_ID1 = task_ID1;
	}

	public int getTask_ID2() {
		return task_ID2;
	}

	public void setTask_ID2(int task_ID2) {
		this.task_ID2 = task_ID2;
	}

	public void setTask1_name(String theName) {
		task1_name=theName;
	}

	public String getTask1_name() {
		return task1_name;
	}

	public void setTask2_name(String theName) {
		task2_name=theName;
	}

	public String getTask2_name() {
		return task2_name;
	}

	public int getDependency_type() {
		return dependency_type;
	}

	public void setDependency_type(int dependency_type) {
		this.dependency_type = dependency_type;
	}

	/**
	 * @return the start_date1
	 */
	public Date getStart_date1() {
		return start_date1;
	}

	/**
	 * @param start_date1 the start_date1 to set
	 */
	public void setStart_date1(Date start_date1) {
		this.start_date1 = start_date1;
	}

	/**
	 * @return the end_date1
	 */
	public Date getEnd_date1() {
		return end_date1;
	}

	/**
	 * @param end_date1 the end_date1 to set
	 */
	public void setEnd_date1(Date end_date1) {
		this.end_date1 = end_date1;
	}

	/**
	 * @return the start_date2
	 */
	public Date getStart_date2() {
		return start_date2;
	}

	/**
	 * @param start_date2 the start_date2 to set
	 */
	public void setStart_date2(Date start_date2) {
		this.start_date2 = start_date2;
	}

	/**
	 * @return the end_date2
	 */
	public Date getEnd_date2() {
		return end_date2;
	}

	/**
	 * @param end_date2 the end_date2 to set
	 */
	public void setEnd_date2(Date end_date2) {
		this.end_date2 = end_date2;
	}
	
	/**
	 * Loads both task descriptions through Task.init. dependency_type comes from the first link
	 * found for the pair in either order, and keeps its value if none is found.
	 */
	public void init() throws Exception
	{
		Connection conn=MakeConnection.getConnection();
		String sqlString="select * from taskdependson where ( task_id1=? and task_id2=? ) or "+
						" ( task_id1=? and task_id2=? ) ";
		PreparedStatement pstmt=conn.prepareStatement(sqlString);
		pstmt.setInt(1,task_ID1); pstmt.setInt(2,task_ID2);
		pstmt.setInt(3,task_ID2); pstmt.setInt(4,task_ID1);
		ResultSet rs=pstmt.executeQuery();
		
		Task t1=new Task(task_ID1);
		t1.init();
		Task t2=new Task(task_ID2);
		t2.init();
		task1_name=t1.getTask_description();
		task2_name=t2.getTask_description();
	
		if(rs.next())
		{
			dependency_type=rs.getInt("dependency_type");
		}
		
	}
	
	/**
	 * Rewrites any link stored either way round with the current ids and type, so (2,1) becomes
	 * (1,2). No dates are shifted.
	 */
	public void update() throws Exception{
		Connection conn=MakeConnection.getConnection();
		String sqlString="update taskdependson set task_id1=?, task_id2=?, dependency_type=? where ( task_id1=? and task_id2=? ) or "+
						" ( task_id1=? and task_id2=? ) ";
		PreparedStatement pstmt=conn.prepareStatement(sqlString);
		pstmt.setInt(1,task_ID1); pstmt.setInt(2,task_ID2); pstmt.setInt(3, dependency_type);
		pstmt.setInt(4,task_ID1); pstmt.setInt(5,task_ID2); pstmt.setInt(6,task_ID2); 
		pstmt.setInt(7,task_ID1);
		pstmt.executeUpdate();
	}
	
	

}
