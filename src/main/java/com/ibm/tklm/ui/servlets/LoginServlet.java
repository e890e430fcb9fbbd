/*
 * Routes a user after container login. A GET looks in the context-wide UserConflictContext stored
 * as USER_SESSION_MAP for a conflicting session of the same principal. If there is one, it
 * redirects to the conflict page; otherwise it registers the current session and redirects to the
 * main page. A POST from the conflict page either keeps this session, invalidating the user's
 * others and registering this one, or ends this session and sends the browser to the logout URI.
 * Both paths read the user principal and share the registry attribute with ServletFilter and
 * SessionListener.
 */
package com.ibm.tklm.ui.servlets;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.ui.util.UserConflictContext;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LoginServlet extends HttpServlet implements Servlet {
    private static final long serialVersionUID = 1L;
    private final static String CLASS_NAME = LoginServlet.class.getName();
    private static final KMSDebug debug = KMSDebug.getInstance();
	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public LoginServlet() {
		super();
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request,
	 *      HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String methodName = "doGet";
		try {
	        String page=null;
	      
	        HttpSession httpSession = request.getSession();
	        
	        String userName=request.getUserPrincipal().getName();
	        debug.trace("console",CLASS_NAME,methodName,"User logging in : "+userName);
	        
	        // The registry lives in the servlet context, so every session and request sees the
	        // same object; doGet only reads it here.
	        UserConflictContext sessionReg=(UserConflictContext)getServletContext().getAttribute("USER_SESSION_MAP");
	        debug.trace("console",CLASS_NAME,methodName,userName);
	        
	         // Main.jsp is the default target, and only a detected conflict replaces it.
	         page = "/jsp/Main.jsp";
	        	        
	        // On a conflict the current session is not registered, so it stays out of the registry
	        // until the user decides on the conflict page and doPost runs.
	        if(sessionReg.isUserSessionConflict(httpSession,userName)) {
	        	debug.trace("console",CLASS_NAME,methodName,"User already logged in");	            
	             page = "/login_conflict.jsp";
	        } else
	        {
	        	debug.trace("console",CLASS_NAME,methodName,"Users fresh login attempt.");
	        	 addSession(request, httpSession);
	        }
	        
	        debug.trace("console",CLASS_NAME,methodName,"showing page "+page);
	        showPage(request, response, page);
	     
		} catch (Exception e) {
			  debug.trace("console", CLASS_NAME, "doGet", e);
			  throw new ServletException(e);
		}
	}
	
	//Method to handle User registry
	private void addSession(HttpServletRequest request, HttpSession httpSession) {
    	
    	// Registers the session under the principal's name, creating the registry when the context
    	// holds none yet.
    	final String methodName="addSession";
    	
        ServletContext context = request.getServletContext();
        UserConflictContext sessionReg = (UserConflictContext) context.getAttribute("USER_SESSION_MAP");
        
        if (sessionReg == null) {
            sessionReg = new UserConflictContext();
            System.out.println("init registory");
        }
        
        sessionReg.addUserSession(httpSession, request.getUserPrincipal().getName());
            
        
        // Writing the attribute back is what publishes a newly created registry to ServletFilter
        // and SessionListener; for an existing one it stores the same object again.
        context.setAttribute("USER_SESSION_MAP", sessionReg);
        debug.trace("console",CLASS_NAME,methodName,"adding session"+httpSession.getId()   );
    }
	/**
	 * @see HttpServlet#doPost(HttpServletRequest request,
	 *      HttpServletResponse response)
	 */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) {
		// action "force", compared ignoring case, keeps this session and ends the user's others;
		// any other value ends this session instead.
		String methodName = "doPost";
		try {
						
			String action = request.getParameter("action"); 
			// getSession(false) never creates a session, so this path works on the session that
			// reached the conflict page.
			HttpSession httpSession = request.getSession(false); 			
			String userName = request.getUserPrincipal().getName(); 
			// A buffer size can only be set before any content is written, so this comes before
			// both branches.
			response.setBufferSize(8000);
			
			if(action.equalsIgnoreCase("force")){ 
				debug.trace("console",CLASS_NAME,methodName,"alreay logged in,  remove prevois sessions for "+userName);
				ServletContext context = request.getServletContext(); 
				UserConflictContext sessionReg = (UserConflictContext) context.getAttribute("USER_SESSION_MAP");
				// Other sessions are ended first. Then the isSessionConflict flag set by
				// ServletFilter.handleLoginConflict is cleared, so the filter stops sending
				// Main.jsp to the conflict page, and only then is this session registered.
				sessionReg.inValidateOtherSessions(httpSession, userName);
				httpSession.removeAttribute("isSessionConflict"); 
				addSession(request, httpSession);
			    showHome(request, response);			
			} else { 
				debug.trace("console",CLASS_NAME,methodName,"alreay logged in remove this one");
				// A zero inactive interval followed by invalidate ends the session at once, which
				// makes the container call SessionListener.sessionDestroyed and drop it from the
				// registry.
				httpSession.setMaxInactiveInterval(0); 
				httpSession.invalidate(); 
				showPage(request, response, "/ibm_security_logout?logoutExitPage=/login.jsp");
				} 
		} catch (Exception e) {
			debug.trace("console", CLASS_NAME, "doPost", e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

    /**
     * The redirect makes the browser issue a fresh GET for Main.jsp, which ServletFilter checks
     * again for a session conflict.
     */
    private void showHome(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String methodName = "showHome";

     	debug.trace("console",CLASS_NAME,methodName,"Showing home page : "+request.getContextPath()+"/jsp/Main.jsp");
    	response.sendRedirect(request.getContextPath()+"/jsp/Main.jsp");
        
    }
	
	//Method to show the given page
    private void showPage(HttpServletRequest request, HttpServletResponse response,String page) throws IOException, ServletException {
    	
        // The page is resolved under the context path, so callers pass paths such as /jsp/Main.jsp
        // without the application prefix.
        request.setCharacterEncoding("UTF-8");
        response.setCharacterEncoding("UTF-8");
        
        // Together these three headers ask HTTP/1.1 and HTTP/1.0 clients and proxies not to keep
        // the redirect.
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader("Expires", 0);
        
        String urlredirect=request.getContextPath()+page;
        response.sendRedirect(urlredirect);
        				
        if (!response.isCommitted()) {
        RequestDispatcher rd = request.getRequestDispatcher(page);
        
        rd.forward(request,response);   
        response.flushBuffer();
        }
    }
}
