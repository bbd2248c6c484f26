package quadevel;

public class GeneralStats {

    private int userCnt;
    private int complTaskCnt;
    private int incomplTaskCnt;
    private int taskCnt;
    private int meetingCnt;
    private int finalMeetingCnt;
    private int resTypeCnt;
    private int phaseCnt;
    private int taskTypeCnt;
    private int taskStatusCnt;
    private int taskPriorityCnt;
    private float estHourCnt;
    private float actualHourCnt;
    private int projectId;

    public GeneralStats() {
        userCnt = 0;
        complTaskCnt = 0;
        incomplTaskCnt = 0;
        meetingCnt = 0;
        finalMeetingCnt = 0;
        resTypeCnt = 0;
        phaseCnt = 0;
        taskTypeCnt = 0;
        taskStatusCnt = 0;
        taskPriorityCnt = 0;
        estHourCnt = 0;
        actualHourCnt = 0;
        projectId = 0;
        taskCnt = 0;
    }

    /**
     * @return the taskCnt
     */
    public int getTaskCnt() {
        return taskCnt;
    }

    /**
     * Sets taskCnt to the sum of the completed and incomplete task counts.
     */
    public void setTaskCnt() {
        taskCnt = complTaskCnt + incomplTaskCnt;
    }

  
    /**
     * @return the projectId
     */
    public int getProjectId() {
        return projectId;
    }

    /**
     * @param projectId the projectId to set
     */
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    

	
    /**
     * @return the userCnt
     */
    public int getUserCnt() {
        return userCnt;
    }

    /**
     * @param userCnt the userCnt to set
     */
    public void setUserCnt(int userCnt) {
        this.userCnt = userCnt;
    }

    /**
     * @return the complTaskCnt
     */
    public int getComplTaskCnt() {
        return complTaskCnt;
    }

    /**
     * @param complTaskCnt the complTaskCnt to set
     */
    public void setComplTaskCnt(int complTaskCnt) {
        this.complTaskCnt = complTaskCnt;
    }

    /**
     * @return the incomplTaskCnt
     */
    public int getIncomplTaskCnt() {
        return incomplTaskCnt;
    }

    /**
     * @param incomplTaskCnt the incomplTaskCnt to set
     */
    public void setIncomplTaskCnt(int incomplTaskCnt) {
        this.incomplTaskCnt = incomplTaskCnt;
    }

    /**
     * @return the meetingCnt
     */
    public int getMeetingCnt() {
        return meetingCnt;
    }

    /**
     * @param meetingCnt the meetingCnt to set
     */
    public void setMeetingCnt(int meetingCnt) {
        this.meetingCnt = meetingCnt;
    }

    /**
     * @return the finalMeetingCnt
     */
    public int getFinalMeetingCnt() {
        return finalMeetingCnt;
    }

    /**
     * @param finalMeetingCnt the finalMeetingCnt to set
     */
    public void setFinalMeetingCnt(int finalMeetingCnt) {
        this.finalMeetingCnt = finalMeetingCnt;
    }

    /**
     * @return the resTypeCnt
     */
    public int getResTypeCnt() {
        return resTypeCnt;
    }

    /**
     * @param resTypeCnt the resTypeCnt to set
     */
    public void setResTypeCnt(int resTypeCnt) {
        this.resTypeCnt = resTypeCnt;
    }

    /**
     * @return the phaseCnt
     */
    public int getPhaseCnt() {
        return phaseCnt;
    }

    /**
     * @param phaseCnt the phaseCnt to set
     */
    public void setPhaseCnt(int phaseCnt) {
        this.phaseCnt = phaseCnt;
    }

    /**
     * @return the taskTypeCnt
     */
    public int getTaskTypeCnt() {
        return taskTypeCnt;
    }

    /**
     * @param taskTypeCnt the taskTypeCnt to set
     */
    public void setTaskTypeCnt(int taskTypeCnt) {
        this.taskTypeCnt = taskTypeCnt;
    }

    /**
     * @return the taskStatusCnt
     */
    public int getTaskStatusCnt() {
        return taskStatusCnt;
    }

    /**
     * @param taskStatusCnt the taskStatusCnt to set
     */
    public void setTaskStatusCnt(int taskStatusCnt) {
        this.taskStatusCnt = taskStatusCnt;
    }

    /**
     * @return the taskPriorityCnt
     */
    public int getTaskPriorityCnt() {
        return taskPriorityCnt;
    }

    /**
     * @param taskPriorityCnt the taskPriorityCnt to set
     */
    public void setTaskPriorityCnt(int taskPriorityCnt) {
        this.taskPriorityCnt = taskPriorityCnt;
    }

    /**
     * @return the estHourCnt
     */
    public float getEstHourCnt() {
        return estHourCnt;
    }

    /**
     * @param estHourCnt the estHourCnt to set
     */
    public void setEstHourCnt(float estHourCnt) {
        this.estHourCnt = estHourCnt;
    }

    /**
     * @return the actualHourCnt
     */
    public float getActualHourCnt() {
        return actualHourCnt;
    }

    /**
     * @param actualHourCnt the actualHourCnt to set
     */
    public void setActualHourCnt(float actualHourCnt) {
        this.actualHourCnt = actualHourCnt;
    }
}
