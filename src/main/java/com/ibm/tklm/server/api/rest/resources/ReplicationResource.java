/*
 * Exposes replication control over REST under v1/replicate: start, stop, status and an immediate
 * replication run. Each handler delegates to a ReplicationService obtained in the constructor.
 * Each handler first calls verifyUserAuthentication and returns that exception's response on
 * failure. It then re-checks the replication configuration file through
 * ReplicationConfigValidator, stores the outcome in a static flag shared by all instances, and
 * calls the service with userSession. Service results become JSON objects whose code field holds a
 * message key and whose status field holds the text looked up from resource for that key. The now
 * endpoint also builds two parallel result lists and picks a 200 or 500 reply after reading every
 * result.
 */
package com.ibm.tklm.server.api.rest.resources;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.OrderedJSONObject;
import com.ibm.tklm.common.config.ReplicationConfigValidator;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.server.api.ReplicationService;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.tklm.server.api.rest.AuthVerificationException;
import com.ibm.tklm.server.api.rest.Util;

import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Implements replication
 */
@Path("v1/replicate")
public class ReplicationResource extends APIResource {

	/**
	 * Runtime canonical class name passed to every debug entry, trace and exit call, so log lines
	 * identify this resource.
	 */
	private final String CLASS_NAME = getClass().getCanonicalName();
	/**
	 * Set once in the constructor and used by all four endpoints.
	 */
	private ReplicationService replicationService;
	private final ReplicationConfigValidator rcv;
	/**
	 * Static, so one value is shared by every instance and every request; each handler overwrites
	 * it from its own config file check before reading it.
	 */
	private static boolean isReplicationConfigFileValid = false;
	/**
	 * Written only in replicationNow and only when the config file validated; it is read only
	 * under that same condition later in the same call.
	 */
	private static boolean isReplicationConfigFileMaster = false;
	
	/**
	 * Key for a missing or invalid config file: start returns it with result 2, stop and status
	 * append it as an extra entry, and now returns it as the only entry.
	 */
	private final String REPLICATION_NO_CONFIG = "CTGKM2222E";

	// Replication related constants
	private static final String REPLICATION_START_SUCCESSFUL = "CTGKM2205I";
	/**
	 * With the key above, these map startReplication's service results 0, 1 and -1, in that order.
	 */
	private static final String REPLICATION_START_FAILED = "CTGKM2206E";
	private static final String REPLICATION_ALREADY_UP = "CTGKM2207W";

	/**
	 * Keys for stopReplication's service results 0, 1 and -1, in that order.
	 */
	private static final String REPLICATION_STOP_SUCCESSFUL = "CTGKM2208I";
	private static final String REPLICATION_STOP_FAILED = "CTGKM2209E";
	private static final String REPLICATION_ALREADY_DOWN = "CTGKM2210W";

	/**
	 * Keys used by getReplicationStatus; some entries append a time string from the service after
	 * the looked-up text.
	 */
	private static final String REPLICATION_TASK_UP = "CTGKM2215I";
	private static final String REPLICATION_TASK_DOWN = "CTGKM2216I";
	private static final String REPLICATION_NEXT_SCHEDULED = "CTGKM2217I";
	private static final String REPLICATION_LAST_COMPLETE = "CTGKM2218I";
	private static final String REPLICATION_LAST_NONE = "CTGKM2220I";
	private static final String REPLICATION_NEXT_NONE = "CTGKM2221I";
	private static final String REPLICATION_SCHEDULED_REACHED = "CTGKM2238I";
	
	/**
	 * Keys chosen per target return code by the two buildResponseObject methods; an unrecognised
	 * code falls back to REPLICATION_FAILED.
	 */
	private static final String REPLICATION_SUCCESSFUL = "CTGKM2200I";
	private static final String REPLICATION_NOT_REQUIRED = "CTGKM2201W";
	private static final String REPLICATION_FAILED = "CTGKM2202E";
	private static final String REPLICATION_CONNECTION_ERROR = "CTGKM2203E";
	private static final String REPLICATION_VALIDATION_ERROR = "CTGKM2204E";
	private static final String REPLICATION_TIMEOUT = "CTGKM2212E";
	/**
	 * Thrown in replicationNow, with hostname and port as message arguments, when a master server
	 * gets only one of the two.
	 */
	private static final String REPLICATION_MISSING_PARM = "CTGKM2214E";
	/**
	 * Returned by replicationNow with status 200 when the config file is valid but this server is
	 * not configured as master.
	 */
	private static final String REPLICATION_NOT_MASTER = "CTGKM2243E";
	

	/**
	 * The injected request context goes to the superclass; the service and a new validator are set
	 * here, so the handlers need no further setup.
	 */
	public ReplicationResource(@Context HttpHeaders httpHeaders,
			@Context ServletContext servletContext,
			@Context HttpServletRequest request) throws KLMException {
		super(httpHeaders, servletContext, request);
		replicationService = ServiceFactory.getReplicationService();
		rcv = new ReplicationConfigValidator();
	}
	



	/**
	 * Calls the service only when the config file exists and validates. Otherwise it answers with
	 * result 2 and the no-config key. Results 0, 1 and -1 map to the started, failed and
	 * already-up keys; any other value leaves the object empty. A KLMException from the service
	 * becomes a 500 error, and every other outcome is returned through Util.successResponse.
	 */
	@POST
	@Path("start")
	@Produces({ MediaType.APPLICATION_JSON })
	public Response startReplication() {
		final String METHOD_NAME = "startReplication";
		debug.entry("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$

		OrderedJSONObject obj = new OrderedJSONObject();

		try {
			// Runs before any config or service work, so an unauthenticated caller gets only the
			// response carried by the exception.
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME,"Authentication Failed"); //$NON-NLS-1$
			debug.exit("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$
			return e.getResponse();
		}

		// Check that the replication config file exists and is valid
		if (ReplicationConfigValidator.existsConfigFile()) {
			if (rcv.validateConfigFileValues()) {
				isReplicationConfigFileValid = true;
			} else {
				isReplicationConfigFileValid = false;
			}
		} else {
			isReplicationConfigFileValid = false;
		}

		try {
			if (isReplicationConfigFileValid) {

				// Reached only with a valid config; the numeric result is echoed in the result
				// field next to its key.
				int startResult = replicationService.startReplication(userSession);

				if (startResult == 0) {
					obj.put("result", startResult);				
					obj.put("code", REPLICATION_START_SUCCESSFUL);
					obj.put("status", resource.getString(REPLICATION_START_SUCCESSFUL));
				} else if (startResult == 1) {
					obj.put("result", startResult);				
					obj.put("code", REPLICATION_START_FAILED);
					obj.put("status", resource.getString(REPLICATION_START_FAILED));
				} else if (startResult == -1) {
					obj.put("result", startResult);				
					obj.put("code", REPLICATION_ALREADY_UP);
					obj.put("status", resource.getString(REPLICATION_ALREADY_UP));
				}
			} else {
				// The value 2 is set here, not by the service, so it does not collide with the 0,
				// 1 and -1 values mapped above.
				obj.put("result", 2);
				obj.put("code", REPLICATION_NO_CONFIG);
				obj.put("status", resource.getString(REPLICATION_NO_CONFIG));
			}
		} catch (KLMException e) {
			// Traces and calls debug.exit before returning, so entry and exit stay paired; the 500
			// body is built from the exception and the request locale.
			debug.trace("server", CLASS_NAME, METHOD_NAME,e.getLocalizedMessage()); //$NON-NLS-1$
			debug.exit("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$
			e.printStackTrace();
			return Util.errorResponse(500, Util.errorMessage(e, locale), locale);
		}

		debug.exit("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$

		// A failed start (result 1) is still sent through successResponse; the outcome is carried
		// only in the body.
		return Util.successResponse(obj, locale);
	}

	/**
	 * Unlike start, stop is attempted whatever the config check says; the config result only
	 * decides whether a second, no-config entry is appended. The reply is therefore an array of
	 * one or two objects. Results 0, 1 and -1 map to the stopped, failed and already-down keys;
	 * any other value leaves the first object empty, yet it is still added.
	 */
	@POST
	@Path("stop")
	@Produces({ MediaType.APPLICATION_JSON })
	public Response stopReplication() {
		final String METHOD_NAME = "stopReplication";
		debug.entry("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$

		OrderedJSONObject obj = new OrderedJSONObject();
		JSONArray responseArray = new JSONArray();

		try {
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME,"Authentication Failed"); //$NON-NLS-1$
			debug.exit("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$
			return e.getResponse();
		}

		// Check that the replication config file exists and is valid
		if (ReplicationConfigValidator.existsConfigFile()) {
			if (rcv.validateConfigFileValues()) {
				isReplicationConfigFileValid = true;
			} else {
				isReplicationConfigFileValid = false;
			}
		} else {
			isReplicationConfigFileValid = false;
		}

		try {
				int stopResult = replicationService.stopReplication(userSession);

				if (stopResult == 0) {
					obj.put("result", stopResult);				
					obj.put("code", REPLICATION_STOP_SUCCESSFUL);
					obj.put("status", resource.getString(REPLICATION_STOP_SUCCESSFUL));
				} else if (stopResult == 1) {
					obj.put("result", stopResult);				
					obj.put("code", REPLICATION_STOP_FAILED);
					obj.put("status", resource.getString(REPLICATION_STOP_FAILED));
				} else if (stopResult == -1) {
					obj.put("result", stopResult);				
					obj.put("code", REPLICATION_ALREADY_DOWN);
					obj.put("status", resource.getString(REPLICATION_ALREADY_DOWN));
				}
				// Added before the config check, so the stop outcome is always the first array
				// entry.
				responseArray.add(obj);

				// Report an invalid configuration file
				if (!isReplicationConfigFileValid) {
					// A fresh object is needed because the first one is already held by the array;
					// putting into it again would overwrite the stop entry. The stop result is
					// repeated in this entry's result field.
					obj = new OrderedJSONObject();
					obj.put("result", stopResult);
					obj.put("code", REPLICATION_NO_CONFIG);
					obj.put("status", resource.getString(REPLICATION_NO_CONFIG));
					responseArray.add(obj);
				}

		} catch (KLMException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME,e.getLocalizedMessage()); //$NON-NLS-1$
			debug.exit("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$
			e.printStackTrace();
			return Util.errorResponse(500, Util.errorMessage(e, locale), locale);
		}
	
			debug.exit("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$

		return Util.successResponse(responseArray, locale);

	}

	/**
	 * Builds a list of entries. Each entry uses the texts looked up for CTGKM6008I and CTGKM6010I
	 * as its two field names, holding a message key and a readable line. When the task and the
	 * listener both run, the list has three entries: task up with role, last replication and next
	 * replication. Otherwise it has one task-down entry. A no-config entry is appended when the
	 * config check fails.
	 */
	@GET
	@Path("status")
	@Produces({ MediaType.APPLICATION_JSON })
	public Response getReplicationStatus() {
		final String METHOD_NAME = "getReplicationStatus";
		debug.entry("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$

		OrderedJSONObject responseObject = new OrderedJSONObject();
		JSONArray responseArray = new JSONArray();
		
		try {
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME,"Authentication Failed"); //$NON-NLS-1$
			debug.exit("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$
			return e.getResponse();
		}

		// Replication config file check
		if (ReplicationConfigValidator.existsConfigFile()){

			if (rcv.validateConfigFileValues()){
				isReplicationConfigFileValid = true;
			} else {
				isReplicationConfigFileValid = false;
			}
		} else {
			isReplicationConfigFileValid = false;
		}
		
		try {
			
			// Positional raw list: index 0 task started, 1 master role, 2 last successful
			// replication text or null, 3 next replication text or null, 4 listener running; the
			// casts below depend on this order and these types.
			ArrayList replicationStatusArray = replicationService.statusReplication(userSession);
			
			Boolean isReplicationTaskStarted = (Boolean)replicationStatusArray.get(0);
			Boolean isMasterRole = (Boolean)replicationStatusArray.get(1);
			String lastSuccessfulReplication = (String)replicationStatusArray.get(2);
			String nextReplication = (String)replicationStatusArray.get(3);

			Boolean isListenerRunning = (Boolean)replicationStatusArray.get(4);

			// The role appears only in the task-up text, appended after the message as " Role set
			// to: MASTER" or " Role set to: CLONE".
			String replicationRole = "NOT SET";
			if (isMasterRole) {
				replicationRole = "MASTER";
			} else if (!isMasterRole) {
				replicationRole = "CLONE";
			} 
			
			// Both flags must be true; a started task with a stopped listener is reported as down,
			// with no last or next entries.
			if (isReplicationTaskStarted && isListenerRunning) {
				// ReplicationTask Up.
				responseObject.put(resource.getString("CTGKM6008I"), REPLICATION_TASK_UP);
				responseObject.put(resource.getString("CTGKM6010I"), resource.getString(REPLICATION_TASK_UP) + " Role set to: " + replicationRole);
				responseArray.add(responseObject);
				// A new object for each entry, since the previous one is already held by the
				// array.
				responseObject = new OrderedJSONObject();
				
				// Last successful Replication
				
				if (lastSuccessfulReplication == null) {
					responseObject.put(resource.getString("CTGKM6008I"), REPLICATION_LAST_NONE);
					responseObject.put(resource.getString("CTGKM6010I"), resource.getString(REPLICATION_LAST_NONE));
				} else {
					responseObject.put(resource.getString("CTGKM6008I"), REPLICATION_LAST_COMPLETE);
					responseObject.put(resource.getString("CTGKM6010I"), resource.getString(REPLICATION_LAST_COMPLETE) + " " + lastSuccessfulReplication);
				}
				responseArray.add(responseObject);
				responseObject = new OrderedJSONObject();
				
				// Next scheduled replication
				if (nextReplication == null) {
					responseObject.put(resource.getString("CTGKM6008I"), REPLICATION_NEXT_NONE);
					responseObject.put(resource.getString("CTGKM6010I"), resource.getString(REPLICATION_NEXT_NONE));
				} else if (nextReplication.equalsIgnoreCase("scheduledtimereached")) {
					responseObject.put(resource.getString("CTGKM6008I"), REPLICATION_SCHEDULED_REACHED);
					responseObject.put(resource.getString("CTGKM6010I"), resource.getString(REPLICATION_SCHEDULED_REACHED));
				} else {
					responseObject.put(resource.getString("CTGKM6008I"), REPLICATION_NEXT_SCHEDULED);
					responseObject.put(resource.getString("CTGKM6010I"), resource.getString(REPLICATION_NEXT_SCHEDULED) + " "+ nextReplication);
				}
				responseArray.add(responseObject);
			} else {
				responseObject.put(resource.getString("CTGKM6008I"), REPLICATION_TASK_DOWN);
				responseObject.put(resource.getString("CTGKM6010I"), resource.getString(REPLICATION_TASK_DOWN));
				responseArray.add(responseObject);	
			}
			
			// Report an invalid configuration file
			if (!isReplicationConfigFileValid) {
				responseObject = new OrderedJSONObject ();
				responseObject.put(resource.getString("CTGKM6008I"), REPLICATION_NO_CONFIG);
				responseObject.put(resource.getString("CTGKM6010I"), resource.getString(REPLICATION_NO_CONFIG));
				responseArray.add(responseObject);
			}

		} catch (KLMException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME,e.getLocalizedMessage()); //$NON-NLS-1$
			debug.exit("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$
			e.printStackTrace();
			return Util.errorResponse(500, Util.errorMessage(e, locale), locale);
		}

		debug.exit("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$
		
		return Util.successResponse(responseArray, locale);
	}


	/**
	 * The only request body names handed to validateRequestParameterNames by replicationNow; the
	 * list is filled once when the class loads.
	 */
	private static final ArrayList<String> NowValidParamNames = new ArrayList<String>();
	static {
		NowValidParamNames.add("replicationTargetFromConfig");
		NowValidParamNames.add("hostname");
		NowValidParamNames.add("port");
	}
	
	/**
	 * Runs replication immediately, either to configured targets or to one host and port from the
	 * body. Configured targets are used when replicationTargetFromConfig is exactly "yes". Naming
	 * and pairing problems raise KLMException in the first try block and return 400, and service
	 * errors in the second return 500. Only a master server with a valid config calls the service.
	 * Otherwise a single no-config or not-master entry is returned with 200.
	 */
	@POST
	@Path("now")
	@Produces({ MediaType.APPLICATION_JSON })
	public Response replicationNow(OrderedJSONObject reqBody) {
		final String METHOD_NAME = "replicationNow";
		debug.entry("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$

		// Parallel result lists: the 200 list omits host:port when host is null or port is 0,
		// while the 500 list always includes it.
		OrderedJSONObject responseObjectFor200 = new OrderedJSONObject();
		OrderedJSONObject responseObjectFor500 = new OrderedJSONObject();
		JSONArray responseArrayFor200 = new JSONArray();
		JSONArray responseArrayFor500 = new JSONArray();
		
		String replicationTargetFromConfig = null;
		String hostname = null;
		Integer port = null;
		boolean isHostPortInValid = true; // Assume hostname/port combo is invalid.
		// Invoked replication will set this false if any of the call results
		// were successful
		boolean InternalServerError500 = true;
		try {
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME,"Authentication Failed"); //$NON-NLS-1$
			debug.exit("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$
			return e.getResponse();
		}

		// Validate Inputs.
		try {

			// Any KLMException raised while checking names or reading values ends in the 400 reply
			// of the catch below.
			validateRequestParameterNames(reqBody, NowValidParamNames);
			
			// Get replicationTargetFromConfig, if specified
			replicationTargetFromConfig = getParameterStringNonBlank(reqBody, "replicationTargetFromConfig");
			debug.trace("server", CLASS_NAME, METHOD_NAME, "get replicationTargetFromConfig parameter");
			// The comparison is case-sensitive, so "Yes" falls through to reading hostname and
			// port; with exactly "yes" both stay null and are passed to the service as null.
			if (replicationTargetFromConfig == null || !replicationTargetFromConfig.equals("yes")) {

				// At this point, replicationTargetFromConfig is not specified or its value is not yes
        	
				// Get hostname
				debug.trace("server", CLASS_NAME, METHOD_NAME, "get hostname parameter");
				hostname = getParameterStringRequiredNonBlank(reqBody, "hostname");

				// Get port
				debug.trace("server", CLASS_NAME, METHOD_NAME, "get port parameter");
				port = getParameterIntRequired(reqBody, "port");
			}

			// Check that the replication config file exists and is valid
			if (ReplicationConfigValidator.existsConfigFile()) {
				if (rcv.validateConfigFileValues()){
					isReplicationConfigFileValid = true;
					debug.trace("server", CLASS_NAME, METHOD_NAME, "config file OK");
					
					if (ReplicationConfigValidator.isMaster()) {
						isReplicationConfigFileMaster = true;
						debug.trace("server", CLASS_NAME, METHOD_NAME, "Master server");
					// Validate that replication "now" target host and port are a complete set, if coded
						debug.trace("server", CLASS_NAME, METHOD_NAME, "validate hostname and port both coded");
						// Rejects exactly one of the two being set; both null (the config-target
						// case) and both set pass. For example, hostname "h1" with port null
						// throws and returns 400.
						if (((hostname == null) && (port != null)) || ((hostname != null) && (port == null))) {
							isHostPortInValid = true;
							throw new KLMException(REPLICATION_MISSING_PARM, new Object[] {hostname, port}); //$NON-NLS-1$
						} else {
							isHostPortInValid = false;
						}}
					else {
						// isHostPortInValid stays true here, but it is read only on the master
						// path.
						isReplicationConfigFileMaster = false;
					}
				} else {
					isReplicationConfigFileValid = false;
				}
			} else {
				isReplicationConfigFileValid = false;
			}
		} catch (KLMException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, e.getLocalizedMessage());  //$NON-NLS-1$
			// Input problems map to 400, unlike the 500 used for service failures below.
			return Util.errorResponse(400, Util.errorMessage(e, locale), locale);
		}

		try {
			
			if (isReplicationConfigFileValid) {

				if (isReplicationConfigFileMaster) {
					
					// If this were true, no result would be read, both lists would stay empty, and
					// the 500 branch would return an empty array.
					if (!isHostPortInValid) {
			
						debug.trace("server", CLASS_NAME, METHOD_NAME, "Call replication.");  //$NON-NLS-1$
						// The result is read as a flat list of triples (host String, port Integer,
						// return code Integer), one triple per target.
						ArrayList resultArray = replicationService.replicate(userSession, hostname, port);
						debug.trace("server", CLASS_NAME, METHOD_NAME, "Back from replication.");  //$NON-NLS-1$
						String host = null;
						Integer portnum = null;
						Integer rc = null;
						
						debug.trace("server", CLASS_NAME, METHOD_NAME, "Read through results.");  //$NON-NLS-1$
						// Steps by 3 through the triples. Example: ["h1", 7000, -2, "h2", 7000, 1]
						// gives two entries. The second entry's code 1 clears the 500 flag, so
						// both entries go out with status 200.
						for(int i=0;i<resultArray.size();i+=3) {
							debug.trace("server", CLASS_NAME, METHOD_NAME, "Counter = " + i);  //$NON-NLS-1$
							host = (String)resultArray.get(i);
							debug.trace("server", CLASS_NAME, METHOD_NAME, "hostname = " + host);  //$NON-NLS-1$
							portnum = (Integer)resultArray.get(i+1);
							debug.trace("server", CLASS_NAME, METHOD_NAME, "Port = " + portnum);  //$NON-NLS-1$;
							rc = (Integer)resultArray.get(i+2);
							debug.trace("server", CLASS_NAME, METHOD_NAME, "rc = " + rc);  //$NON-NLS-1$
            	
							// Once any triple returns 0 or 1 the flag stays false; later failures
							// do not set it back.
							if (InternalServerError500) {
								if ((rc == 0) || (rc == 1)) {
									InternalServerError500 = false;  // At least one result was successful.
								}
							}
							// Both shapes are built for every triple because the choice between
							// 200 and 500 is known only after the loop; portnum and rc are unboxed
							// into the int parameters.
							responseObjectFor200 = buildResponseObjectFor200(host, portnum, rc);
							responseArrayFor200.add(responseObjectFor200);
							responseObjectFor500 = buildResponseObjectFor500(host, portnum, rc);
							responseArrayFor500.add(responseObjectFor500);
						}  
					}
				} else {
					// A non-master answers 200 with a single not-master entry and never calls the
					// service.
					responseObjectFor200.put("code", REPLICATION_NOT_MASTER);
					responseObjectFor200.put("status",resource.getString(REPLICATION_NOT_MASTER));
					responseArrayFor200.add(responseObjectFor200);
					InternalServerError500 = false;
					
				}
			} else {
				responseObjectFor200.put("code", REPLICATION_NO_CONFIG);
				responseObjectFor200.put("status", resource.getString(REPLICATION_NO_CONFIG));
				responseArrayFor200.add(responseObjectFor200);
				InternalServerError500 = false;
			}
		} catch (KLMException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME,e.getLocalizedMessage()); //$NON-NLS-1$
			e.printStackTrace();
			return Util.errorResponse(500, Util.errorMessage(e, locale), locale);
		}

		// This stays true when no triple had code 0 or 1, and also when the loop reads no result
		// at all; the not-master and no-config answers clear it. Every entry that was built is
		// returned.
		if (InternalServerError500) {
			// No call result was successful
			return Response.fromResponse(Util.successResponse(responseArrayFor500, locale)).status(500).build();
		} else {
			// Mixed outcomes, such as one success and one timeout, return 200 with every entry,
			// failures included.
			return Util.successResponse(responseArrayFor200, locale);
		}
	}


	
	/**
	 * Maps one return code to a code and status pair: 0 successful, 1 not required, -1 and -5
	 * failed, -2 connection error, -3 validation error, -4 timeout, anything else failed.
	 * host:port is appended after a space only when host is non-null and port is non-zero. For
	 * example, host "h1", port 7000 and rc -4 give the timeout text followed by " h1:7000", while
	 * host null gives the bare text.
	 */
	private OrderedJSONObject buildResponseObjectFor200(String host, int port, int rc) throws KLMException {
		final String METHOD_NAME = "buildResponseObjectFor200";
		debug.entry("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$		
		debug.trace("server", CLASS_NAME, METHOD_NAME, "rc = " +rc);  //$NON-NLS-1$
		OrderedJSONObject responseObject = new OrderedJSONObject(); 

		if (rc == 0) {
    		// Replication completed successfully.
			if ((host == null) || (port == 0)) {
				responseObject.put("code", REPLICATION_SUCCESSFUL);
				responseObject.put("status", resource.getString(REPLICATION_SUCCESSFUL));
    		} else {
    			responseObject.put("code", REPLICATION_SUCCESSFUL);
    			responseObject.put("status",resource.getString(REPLICATION_SUCCESSFUL) + " " + host + ":" +port);
    		}
    	
		} else if (rc == 1) {
    		// Nothing to replicate.
			if ((host == null)||(port == 0)) {
				responseObject.put("code", REPLICATION_NOT_REQUIRED);
				responseObject.put("status",resource.getString(REPLICATION_NOT_REQUIRED));
			} else {
				responseObject.put("code", REPLICATION_NOT_REQUIRED);
				responseObject.put("status",resource.getString(REPLICATION_NOT_REQUIRED) + " " + host + ":" +port);
			}
			
		} else if ((rc == -1) || (rc == -5)) {
    		// Replication failure
			if ((host == null)||(port == 0)) {
				responseObject.put("code", REPLICATION_FAILED);
				responseObject.put("status",resource.getString(REPLICATION_FAILED));
			} else {
	   			responseObject.put("code", REPLICATION_FAILED);
				responseObject.put("status",resource.getString(REPLICATION_FAILED) + " " + host + ":" +port);
    				
			}
		} else if (rc == -2) {
    		// Connection Problem
			if ((host == null)||(port == 0)) {
				responseObject.put("code", REPLICATION_CONNECTION_ERROR);
				responseObject.put("status",resource.getString(REPLICATION_CONNECTION_ERROR));
			} else {
	   			responseObject.put("code", REPLICATION_CONNECTION_ERROR);
				responseObject.put("status",resource.getString(REPLICATION_CONNECTION_ERROR) + " " + host + ":" +port);
			}
		} else if (rc == -3) {
    		// Replication call parameter validation error
			if ((host == null)||(port == 0)) {
				responseObject.put("code", REPLICATION_VALIDATION_ERROR);
				responseObject.put("status",resource.getString(REPLICATION_VALIDATION_ERROR));
			} else {
				responseObject.put("code", REPLICATION_VALIDATION_ERROR);
				responseObject.put("status",resource.getString(REPLICATION_VALIDATION_ERROR) + " " + host + ":" +port);
			}
		} else if (rc == -4) {
			if ((host == null)||(port == 0)) {
				responseObject.put("code", REPLICATION_TIMEOUT);
				responseObject.put("status",resource.getString(REPLICATION_TIMEOUT));
			} else {
				responseObject.put("code", REPLICATION_TIMEOUT);
				responseObject.put("status",resource.getString(REPLICATION_TIMEOUT) + " " + host + ":" +port);
			}
		} else {
    		// Assume replication failure.
			if ((host == null)||(port == 0)) {
				responseObject.put("code", REPLICATION_FAILED);
				responseObject.put("status",resource.getString(REPLICATION_FAILED));
			} else {
				responseObject.put("code", REPLICATION_FAILED);
				responseObject.put("status",resource.getString(REPLICATION_FAILED) + " " + host + ":" +port);					
			}
		}
		debug.exit("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$
		return responseObject;
	}

	/**
	 * Same code mapping as buildResponseObjectFor200, but host:port is always appended, so a null
	 * host with port 0 shows as " null:0" after the message text.
	 */
	private OrderedJSONObject buildResponseObjectFor500(String host, int port, int rc) throws KLMException {
		final String METHOD_NAME = "buildResponseObjectFor500";
		debug.entry("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$		
		debug.trace("server", CLASS_NAME, METHOD_NAME, "rc = " +rc);  //$NON-NLS-1$
		OrderedJSONObject responseObject = new OrderedJSONObject(); 

		if (rc == 0) {
    		// Replication completed successfully.
			responseObject.put("code", REPLICATION_SUCCESSFUL);
   			responseObject.put("status",resource.getString(REPLICATION_SUCCESSFUL) + " " + host + ":" +port);

		} else if (rc == 1) {
    		// Nothing to replicate.
			responseObject.put("code", REPLICATION_NOT_REQUIRED);
			responseObject.put("status",resource.getString(REPLICATION_NOT_REQUIRED) + " " + host + ":" +port);
			
		} else if ((rc == -1) || (rc == -5)) {
    		// Replication failure
   			responseObject.put("code", REPLICATION_FAILED);
			responseObject.put("status",resource.getString(REPLICATION_FAILED) + " " + host + ":" +port);
			
		} else if (rc == -2) {
    		// Connection Problem
   			responseObject.put("code", REPLICATION_CONNECTION_ERROR);
			responseObject.put("status",resource.getString(REPLICATION_CONNECTION_ERROR) + " " + host + ":" +port);
		} else if (rc == -3) {
    		// Replication call parameter validation error
			responseObject.put("code", REPLICATION_VALIDATION_ERROR);
			responseObject.put("status",resource.getString(REPLICATION_VALIDATION_ERROR) + " " + host + ":" +port);

		} else if (rc == -4) {
			responseObject.put("code", REPLICATION_TIMEOUT);
			responseObject.put("status",resource.getString(REPLICATION_TIMEOUT) + " " + host + ":" +port);
		} else {
    		// Assume replication failure.
   			responseObject.put("code", REPLICATION_FAILED);
			responseObject.put("status",resource.getString(REPLICATION_FAILED) + " " + host + ":" +port);
		}
		debug.exit("server", CLASS_NAME, METHOD_NAME); //$NON-NLS-1$
		return responseObject;
	}
}
