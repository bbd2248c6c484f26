/*
 * Reads JDBC connection settings, namely a URL, a login id and a password, from an XML file into
 * fields, and can write such a file from given values. parseInputXml parses the file into a DOM
 * with external entities turned off, then walks it with getInfo. getInfo fills a field whenever a
 * text node sits directly inside an element named jdbcurl, loginId or password, at any depth.
 * createXml builds an InitializationInfo/Connection tree with exactly those element names, so a
 * file it writes reads back into the same three fields. saveXmlIndented serializes that tree, with
 * indentation, to the given name plus .xml.
 */
package quadevel;

import java.io.File;
import java.io.FileNotFoundException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*Xml dosyasi ile bilgilerin islendigi bilgilerin acilisi yapilandi
parsing edildikten sonra bilgilere ulasılıp ulasamadigi baktım
Yeni xml dosyasına da bilgiler yazıldı.Indentleme yapildi*/
public class MyInitialize
{
  /**
   * These stay null until parseInputXml finds the matching element or a setter assigns them.
   */
  private String jdbcurl;
  private String loginId;
  private String password;
  private String filePath;
  
  public static void main(String[] args)
  {
	  new MyInitialize();
  }
  
  /* Parses the given XML file and reads the connection settings from it */
  public void parseInputXml(String inputXmlFile) throws FileNotFoundException
  {
	Document document = null;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    try
    {
      // With both features off, the parser does not load entities that a DOCTYPE pulls in from
      // outside the file, so only the file's own content is read.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder builder = factory.newDocumentBuilder();
	  // A missing file is printed and rethrown to the caller. Any other parse failure is only
	  // printed, and the method returns with the fields unchanged.
	  document = builder.parse(new File(inputXmlFile));
	}
	catch(FileNotFoundException fnfe)
	{ System.out.println("Xml dosyasi Bulunamadi "+fnfe);throw fnfe; }
    catch(Exception e)
	{System.out.println("Can't parse the input xml file"+e); return; }
	
	// The walk starts from the document's first child node.
	Node root = document.getFirstChild();
    
	//Gerekli bilgiler alindi
    getInfo(root);
  }
  
  /**
   * Element nodes recurse into their children in document order, and node types other than element
   * and text are ignored. A later match overwrites an earlier one, so with two jdbcurl elements
   * the last one wins. Whitespace-only text between elements has a parent such as Connection, so
   * it matches none of the three names.
   */
  void getInfo(Node node)
  {
	  switch(node.getNodeType())
      {
      case Node.ELEMENT_NODE:
       NodeList nodelist = node.getChildNodes();
       int length = nodelist.getLength();
       for(int i = 0; i<length; i++)
         getInfo(nodelist.item(i));
       break;

      case Node.TEXT_NODE:
        if (node.getParentNode().getNodeName().equals("jdbcurl"))
		{
			// trim removes the surrounding whitespace that indented files add, so "  jdbc:x  "
			// becomes "jdbc:x".
			jdbcurl = node.getNodeValue().trim();
			System.out.println("jdbcurl : " +node.getNodeValue().trim());
		}
		else if (node.getParentNode().getNodeName().equals("loginId"))
		{
			loginId = node.getNodeValue().trim();
			System.out.println("loginId : " +node.getNodeValue().trim());
		}
		else if (node.getParentNode().getNodeName().equals("password"))
		{
			password = node.getNodeValue().trim();
			// The log shows a fixed mask instead of the value just read.
			System.out.println("password : ********");
		}
		break;
      }
  }

  /* this function is used for creating xml file*/
  public static void createXml(String jdbcurl, String loginId, String password, String nameOfFile) 
  {
	  //Bu sınıf ile yeni bir document yaratıldı.
	  Document doc = new DocumentImpl();
	  Element root = null;
	  root = doc.createElement("InitializationInfo");
	  Element connection = doc.createElement("Connection");
	  
	  // These element names must match the ones getInfo compares against, or a written file would
	  // not read back.
	  Element njdbcurl= doc.createElement("jdbcurl");
	  njdbcurl.appendChild(doc.createTextNode(jdbcurl));
	  Element nloginId= doc.createElement("loginId");
	  nloginId.appendChild(doc.createTextNode(loginId));
	  Element npassword= doc.createElement("password");
	  npassword.appendChild(doc.createTextNode(password));
	  
	  connection.appendChild(njdbcurl);
	  connection.appendChild(nloginId);
	  connection.appendChild(npassword);
	  
	  root.appendChild(connection);
	  doc.appendChild(root);
	  
	  saveXmlIndented(doc,nameOfFile);
  }
  
  /**
   * ".xml" is always appended, so the name "config" produces config.xml relative to the working
   * directory. Errors are printed and not thrown, so callers cannot tell whether the file was
   * written.
   */
  public static void saveXmlIndented(Document document,String name) 
  {
	  try{
		  TransformerFactory transformerFactory = TransformerFactory.newInstance();
		  Transformer transformer = transformerFactory.newTransformer();
		  // INDENT alone leaves the indent width to the implementation.
		  transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		  // This property key is recognised by Xalan-based transformers, including the one bundled
		  // with the JDK, and sets each level to four spaces.
		  transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		  DOMSource source = new DOMSource(document);
		  File f = new File(name+".xml");
		  StreamResult resultfile = new StreamResult(f);
		  transformer.transform(source, resultfile);
		  System.out.println("Xml dosyasi kaydedildi : "+name+".xml");
	  }
	  catch(Exception e)
	  {
		  System.out.println("saveXmlIndented da hata : "+e);	  
	  }
  }
  
  //-----------------------------------------------------------
  //                       GETTERS AND SETTERS
  //-----------------------------------------------------------
  public String getJdbcurl() {
	return jdbcurl;
  }
  public void setJdbcurl(String jdbcurl) {
	this.jdbcurl = jdbcurl;
  }
  public String getLoginId() {
	return loginId;
  }
  public void setLoginId(String loginId) {
	this.loginId = loginId;
  }
  public String getPassword() {
	return password;
  }
  public void setPassword(String password) {
	this.password = password;
  }
  public String getFilePath() {
	return filePath;
  }
  public void setFilePath(String filePath) {
	this.filePath = filePath;
  }
}
