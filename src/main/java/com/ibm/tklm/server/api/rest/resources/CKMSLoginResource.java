/*
 * Handles REST logins. The JSON body must carry a userid and a password; a locked user is refused
 * before the password is checked, and anyone else is authenticated through LoginService. On
 * success the user's UserContext is stored in the servlet context under the lowercased userid, a
 * fresh random auth id is mapped back to that userid, and the auth id is returned. Failed attempts
 * are counted per user in a synchronized map kept in the servlet context, so every request shares
 * it. A user holds one session: a login from another remote address replaces the stored context
 * and drops the old auth id.
 */
package com.ibm.tklm.server.api.rest.resources;

import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;
import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.audit.Authn_Event;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.server.api.LoginService;
import com.ibm.tklm.server.api.rest.UserContext;
import com.ibm.tklm.server.api.rest.Util;
import com.ibm.tklm.server.api.spi.impl.APIUtil;
import com.ibm.tklm.ui.util.UserLockoutContext;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

@Path("v1/ckms/login")
public class CKMSLoginResource extends APIResource {
    /**
     * These defaults apply when the config omits a setting or cannot be read: lockout is on and
     * the limit is 3 attempts.
     */
    private boolean isLockoutEnable = true;
    private int maxAttempt = 3;

    /**
     * These are the only body keys accepted. The body is checked against this list before any
     * field is read.
     */
    private static final ArrayList<String> validParamNames = new ArrayList<String> ();
    static {
        validParamNames.add("userid");
        validParamNames.add("password");
    }
    
    private final String CLASS_NAME = this.getClass().getCanonicalName();

    /**
     * Reads the lockout settings on every construction. A missing enable flag means true. Any
     * string other than "true" parses to false. A missing attempts value keeps 3. If the attempts
     * value is "abc", the parse exception is caught after isLockoutEnable was already set, so
     * maxAttempt stays 3.
     */
    public CKMSLoginResource(@Context HttpHeaders httpHeaders, @Context ServletContext servletContext, @Context HttpServletRequest request)
            throws KLMException {
        super(httpHeaders, servletContext, request);
        
        String method_name = "CKMSLoginResource";
        
        // Lockout
        try
		{
        	Config config = Config.getInstance();
        	if( config.get("tklm.lockout.enable") != null )
        		isLockoutEnable = Boolean
    					.parseBoolean((String) config.get("tklm.lockout.enable"));
        	else
        		isLockoutEnable = true;
        	
    		if( config.get("tklm.lockout.attempts") != null )
    			maxAttempt = Integer.parseInt((String) config.get("tklm.lockout.attempts"));
		}
		catch(Exception e)
		{
			debug.error("server", CLASS_NAME, method_name, "Unable to read config file : " + e.getMessage());
		}
        
        // Stores the effective values in application scope, overwriting whatever an earlier
        // instance stored.
        servletContext.setAttribute("tklm.lockout.enable", isLockoutEnable);
		servletContext.setAttribute("tklm.lockout.attempts", maxAttempt);	
		
		debug.trace("server", CLASS_NAME, method_name,
		"In Filter isLockoutEnable : " + isLockoutEnable);
		debug.trace("server", CLASS_NAME, method_name,
		"In Filter maxAttempt : " + maxAttempt);
    }
    
    /**
     * Creates the shared lockout map lazily. The check-then-set runs under a lock on the context,
     * so two first callers cannot each install a different map and lose each other's counts.
     */
    private Map<String, UserLockoutContext> getUserLockoutMap(
			ServletContext appScope) {

    	Map<String, UserLockoutContext> ulMap = null;
    	synchronized (appScope) {
    	ulMap = (Map<String, UserLockoutContext>)appScope.getAttribute("REST_USER_LOCKOUT_MAP");
    	if (ulMap == null) {
    		// A synchronized map only guards single operations. The compound get-or-create in
    		// handleFailedAuthAttempt therefore also locks on the map itself.
    		ulMap = Collections.synchronizedMap(new HashMap<String, UserLockoutContext>());
    		appScope.setAttribute("REST_USER_LOCKOUT_MAP", ulMap);
    	}
    	}
    	
    	return ulMap;
	}

	/**
	 * Records one failed login for userName. The name is lowercased to match the key login uses.
	 * Nothing is recorded when lockout is disabled or the name is null or blank.
	 */
	private void handleFailedAuthAttempt(ServletContext appScope, String userName)
			throws IOException {
		String method_name = "handleFailedAuthAttempt";
		if( userName != null )
			userName = userName.toLowerCase();
		
		debug.trace("server", CLASS_NAME,
				method_name, " USER : " + userName);
		
		debug.trace("server", CLASS_NAME,
				method_name, "isLockoutEnable : "+ isLockoutEnable);
		debug.trace("server", CLASS_NAME,
				method_name, "maxAttempt : "+maxAttempt);
		

		if (isLockoutEnable && userName != null
				&& userName.trim().length() > 0) {
			UserLockoutContext ulc = null;
			debug.trace("server", CLASS_NAME,
					method_name, "Username : "
							+ userName);			
			Map<String, UserLockoutContext> ulMap = getUserLockoutMap(appScope);
			boolean locked;
			// Get, create, increment and read happen under one lock. Without it, two concurrent
			// first failures for the same user could each create a context, and one count would be
			// lost.
			synchronized (ulMap) {
			ulc = ulMap.get(userName);

			if (ulc == null) {
				debug.trace("server", CLASS_NAME,
						method_name, "ULC is null.");
				// The new context gets the configured limit, and isLocked judges the count against
				// that limit. A context created earlier keeps the limit it was built with.
				ulc = new UserLockoutContext(userName, maxAttempt);
				ulMap.put(userName, ulc);
			}
			debug.trace("server", CLASS_NAME,
					method_name, "Adding failed attempt.");
			ulc.addFailedAttempt();
			locked = ulc.isLocked();
			}
			// The audit write happens after the map lock is released, so slow auditing does not
			// hold up other failures.
			if (locked) {
				debug.trace("server", CLASS_NAME,
						method_name, "User is locked.");
				TKLMUtil.writeAuditRuntimeSuccessEvent(this,
						"Maximum Failed Attempt Reached. UI account Locked : "
								+ userName );
			}
		}

	}

    /**
     * Returns 400 for a bad body and 401 for a locked user or a failed password. On success it
     * returns 200 with the auth id that later requests present.
     */
    @POST
    @Produces("application/json")
    public Response login(JSONObject userCredential)
    {
        String method_name = "login";
        
        Map<String, UserLockoutContext> ulMap = null;
        String userid;
        String password;
       
       
        // check if the user is locked
        boolean isLocked = false;

        /* Validate and get input request parameters */
        try {
            // Validation errors end the request here, before any lockout or authentication work.
            validateRequestParameterNames(userCredential, validParamNames);
            userid = getParameterStringRequiredNonBlank(userCredential, "userid");
            password = getParameterStringRequiredNonBlank(userCredential, "password");
            
            
        } catch (KLMException e) {
            return Util.errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, Util.errorMessage(e, locale), locale);
        }
        // if lockout is enabled. check if lockout has reached maximum.
        userid = userid.toLowerCase();
        
        // A locked user is refused even with the correct password, and this path does not add
        // another failed attempt.
        if (isLockoutEnable) {
			debug.trace("server", CLASS_NAME, "checking if user ", "[" + userid + "] " + " is locked ");
			ulMap = getUserLockoutMap(servletContext);
			UserLockoutContext usrCtx = ulMap.get(userid);
			if(usrCtx != null) {
				isLocked = usrCtx.isLocked();
			} else {
				isLocked = false;
			}
		}
        
        if (isLocked) {
			debug.trace("server", CLASS_NAME, "login", "["
					+ getApiName()
					+ "] "
					+ "Authentication Failure: Incorrect userid/password combination for user, OR user is locked - "
					+ userid);

			Audit audit = APIUtil.getAudit();
			Authn_Event authnEvent = new Authn_Event(this,
					"REST Serivce Authentication",
					userid, false);
			authnEvent
					.setAuditMsg("Authentication Failure: Incorrect userid/password combination for user - "
							+ userid);
			try {
				audit.record(authnEvent);
			} catch (KLMException e) {
				e.printStackTrace();
			}
            
			OrderedJSONObject error = Util.errorMessage(new KLMException("CTGKM6003E"), locale);			
            return Util.errorResponse(HttpURLConnection.HTTP_UNAUTHORIZED, error, locale); 
		}

        LoginService ls = new LoginService();
        boolean authenticated = ls.authenticateUser(userid, password);
        UserContext userCtx;
        
        if (authenticated) {
            userCtx = new UserContext();                       
            
            // The remote address is stored as userHost and later compared to detect a login from a
            // second host.
            String userRequestHost = servletRequest.getRemoteAddr();
            
            // Check if user is already logged in
            
            // user is not logged in
            if (servletContext.getAttribute(userid) == null) {
            	
            	userCtx.userID = userid;
                userCtx.userLoginTime = GregorianCalendar.getInstance().getTime();
                userCtx.userAuthID = UUID.randomUUID().toString();
                userCtx.userLastAccessTime = userCtx.userLoginTime;
                userCtx.userHost = userRequestHost;
                
                // set user context
                servletContext.setAttribute(userid, userCtx);
                
                // set user authentication id for user
                servletContext.setAttribute(userCtx.userAuthID, userid);
                debug.trace("server", CLASS_NAME, "login", "[" + getApiName() + "] " + "User " + userid + " successfully logged in from host - " + userCtx.userHost);
                
                Audit audit = APIUtil.getAudit();				
				Authn_Event authnEvent = new Authn_Event(this, 
															"REST Serivce Authentication",
															userid + "from host - " + userCtx.userHost, true);
				try {
					audit.record(authnEvent);
				} catch (KLMException e) {
					e.printStackTrace();
				}
            }
            // User is already logged in
            else
            {
                userCtx = (UserContext) servletContext.getAttribute(userid);
                
                // same host as on record: let this request through
                if(userRequestHost.equals(userCtx.userHost))
                {
                	debug.trace("server", CLASS_NAME, "login", "[" + getApiName() + "] " + "User  - " + userid + "already logged in from host - " + userCtx.userHost);
                    userCtx.userLastAccessTime = GregorianCalendar.getInstance().getTime();
                    servletContext.setAttribute(userid, userCtx);
                }
                // User is attempting to login from a host different than what is on record
                else
                {
                	debug.trace("server", CLASS_NAME, "login", "[" + getApiName() + "] " + "User - " + userid + " is attempting to login from another host - " + userRequestHost);
                    
                    // Both old attributes are removed before the new pair is set, so the previous
                    // auth id no longer resolves to this user.
                    String authId = userCtx.userAuthID;
                    servletContext.removeAttribute(authId);
                    servletContext.removeAttribute(userid);
                    debug.trace("server", CLASS_NAME, "login", "[" + getApiName() + "] " + "Logged out user - " + userid + "  from host - " + userCtx.userHost);
                    
                    // add user name and authID to context
                    userCtx = new UserContext();
                    userCtx.userID = userid;
                    userCtx.userLoginTime = GregorianCalendar.getInstance().getTime();
                    userCtx.userAuthID = UUID.randomUUID().toString();
                    userCtx.userLastAccessTime = userCtx.userLoginTime;
                    userCtx.userHost = userRequestHost;
                    
                    // set user context
                    servletContext.setAttribute(userid, userCtx);
                    
                    // set user authentication id for user
                    servletContext.setAttribute(userCtx.userAuthID, userid);
                    debug.trace("server", CLASS_NAME, "login", "[" + getApiName() + "] " + "User " + userid + " successfully logged in from host - " + userCtx.userHost);
                    
                    Audit audit = APIUtil.getAudit();				
    				Authn_Event authnEvent = new Authn_Event(this, 
    															"REST Serivce Authentication",
    															userid + " from host - " + userCtx.userHost, true);
    				try {
    					audit.record(authnEvent);
    				} catch (KLMException e) {
    					e.printStackTrace();
    				}
                }
            }
            
            // The response holds a single field whose name comes from a resource lookup and whose
            // value is the auth id.
            OrderedJSONObject authID = new OrderedJSONObject();
            
            // put the authID in a json object
            authID.put(resource.getString("CTGKM6021I"), userCtx.userAuthID);
            
            // send response
            return Util.successResponse(authID, locale);
        }
        // user cannot be authenticated
        else {
			debug.trace("server", CLASS_NAME, "login", "[" + getApiName() + "] "
					+ "Authentication Failure: Incorrect userid/password combination for user, OR user is locked - " + userid);

			Audit audit = APIUtil.getAudit();
			Authn_Event authnEvent = 
				  new Authn_Event(this, 
						"REST Serivce Authentication", 
						userid, 
						false);
			authnEvent.setAuditMsg("Authentication Failure: Incorrect userid/password combination for user, OR user is locked- "
					+ userid);
			try {
				audit.record(authnEvent);
			} catch (KLMException e) {
				e.printStackTrace();
			}

			OrderedJSONObject error = Util.errorMessage(new KLMException("CTGKM6003E"), locale);
            
			// Only wrong-password failures are counted. handleFailedAuthAttempt checks
			// isLockoutEnable again as well.
			if (isLockoutEnable) {
				try {
					handleFailedAuthAttempt(servletContext, userid);
				} catch (IOException e) {
					debug.error("server", CLASS_NAME, method_name, "Error while handling failed login attempt " + e.getMessage());
					e.printStackTrace();
				}
			}
			
			return Util.errorResponse(HttpURLConnection.HTTP_UNAUTHORIZED, error, locale);
        }
    }
}
