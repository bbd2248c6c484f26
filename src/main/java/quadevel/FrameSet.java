/*
 * Groups the top, menu and main frame objects used for one page layout. The constructor creates
 * all three, and init passes the project name and access right to the top frame only, then
 * initializes the main and menu frames. The setters replace a frame, and a later init call then
 * acts on the replacement.
 */
package quadevel;

public class FrameSet {

    private TopFrame topFrame;
    private MenuFrame menuFrame;
    private MainFrame mainFrame;

    public FrameSet() {
        topFrame = new TopFrame();
        menuFrame = new MenuFrame();
        mainFrame = new MainFrame();
    }

    public void init(String projectName,String access_right) {
        topFrame.init(projectName,access_right);
        mainFrame.init();
        menuFrame.init();
    }

    public TopFrame getTopFrame() {
        return topFrame;
    }

    public MenuFrame getMenuFrame() {
        return menuFrame;
    }

    public MainFrame getMainFrame() {
        return mainFrame;
    }

    public void setTopFrame(TopFrame topFrame) {
        this.topFrame = topFrame;
    }

    public void setMenuFrame(MenuFrame menuFrame) {
        this.menuFrame = menuFrame;
    }

    public void setMainFrame(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }
}
