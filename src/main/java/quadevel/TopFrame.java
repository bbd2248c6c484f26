/*
 * Builds the tab labels for a page header, with the first tab selected: "My Office", the project
 * name, and "Administrator" only when access_right is "1".
 */
package quadevel;

import java.util.Vector;

public class TopFrame {
    private Vector tabs;
    private int selectedTab; //the selected tab must be an integer between 0 , tabs.size()-1

    /**
     * Rebuilds the tabs on every call and resets the selection to 0. The result is two or three
     * tabs; access_right must not be null.
     */
    public void init(String projectName,String access_right){
        tabs = new Vector();
        tabs.add("My Office");
        tabs.add(projectName);
        if(access_right.equals("1"))
            tabs.add("Administrator");
        selectedTab=0;
    }

    public Vector getTabs() {
        return tabs;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setTabs(Vector tabs) {
        this.tabs = tabs;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }
}
