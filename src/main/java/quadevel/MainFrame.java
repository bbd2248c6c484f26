package quadevel;

/**
 * The MainFrame class holds the name of the servlet
 * which loads the content of the main frame.
 */
public class MainFrame {
    private String servletName;

    /**
     * The init mathod initializes the servlet name with the default one. 
     */    
    public void init(){
        servletName="mainFrame_MyOffice_MyProjectsServlet";
    }
    
    /**
    *returns the stored servlet name. 
    */
    public String getServletName() {
        return this.servletName;
    }

    /**
     * sets the servlet name to be stored.
     */
    public void setServletName(String servletName) {
        this.servletName = servletName;
    }
}
