package quadevel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The LoginServlet class is able to handle the user login
 * in this class MakeConnection.java is also used
 * this class extends HttpServlet which is able to handle GET and POST requests
 * when user login, company login or new comapny creation requests come,
 * this servlet handle them.
 */
public class LoginServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/html; charset=windows-1254";

//    declare some variables which could be needed when handling user 
    String userID = "";
    String passwd = "";
    String companyID = "";
    
    HttpServletRequest request = null;
    HttpServletResponse response = null;


    public void init() throws ServletException {
    }

    /**
     * This method will work if the HTTP reuquest is GET 
     * we handle this request with the "directCompanyLogin" method
     */
    public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        this.request=request;
        this.response=response;
        directCompanyLogin();
    }

    /**
     * This method will be work if the HTTP request is POST
     * according to data sent with the POST request
     * the request will be thrown into handleCompanyLogin if it is a 
     * request of creation of new company account
     * or it will be thrown into handleUserLogin if it is a request of
     * login into some company
     */
    public synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        this.request=request;
        this.response=response;
        
        String test=request.getParameter("companyID");
        
//        if companyID is not null and not empty
//        the it is a request of new company account creation
//        else it si a user login request
        if(test!=null&&!test.equals("")){
            handleCompanyLogin();
        }
        else{
            handleUserLogin();
        }
    }

    public void destroy() {
    }

    /**
     * This method is used by the servlet to verify the user
     * this method queries the database according to given information
     * if it returns any user it means that verification of user is ok
     * then the method returns true
     * if it does not bring any result it returns false
     */
    public boolean verify() {
        ResultSet rs = null;
        String template = "select * from User where user_id=? AND password=?";//query created
        
    try{
        Connection conn=MakeConnection.getConnection();//connection is got from class MakeConnection
        PreparedStatement pstmt=conn.prepareStatement(template);
        pstmt.setString(1,userID);//fill the holes in template
        pstmt.setString(2,passwd);
        rs=pstmt.executeQuery();//execute the query
        if(!rs.next()) return false;
        else return true;
    }catch(Exception ex){
        String message=null;//if there is a problem during database and java processing
        message="Invalid Company Name!";//warn user with a message
        request.setAttribute("message",message);
        try{//there is a case where the companyID information is not correct
            RequestDispatcher dispatcher =request.getRequestDispatcher("login.jsp");
            dispatcher.forward(request,response);
            return false;
        }
        catch(Exception ex2){
            ex2.printStackTrace();
        }       
    }        
    return false;
    }

    /**
     * this method is used to parse the form data given with request
     * according to parsed datas this method makes the login process finished
     * this method is used when HttpServletRequest method is POST
     * and no company id is sent, so it only causes a user login
     */
    public void handleUserLogin() {
        userID = request.getParameter("userid");
        passwd = request.getParameter("passwd");
        companyID = request.getParameter("company");
        
        try {//we make connection to the company database
            System.out.println(request.getRealPath("initialization.xml"));
            new MakeConnection(companyID, request.getRealPath("initialization.xml"));
        }catch(FileNotFoundException fnfe){
            String message=null;//there may be a problem about the initiazation template
            message="Can't Find Initialization File - Contact Admin!";//such as not properly
            request.setAttribute("message",message);//initialized
            try{
                RequestDispatcher dispatcher =request.getRequestDispatcher("login.jsp");
                dispatcher.forward(request,response);
            }catch(Exception ex2){
                ex2.printStackTrace();
            }
            return;//the request is already answered, the user can not be verified
        }catch(Exception ex){ 
            ex.printStackTrace();
        }
//    get the current time   
        String datetime=(new Date(System.currentTimeMillis())).toString()+
                " "+(new Time(System.currentTimeMillis())).toString();
        System.out.println(" time : "+ ((new Time(System.currentTimeMillis())).toString()));
        if(verify()){//we check if the verification of the user is successfull
            LoginLog loginLog=new LoginLog(userID,true,request.getRemoteAddr(),datetime);//if it is
            //it put this data into login log
            HttpSession session=request.getSession();//and it creates new session for user
            Session theSession= new Session(userID,companyID);
            try{
                loginLog.insert();
                theSession.init();
                session.setAttribute("theSession",theSession);
                RequestDispatcher dispatcher =request.getRequestDispatcher("BasicFrameset.jsp");
                dispatcher.forward(request,response);//after the session is created it forwards the user to our index               
            }catch(Exception ex){
            ex.printStackTrace();
            }          
        }else{//if the verifation is not successfull
            try{//loginlog is created meaning "user can not verified"
                LoginLog loginLog=new LoginLog(userID,false,request.getRemoteAddr(),datetime);//and the verification failed
                loginLog.insert();//so can not create new session for user
            }
            catch(Exception e){
                e.printStackTrace();
            }
            try{//the user is warned about his to verify himself
                String message=null;
                message="Invalid ID or Password!";
                request.setAttribute("message",message);
                RequestDispatcher dispatcher =request.getRequestDispatcher("login.jsp");
                dispatcher.forward(request,response);
            }catch(Exception e){
                e.printStackTrace();
            }
            
        }        
    }

    /**
     * This method is about creation of a new company account 
     * The company and its database are created by the Company object
     * using the db_create_1nisan.txt file
     */
    public void handleCompanyLogin() {
        Company theCompany=new Company();
        theCompany.setCompany_id(request.getParameter("companyID"));
        theCompany.setCompany_name(request.getParameter("companyName"));
        theCompany.setAdmin_password(request.getParameter("adminPasswd"));
        try{
            System.out.println("**************************************");
            String path=  request.getRealPath("db_create_1nisan.txt");
            String xmlFile= request.getRealPath("initialization.xml");
            theCompany.createDB(path,xmlFile);//real process of company insertion and db creation
            System.out.println("**************************************");
            String message=null;//warn user with a message 
            message="Your company account is succesfully created!";
            request.setAttribute("message",message);
            RequestDispatcher dispatcher =request.getRequestDispatcher("login.jsp");
            dispatcher.forward(request,response);
        }catch(FileNotFoundException fnfe){
            String message=null;//there may be a problem about the initiazation template
            message="Please Initialize Your Settings From initialize.jsp";//such as not properly
            request.setAttribute("message",message);//initialized
            try{
                RequestDispatcher dispatcher =request.getRequestDispatcher("login.jsp");
                dispatcher.forward(request,response);
            }catch(Exception ex2){
                ex2.printStackTrace();
            }
        }catch(Exception ex) {
            ex.printStackTrace();
            request.setAttribute("message","Your company account could not be created!");
            try{
                RequestDispatcher dispatcher =request.getRequestDispatcher("login.jsp");
                dispatcher.forward(request,response);
            }catch(Exception ex2){
                ex2.printStackTrace();
            }
        }
        
        
    }

    /**
     * this method creates a company object and sets it in to the request
     * then it forwards it to companyLogin.jsp which is able to 
     * display the company object and act according to 
     * this object
     */
    public void directCompanyLogin() {
        Company theCompany=new Company();
        request.setAttribute("theCompany",theCompany);
        RequestDispatcher dispatcher=request.getRequestDispatcher("/companyLogin.jsp");
        if(dispatcher!=null){
            try{
                dispatcher.forward(request,response);
            }catch(ServletException e) {
                e.printStackTrace();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        
    }
}
