/*
 * Static helpers that convert between strings, java.util.Date, SQL date types and numbers, plus
 * simple file operations. Several helpers map null or empty input to a sentinel such as -1, 0f,
 * null or "". Parse and I/O failures are mostly printed and turned into null or partial results
 * rather than thrown, so callers must check returned values.
 */
package quadevel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DProjectUtil {
    /** moves the calendar to midnight of its day */
    public static void setToMidnight(Calendar cd){
        cd.set(Calendar.HOUR_OF_DAY, 0);
        cd.set(Calendar.MINUTE, 0);
        cd.set(Calendar.SECOND, 0);
        cd.set(Calendar.MILLISECOND, 0);
    }
    /**
     * getYear counts from 1900 and is passed straight back. The result is midnight of the first
     * day in the local zone.
     */
    public static Date getStartOfMonth(Date date){
        return new Date(date.getYear(),date.getMonth(),1);
    }
    public static Date getStartOfYear(Date date){
        return new Date(date.getYear(),0,1);
    }
    
    /**
     * null input prints a message and returns null. Otherwise the milliseconds are kept unchanged.
     */
    public static java.sql.Date getSqlDate(Date date){
        if(date == null){
            System.out.println("Date is null");
            return null;
        }else{
            return new java.sql.Date(date.getTime());
        }
    } 
    
    public static Timestamp getTimeDate(Date date){
        if(date == null){
            System.out.println("Date is null");
            return null;
        }else{
            return new Timestamp(date.getTime());
        }
    }     
    /**
     * null and "" both give -1, so a real -1 cannot be told apart from missing input. Non-numeric
     * text throws NumberFormatException.
     */
    public static int stringToInt(String str){
        if(str == null || str.equals("")) return -1;
        else return Integer.parseInt(str);
    }
    /**
     * The separator picks the pattern: '.' and '-' expect year first, '/' expects day first, and
     * anything else uses the locale default. SimpleDateFormat is lenient, so a month of 13 rolls
     * into the next year. A parse failure returns null.
     */
    public static Date stringToDate(String time){
        if(time == null || time.equals("")) return null;
        SimpleDateFormat df;
        if(time.indexOf('.') != -1){
            df = new SimpleDateFormat("yyyy.MM.dd");
        }else if(time.indexOf('-') != -1){
            df = new SimpleDateFormat("yyyy-MM-dd");
        }else if(time.indexOf('/') != -1){
            df = new SimpleDateFormat("dd/MM/yyyy");
        }else{
            df = new SimpleDateFormat();
        }
        Date d = null;
        try{
            d = df.parse(time);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return d;
    
    }
    public static String datetimeToString(Date date){
        if(date == null) return "";
        // kk is hour 1 to 24, so midnight is written as 24:00.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy kk:mm");        
        try{
            return df.format(date);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
    
    }
    public static Date stringToDatetime(String date){
        if(date == null || date.equals("")) return null;
        // Uses the same pattern as datetimeToString, so its output parses back to the minute.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy kk:mm");
        try{
            return df.parse(date);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }    
    }
    /**
     * Any other separator leaves df null. The NullPointerException from format is then caught, and
     * the method returns null.
     */
    public static String dateToString(Date date, char formater){
        if(date == null) return "";
        SimpleDateFormat df = null;
        if(formater=='/'){
        	df = new SimpleDateFormat("dd/MM/yyyy");
        }else if(formater=='.'){
        	df = new SimpleDateFormat("yyyy.MM.dd");
        }else if(formater=='-'){
        	df = new SimpleDateFormat("yyyy-MM-dd");
        }        
        try{
            return df.format(date);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }    
    }
    public static String intToString(int x){
        return String.valueOf(x);
    }
    
    /**
     * Each line is re-ended with "\n", so CRLF files come back with LF only. Bytes are read with
     * the platform default charset. On failure the text read so far is returned, which may be "".
     */
    public static String readWholeFile(String filePath){
        StringBuffer rules = new StringBuffer();
        try{
            BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
            
            String temp = null;
            while((temp = buf.readLine()) != null){
                rules.append(temp).append("\n");
            }
            buf.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return rules.toString();
    }
    
    /**
     * Overwrites any existing file, and writes the bytes of the platform default charset.
     */
    public static void writeToFile(String filePath, String content){
        try{
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(filePath));
            dos.write(content.getBytes());
            dos.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * The boolean result of delete is not checked, so a failed delete passes silently. A missing
     * file is left alone.
     */
    public static void deleteFile(String path){
        File theFile;
        theFile = new File(path);
        if(theFile.exists()){
            try{
                theFile.delete();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * mkdir creates only the last path element, so the parent directory must already exist.
     */
    public static void createDirectory(String path){
        File theFile = new File(path);
        if(theFile.exists() == false){
            try{
                theFile.mkdir();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Surrounding spaces are trimmed before parsing. null or "" gives 0f.
     */
    public static float stringToFloat(String f){
        if(f == null || f.equals("")) return 0f;
        return Float.parseFloat(f.trim());
    }
    
   /**
    * Manual check: the empty string prints null, then a sample directory is created.
    */
   public static void main(String[] args) {
       System.out.println(DProjectUtil.stringToDatetime(""));
       createDirectory("C:/SAMPLEDIR");
   }
}
