/*
 * Guards the REST endpoints as a servlet filter: every response first gets fixed security, caching
 * and cross-origin headers, then plain-HTTP requests are refused with 403 and OPTIONS requests
 * with 405. Paths containing /rest/v2 must pass validateSession, which checks the authenticated
 * principal against the user name that getUserAuthId takes from the Authorization header and
 * against the LoginTracker table of logged-in users. For v2 and v1 paths, when PropertyChecker
 * reports the system as read-only, a method-plus-path key is looked up in the TKLMRestApp resource
 * sets, and a hit gets a 401 JSON error instead of reaching the chain. All other paths go straight
 * down the chain.
 */
package com.ibm.tklm.server.api.rest;

import com.ibm.json.java.OrderedJSONObject;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.server.LoginTracker;
import com.ibm.tklm.common.util.PropertyChecker;

import java.io.IOException;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RestServletFilter implements Filter {

	@Override
    public void init(FilterConfig filterConfig) throws ServletException {
		// nothing to do here.
    }

	@Override
    public void destroy() {
		// nothing to do here.
    }
	
	/**
	 * A ServletException thrown further down the chain becomes a 500 with a plain-text message; an
	 * IOException is not caught and goes back to the container.
	 */
	@Override
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException {
        String method_name = "doFilter";
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;
        // The headers are set before any check, so rejected responses (403, 405, 401) carry them
        // too.
        response.setHeader("Strict-Transport-Security", "max-age=31536000");
        response.setHeader("X-Frame-Options", "SAMEORIGIN");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("X-XSS-Protection", "1");
        response.setHeader("X-Content-Type-Options", "nosniff");
        response.setHeader("X-Powered-By", null);
        // A date of 0 is the epoch, so clients treat the response as already expired.
        response.setDateHeader("Expires", 0);
        response.setHeader("Access-Control-Allow-Origin", "*");
        response.setHeader("Access-Control-Allow-Headers", "Content-Type");
		
		// Only requests the container marks as secure get past this point; anything else ends here
		// with 403 and never reaches the chain.
		if(!request.isSecure()) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}

		if (request.getMethod().equalsIgnoreCase("OPTIONS")) {
			response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
			return;
        }
			
        String uri = request.getRequestURI();
        try {
            // contains() matches the segment anywhere in the URI, and v2 is tested first, so a URI
            // holding both segments is handled as v2.
            if (uri.contains("/rest/v2")) {
            	String authId = request.getHeader("Authorization");

                // check for Header Authorization string
            	boolean allowedRequest  = this.validateSession(request, authId);

                if(allowedRequest) {
                	if (PropertyChecker.isSystemReadOnly()){
                		// Remove the leading /SKLM/rest/ 
            			String relativeURL = request.getMethod().toLowerCase() + "-" + uri.substring("/SKLM/rest/".length());
            			if (TKLMRestApp.readableResources.contains(relativeURL) || TKLMRestApp.readableResources.contains(relativeURL + "/")){
           	    			OrderedJSONObject error = Util.errorMessage(new KLMException("CTGKM2935E"), request.getLocale());
        	    			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        	    			error.serialize(response.getOutputStream());
        	    			return;
            			}
                	}
                	// Reached only when the session is valid and the read-only lookup found no
                	// match.
                	chain.doFilter(req,res);
                }else {
               		// A failed session check ends the request here: the chain is not called, the
               		// stack trace goes to standard error and the client gets status 401.
               		OrderedJSONObject error = Util.errorMessage(new KLMException("CTGKM6004E"), request.getLocale());
               		try {
               			throw new AuthVerificationException(Util.errorResponse(HttpServletResponse.SC_UNAUTHORIZED, error, request.getLocale()));
               		}catch(AuthVerificationException e) {
               			e.printStackTrace();
               			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
               		}
                }
			} else if (uri.contains("/rest/v1")){ 
				if (PropertyChecker.isSystemReadOnly()) {
	    			// Remove the leading /SKLM/rest/ 
	    			String relativeURL = request.getMethod() + "-" + uri.substring("/SKLM/rest/".length());
	    			// Here the whole key, path included, is lowercased, unlike the v2 branch.
	    			relativeURL = relativeURL.toLowerCase();
	    			if (TKLMRestApp.readableResources.contains(relativeURL)){
	    	        	// If the system read-only property is enabled, requests for
	    				// the listed resources are rejected.
	    	    		OrderedJSONObject error = Util.errorMessage(new KLMException("CTGKM2935E"), request.getLocale());
	    			    response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
					    error.serialize(response.getOutputStream());
					    return;
	    			}
	    			else {
	    				// Each entry is a regular expression that must match the entire key
	    				// (Pattern.matches), and the first match sends the 401 and stops.
	    				Iterator<String> parametricReadableResources = TKLMRestApp.parametricReadableResources.iterator();
	    			 	while (parametricReadableResources.hasNext()) {
				            if (Pattern.matches(parametricReadableResources.next(), relativeURL)) {
	    	        			OrderedJSONObject error = Util.errorMessage(new KLMException("CTGKM2935E"), request.getLocale());
				    			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
							    error.serialize(response.getOutputStream());
							    return;
				            }
	    			 	}
	    			}
		        }
	    		//return control to the FilterChain for furthur processsing
	    		chain.doFilter(req,res);
			}else {
				chain.doFilter(req,res);
	    	}
	    	} catch (ServletException se) {
	      		PropertyResource pr = new PropertyResource("com.ibm.tklm.messages.");
	      		Result result = new Result(1, "", "CTGKM2928E", pr.getString("CTGKM2928E"));
	      		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	     		response.getOutputStream().print(result.getResultMessage());     		
	   	}
    }
	
	/**
     * Checks that the user named in the Authorization header is the logged-in request user.
     * @param request 
     */
	private boolean validateSession(HttpServletRequest request, String authString){
    	HttpSession httpSession = request.getSession();
    	boolean validated = false;
    	// Checks run in order, and any failure returns false: a principal must exist, that user
    	// must be in the logged-in table, and the header user must be present and equal to it.
    	if(httpSession!=null){
	    	if (request.getUserPrincipal()==null){
	    		return validated;
	    	} 
	    	
	    	String reqUser = request.getUserPrincipal().toString();
	    	// The header is parsed before the logged-in lookup, but its result is used only after
	    	// that lookup passes.
	    	String headerUserName = this.getUserAuthId(authString);
	    	
	    	// The table is keyed by lower-case user name, so the principal is lowercased for the
	    	// lookup.
	    	if (!LoginTracker.usersLoggedIn.containsKey(reqUser.toLowerCase())) {
	    		return validated;
	    	}
	    	
	    	if(headerUserName==null)return validated;
	    	if(!headerUserName.equalsIgnoreCase(reqUser))return validated;
	    	
	    	// Example: principal "Admin", table key "admin", header of 20 prefix characters
	    	// followed by "ADMIN" gives true.
	    	validated = true;
    	}
    	
    	return validated;
	}
	
	/**
	 * Returns null for a null or blank header or a blank remainder. A header shorter than 20
	 * characters also returns null.
	 */
	protected String getUserAuthId(String authString){
		String authId = null;
		if (authString==null||authString.trim().isEmpty()||authString.length()<20) return authId;
		// Skip the fixed-length header prefix
		authId = authString.substring(20);
		// A header of exactly 20 characters leaves an empty remainder and so returns null.
		if (authId.trim().isEmpty())return null;
		return authId;
	}
}
