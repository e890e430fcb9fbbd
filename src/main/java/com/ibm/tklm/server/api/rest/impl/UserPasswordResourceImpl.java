/*
 * Changes the logged-in user's password by running the application server's changeMyPassword admin
 * command over a local SOAP connector. updatePassword first requires the session user to match the
 * request principal, then reads the connector port from the node's serverindex.xml through
 * getSOAPPort. It connects as that user with the current password, passes the old, new and confirm
 * values to the command, and turns any failure into a KLMException. escapeHtmlCharacters is a
 * separate static helper that the other methods do not call.
 */
package com.ibm.tklm.server.api.rest.impl;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMAuthorizationException;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandException;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandMgrInitException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandResult;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.wim.exception.PasswordCheckFailedException;
import com.ibm.websphere.wim.exception.WIMApplicationException;
import com.ibm.websphere.wim.exception.WIMSystemException;

import java.io.File;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserPasswordResourceImpl {
	
	/**
	 * Used only as the class name in the debug entry and exit traces.
	 */
	private final String CLASS_NAME = this.getClass().getCanonicalName();
	protected KMSDebug debug = KMSDebug.getInstance();
	public static final String WAS_HOME = "WAS_HOME";
	
	private static PropertyResource resource = null;

	// Using string request parameters
	public void updatePassword(KLMUserSession session, String currentPw, String newPw, String reenterPw, HttpServletRequest request) throws KLMException {
		final String METHOD_NAME = "updatePassword";	
		resource = new PropertyResource("com.ibm.tklm.messages.");
		debug.entry("server", CLASS_NAME, METHOD_NAME);

		String host = "localhost";  
		String user = session.getUsername();
		
		// Following to verify the username in Session and the one in HTTP Request
		String httpUser = request.getUserPrincipal().getName();
		boolean equalUsers = user.equalsIgnoreCase(httpUser);
		// The check runs before any file read or connection, so a mismatch costs nothing beyond
		// the exception.
		if (!equalUsers) {
			throw new KLMAuthorizationException("CTGKM3019E");
		}

		// The path is built under the directory named by the WAS_HOME environment variable, with
		// fixed profile, cell and node names.
		String WorkingDir = System.getenv(WAS_HOME) + "/profiles/KLMProfile/config/cells/SKLMCell/nodes/SKLMNode/";
		String fileName = "serverindex.xml";
		WorkingDir.replace("\\", "/");
		String filePath = WorkingDir + fileName;
		String port = getSOAPPort(filePath);

		Properties config = new Properties();
		config.put(AdminClient.CONNECTOR_HOST, host);
		config.put(AdminClient.CONNECTOR_PORT, port);
		config.put(AdminClient.CONNECTOR_TYPE,  AdminClient.CONNECTOR_TYPE_SOAP);			
		// The client logs in as the user with the current password they supplied, so a wrong
		// current password fails at connection or command level rather than inside this method.
		config.put(AdminClient.USERNAME, user);
		config.put(AdminClient.PASSWORD, currentPw);

		try{
			// Create an AdminClient.  
			AdminClient soapClient = AdminClientFactory.createAdminClient(config);

			CommandMgr cmdMgr = CommandMgr.getCommandMgr(soapClient);

			// create command object for command to be run   
			AdminCommand cmd = cmdMgr.createCommand("changeMyPassword");  

			// set all command parameters  
			cmd.setParameter("oldPassword", currentPw);  
			cmd.setParameter("newPassword", newPw);
			cmd.setParameter("confirmNewPassword", reenterPw); 

			// Execute command   
			cmd.execute();

			// Get command's result and check if it was successful   
			CommandResult result = cmd.getCommandResult();

			// A successful result is the only path that returns normally; every other outcome
			// throws.
			if ( result.isSuccessful() ) {  
				debug.exit("server", CLASS_NAME, METHOD_NAME);
				return;
			} else {
				Throwable t = result.getException(); 
				
				if (t instanceof WIMApplicationException) {
					WIMApplicationException e = (WIMApplicationException) t;
					String msg = e.getMessage();
					// A mismatch between the new and confirm values is reported with a fixed
					// message naming the two fields, not with the server's own text.
					if (msg.contains("CWWIM5500E")) {
						WIMApplicationException e1 = new WIMApplicationException("CWWIM5500E  The values for {0} and {1} do not match.", new Object[] {"newUserPasword", "confirmNewUserPassword"});
						throw new KLMException(e1.getMessage(), false);
					} else {
						throw new KLMException(msg, false);
					}
				} else if (t instanceof PasswordCheckFailedException) {
					PasswordCheckFailedException e = (PasswordCheckFailedException) t;
					throw new KLMException(e.getMessage(), false);				 
				} else if (t instanceof WIMSystemException) {
					WIMSystemException e = (WIMSystemException) t;
					String msg = e.getMessage();
					// This message id is mapped to the same CTGKM3019E key that the user-mismatch
					// check throws.
					if (msg.contains("CWWIM4520E")) {
						throw new KLMException("CTGKM3019E");
					} else {
						throw new KLMException(msg, false);
					}
				}
				// The fallback covers any other exception type, and a null exception gets a fixed
				// message.
				throw new KLMException(t != null ? t.getMessage() : "changeMyPassword was not successful", false);
			}
		}catch (ConnectorException e){
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			String msg = e.getMessage();
			throw new KLMException(msg, false);
		} catch (CommandMgrInitException e) {
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			throw new KLMException(e.getMessage(), false);
		}catch (CommandNotFoundException e) {
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			String msg = e.getMessage();
			throw new KLMException(msg, false);
		}catch (CommandException e) {
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			// The cause's message is preferred over the wrapper's when a cause exists.
			String authIssue = (e.getCause() != null ? e.getCause() : e).getMessage();
			// An access-denied reply on the command metadata lookup is reported to the caller as a
			// password-match failure for this user.
			if (authIssue != null && authIssue.contains("ADMN0022E: Access is denied for the getCommandMetaInfo")) {
				PasswordCheckFailedException e1 = new PasswordCheckFailedException("CWWIM4513E  The password match failed for the {0} principal name.", new Object[] {"'" + user + "'"});
				throw new KLMException(e1.getMessage(), false);
			}
			throw new KLMException(authIssue, false);  
		}
	}
	

	// Finds the SOAP connector port ("SOAP_CONNECTOR_ADDRESS") in the serverindex.xml file
	private String getSOAPPort(String filePath) throws KLMException {
		// The default is returned, trimmed, only when the file parses but no entry matches.
		String portValue = "8880";
		try {
			String searchText = "SOAP_CONNECTOR_ADDRESS";
			String endpointNameAttr = "endPointName";
			String portAttr = "port";
			String endpointTagName = "endPoint";
			String expression = "/ServerIndex/serverEntries/specialEndpoints";

			File inputFile = new File(filePath);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(inputFile);
			doc.getDocumentElement().normalize();       
			XPath xPath =  XPathFactory.newInstance().newXPath();
			// The expression returns every specialEndpoints element under the server entries, and
			// each one is checked in document order.
			NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);
			String endPointNamevalue=null;

			for (int i = 0; i < nodeList.getLength(); i++) {
				Node nNode = nodeList.item(i);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) { 
					Element eElement = (Element) nNode;
					endPointNamevalue = eElement.getAttribute(endpointNameAttr);
					// getAttribute gives an empty string when the attribute is missing, so the
					// comparison is never made on null; the name match ignores case.
					if (endPointNamevalue.equalsIgnoreCase(searchText)) {
						// The port comes from the first endPoint child of the first matching entry
						// and is returned untrimmed; if there is no such child, the resulting
						// exception is caught below.
						portValue = ((Element) eElement.getElementsByTagName(endpointTagName).item(0)).getAttribute(portAttr);
						return portValue;
					}
				}
			}
		} catch (Exception e ) {
			// Any failure, such as a missing or unreadable file or a malformed entry, becomes a
			// KLMException carrying the original message.
			throw new KLMException(e.getMessage(), false);
		}
		return portValue.trim();
	}
	
    /**
     * Escapes <, >, ", & and space in one pass, so "a&b c" becomes "a&amp;b&nbsp;c"; null in gives
     * null out. All other characters, single quotes included, pass through unchanged.
     */
    protected static String escapeHtmlCharacters(String value) {
         // An empty input skips the loop and returns this empty string.
         String escapedCharacter = "";

         char tmpChar = ' ';

         if (value == null) {
              return null;
         }

         // Ampersands are escaped in the same pass as the other characters, so the entities
         // produced for <, >, " and space are never escaped a second time.
         for (int i = 0; i < value.length(); i++) {

              tmpChar = value.charAt(i);

              switch (tmpChar) {

              case '<':
                  escapedCharacter += "&lt;";
                  break;

              case '>':
                  escapedCharacter += "&gt;";
                  break;

              case '"':
                  escapedCharacter += "&quot;";
                  break;

              case '&':
                  escapedCharacter += "&amp;";
                  break;

              case ' ':
                  escapedCharacter += "&nbsp;";
                  break;

              default:
                  escapedCharacter += tmpChar;
                  break;
              }// end of c switch
         }// end of for loop

         return escapedCharacter;
    } 

}
