/*
 * Screens every console request before it reaches pages and servlets. It answers TRACE and OPTIONS
 * with 405, adds security and no-cache headers, and sends requests that fail the referer check to
 * the login page. It keeps a per-session XSRF token, which must match on ConfigFileServlet
 * requests and certificate POSTs. Requests are then routed by URI: Main.jsp is checked for a
 * session conflict, the logout URI gets a fixed exit page, and servlet calls need a valid session.
 * The form login post gets a lockout check before the chain and, after it, auditing plus either
 * failure counting or conflict registration. Shared state lives in session attributes and in the
 * context attributes USER_SESSION_MAP and USER_LOCKOUT_MAP, which LoginServlet and SessionListener
 * also use.
 */
package com.ibm.tklm.ui.servlets;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.util.EncryptionManager;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.ui.util.UserConflictContext;
import com.ibm.tklm.ui.util.UserLockoutContext;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet Filter implementation class ServletFilter
 *
 */
public class ServletFilter implements Filter {
    /**
     * This one name serves as the session attribute, the response and request header, and the
     * request parameter that carry the token.
     */
    public static final String XSRF_TOKEN_NAME = "XSRF_TOKEN";
    private final static String CLASS_NAME = ServletFilter.class.getName();
    private static final KMSDebug debug = KMSDebug.getInstance();
    /**
     * Entries are lower case, so doFilter lower-cases the request method before the lookup; the
     * list is filled once in the static block and only read afterwards.
     */
    private static List<String> unsuportedMethods= new ArrayList<String>();  
    static
    {
    	unsuportedMethods.add("TRACE".toLowerCase());
    	unsuportedMethods.add("OPTIONS".toLowerCase());
     }
	/**
     * Default constructor. 
     */

	public ServletFilter() 
	{		
		
	}

	/**
	 * @see Filter#destroy()
	 */
	public void destroy()
	{		
	}

	private boolean isValidReferer( HttpServletRequest request){
	
	    String  method_name =  "isValidReferer";

	    debug.entry("server",CLASS_NAME,method_name);
	    boolean isValidRef = false;
	    String referrer = request.getHeader("referer"); // with the typo!
	    
	    String file = request.getRequestURI();

	  // Reject all requests without referer information
	   if(file != null && file.startsWith(request.getContextPath()+"/help")){
		      isValidRef = true;
		      return isValidRef;
	   } 
	   if(file != null && file.toLowerCase().contains("login")){
		   isValidRef = true;
	       return isValidRef;
	   } 
	   if(referrer == null || referrer.trim().length() == 0){
		   if( file.toLowerCase().contains("login")){
			   isValidRef = true;
		   } else {
		      isValidRef = false;
		   }
		   
	      return isValidRef;
	   }

	    // valid referrers must start with the following
	    if(!referrer.startsWith("http")) {
	       return isValidRef;
	    }

	    URL refURL = null;
	    String hostName = null;
	    String reqHost = null;
	   
	    try {
	      // A value that starts with http but does not parse as a URL lands in the catch and
	      // leaves isValidRef false.
	      refURL = new URL(referrer);
	      hostName = refURL.getHost(); // referrer hostname
	      reqHost = request.getServerName(); // request hostname
	      // we confirm that the referring host and the request host to allow
	      // only connections that are coming from trusted Hosts
	      if(reqHost.equalsIgnoreCase(hostName)){
	        isValidRef = true;
	      }
	     
	    } catch(MalformedURLException e) {
	      // oops! the host was nor valid therefore request is suspicious
	    	  debug.trace("server", CLASS_NAME, method_name, "Valid host , Setting flag  isValidRef: true " );
	      e.printStackTrace();
	    }

	    return isValidRef;

	  }


	/**
	 * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		String method_name = "doFilter";
		req.getServletContext(); 

		try {
			HttpServletRequest request = (HttpServletRequest) req;
			HttpServletResponse response = (HttpServletResponse) res;

			// Returning before chain.doFilter ends the request with only the 405 status.
			String method = request.getMethod();
			if(unsuportedMethods.contains(method.toLowerCase())){
				response.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
				return;
			}
			
			// These headers are set before any routing, so every response past the method check
			// carries them, redirects included; max-age 31536000 seconds is 365 days.
			response.setHeader("Strict-Transport-Security", "max-age=31536000");			
			response.setHeader("X-Frame-Options", "SAMEORIGIN");
			response.setHeader("Cache-Control", "no-store");
			response.setHeader("Pragma", "no-cache");
			response.setHeader("X-XSS-Protection","1"); 
			response.setHeader("X-Content-Type-Options","nosniff");
			response.setHeader("X-Powered-By",null);
			response.setDateHeader("Expires", 0);
			 
			String file = request.getRequestURI();
			// A failed referer check sets 401 and audits the failure when a principal is known. It
			// then redirects to login.jsp without passing the request on.
			boolean isValidReferrer = isValidReferer(request);
            if(!isValidReferrer){
				debug.trace("server",CLASS_NAME,method_name,"Redirecting to login page");
				response.setStatus(401);
				
				if (request.getUserPrincipal()!=null)
				   TKLMUtil.writeAuditAuthzFailEvent(this,"UI Authorization failed for user "+request.getUserPrincipal().getName(),null);
				showPage(request, response, "/login.jsp");
				return;
			}
			
			boolean isXSRFvalid = true;	
            // ConfigFileServlet and certificate POST requests must carry a valid XSRF token
			if( file.contains("ConfigFileServlet")  ||
					(file.contains("CertificateServlet") && request.getMethod().equalsIgnoreCase("POST") ))
			{
				debug.trace("server",CLASS_NAME,method_name,"in ConfigFileServlet");
	            System.out.println("in ConfigFileServlet");
	            
	            // Validation runs before a token is added. A matching token is removed from the
	            // session, so addXSRFToken sends a new one. A failing request gets the stored
	            // token again, or a new one if none was stored. Because isXSRFTokenValid calls
	            // getSession(), a session exists here, so the header is always set.
	            isXSRFvalid = isXSRFTokenValid(request, response);
				addXSRFToken(request, response);
							
				// On a mismatch the request stops with 403 and the session records false. A match
				// records true and falls through to the Servlet branch below, which passes it on.
				if(!isXSRFvalid){
					response.setStatus(403);
					request.getSession().setAttribute("isXSRFTokenValid",false);
					return;
				} else {
					request.getSession().setAttribute("isXSRFTokenValid",true);
				}
				
			} else if (file != null && !file.contains("login.jsp") && !file.contains("errorhandler.jsp")){
				addXSRFToken(request, response);				
			} 
			
			//If session page, check for conflict
			if(file!=null && file.contains("Main.jsp")){		
				
				// For Main.jsp without a session, a new one is created and the principal's name
				// stored as uname before the conflict check.
				HttpSession httpSession = request.getSession(false);
				String userName="";
				
				userName = request.getUserPrincipal().getName(); 
            
			
				if(null ==  httpSession && (userName !=null && userName!="")){
					httpSession = request.getSession();
				 
					httpSession.setAttribute("uname", userName);
				} 
			
				// isSessionConflict holds the string "true" after handleLoginConflict finds a
				// conflict. LoginServlet.doPost clears it on a forced login. While it is set,
				// every Main.jsp request is redirected to the conflict page.
				if (httpSession != null) {
                    String isUserConflict = (String) httpSession.getAttribute("isSessionConflict");
                   
                    if(isUserConflict != null && isUserConflict.equalsIgnoreCase("true") ){
                    	showPage(request, response, "/login_conflict.jsp");
	                    return;
                    }

                    chain.doFilter(req, res);
                }
                return;
			}
				//add logic for /help/ to allow it explicitly
			else if(file!=null && file.startsWith(request.getContextPath()+"/help/")){
					debug.trace("server",CLASS_NAME,method_name,"Help page requested : "+ file);
					chain.doFilter(req, res);
				    return;
			} else if(file!=null && file.contains("ibm_security_logout")){ 
			    String pageUrl = null;
			    String exitPageparam = request.getParameter("logoutExitPage");
			    String sessionStatus = request.getParameter("invalid");
			    
			    debug.trace("server",CLASS_NAME,method_name,"Exit page :  "+exitPageparam +" , sessionStatus : "+sessionStatus);
			    
			    if (exitPageparam != null && (exitPageparam.startsWith("/login.jsp") || exitPageparam.equals("/"))){
			         chain.doFilter(request, response);
			         return;
			    } else {
			    	exitPageparam = "/login.jsp";
			    	pageUrl = "/ibm_security_logout?logoutExitPage="+exitPageparam;
			    	
			    	if(sessionStatus != null){
			    		pageUrl = pageUrl + "&invalid="+sessionStatus;
			    	}
			        
			        showPage(request, response, pageUrl);
			    	return;
			    }
				
			    
			} else if(file!=null && file.contains("Servlet") && !file.contains("login") ){ 
                if(!request.isRequestedSessionIdValid() && !file.contains("login.jsp") ){                	
                	response.setStatus(401);
                	if (request.getUserPrincipal()!=null)
     				   TKLMUtil.writeAuditAuthzFailEvent(this,"UI Authorization failed for user "+request.getUserPrincipal().getName(),null);
                	showPage(request, response, "/login.jsp");
	                    return;                	
                    
                } 
                chain.doFilter(req, res);
                return;
            } else{
          		
				// All remaining requests pass through. A GET to j_security_check is refused with
				// 403, while a POST gets the lockout check before the chain and the outcome
				// handling after it.
				boolean isLoginResponse = false;
				if(file.contains("j_security_check")) {
					
					if(request.getMethod().equalsIgnoreCase("get")){
						response.setStatus(403);
						return;
					}
					isLoginResponse = true;
					// For a locked account this method redirects and throws IOException. The catch
					// at the end of doFilter traces it, so the chain never runs.
					handleBeforeAuthentication(request, response);
				}
			 	
			 	 chain.doFilter(req, res);
			 	 
			 	 // The chain has now run the container's login, so the response headers show its
			 	 // outcome.
			 	 if(isLoginResponse){			 		
			 		 	handleAfterAuthentication(request, response);
			 		 	isLoginResponse = false;
			 	}
			 	 
			  	return;         		
			}
      } catch (IOException ioe) {
		    debug.trace("console", CLASS_NAME, "doFilter",ioe);
	  }
	}


	/**
	 * Reuses the session's token, or generates one when none is stored, and puts it in both the
	 * response header and the session; without an existing session nothing is sent.
	 */
	private void addXSRFToken(HttpServletRequest request, HttpServletResponse response){
		String method_name = "addXSRFToken";
		HttpSession session = null;
		String token = null;
		session = request.getSession(false);
		
		if (session != null) {
			token = (String) session.getAttribute(XSRF_TOKEN_NAME);		
			if (token == null) {
				token = generateToken();
			}	
			response.setHeader(XSRF_TOKEN_NAME, token);
			session.setAttribute(XSRF_TOKEN_NAME, token);
		}
	}
	
	/**
	 * Takes the request token from the header, falling back to the request parameter, and compares
	 * it with the session's token by exact string match. A match consumes the session token, so
	 * each token passes once. getSession() creates a session when none exists, and that session
	 * holds no token, so the check fails.
	 */
	private boolean isXSRFTokenValid(HttpServletRequest request, HttpServletResponse response){
        String methodName = "isXSRFTokenValid";
        boolean retVal = false;
        HttpSession session = request.getSession();
        String reqToken = null;
        String sesToken = null;
        if (session != null) {
            sesToken = (String) session.getAttribute(XSRF_TOKEN_NAME);
        }
        reqToken = request.getHeader(XSRF_TOKEN_NAME);
        if (reqToken == null) {
            reqToken = request.getParameter(XSRF_TOKEN_NAME);
        }

        if (sesToken != null && reqToken != null && reqToken.equals(sesToken)) {
            retVal = true;
            //re-generate token for this session
            session.removeAttribute(XSRF_TOKEN_NAME);
        }
        return retVal;
    }
	
	/**
	 * The token is 16 bytes from SecureRandom, encoded with EncryptionManager.base64Encode.
	 */
	private String generateToken(){
        byte[] tokBytes = new byte[16];
        String randomToken = null;
            SecureRandom ran = new SecureRandom();    
            ran.nextBytes(tokBytes);  
            randomToken = EncryptionManager.base64Encode(tokBytes);
                
        return randomToken;
	    
	}

	/**
	 * Runs before the container handles the form login. It stores the lower-cased j_username in a
	 * session and reads the lockout switch and attempt limit from Config, defaulting to enabled
	 * and 3. It then refuses a user whose lockout entry reports locked.
	 */
	private void handleBeforeAuthentication(HttpServletRequest request, HttpServletResponse response) throws IOException {
		final String method_name = "handleBeforeAuthentication";
		String user = request.getParameter("j_username");
		ServletContext appScope = request.getServletContext(); 
		
		if (user != null) 
			user = user.toLowerCase();

		
		//save the username in request session
		HttpSession sess = request.getSession(true);
		sess.setAttribute("username", user);
		
		
		Map<String, UserLockoutContext> ulMap = null;
		UserLockoutContext ulc = null;
		boolean isLockoutEnable = true; 
		int maxAttempt = 3;
		try{
            com.ibm.tklm.common.config.Config config = com.ibm.tklm.common.config.Config.getInstance();
            if (config.get("tklm.lockout.enable") != null ){
            	isLockoutEnable = Boolean.parseBoolean((String)config.get("tklm.lockout.enable"));
            }else{
            	isLockoutEnable = true;
            }
            if(config.get("tklm.lockout.attempts") != null ){
            	maxAttempt = Integer.parseInt((String)config.get("tklm.lockout.attempts"));
            }
            
        } catch (Exception e) {
            debug.trace("server", CLASS_NAME, method_name, "Unable to read config file : "+ e.getMessage());
        }
		// Publishing the settings stores the effective values, with defaults applied when a key is
		// missing or the config cannot be read.
		appScope.setAttribute("tklm.lockout.enable", isLockoutEnable);
		appScope.setAttribute("tklm.lockout.attempts", maxAttempt);
        if(isLockoutEnable){
			// The map is only read here. handleFailedAuthAttempt creates it on the first failed
			// login, so nobody can be locked before any failure.
			ulMap = (Map<String, UserLockoutContext>)appScope.getAttribute("USER_LOCKOUT_MAP");
			if(ulMap != null){
				ulc = ulMap.get(user);
				
				if(ulc != null && ulc.isLocked()){
					// The thrown IOException, not the redirect, is what keeps doFilter from
					// calling the chain.
					response.sendRedirect("login_error.jsp");
					TKLMUtil.writeAuditRuntimeSuccessEvent(this,"UI account Locked for user : "+user);
					throw new IOException("User locked.");
				}
			}
		}
		
	}
	
	/**
	 * Reads the login outcome from the Location header the container set. A redirect to
	 * login_error.jsp counts as a failed attempt; anything else, including no Location at all,
	 * goes to conflict handling.
	 */
	private void handleAfterAuthentication(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		
		response.getStatus();
		
		
		 response.getHeaderNames().iterator();
		 String respLocation = response.getHeader("Location");
 
		if(respLocation != null  && respLocation.indexOf("login_error.jsp") >= 0  ){
        	TKLMUtil.writeAuditAuthnFailEvent(this,"Authentication Failure: Incorrect userid/password combination for user - "+request.getParameter("j_username"),null);
        	handleFailedAuthAttempt(request, response);
		} else {
			handleLoginConflict(request, response);
        }

	}
	
	/**
	 * After a successful login, sets isSessionConflict on the session when the registry reports a
	 * conflict for the user; otherwise it registers the session. Main.jsp routing in doFilter
	 * later reads that flag.
	 */
	private void handleLoginConflict(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
			
	    request.getServletContext();
	    
	    HttpSession httpSession = request.getSession();        
	    String userName = request.getParameter("j_username");        
	        
	    UserConflictContext sessionReg = getRegistory(httpSession.getServletContext());        

	    if (userName != null) {
	        if (sessionReg.isUserSessionConflict(httpSession, userName)) {
	        	TKLMUtil.writeAuditAuthnSuccessEvent(this,"UI User already logged in :"+userName);	
	            httpSession.setAttribute("isSessionConflict", "true");
	                
	        } else {
	        	TKLMUtil.writeAuditAuthnSuccessEvent(this,"UI authetication for "+userName+" from host "+request.getServerName());
	        	addRegistory(httpSession.getServletContext(), httpSession, userName);
	        }
	    }
	}
	
	/**
	 * Counts a failed login against the lower-cased user name when lockout is enabled and the name
	 * is not blank. For example, with tklm.lockout.attempts set to 5, the first failure creates an
	 * entry built with 5 and records one attempt. UserLockoutContext decides when the entry
	 * becomes locked.
	 */
	private void handleFailedAuthAttempt(HttpServletRequest request, HttpServletResponse response) throws IOException {
		final String method_name = "handleFailedAuthAttempt";
		String userName = request.getParameter("j_username");
		ServletContext application =request.getServletContext(); 
		if (userName != null){
			userName = userName.toLowerCase();
		}
		Map<String, UserLockoutContext> ulMap = null;
		UserLockoutContext ulc = null;
		boolean isLockoutEnable = true;
		int maxAttempt = 3;
		try{
            com.ibm.tklm.common.config.Config config = com.ibm.tklm.common.config.Config.getInstance();
            if (config.get("tklm.lockout.enable") != null ){
            	isLockoutEnable = Boolean.parseBoolean((String)config.get("tklm.lockout.enable"));
            }else{
            	isLockoutEnable = true;
            }
            if(config.get("tklm.lockout.attempts") != null ){
            	maxAttempt = Integer.parseInt((String)config.get("tklm.lockout.attempts"));
            }
            
        } catch (Exception e) {
            debug.trace("server", CLASS_NAME, method_name, "Unable to read config file : "+ e.getMessage());
        }
		if(isLockoutEnable && userName != null && userName.trim().length() > 0){
			ulc = null;
			// Locking on the servlet context keeps two concurrent failures from each creating a
			// map or an entry and losing a count.
			synchronized (application) {
			ulMap = (Map<String, UserLockoutContext>)application.getAttribute("USER_LOCKOUT_MAP");
			if(ulMap == null){
				ulMap = new ConcurrentHashMap<String, UserLockoutContext>();
				application.setAttribute("USER_LOCKOUT_MAP", ulMap);
			}
			
			ulc = ulMap.get(userName);
			if(ulc == null){
				System.out.println("ULC is null.");
				ulc = new UserLockoutContext(userName, maxAttempt);
				ulMap.put(userName, ulc);
			}
			
			ulc.addFailedAttempt();
			}
		}
	}
	
	/**
	 * Returns the shared registry, creating and storing one when the context has none, so callers
	 * never get null.
	 */
	private UserConflictContext getRegistory(ServletContext s) {
		UserConflictContext sessionReg = (UserConflictContext) s.getAttribute("USER_SESSION_MAP");
		if (sessionReg == null){ 
		    sessionReg = new UserConflictContext();
		    s.setAttribute("USER_SESSION_MAP", sessionReg);
		}
        return sessionReg;
	}
	
	/**
	 * Stores the name as uname in the session as well, the attribute that SessionListener and the
	 * Main.jsp path use.
	 */
	private void addRegistory(ServletContext s, HttpSession hses, String userName){
		UserConflictContext reg = getRegistory(s);
		hses.setAttribute("uname", userName);
		reg.addUserSession(hses, userName);
	}

	/** * @see Filter#init(FilterConfig) */
	public void init(FilterConfig filterConfig) throws ServletException	{
	}
	
	/**
	 * Only sets UTF-8, no-cache headers and a redirect to the page under the context path; it
	 * never forwards.
	 */
	private void showPage(HttpServletRequest request, HttpServletResponse response,String page) throws IOException, ServletException {
	        
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		        
		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);
		        
		String urlredirect=request.getContextPath()+page; //NOSONAR 
		response.sendRedirect( urlredirect); //NOSONAR

		        
    }
	    

}
