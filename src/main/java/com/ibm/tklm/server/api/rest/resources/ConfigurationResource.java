/*
 * Exposes configuration properties over REST. A GET can read one property by path, a
 * comma-separated list from the query, or all properties when the query is absent; a PUT updates
 * from a JSON map and a DELETE removes a comma-separated list. Each endpoint first calls
 * verifyUserAuthentication and returns that exception's response on failure. Reads go through the
 * ConfigService set in the constructor, while updates and deletes build a new
 * ConfigurationServiceImpl per request. Multi-property calls return an array with one status
 * object per name. Most per-name failures become status text, but one message id aborts the whole
 * request with 500.
 */
package com.ibm.tklm.server.api.rest.resources;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.server.api.ConfigService;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.tklm.server.api.rest.AuthVerificationException;
import com.ibm.tklm.server.api.rest.Util;
import com.ibm.tklm.server.api.spi.impl.ConfigurationServiceImpl;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

@Path("v1/configProperties")
public class ConfigurationResource extends APIResource{
	
	/**
	 * Assigned in the constructor from ServiceFactory and used by every read path.
	 */
	ConfigService config;	

	private final String  CLASS_NAME = this.getClass().getCanonicalName();
	/**
	 * Holds the error body a method builds just before returning it. Each method overwrites it, so
	 * it means nothing between calls.
	 */
	OrderedJSONObject error;
	
	/**
	 * The only query parameter name accepted by getMultipleProperties.
	 */
	private static final ArrayList<String> getValidParamNames = new ArrayList<String>();
	static {
		getValidParamNames.add("properties");
	}
	
	/**
	 * The only body key accepted by deleteConfigProperty.
	 */
	private static final ArrayList<String> deleteValidParamNames  = new ArrayList<String>();
	static {
		deleteValidParamNames.add("propertyName");
	}
	
	/**
	 * For example, GET v1/configProperties/foo returns {"property":"foo","value":...}. An unknown
	 * name gives 404, and a KLMException from the service gives 500.
	 */
	@GET
	@Path("{propertyName}")
	@Produces("application/json")
	public Response getPropertyValue(@PathParam("propertyName") String propertyName){
		String METHOD_NAME="getPropertyValue";
		debug.entry("server",  CLASS_NAME, "getPropertyValue");
		
		OrderedJSONObject obj = new OrderedJSONObject();
		String value = null;
		try {
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server",  CLASS_NAME, "getPropertyValue", "Authentication Failed");
			debug.exit("server",  CLASS_NAME, "getPropertyValue");
			return e.getResponse();
		}
		try {			
			value = (String)config.getConfigEntry(userSession, propertyName, null);
			if(value==null){
				this.error = Util.errorMessage(new KLMException("CTGKM0556E", new Object[]{ 
					    				propertyName
						    	}), locale);
				debug.exit("server",  CLASS_NAME, "getPropertyValue");
				return Util.errorResponse(HttpURLConnection.HTTP_NOT_FOUND, error, locale);
			}
			obj.put("property", propertyName);
			obj.put("value",value);
		} catch (KLMException e) {
			debug.trace("server",  CLASS_NAME, "getPropertyValue", e.getLocalizedMessage());
			e.printStackTrace();
			return Util.errorResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, Util.errorMessage(e, locale), locale);
		}
		debug.trace("server",  CLASS_NAME, "getPropertyValue", obj.toString());
		debug.exit("server",  CLASS_NAME, "getPropertyValue");
		return Util.successResponse(obj, locale);	
	}
	
	/**
	 * Unlike getPropertyValue, a missing name does not fail the request; that item carries a
	 * message instead of a value.
	 */
	@GET
	@QueryParam("properties")
	@Produces("application/json")
	public Response getMultipleProperties(@QueryParam("properties")String properties){
		String METHOD_NAME="getMultipleProperties";
		debug.entry("server",  CLASS_NAME, "getMultipleProperties");
		
		String propertyName=null;
		String propertyValue=null;
		JSONArray arrObj = new JSONArray();
		try {			
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server",  CLASS_NAME, "getMultipleProperties", "Authentication Failed");
			debug.exit("server",  CLASS_NAME, "getMultipleProperties");
			return e.getResponse();
		}

		try {			
			// Checks the request's query parameter names against getValidParamNames, so an
			// unexpected parameter is rejected before any lookup.
			validateRequestParameterNames(servletRequest, getValidParamNames);
			// With no properties parameter, every entry is returned. getConfigProperties skips
			// re-checking authentication because it was already verified above.
			if(properties==null){
				return getConfigProperties();
			}
			// Input "a,b" gives ["a","b"]. trim strips only the outer whitespace, so "a, b" looks
			// up " b" with its leading space. Input "," splits to an empty array (trailing empty
			// strings are dropped) and yields 400. Input "" splits to [""], so the empty name is
			// looked up.
			String []propertyNames = properties.trim().split(",");
			if(propertyNames.length==0){
				debug.trace("server", CLASS_NAME, "getMultipleProperties", "Query parameter not in proper format");
				return Util.errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, Util.errorMessage(new KLMException("CTGKM6002E"),locale), locale);
			}
			for(int i=0;i<propertyNames.length;i++){
				OrderedJSONObject propertyList = new OrderedJSONObject();
				propertyName = propertyNames[i];
				propertyList.put("property", propertyName);
				
				propertyValue = (String)config.getConfigEntry(userSession, propertyName, null);
				// The message entry's key comes from a resource lookup, and its text is formatted
				// with the missing name.
				if(propertyValue==null)
					propertyList.put(resource.getString("CTGKM6010I"), resource.getFormattedString("CTGKM0556E", new Object[]{ 
								propertyName
						    	}));
				else
					propertyList.put("value", propertyValue);
				arrObj.add(propertyList);
			}
		} catch (KLMException e) {
			debug.trace("server", CLASS_NAME, "getMultipleProperties", e.getLocalizedMessage());
			e.printStackTrace();
			return Util.errorResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, Util.errorMessage(e, locale), locale);
		}
		
		debug.exit("server",  CLASS_NAME, "getMultipleProperties");
		return Util.successResponse(arrObj, locale);	
	}
	

	/**
	 * Has no HTTP annotation and does no authentication check of its own; getMultipleProperties
	 * reaches it only after verifying the user. A null map from the service gives 400.
	 */
	public Response getConfigProperties(){
		String METHOD_NAME="getConfigProperties";
		debug.entry("server",  CLASS_NAME, "getConfigProperties");
		
		OrderedJSONObject obj = new OrderedJSONObject();
		String value = null;
		try {			
			Map<String, String> configSet = config.getConfigEntries(userSession, null);
			if(configSet==null){
				this.error = Util.errorMessage(new KLMException("CTGKM6002E"), locale);
				debug.exit("server",  CLASS_NAME, "getConfigProperties");
				return Util.errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, error, locale);
			}
			// Copies each entry into one flat JSON object, in the map's iteration order.
			for (String key : configSet.keySet()) {
				value = configSet.get(key);
				obj.put(key, value);
			}
		} catch (KLMException e) {
			debug.trace("server",  CLASS_NAME, "getConfigProperties", e.getLocalizedMessage());
			e.printStackTrace();
			return Util.errorResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, Util.errorMessage(e, locale), locale);
		}catch(ArrayIndexOutOfBoundsException e){
			this.error = Util.errorMessage(new KLMException("CTGKM6002E"), locale);
			debug.exit("server",  CLASS_NAME, "getConfigProperties");
			e.printStackTrace();
			return Util.errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, error, locale);
		}
		
		debug.trace("server",  CLASS_NAME, "getConfigProperties", obj.toString());
		debug.exit("server",  CLASS_NAME, "getConfigProperties");
		return Util.successResponse(obj, locale);	
	}
	
	/**
	 * Each key in the body is a property name. Its value is sent as toString(), so {"a":5} updates
	 * "a" to "5", and a JSON null stays null.
	 */
	@PUT
	@Produces("application/json")
	public Response updateConfiguration(OrderedJSONObject properties){
		String METHOD_NAME="updateConfiguration";
		debug.entry("server",  CLASS_NAME, "updateConfiguration");
		boolean restartRequired = false;
		JSONArray arrobj = new JSONArray();
		String value=null;
		String name=null;
		try {			
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server",  CLASS_NAME, "updateConfiguration", "Authentication Failed");
			debug.exit("server",  CLASS_NAME, "updateConfiguration");
			return e.getResponse();
		}
		try {	
			if(!JSONObject.isValidObject(properties) || properties==null){	
				debug.exit("server",  CLASS_NAME, "updateConfiguration");
				this.error = Util.errorMessage(new KLMException("CTGKM6002E"), locale);
				return Util.errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, error, locale);
			}
			ConfigurationServiceImpl conf = new ConfigurationServiceImpl();
			Set propertyNames = properties.keySet();
			if( propertyNames==null){
				debug.exit("server",  CLASS_NAME, "updateConfiguration");
				this.error = Util.errorMessage(new KLMException("CTGKM6002E"), locale);
				return Util.errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, error, locale);
			}
			Iterator itr =  propertyNames.iterator();
			while(itr.hasNext()){
				OrderedJSONObject status = new OrderedJSONObject();
				name = (String)itr.next();
				value = properties.get(name) == null ? null : properties.get(name).toString();
				status.put("property", name);
				try {
					// The boolean result picks which of two status messages is reported for that
					// property.
					restartRequired = conf.updateConfig(userSession, name, value, null);
		    		if(restartRequired){
		    			status.put(resource.getString("CTGKM6010I"), resource.getFormattedString("CTGKM0607I", null));
		    		}else{
		    			status.put(resource.getString("CTGKM6010I"), resource.getFormattedString("CTGKM0606I", null));
		    		}
				} catch (KLMException e) {
					// This message id stops the loop and returns 500. Properties updated earlier
					// in the same request are not undone here.
					if (e.getMessageID().equals("CTGKM3023E")){
						return Util.errorResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, Util.errorMessage(e, locale), locale);
					}
					status.put(resource.getString("CTGKM6010I"), e.getLocalizedMessage());
				}
				arrobj.add(status);
			}
		} catch (KLMException e) {
			debug.trace("server",  CLASS_NAME, "updateConfiguration", e.getLocalizedMessage());
			e.printStackTrace();
			return Util.errorResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, Util.errorMessage(e, locale), locale);
		} 
		
		// An empty body such as {} produces no statuses and gets 400.
		if(arrobj.isEmpty()){
			this.error = Util.errorMessage(new KLMException("CTGKM6002E"), locale);
			return Util.errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, error, locale);
		}
		
		debug.exit("server",  CLASS_NAME, "updateConfiguration");
		return Util.successResponse(arrobj, locale);	
	}
	
	/**
	 * The body must contain only propertyName, as a non-blank comma-separated string. Each name is
	 * deleted and given a status, in the same way as updateConfiguration.
	 */
	@DELETE
	@Produces("application/json")
	public Response deleteConfigProperty(OrderedJSONObject properties){
		String METHOD_NAME="deleteConfiguration";
		debug.entry("server",  CLASS_NAME, "deleteConfiguration");
		JSONArray arrobj = new JSONArray();
		boolean restartRequired = false;
		String name=null;
		
		try {			
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server",  CLASS_NAME, "deleteConfiguration", "Authentication Failed");
			debug.exit("server",  CLASS_NAME, "deleteConfiguration");
			return e.getResponse();
		}
		String propertyList;
		/* Validate and get input request parameters */
		try {
			validateRequestParameterNames(properties, deleteValidParamNames);
			propertyList = getParameterStringRequiredNonBlank(properties, "propertyName");
		} catch (KLMException e) {
			debug.exit("server",  CLASS_NAME, "deleteConfiguration");
			return Util.errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, Util.errorMessage(e, locale), locale);
		}

		try {
			ConfigurationServiceImpl conf = new ConfigurationServiceImpl();
			// No trimming is done here. "a, b" deletes "a" and " b", "a,,b" also attempts "", and
			// "," splits to nothing and gives 400.
			String []propertyNames = propertyList.split(",");
			if(propertyNames!=null){
				if(propertyNames.length==0){
					this.error = Util.errorMessage(new KLMException("CTGKM6002E"), locale);
					return Util.errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, error, locale);
				}
				for(int i=0; i<propertyNames.length;i++){
					OrderedJSONObject status = new OrderedJSONObject();
					try {
						name = propertyNames[i];
						status.put("property", name);
						
						restartRequired = conf.deleteConfigEntry(userSession, name, null);
						if(restartRequired){
			    			status.put(resource.getString("CTGKM6010I"), resource.getFormattedString("CTGKM0607I", null));
			    		}else{
			    			status.put(resource.getString("CTGKM6010I"), resource.getFormattedString("CTGKM0606I", null));
			    		}
					} catch (KLMException e) {
						// Same abort rule as in updateConfiguration: deletions already made in
						// this request are not undone.
						if (e.getMessageID().equals("CTGKM3023E"))
							return Util.errorResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, Util.errorMessage(e, locale), locale);
						status.put(resource.getString("CTGKM6010I"), e.getLocalizedMessage());
					}
					arrobj.add(status);
				}
			}
		} catch (KLMException e) {
			debug.trace("server",  CLASS_NAME, "deleteConfiguration", e.getLocalizedMessage());
			e.printStackTrace();
			return Util.errorResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, Util.errorMessage(e, locale), locale);
		}
		
		if(arrobj.isEmpty()){
			this.error = Util.errorMessage(new KLMException("CTGKM6002E"), locale);
			return Util.errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, error, locale);
		}
		
		debug.exit("server",  CLASS_NAME, "deleteConfiguration");
		return Util.successResponse(arrobj, locale);	
	}
	
	/**
	 * Both the per-request context and the config service are set before any endpoint method runs.
	 */
	public ConfigurationResource(@Context HttpHeaders httpHeaders, @Context ServletContext servletContext, @Context HttpServletRequest request) throws KLMException {
		super(httpHeaders, servletContext, request);
		config = ServiceFactory.getConfigService();
	}
}
