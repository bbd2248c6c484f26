/*
 * Bundles the user, their company and a FrameSet for one session. The constructor only creates the
 * objects from the two ids, so init must be called next. init loads the user and the company, then
 * sets up the frame set with the user's first project name, or "No project" when the user has
 * none, plus the user's global access right.
 */
package quadevel;

public class Session {
    public Session(String userID, String company_id){
        theUser=new User(userID);
        theCompany=new Company(company_id);
        frameSet=new FrameSet();
    }
    public void init() throws Exception{
        theUser.init();
        theCompany.init();
        if(theUser.getUserProjects().size()!=0){
            frameSet.init(((UserProject)theUser.getUserProjects().elementAt(0)).getProjectName(), theUser.getGlobal_access_right());
        }else{
            frameSet.init("No project", theUser.getGlobal_access_right());
        }
    }
    public User getTheUser() {
        return theUser;
    }

    public void setTheUser(User theUser) {
        this.theUser = theUser;
    }

    public Company getTheCompany() {
        return theCompany;
    }

    public FrameSet getFrameSet() {
        return frameSet;
    }


    private User theUser;
    private Company theCompany;
    private FrameSet frameSet;



}
