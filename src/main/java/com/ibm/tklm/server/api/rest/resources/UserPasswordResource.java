/*
 * Exposes a PUT endpoint that changes a user's password, with two entry points that share one
 * processing path. The "internal" path uses a session built from getUserAuthId() when the object
 * is created and makes no explicit authentication call. The base path first calls
 * verifyUserAuthentication and then uses the inherited userSession. Both call process, which
 * validates the JSON body, passes the three values to UserPasswordResourceImpl.updatePassword and
 * maps failures to 400, 401 or 500. On success it returns a code/status object whose value types
 * differ between the two entry points.
 */
package com.ibm.tklm.server.api.rest.resources;

import com.ibm.json.java.OrderedJSONObject;
import com.ibm.tklm.common.exception.KLMAuthorizationException;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.server.api.rest.AuthVerificationException;
import com.ibm.tklm.server.api.rest.Util;
import com.ibm.tklm.server.api.rest.impl.UserPasswordResourceImpl;

import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

@Path("v1/ckms/userpassword")
public class UserPasswordResource extends APIResource {
    private final String CLASS_NAME = this.getClass().getCanonicalName();
    public UserPasswordResourceImpl service = new UserPasswordResourceImpl();

	/**
	 * Static whitelist of body keys. The static block fills it once, and
	 * validateRequestParameterNames checks every request against it.
	 */
	private static final ArrayList<String> updatePasswordParams = new ArrayList<String>();
	
	/**
	 * Instance field initializers run after the APIResource constructor returns, so
	 * getUserAuthId() is called on an already initialized superclass. Only changePasswordForUi
	 * uses this session.
	 */
	KLMUserSession session = new KLMUserSession(getUserAuthId(), false);
	/**
	 * Kept so process can forward the servlet request to updatePassword.
	 */
	HttpServletRequest httpRequest;
	static{
		updatePasswordParams.add("currentUserPassword");
		updatePasswordParams.add("newUserPassword");
		updatePasswordParams.add("confirmNewUserPassword");	
	}

	public UserPasswordResource(@Context HttpHeaders pHeaders,
    		@Context ServletContext pSContext, @Context HttpServletRequest pHttpRequest) 
    				throws KLMException {		
		
        super(pHeaders, pSContext, pHttpRequest);
		httpRequest = pHttpRequest;		
	}
	
	/**
	 * UI entry: there is no verifyUserAuthentication call here. Passing true selects the string
	 * code "0" and the fixed English status "Succeeded".
	 */
	@PUT
	@Path("internal")
	@Produces({ "application/json" })
	 public Response changePasswordForUi(OrderedJSONObject input) {
		
		return process(session, input, true, httpRequest);
	}
	 
	/**
	 * When verification fails, the response carried by the exception is returned unchanged, and
	 * the body is never read.
	 */
	@PUT
	@Produces({ "application/json" })
	public Response changePassword(OrderedJSONObject input) {

        final String METHOD_NAME = "changePassword";
        
        try {
            verifyUserAuthentication();
        } catch (AuthVerificationException ave) {
            debug.trace("server", CLASS_NAME, METHOD_NAME, "Authentication Failed");
            debug.exit("server", CLASS_NAME, METHOD_NAME);  
            return ave.getResponse();
        }
		
        // Uses the inherited userSession rather than the session field that the UI path uses.
        return process(userSession, input, false, httpRequest);
    	
	}
	
	 
	 /**
	  * Runs in two phases: input validation, whose KLMException becomes 400, then the update,
	  * whose KLMException becomes 401 or 500. The update is reached only when every check passes.
	  */
	 private Response process(KLMUserSession session, OrderedJSONObject input, boolean isUI, 
			 HttpServletRequest httpRequest) {
	        final String METHOD_NAME = "processLogicForChangePassword";
	        debug.entry("server", CLASS_NAME, METHOD_NAME);
	        String currentPassword = null;
	        String newPassword = null;
	        String confirmNewPassword = null;
	        OrderedJSONObject result = new OrderedJSONObject();
	        try {
	            // Names are checked before values, so an unexpected key fails even when all three
	            // passwords are present.
	            validateRequestParameterNames(input, updatePasswordParams);
	            currentPassword = getOrigParameterStringRequiredNonBlank(input,
	            		"currentUserPassword");
	            newPassword = getOrigParameterStringRequiredNonBlank(
	                    input, "newUserPassword");
	            confirmNewPassword = getOrigParameterStringRequiredNonBlank(
	                    input, "confirmNewUserPassword");
	            validatePasswordStrings(currentPassword, newPassword, confirmNewPassword);	            
	        } catch (KLMException kme) {
	            OrderedJSONObject errorJSON = new OrderedJSONObject();
	            // The code is the first ten characters of the localized message. This matches a
	            // message that begins with an ID such as CTGKM3504E, which is exactly ten
	            // characters.
	            errorJSON.put("code", kme.getMessage(locale).substring(0, 10));
	            errorJSON.put("message", kme.getMessage(locale));
	            debug.exit("server", CLASS_NAME, METHOD_NAME);
	            return Util.errorResponse(HttpServletResponse.SC_BAD_REQUEST, errorJSON, locale);
	        }
	        try {
	        	service.updatePassword(session, currentPassword, newPassword, confirmNewPassword, httpRequest);
	        } catch (KLMException kme) {
	            OrderedJSONObject errorJSON = new OrderedJSONObject();
                // The unlocalized message is searched for CWWIM4508E. When found, the error is
                // reported under the product's own code CTGKM2928E, with that code's message text.
                if(kme.getMessage().contains("CWWIM4508E")) {
                	errorJSON.put("code", "CTGKM2928E");
                	errorJSON.put("message", resource.getString("CTGKM2928E"));
                } else {
                	errorJSON.put("code", kme.getMessage(locale).substring(0, 10));
                	errorJSON.put("message", kme.getMessage(locale));
                }
	            // The exit trace is logged before branching, so both the 401 and the 500 returns
	            // record it.
	            debug.exit("server", CLASS_NAME, METHOD_NAME);
	            // Only KLMAuthorizationException maps to 401, and every other update failure
	            // returns 500.
	            if(kme instanceof KLMAuthorizationException){
	            	return Util.errorResponse(HttpServletResponse.SC_UNAUTHORIZED, errorJSON, locale);
	            }
	            return Util.errorResponse(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, errorJSON, locale);
	        }
	        // The UI gets the code as the string "0" with literal text. The API gets the integer 0
	        // with the localized CTGKM6026I message.
	        if(isUI){
	        	result.put("code", "0");
	        	result.put("status", "Succeeded");
	        }else{
	        	result.put("code", 0);
	        	result.put("status", resource.getString("CTGKM6026I"));
	        }
	        debug.exit("server", CLASS_NAME, METHOD_NAME);
	        return Util.successResponse(result, locale);
	    }
	 
	    /**
	     * Every rejected case throws the same CTGKM3504E message: a null or empty value in any of
	     * the three, or a current password equal to the new one under case-sensitive equals.
	     */
	    private void validatePasswordStrings(String currentPassword, String newPassword,
	    		String confirmPassword) throws KLMException {
	        final String METHOD_NAME = "validatePasswordStrings";		
	        debug.entry("server", CLASS_NAME, METHOD_NAME);
	        
	        if (currentPassword == null || currentPassword.isEmpty() || newPassword == null ||
	        		newPassword.isEmpty() || confirmPassword == null || 
	        		confirmPassword.isEmpty() || (currentPassword.equals(newPassword))) {
	        	throw new KLMException(resource.getString("CTGKM3504E"));
	        }		        
	        
	        debug.exit("server", CLASS_NAME, METHOD_NAME);
	    }
    
}
