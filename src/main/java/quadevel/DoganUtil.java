/*
 * Reads request parameters as ints or non-empty strings from either a servlet request or a
 * multipart upload request. The get methods use the servlet request and the mget methods use the
 * multipart one. Calling the family that does not match the constructor used throws a
 * NullPointerException.
 */
package quadevel;

import javax.servlet.http.HttpServletRequest;

import javazoom.upload.MultipartFormDataRequest;

public class DoganUtil {
	HttpServletRequest request=null;
	MultipartFormDataRequest mrequest=null;
	public DoganUtil(HttpServletRequest req)
	{
		this.request=req;
	}
	public DoganUtil(MultipartFormDataRequest req)
	{
		this.mrequest=req;
	}
public  int getInteger(String value,int defaultValue) {

int tamsayi = defaultValue;
try {
	// A missing parameter makes parseInt(null) throw NumberFormatException, so defaultValue is
	// returned.
	tamsayi = Integer.parseInt(request.getParameter(value));
}
catch (NumberFormatException nfe) {
	System.out.println("getIntegerda hata : " + nfe);
}
return tamsayi;
}
public int mgetInteger(String value,int defaultValue) {

    int tamsayi = defaultValue;
    try {
    	// Same rule as getInteger, applied to the multipart request.
    	tamsayi = Integer.parseInt(mrequest.getParameter(value));
    }
    catch (NumberFormatException nfe) {
    	System.out.println("mgetIntegerda hata : " + nfe);
    }
    return tamsayi;
    }
public  int getInteger(String value)
{
	// -1 is the default for a missing or non-numeric parameter.
	return getInteger(value,-1);
}
public  int mgetInteger(String value)
{
	return mgetInteger(value,-1);
}
public String getString(String value)
{
	value=request.getParameter(value);
	// An empty value is treated like a missing one and returns null.
	if(value==null || value.equals(""))
		return null;
	else
		return value;
}
public String mgetString(String value)
{
	value=mrequest.getParameter(value);
	if(value==null || value.equals(""))
		return null;
	else
		return value;
}

}
