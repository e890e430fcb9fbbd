/*
 * Serves the REST endpoints under v1/keys for creating, listing, checking, exporting, importing,
 * updating and deleting keys. Each handler first calls verifyUserAuthentication and returns its
 * response on failure. Most handlers then reject unknown parameter names and parse and validate
 * the request. They call the KeyOperationService obtained in the constructor and build a JSON
 * response through Util, usually answering bad input with 400 and service failures with 500. The
 * constructor also fills the shared static labels map, which buildResponseObject and
 * displayAttribute use to name attributes in list output. Store-scoped calls always name the
 * keystore defaultKeyStore.
 */
package com.ibm.tklm.server.api.rest.resources;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.OrderedJSONObject;
import com.ibm.misc.HexDumpEncoder;
import com.ibm.tklm.commands.Utils;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.common.vobjects.KLMGroup;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.KLMKeyGroup;
import com.ibm.tklm.common.vobjects.KLMKeyStore;
import com.ibm.tklm.common.vobjects.KeyOpStatus;
import com.ibm.tklm.common.vobjects.KeyState;
import com.ibm.tklm.common.vobjects.kmip.attributes.Custom;
import com.ibm.tklm.server.api.DeviceService;
import com.ibm.tklm.server.api.KeyOperationService;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.tklm.server.api.rest.AuthVerificationException;
import com.ibm.tklm.server.api.rest.Util;
import com.ibm.tklm.server.api.spi.impl.Crypto;

import java.security.Key;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Every endpoint is relative to v1/keys. POST on the root creates keys, GET lists them and PUT
 * updates one. The sub-paths integrityCheck, getKeysUsingUUID, {alias}, export and import select
 * the other handlers.
 */
@Path("v1/keys")
public class KeyResource extends APIResource {
	/**
	 * Passed as the class label to every debug entry, trace and exit call in this class.
	 */
	private final String CLASS_NAME = this.getClass().getCanonicalName();
	OrderedJSONObject error;
	/**
	 * Assigned once in the constructor from ServiceFactory. Every key create, search, export,
	 * import, update and destroy in this class goes through it.
	 */
	KeyOperationService keyOpService;

	/**
	 * Message IDs that createSecretKey throws when alias, aliasRange and numOfKeys are combined in
	 * a way it does not accept. Its first catch block turns them into 400 responses.
	 */
	public final String EXCPT_NUMOFKEYS_ALIASRANGE_PARAM_COMBO = "CTGKM0739E";
	public final String EXCPT_ALIAS_ALIASRANGE_PARAM_REQUIRED = "CTGKM0740E";
	public final String EXCPT_ALIAS_ALIASRANGE_PARAM_COMBO = "CTGKM0741E";
	/**
	 * Shared by all instances, so it is wrapped as a synchronized map. Each constructor call puts
	 * every entry again, so the map holds the text from the most recent construction. Only the
	 * Labels constants put here by the constructor have a label; displayAttribute reads its keys
	 * from this map.
	 */
	private final static Map<Labels, String> labels = Collections.synchronizedMap(new HashMap<Labels, String>());

	/**
	 * Message IDs for the key type, range, alias and password checks in exportKey and importKey.
	 * Each is thrown inside a validation block whose catch returns 400.
	 */
	private static final String EXCPT_INVALID_KEY_TYPE = "CTGKM0742E";
	private static final String EXCPT_PRIVATE_KEY_RANGE = "CTGKM0743E";
	private static final String EXCPT_PRIVATE_KEY_ALIAS_REQUIRED = "CTGKM0744E";
	private static final String EXCPT_SECRET_KEY_EITHER_ALIAS_RANGE = "CTGKM0745E";
	private static final String EXCPT_PRIVATE_KEY_PASSWORD_REQUIRED = "CTGKM0748E";

	/**
	 * Property names allowed inside the attributes parameter of getKeyList, checked through
	 * validatePropertyNames.
	 */
	private final static Map<String, Boolean> validAttributes = new HashMap<String, Boolean>();
	/**
	 * Each of these lists is the set of top-level parameter names that
	 * validateRequestParameterNames accepts for one endpoint. The call comes before any value is
	 * read, so a request with an unexpected name fails before parsing starts.
	 */
	private final static ArrayList<String> ImportValidParamNames;
	private final static ArrayList<String> ListValidParamNames;
	private final static ArrayList<String> CreateValidParamNames;
	/**
	 * Service-layer message IDs that createSecretKey and exportKey treat as caller errors: they
	 * answer 400 for these IDs and 500 for any other ID.
	 */
	private final static ArrayList<String> validationErrorCodes;
	private final static ArrayList<String> ExportValidParamNames;
	/**
	 * Property names allowed inside the attributes parameter of updateKey. Of these, compromised
	 * and information are handled in its first block and groupName in its second.
	 */
	private final static Map<String, Boolean> validUpdateAttributes;
	private final static ArrayList<String> UpdateValidParamNames;
	/**
	 * Extra 400-class message IDs that only exportKey consults, alongside validationErrorCodes.
	 */
	private final static ArrayList<String> validationExportErrorCodes;
	/**
	 * Parameter names accepted by getIntegrityCheck.
	 */
	private final static ArrayList<String> integrityCheckValidParams;
	static {
		// Runs once when the class is loaded, before any constructor. Nothing in this class
		// changes these collections afterwards.
		validAttributes.put("state", false);

		ImportValidParamNames = new ArrayList<String>();
		ImportValidParamNames.add("alias");
		ImportValidParamNames.add("fileName");
		ImportValidParamNames.add("keyAlias");
		ImportValidParamNames.add("newAlias");
		ImportValidParamNames.add("password");
		ImportValidParamNames.add("type");
		ImportValidParamNames.add("usage");
		
		ListValidParamNames = new ArrayList<String>();
		ListValidParamNames.add("alias");
		ListValidParamNames.add("uuid");
		ListValidParamNames.add("usage");
		ListValidParamNames.add("attributes");
		ListValidParamNames.add("offset");
		ListValidParamNames.add("count");

		CreateValidParamNames = new ArrayList<String>();
		CreateValidParamNames.add("alias");
		CreateValidParamNames.add("keyGroupUuid");
		CreateValidParamNames.add("usage");
		CreateValidParamNames.add("aliasRange");
		CreateValidParamNames.add("numOfKeys");

		validationErrorCodes = new ArrayList<String>();
		validationErrorCodes.add("CTGKM0401E");
		validationErrorCodes.add("CTGKM0402E");
		validationErrorCodes.add("CTGKM0404E");
		validationErrorCodes.add("CTGKM0405E");
		validationErrorCodes.add("CTGKM0406E");
		validationErrorCodes.add("CTGKM0407E");

		ExportValidParamNames = new ArrayList<String>();
		ExportValidParamNames.add("alias");
		ExportValidParamNames.add("fileName");
		ExportValidParamNames.add("keyAlias");
		ExportValidParamNames.add("aliasRange");
		ExportValidParamNames.add("password");
		ExportValidParamNames.add("type");

		validUpdateAttributes = new HashMap<String, Boolean>();
		validUpdateAttributes.put("compromised", false);
		validUpdateAttributes.put("information", false);
		validUpdateAttributes.put("groupName", false);

		UpdateValidParamNames = new ArrayList<String>();
		UpdateValidParamNames.add("uuid");
		UpdateValidParamNames.add("usage");
		UpdateValidParamNames.add("attributes");

		validationExportErrorCodes = new ArrayList<String>();
		validationExportErrorCodes.add("CTGKM3042E");
		
		integrityCheckValidParams = new ArrayList<String>();
		integrityCheckValidParams.add("uuid");
		integrityCheckValidParams.add("type");
		integrityCheckValidParams.add("reportFailure");

	}
	/**
	 * JAX-RS injects the headers, servlet context and request, and the superclass stores what the
	 * handlers later read, such as userSession, locale and servletRequest. A KLMException raised
	 * during setup propagates out of the constructor.
	 */
	public KeyResource(@Context HttpHeaders httpHeaders, @Context ServletContext context,
			@Context HttpServletRequest servletRequest) throws KLMException {
		super(httpHeaders, context, servletRequest);
		// Each label is the text of a message ID fetched with no arguments. Because labels is
		// static, these puts overwrite the values from any earlier instance.
		labels.put(Labels.UUID, getMessage("CTGKM0711I", null));
		labels.put(Labels.ALGORITHM, getMessage("CTGKM0712I", null));
		labels.put(Labels.ALIASES, getMessage("CTGKM0733I", null));
		labels.put(Labels.CERTIFICATIONS, getMessage("CTGKM0714I", null));
		labels.put(Labels.DESCRIPTION, getMessage("CTGKM0715I", null));
		labels.put(Labels.KEYSTORE_NAME, getMessage("CTGKM0734I", null));
		labels.put(Labels.KEYSTORE_UUID, getMessage("CTGKM0735I", null));
		labels.put(Labels.KEY_LENGTH, getMessage("CTGKM0718I", null));
		labels.put(Labels.OWNER, getMessage("CTGKM0719I", null));
		labels.put(Labels.KEY_STATE, getMessage("CTGKM0720I", null));
		labels.put(Labels.KEY_TYPE, getMessage("CTGKM0721I", null));
		labels.put(Labels.ACTIVATION_DATE, getMessage("CTGKM0722I", null));
		labels.put(Labels.ARCHIVE_TIME, getMessage("CTGKM0723I", null));
		labels.put(Labels.AUTO_STATE_CHANGE, getMessage("CTGKM0724I", null));
		labels.put(Labels.COMPROMISE_DATE, getMessage("CTGKM0725I", null));
		labels.put(Labels.CREATION_DATE, getMessage("CTGKM0726I", null));
		labels.put(Labels.DESTROY_DATE, getMessage("CTGKM0727I", null));
		labels.put(Labels.EXPIRATION_DATE, getMessage("CTGKM0728I", null));
		labels.put(Labels.RETIREMENT_DATE, getMessage("CTGKM0729I", null));
		labels.put(Labels.KEY_GROUP_IDS, getMessage("CTGKM0730I", null));
		labels.put(Labels.HASH_VALUE, getMessage("CTGKM0731I", null));
		labels.put(Labels.USAGE, getMessage("CTGKM0927I", null));
		labels.put(Labels.USAGE_MASK, getMessage("CTGKM1625I", null));
		labels.put(Labels.USAGE_LIMITS, getMessage("CTGKM1628I", null));
		labels.put(Labels.OPERATION_POLICY_NAME, getMessage("CTGKM1602I", null));
		labels.put(Labels.PROCESS_START_DATE, getMessage("CTGKM1626I", null));
		labels.put(Labels.PROTECT_STOP_DATE, getMessage("CTGKM1627I", null));

		labels.put(Labels.DEACTIVATION_DATE, getMessage("CTGKM1604I", null));
		labels.put(Labels.CONTACT_INFORMATION, getMessage("CTGKM1605I", null));
		labels.put(Labels.REVOCATION_REASON, getMessage("CTGKM1606I", null));
		labels.put(Labels.NAME, getMessage("CTGKM1607I", null));
		labels.put(Labels.CRYPTOGRAPHIC_PARAMS, getMessage("CTGKM1608I", null));
		labels.put(Labels.OBJECT_GROUP, getMessage("CTGKM1609I", null));
		labels.put(Labels.LINK, getMessage("CTGKM1610I", null));
		labels.put(Labels.DIGEST, getMessage("CTGKM1611I", null));
		labels.put(Labels.APP_SPECIFIC_INFO, getMessage("CTGKM1612I", null));
		labels.put(Labels.CUSTOM_ATTRIBUTES, getMessage("CTGKM1613I", null));
		labels.put(Labels.LAST_CHANGED_DATE, getMessage("CTGKM1617I", null));
		labels.put(Labels.COMPROMISE_OCCURRENCE_DATE, getMessage("CTGKM1619I", null));
		labels.put(Labels.LEASE_TIME, getMessage("CTGKM1621I", null));

		// Every handler depends on this service, so it must be set before any request method runs,
		// which the constructor guarantees.
		keyOpService = ServiceFactory.getKeyOperationService();
	}

	/**
	 * Creates one or more secret keys from a JSON body. Exactly one of alias or aliasRange must be
	 * given, and numOfKeys may not be combined with aliasRange. Validation errors return 400,
	 * except CTGKM3023E, which returns 500. Service errors listed in validationErrorCodes return
	 * 400 and others return 500. On success the body holds three arrays of aliases (successful,
	 * duplicated, failed) and, if the service reported exceptions, their messages.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	public Response createSecretKey(OrderedJSONObject reqBody) {
		final String METHOD_NAME = "createSecretKey";
		debug.entry("server", CLASS_NAME, METHOD_NAME);
		OrderedJSONObject obj = new OrderedJSONObject();
		// Only read when numOfKeys is non-null, in which case it has been parsed from that string
		// below.
		int numberOfKeys = 0;
		try {
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, "Authentication Failed");
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			return e.getResponse();
		}
		String numOfKeys;
		String alias;
		String aliasRange;
		String keyStoreName;
		String keyGroupUuid;
		String usageSet;
		try {
			// Rejects unknown names before any value is read, so a misspelled parameter fails with
			// 400 instead of being silently ignored.
			validateRequestParameterNames(reqBody, CreateValidParamNames);
			numOfKeys = getParameterString(reqBody, "numOfKeys");
			alias = getParameterStringNonBlank(reqBody, "alias");
			aliasRange = getParameterStringNonBlank(reqBody, "aliasRange");
			// Key creation is always aimed at this keystore; the request cannot choose another.
			keyStoreName = "defaultKeyStore";
			keyGroupUuid = getParameterStringNonBlank(reqBody, "keyGroupUuid");

			// usage is required and is normalised by validateKeyDeviceName. A known default name
			// comes back in its canonical spelling, and any other value must be a registered
			// device type of an allowed family.
			final String appUsage = getParameterStringRequiredNonBlank(reqBody, "usage");
			usageSet = validateKeyDeviceName(appUsage);
			// An alias without a count means one key. For example, {"alias":"abc","usage":"LTO"}
			// leaves numOfKeys as "1" and later calls generateKeys with alias abc and count 1.
			if (!isEmptyOrNull(alias) && isEmptyOrNull(numOfKeys)) {
				numOfKeys = "1";

			}
			// Enforces exactly one of alias or aliasRange. Neither given throws CTGKM0740E, and
			// both given throws CTGKM0741E.
			if (isEmptyOrNull(alias)) {
				if (isEmptyOrNull(aliasRange)) {
					throw new KLMException(EXCPT_ALIAS_ALIASRANGE_PARAM_REQUIRED);
				}
			} else {
				if (!isEmptyOrNull(aliasRange)) {
					throw new KLMException(EXCPT_ALIAS_ALIASRANGE_PARAM_COMBO);
				}
			}
			// A range already fixes how many keys are made, so an explicit count alongside it is
			// rejected with CTGKM0739E.
			if (numOfKeys != null && aliasRange != null) {
				throw new KLMException(EXCPT_NUMOFKEYS_ALIASRANGE_PARAM_COMBO);
			}

			// An alias containing a hyphen is checked with the range rules. For example, my-key
			// fails because its first three characters "my-" include a non-letter.
			if (alias != null && alias.contains("-")) {
				validateAliasRange(alias);
			}
			// The range replaces alias after validation. The service call below still passes
			// aliasRange itself in the single-call path.
			if (aliasRange != null) {
				validateAliasRange(aliasRange);
				alias = aliasRange;
			}

			// numOfKeys is non-null here either because the caller sent it or because it was
			// defaulted to "1" for an alias. For example, "ten" fails to parse and is reported as
			// CTGKM0630E carrying the value and the text "Value must be a number".
			try {
				if (numOfKeys != null) {
					numberOfKeys = Integer.valueOf(numOfKeys);
					
				}
				
			} catch (NumberFormatException e) {
				final String msg = "Value must be a number";
				throw new KLMException("CTGKM0630E", new Object[] { numOfKeys, msg });
			}

		} catch (KLMException e) {
			// CTGKM3023E is the one validation-phase ID answered with 500; every other ID thrown
			// above yields 400.
			if (e.getMessageID().equals("CTGKM3023E")) {
				return Util.errorResponse(500, Util.errorMessage(e, locale), locale);
			}
			return Util.errorResponse(400, Util.errorMessage(e, locale), locale);
		}
		try {
			KeyOpStatus status;
			// A fresh keystore descriptor carries only the name, and the service resolves the
			// rest.
			KLMKeyStore keyStore = new KLMKeyStore();
			keyStore.setKeyStoreName(keyStoreName);

			// numOfKeys can only be null here when aliasRange was given, so generateKey receives
			// the range. Every alias request was given a count earlier and goes to generateKeys.
			if (numOfKeys == null) {
				status = keyOpService.generateKey(userSession, usageSet, keyGroupUuid, aliasRange, keyStore);
			} else {
				status = keyOpService.generateKeys(userSession, usageSet, keyGroupUuid, alias, numberOfKeys, keyStore);
			}
			// Exception messages are joined with a newline after each one. The presence of any
			// message decides which of the two response-building branches below runs.
			List exceptions = status.getExceptions();
			String exceptionMsg = "";
			if (exceptions != null && exceptions.size() > 0) {
				// Collect the exception messages, one per line
				for (Iterator iterator = exceptions.iterator(); iterator.hasNext();) {
					Exception type = (Exception) iterator.next();
					exceptionMsg += (type.getMessage()) + "\n";
				}
			}

			// These lists are dereferenced without null checks, so the service status must always
			// supply them.
			List<String> dup = status.getDuplicatedAliasList();
			List<String> suc = status.getSuccessfulAliasList();
			List<String> fail = status.getFailedAliasList();
			
			Iterator itrSuc =suc.iterator();
			Iterator itrDup = dup.iterator();
			Iterator itrFail =fail.iterator();
			// Partial success: keys that were created are still reported together with the
			// exception text, and the response status remains a success.
			if (exceptionMsg.length() > 0) {
				// There were exception while creating the objects
				debug.trace("server", CLASS_NAME, METHOD_NAME, "Keys Created With Exception.");
				// Each alias becomes its own object keyed by the CTGKM6016I label. An empty list
				// still produces an empty array, so the three array keys are always present.
				if (!suc.isEmpty()) {
					JSONArray arrObj = new JSONArray();
					while(itrSuc.hasNext()){
						OrderedJSONObject keysObj = new OrderedJSONObject();
						keysObj.put(resource.getString("CTGKM6016I"), itrSuc.next());
						arrObj.add(keysObj);
						
					}
					obj.put(resource.getString("CTGKM6011I"), arrObj);
				} else {
					JSONArray arrObj = new JSONArray();
					obj.put(resource.getString("CTGKM6011I"),arrObj );
				}
				if (!dup.isEmpty()) {
					JSONArray arrObj = new JSONArray();
					while(itrDup.hasNext()){
						OrderedJSONObject keysObj = new OrderedJSONObject();
						keysObj.put(resource.getString("CTGKM6016I"), itrDup.next());
						arrObj.add(keysObj);
						
					}
					obj.put(resource.getString("CTGKM6012I"), arrObj);
				} else {
					JSONArray arrObj = new JSONArray();
					obj.put(resource.getString("CTGKM6012I"),arrObj );
				}
				if (!fail.isEmpty()) {
					JSONArray arrObj = new JSONArray();
					while(itrFail.hasNext()){
						OrderedJSONObject keysObj = new OrderedJSONObject();
						keysObj.put(resource.getString("CTGKM6016I"), itrFail.next());
						arrObj.add(keysObj);
						
					}
					obj.put(resource.getString("CTGKM6013I"), arrObj);
				} else {
					JSONArray arrObj = new JSONArray();
					obj.put(resource.getString("CTGKM6013I"),arrObj );
				}
				// The accumulated exception text, one message per line, is placed under the
				// CTGKM6010I label.
				obj.put(resource.getString("CTGKM6010I"), exceptionMsg);
			} else {
				/*
				 * No exceptions; keys created successfully
				 */
				debug.trace("server", CLASS_NAME, METHOD_NAME, "Keys Created Successfully.");

				// Same three arrays as the exception branch but without the message entry. The
				// successful, duplicated and failed aliases go under CTGKM6011I, CTGKM6012I and
				// CTGKM6013I respectively.
				if (!suc.isEmpty()) {
					JSONArray arrObj = new JSONArray();
					while(itrSuc.hasNext()){
						OrderedJSONObject keysObj = new OrderedJSONObject();
						keysObj.put(resource.getString("CTGKM6016I"), itrSuc.next());
						arrObj.add(keysObj);
						
					}
					obj.put(resource.getString("CTGKM6011I"), arrObj);
				} else {
					JSONArray arrObj = new JSONArray();
					obj.put(resource.getString("CTGKM6011I"),arrObj );
				}
				if (!dup.isEmpty()) {
					JSONArray arrObj = new JSONArray();
					while(itrDup.hasNext()){
						OrderedJSONObject keysObj = new OrderedJSONObject();
						keysObj.put(resource.getString("CTGKM6016I"), itrDup.next());
						arrObj.add(keysObj);
						
					}
					obj.put(resource.getString("CTGKM6012I"), arrObj);
				} else {
					JSONArray arrObj = new JSONArray();
					obj.put(resource.getString("CTGKM6012I"),arrObj );
				}
				if (!fail.isEmpty()) {
					JSONArray arrObj = new JSONArray();
					while(itrFail.hasNext()){
						OrderedJSONObject keysObj = new OrderedJSONObject();
						keysObj.put(resource.getString("CTGKM6016I"), itrFail.next());
						arrObj.add(keysObj);
						
					}
					obj.put(resource.getString("CTGKM6013I"), arrObj);
				} else {
					JSONArray arrObj = new JSONArray();
					obj.put(resource.getString("CTGKM6013I"),arrObj );
				}
			}

		} catch (KLMException e) {
			// Failures from the key service are split by message ID: IDs in validationErrorCodes
			// count as bad input (400) and anything else as a server error (500) with the stack
			// trace printed.
			boolean exists = checkValidationErrorCodes(e.getMessageID(), validationErrorCodes);

			if (exists) {
				debug.trace("server", CLASS_NAME, METHOD_NAME, e.getLocalizedMessage());
				return Util.errorResponse(400, Util.errorMessage(e, locale), locale);
			} else {
				debug.trace("server", CLASS_NAME, METHOD_NAME, e.getLocalizedMessage());
				e.printStackTrace();
				return Util.errorResponse(500, Util.errorMessage(e, locale), locale);
			}

		}
		return Util.successResponse(obj, locale);

	}
	
	
	/**
	 * Compares each key's stored digest with a hash recomputed from its key material. The type
	 * parameter (symmetric or private, default symmetric) and reportFailure (true or false,
	 * default true) are optional. With a uuid, only that key is checked, type and reportFailure
	 * are ignored, and the result is an array of plain strings. Without a uuid, every ACTIVE key
	 * of the type in defaultKeyStore is checked, and the result is an array of objects or a single
	 * message object when nothing qualifies.
	 */
	@GET
	@Path("integrityCheck")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getIntegrityCheck() {
		final String METHOD_NAME = "getIntegrityCheck";
		debug.entry("server", CLASS_NAME, METHOD_NAME);
		JSONArray jsonArr = new JSONArray();
		int state = KeyState.ACTIVE;
		String prefix = null;
		String deviceType = null;
		String uuid = null;
		String keyType = null;
		String reportFailureStr = null;
		// true means only keys whose digests do not match are reported. An empty reportFailure
		// string keeps this default.
		boolean showOnlyFailure = true;

		try {
			verifyUserAuthentication();
		} catch (AuthVerificationException e1) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, "Authentication Failed");
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			return e1.getResponse();
		}

		try {
			// Unlike the create handler, the parameters here come from the query string of the
			// servlet request rather than a JSON body.
			validateRequestParameterNames(servletRequest, integrityCheckValidParams);
		} catch (KLMException e) {
			return Util.errorResponse(400, Util.errorMessage(e, locale), locale);
		}

		uuid = getParameterString(servletRequest, "uuid");
		keyType = getParameterString(servletRequest, "type");
		reportFailureStr = getParameterString(servletRequest, "reportFailure");
		debug.trace("server", CLASS_NAME, METHOD_NAME, "keyTypeParam: " + keyType);
		debug.trace("server", CLASS_NAME, METHOD_NAME, "reportFailureParam: " + reportFailureStr);

		// Maps the public names onto the store's type strings. A missing type means secretkey;
		// symmetric becomes secretkey and private becomes privatekey, case-insensitively. Any
		// other non-empty value returns 400 with CTGKM3467E naming 'type'.
		if (keyType == null) {
			keyType = "secretkey";
		} else if (keyType != null && !keyType.isEmpty()) {
			if (keyType.equalsIgnoreCase("symmetric")) {
				keyType = "secretkey";
			} else if (keyType.equalsIgnoreCase("private")) {
				keyType = "privatekey";
			} else {
				final String message = resource.getFormattedString("CTGKM3467E", new Object[] { "'type'" });
				return Util.errorResponse(400, message, locale);
			}

		}

		// Only the exact words true and false, in any case, are accepted; anything else non-empty
		// returns 400 naming 'reportFailure'.
		if (reportFailureStr != null && !reportFailureStr.isEmpty()) {
			if (reportFailureStr.equalsIgnoreCase("true")) {
				showOnlyFailure = true;
			} else if (reportFailureStr.equalsIgnoreCase("false")) {
				showOnlyFailure = false;
			} else {
				final String message = resource.getFormattedString("CTGKM3467E", new Object[] { "'reportFailure'" });
				return Util.errorResponse(400, message, locale);
			}
		} else if (reportFailureStr == null) {
			showOnlyFailure = true;
		}
		debug.trace("server", CLASS_NAME, METHOD_NAME, "showOnlyFailure: " + showOnlyFailure);

		try {
			debug.trace("server", CLASS_NAME, METHOD_NAME, "FOUND uuid : " + uuid);
			// Single-key mode returns straight from inside this block, so the store-wide scan
			// below runs only when uuid is absent or empty.
			if (uuid != null && !uuid.isEmpty()) {
				KLMKey key = keyOpService.getKeyWithKeyMaterial(userSession, uuid);
				Key actualKey = key.getKeyMaterial();
				// The stored digest is kept as the digest object's text form, and keyDigestParser
				// extracts the hex value from it so that it can be compared with the recomputed
				// hex string.
				String digestStr = keyDigestParser(key.getDigest().toString());
				Crypto crypto = new Crypto();
				byte[] calculatedHashValue = crypto.calculateHashValue(actualKey);
				String CalcHasValueStr = TKLMUtil.byteArrayToHexString(calculatedHashValue);

				// Crypto computes a hash over the key material, TKLMUtil turns it into hex, and
				// the two hex strings are compared ignoring case, so "ab01" matches "AB01".
				boolean matchResult = digestStr.equalsIgnoreCase(CalcHasValueStr);
				jsonArr.add("Key UUID: " + key.getUUID());
				jsonArr.add("Key Type: " + key.getType());
				jsonArr.add("DBDigestValue: " + digestStr);
				jsonArr.add("CalculatedHashValue: " + CalcHasValueStr);
				jsonArr.add("Match Result: " + matchResult);
				debug.exit("server", CLASS_NAME, METHOD_NAME);
				return Util.successResponse(jsonArr, locale);

			}
		} catch (KLMException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, e.getLocalizedMessage());
			return Util.errorResponse(400, Util.errorMessage(e, locale), locale);
		}
		try {
			// The number of active keys of this type is fetched first and used as the page size,
			// so the following getKeysInStore call returns all of them at once. prefix and
			// deviceType are always null here.
			int count = keyOpService.getKeyCountInStore(userSession, "defaultKeyStore", keyType, KeyState.ACTIVE, prefix, deviceType);
			debug.trace("server", CLASS_NAME, METHOD_NAME, "TotalKeyCount: " + count);
			List keys = keyOpService.getKeysInStore(userSession, "defaultKeyStore", keyType, KeyState.ACTIVE, prefix, count, deviceType);
			debug.trace("server", CLASS_NAME, METHOD_NAME, "Successfully fetched all the keys");
			// Each key costs one extra service call, because the key is fetched again by UUID with
			// getKeyWithKeyMaterial and that copy supplies both the digest and the material.
			Iterator itr = keys.listIterator();
			while (itr.hasNext()) {
				KLMKey klmKey = (KLMKey) itr.next();
				OrderedJSONObject keyObj = new OrderedJSONObject();
				keyObj.put("Key UUID", klmKey.getUUID());
				debug.trace("server", CLASS_NAME, METHOD_NAME, "KeyUUID IS: " + klmKey.getUUID());
				KLMKey key = keyOpService.getKeyWithKeyMaterial(userSession, klmKey.getUUID());
				String digestStr = keyDigestParser(key.getDigest().toString());
				Key actualKey = key.getKeyMaterial();
				Crypto crypto = new Crypto();
				byte[] calculatedHashValue = crypto.calculateHashValue(actualKey);
				String CalcHasValueStr = TKLMUtil.byteArrayToHexString(calculatedHashValue);
				boolean matchResult = digestStr.equalsIgnoreCase(CalcHasValueStr);

				// With showOnlyFailure, matching keys are dropped. Otherwise every key is added
				// with its match result. keyObj already holds the UUID, but it is only added to
				// the array in these two branches.
				if (showOnlyFailure && !matchResult) {
					keyObj.put("Key Type", key.getType());
					keyObj.put("DBDigestValue", digestStr);
					keyObj.put("CalculatedHashValue", CalcHasValueStr);
					keyObj.put("Match Result", matchResult);
					jsonArr.add(keyObj);
				} else if (!showOnlyFailure) {
					keyObj.put("Key Type", key.getType());
					keyObj.put("DBDigestValue", digestStr);
					keyObj.put("CalculatedHashValue", CalcHasValueStr);
					keyObj.put("Match Result", matchResult);
					jsonArr.add(keyObj);
				}
			}

		} catch (KLMException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, e.getLocalizedMessage());
			return Util.errorResponse(400, Util.errorMessage(e, locale), locale);
		}
		// An empty result is replaced by one object carrying the CTGKM3600I message, so the
		// response array is never empty.
		if (jsonArr.size() == 0) {
			OrderedJSONObject messageObj = new OrderedJSONObject();
			String message = resource.getString("CTGKM3600I");
			messageObj.put("message", message);
			jsonArr.add(messageObj);
		}

		debug.exit("server", CLASS_NAME, METHOD_NAME);
		return Util.successResponse(jsonArr, locale);

	}

	/**
	 * Resolves a comma-separated list of key UUIDs from the keyString query parameter into
	 * uuid/alias pairs. The first lookup failure aborts the request with 400. Splitting is on
	 * commas only, so spaces around a UUID remain part of it.
	 */
	@GET
	@Path("getKeysUsingUUID")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getKeyUsingUUID() {
		final String METHOD_NAME = "getKeysUsingUUID";
		debug.entry("server", CLASS_NAME, METHOD_NAME);
		JSONArray jsonArr = new JSONArray();

		try {
			verifyUserAuthentication();
		} catch (AuthVerificationException e1) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, "Authentication Failed");
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			return e1.getResponse();
		}

		String[] keyArr;
		try {
			// Required and non-blank. For example, "u1,u2,u3" yields three lookups in that order,
			// and the output array keeps that order.
			String keys = getParameterStringRequiredNonBlank(servletRequest, "keyString");
			keyArr = keys.split(",");
			for (int i = 0; i < keyArr.length; i++) {
				OrderedJSONObject keysJson = new OrderedJSONObject();
				String uuid = keyArr[i];
				// searchKey is delegated through getKLMKey. The alias is read from the returned
				// key without a null check, so the lookup must either find the key or throw.
				KLMKey key = getKLMKey(uuid);
				keysJson.put("uuid", uuid);
				keysJson.put("alias", key.getAlias());
				jsonArr.add(keysJson);
			}
		} catch (KLMException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, e.getMessage());
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			return Util.errorResponse(400, Util.errorMessage(e, locale), locale);
		}
		
		// The Range request header is echoed with the total appended, for example Range
		// "items=0-2" with three UUIDs gives "items=0-2/3", and sent through successGUIResponse
		// with the array serialised to a string.
		String headerValue = servletRequest.getHeader("Range") + "/"
				+ String.valueOf(keyArr.length);
		return Util.successGUIResponse(jsonArr.toString(), locale, headerValue);
	}

	/**
	 * Public single-key lookup by UUID using the current session. It is also used by
	 * getKeyUsingUUID.
	 */
	public KLMKey getKLMKey(String keyUuid) throws KLMException {
		return keyOpService.searchKey(userSession, keyUuid);
	}

	/**
	 * Normalises a usage name for key creation. null stays null. Case-insensitive matches of the
	 * LTO, DS5K, GENERIC and ManyDevicesToManyKeys default names return the canonical spelling.
	 * Any other name must be a registered device type whose base family is one of those four, and
	 * it is then returned exactly as given.
	 */
	protected String validateKeyDeviceName(String deviceType) throws KLMException {
		if (deviceType == null) {
			return null;
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.LTO.getDeviceTypeName())) {
			return KLMDeviceType.DefaultDeviceType.LTO.getDeviceTypeName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName())) {
			return KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName();
		}
		// Accept the literal name "DS5000" as long as it is still the DS5K default device type name
		if (deviceType.equalsIgnoreCase("DS5000")
				&& KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName().equals("DS5000")) {
			return KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.GENERIC.getDeviceTypeName())) {
			return KLMDeviceType.DefaultDeviceType.GENERIC.getDeviceTypeName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.ManyDevicesToManyKeys.getDeviceTypeName())) {
			return KLMDeviceType.DefaultDeviceType.ManyDevicesToManyKeys.getDeviceTypeName();
		}

		// A name that is not a known default is looked up in the device registry. An unknown name
		// throws CTGKM0830E carrying the name.
		DeviceService clientDev = ServiceFactory.getDeviceService();
		KLMDeviceType devType = clientDev.lookupDeviceType(userSession, deviceType);
		if (devType == null) {
			throw new KLMException("CTGKM0830E", new Object[] { deviceType });
		}
		// The family is compared against enum ordinals, so the stored family integer must follow
		// the declaration order of BaseDeviceFamily. A known type of another family throws
		// CTGKM1146E.
		int devFamilyType = devType.getBaseDeviceFamily();

		if ((devFamilyType != KLMDeviceType.BaseDeviceFamily.LTO.ordinal())
				&& (devFamilyType != KLMDeviceType.BaseDeviceFamily.DS5K.ordinal())
				&& (devFamilyType != KLMDeviceType.BaseDeviceFamily.GENERIC.ordinal())
				&& (devFamilyType != KLMDeviceType.BaseDeviceFamily.MANY_DEVICES_TO_MANY_KEYS.ordinal())) {
			throw new KLMException("CTGKM1146E", new Object[] { deviceType });
		}

		// Custom device types are returned in the caller's spelling, unlike the defaults above,
		// which are canonicalised.
		return deviceType;
	}

	/**
	 * Checks the shape prefix-plus-range. The first up-to-three characters must all be letters
	 * (else CTGKM0429E), and the remainder must contain a hyphen (else CTGKM0430E). Examples:
	 * abc000-099 passes with prefix abc and range 000-099, ab1-5 fails on the digit 1, and ab
	 * fails because its remainder is empty.
	 */
	private void validateAliasRange(String aliasRange) throws KLMException {
		// Math.min keeps substring in bounds for aliases shorter than three characters; a
		// two-letter alias yields a two-letter prefix and an empty range.
		String prefix = aliasRange.substring(0, Math.min(3, aliasRange.length()));
		debug.trace("admin", CLASS_NAME, "validateAliasRange", "get prefix = " + prefix);
		for (int i = 0; i < prefix.length(); i++) {
			if (!Character.isLetter(prefix.charAt(i))) {
				throw new KLMException("CTGKM0429E");
			}
		}
		String range = aliasRange.substring(Math.min(3, aliasRange.length()));
		debug.trace("admin", CLASS_NAME, "validateAliasRange", "get range =" + range);
		if (!range.contains("-")) {
			throw new KLMException("CTGKM0430E");
		}

	}

	/**
	 * Destroys the key whose alias is the last path segment, within defaultKeyStore. Any service
	 * failure is answered with 500 and a printed stack trace. On success the body holds "0" under
	 * the CTGKM6008I label and the CTGKM6026I text under CTGKM6010I.
	 */
	@DELETE
	@Path("{alias}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response deleteKey(@PathParam("alias") String alias) {
		final String METHOD_NAME = "deleteKey";
		debug.entry("server", CLASS_NAME, METHOD_NAME);
		OrderedJSONObject obj = new OrderedJSONObject();

		try {
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, "Authentication Failed");
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			return e.getResponse();
		}
		String keyStoreName = "defaultKeyStore";

		// The key is identified by a template holding only alias and keystore name, which
		// destroyKey matches against.
		KLMKey attrTemplate = new KLMKey();
		attrTemplate.setAlias(alias);
		attrTemplate.setKeyStoreName(keyStoreName);

		try {
			keyOpService.destroyKey(userSession, attrTemplate);
			obj.put(resource.getString("CTGKM6008I"), "0");
			obj.put(resource.getString("CTGKM6010I"), resource.getString("CTGKM6026I"));

		} catch (KLMException klme) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, klme.getLocalizedMessage());
			klme.printStackTrace();
			return Util.errorResponse(500, Util.errorMessage(klme, locale), locale);
		}

		return Util.successResponse(obj, locale);
	}

	/**
	 * Joins the strings with a space after each one, including the last, for example ["a","b"]
	 * gives "a b ". A null or empty collection gives "".
	 */
	private String getListAsString(Collection<String> list) {
		StringBuffer result = new StringBuffer(80);
		if (list != null) {
			for (String str : list) {
				// For every value in the list buffer the value and a ' '
				result.append(str).append(' ');
			}
		}
		return result.toString();
	}

	/**
	 * Normalises a usage name for listing and import, accepting more names than
	 * validateKeyDeviceName. SSL (also spelled "SSL SERVER"), SSLClient, SPIKE, SPIKEClient,
	 * GENERIC, LTO and DS5K map to their default names. TS3592 and DS8K map to family names. Other
	 * names must be registered with a base family among TS3592, DS8K, GENERIC, LTO, DS5K or
	 * MANY_DEVICES_TO_MANY_KEYS, else CTGKM1162E.
	 */
	protected String validateDeviceProtocolName(String deviceType) throws KLMException {
		if (deviceType == null) {
			return null;
		}

		if ((deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.SSL.getDeviceTypeName()))
				|| (deviceType.equalsIgnoreCase("SSL SERVER"))) {
			return KLMDeviceType.DefaultDeviceType.SSL.getDeviceTypeName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.SSLClient.getDeviceTypeName())) {
			return KLMDeviceType.DefaultDeviceType.SSLClient.getDeviceTypeName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.SPIKE.getDeviceTypeName())) {
			return KLMDeviceType.DefaultDeviceType.SPIKE.getDeviceTypeName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.SPIKEClient.getDeviceTypeName())) {
			return KLMDeviceType.DefaultDeviceType.SPIKEClient.getDeviceTypeName();
		}

		// For TS3592 and DS8K the family name is returned rather than the device type name, so
		// later lookups work with the family's name.
		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.TS3592.getDeviceTypeName())) {
			return KLMDeviceType.BaseDeviceFamily.TS3592.getFamilyName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.DS8K.getDeviceTypeName())) {
			return KLMDeviceType.BaseDeviceFamily.DS8K.getFamilyName();
		}

		// Accept the literal names "DS8K"/"DS8000" as long as "DS8000" is still the DS8K default device type name
		if ((deviceType.equalsIgnoreCase("DS8K") || deviceType.equalsIgnoreCase("DS8000"))
				&& KLMDeviceType.DefaultDeviceType.DS8K.getDeviceTypeName().equals("DS8000")) {
			return KLMDeviceType.DefaultDeviceType.DS8K.getDeviceTypeName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.GENERIC.getDeviceTypeName())) {
			return KLMDeviceType.DefaultDeviceType.GENERIC.getDeviceTypeName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.LTO.getDeviceTypeName())) {
			return KLMDeviceType.DefaultDeviceType.LTO.getDeviceTypeName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName())) {
			return KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName();
		}

		// The registry lookup and family check mirror validateKeyDeviceName, but with this
		// method's wider family list and a different message ID on rejection.
		DeviceService clientDev = ServiceFactory.getDeviceService();
		KLMDeviceType devType = clientDev.lookupDeviceType(userSession, deviceType);
		if (devType == null) {
			throw new KLMException("CTGKM0830E", new Object[] { deviceType });
		}
		int devFamilyType = devType.getBaseDeviceFamily();

		if (devFamilyType != KLMDeviceType.BaseDeviceFamily.TS3592.ordinal()
				&& devFamilyType != KLMDeviceType.BaseDeviceFamily.DS8K.ordinal()
				&& devFamilyType != KLMDeviceType.BaseDeviceFamily.GENERIC.ordinal()
				&& devFamilyType != KLMDeviceType.BaseDeviceFamily.LTO.ordinal()
				&& devFamilyType != KLMDeviceType.BaseDeviceFamily.DS5K.ordinal()
				&& devFamilyType != KLMDeviceType.BaseDeviceFamily.MANY_DEVICES_TO_MANY_KEYS.ordinal()) {
			throw new KLMException("CTGKM1162E", new Object[] { deviceType });
		}

		return deviceType;
	}

	/**
	 * Applies the state filter from getKeyList's attributes. A null key never matches, and without
	 * a state every key matches. pending requires getPending() equal to 1. compromised accepts
	 * both COMPROMISED and DESTROYED_COMPROMISED. A specific stateInt must equal the key's state,
	 * except that keys in UNKNOWN state always pass, and stateInt -1 means no specific state.
	 */
	private boolean matchesAttributes(KLMKey key, boolean stateSpecified, int stateInt, boolean isPending,
			boolean isCompromised) {
		if (key == null) {
			return false;
		}

		// state check
		if (stateSpecified) {

			if (isPending && key.getPending() != 1) {
				return false;
			}

			if (isCompromised) {
				if (key.getState() != KeyState.COMPROMISED && key.getState() != KeyState.DESTROYED_COMPROMISED) {
					return false;
				}
			}

			// state passed through stateInt
			if ((stateInt != -1) && (key.getState() != KeyState.UNKNOWN) && (key.getState() != stateInt)) {
				return false;
			}

		} // end if(stateSpecified)

		return true;
	}

	/**
	 * Lists keys from defaultKeyStore filtered by uuid, alias, usage and a state attribute, with
	 * offset and count paging. One branch below chooses the query, in priority order uuid, alias,
	 * no attributes, then the attribute-driven query. The result is an array of key objects, or a
	 * single message object when nothing is found.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response getKeyList() {
		final String METHOD_NAME = "getKeyList";
		debug.entry("server", CLASS_NAME, METHOD_NAME);

		try {
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, "Authentication Failed");
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			return e.getResponse();
		}

		String alias;
		String uuid;
		String keyStoreName;
		String usageSet;
		Properties attrs;
		int offset;
		int count;
		try {
			// Parameter errors anywhere in this block return 400 before any key is read.
			validateRequestParameterNames(servletRequest, ListValidParamNames);
			alias = getOrigParameterString(servletRequest, "alias");
			uuid = getParameterString(servletRequest, "uuid");
			keyStoreName = "defaultKeyStore";
			final String usage = getParameterString(servletRequest, "usage");
			// The usage name goes through the wider protocol-name validation, so SSL, SPIKE,
			// TS3592 and DS8K names are allowed here.
			usageSet = validateDeviceProtocolName(usage);
			attrs = getParameterProperties(servletRequest, "attributes");
			validatePropertyNames(attrs, validAttributes, "attributes");

			// Both values must be positive when given. The pair is then checked together by
			// validatePaginationParameters.
			final Integer offsetInt = getParameterIntPositiveNonZero(servletRequest, "offset");
			final Integer countInt = getParameterIntPositiveNonZero(servletRequest, "count");
			validatePaginationParameters(offsetInt, countInt);
			// With neither value given, the first page of 2000 keys is returned. When paging
			// parameters are given they are used as supplied.
			if (offsetInt == null && countInt == null) {
				offset = 1;
				count = 2000;
			} else {
				offset = offsetInt;
				count = countInt;
			}
		} catch (KLMException e) {
			return Util.errorResponse(400, Util.errorMessage(e, locale), locale);
		}

		Collection<KLMKey> keys = null;
		// -1 stands for no usage filter; it is replaced by the registry instance id when usage is
		// given.
		int devTypeInt = -1;
		KLMDeviceType devType = null;
		boolean aliasSpecified = !isEmptyOrNull(alias);
		boolean usageSpecified = !isEmptyOrNull(usageSet);
		// A lookup failure here is answered with 500, because the name already passed validation.
		if (usageSpecified) {
			try {
				DeviceService clientDev = ServiceFactory.getDeviceService();
				devType = clientDev.lookupDeviceType(userSession, usageSet);
				devTypeInt = devType.getInstanceId();
			} catch (KLMException klme) {
				return Util.errorResponse(500, Util.errorMessage(klme, locale), locale);
			}
		}

		boolean stateSpecified = false;
		int stateInt = -1;
		boolean isPending = false;
		boolean isCompromised = false;
		String stateVal = null;
		// Only state is read here. compromised and pending set flags used by matchesAttributes and
		// the pending query, while active sets stateInt to KeyState.ACTIVE. Any other state value
		// returns 400 with CTGKM0630E naming the attributes parameter and the offending value.
		if (attrs != null && attrs.size() != 0) {
			stateVal = attrs.getProperty("state");
			if (!isEmptyOrNull(stateVal)) {
				stateSpecified = true;
				if (stateVal.equalsIgnoreCase("compromised")) {
					isCompromised = true;
				} else if (stateVal.equalsIgnoreCase("pending")) {
					isPending = true;
				} else if (stateVal.equalsIgnoreCase("active")) {
					stateInt = KeyState.ACTIVE;
				} else {
					return Util.errorResponse(
							400, Util
									.errorMessage(new KLMException("CTGKM0630E", new Object[] { "attributes",
											"state = " + stateVal }), locale),
							locale);
				}
			}
		}

		// Starts empty so that branches which find nothing still produce an empty collection.
		Collection<KLMKey> resultKeys = new ArrayList<KLMKey>();
		try {
			// A UUID identifies at most one key, so this branch filters that single key in memory
			// instead of asking the store to filter.
			if (!isEmptyOrNull(uuid)) {
				KLMKey key = null;
				boolean match = false;
				try {
					// CTGKM1100E is taken to mean no such key: the key stays null and the result
					// is empty. Any other failure is rethrown and answered with 500.
					key = keyOpService.searchKey(userSession, uuid);
				} catch (KLMException kle) {
					if (kle.getMessageID().equals("CTGKM1100E")) {
						match = false;
					} else {
						throw kle;
					}
				}
				// The single key can only appear on the first page. For example, offset 1 with
				// count 10 may return it, while offset 2 always returns an empty list.
				if (offset == 1 && count > 0) {
					match = true;
				} else {
					match = false;
				}
				// The later checks run only if the key exists. A given alias must equal the key's
				// alias, ignoring case.
				if (null == key) {
					match = false;
				} else if (aliasSpecified && !(key.getAlias().equalsIgnoreCase(alias))) {
					match = false;
				} else if (usageSpecified && (key.getDeviceType() != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal())
						&& (key.getDeviceType() != KLMDeviceType.DefaultDeviceType.CONFLICTED.ordinal())
						&& (key.getDeviceType() != devTypeInt)) {
					// A key with a concrete device type, meaning neither UNKNOWN nor CONFLICTED,
					// must have the requested type's instance id.
					match = false;
				} else if (usageSpecified && ((key.getDeviceType() == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal())
						|| (key.getDeviceType() == KLMDeviceType.DefaultDeviceType.CONFLICTED.ordinal()))
						&& (KLMDeviceType.DefaultDeviceType.DS8K.ordinal() != devTypeInt)
						&& (!KLMDeviceType.BaseDeviceFamily.TS3592.getFamilyName()
								.equalsIgnoreCase(devType.getBaseDeviceFamilyName()))
						&& (KLMDeviceType.DefaultDeviceType.SSL.ordinal() != devTypeInt)) {
					// A key whose device type is UNKNOWN or CONFLICTED is kept only when the
					// requested usage is the DS8K or SSL default (compared by ordinal against the
					// instance id) or its base family is TS3592; for any other requested usage it
					// is dropped.
					match = false;
				} else if (!matchesAttributes(key, stateSpecified, stateInt, isPending, isCompromised)) {
					match = false;
				}

				// The key is added only if it passed paging and every filter, including the state
				// checks in matchesAttributes.
				if (match) {
					resultKeys.add(key);
				}
			} else if (!isEmptyOrNull(alias)) {
				// The store search is narrowed by alias and keystore and, when usage is given, by
				// device type. Paging is applied by searchKeys, and the loop below filters the
				// returned page further.
				KLMKey attrTemplate = new KLMKey();
				if (usageSpecified) {
					attrTemplate.setDeviceType(devTypeInt);
				}
				attrTemplate.setAlias(alias);
				attrTemplate.setKeyStoreName(keyStoreName);
				keys = keyOpService.searchKeys(userSession, attrTemplate, offset, count);
				if (keys != null && keys.size() != 0) {
					for (KLMKey key : keys) {
						// The same two device-type rules as in the uuid branch, applied to each
						// returned key. continue skips a key that fails either rule.
						if ((usageSpecified) && (key.getDeviceType() != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal())
								&& (key.getDeviceType() != KLMDeviceType.DefaultDeviceType.CONFLICTED.ordinal())
								&& (key.getDeviceType() != devTypeInt)) {
							continue; // did not match device name.
						} else if ((usageSpecified)
								&& ((key.getDeviceType() == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal())
										|| (key.getDeviceType() == KLMDeviceType.DefaultDeviceType.CONFLICTED.ordinal()))
								&& (KLMDeviceType.DefaultDeviceType.DS8K.ordinal() != devTypeInt)
								&& (!KLMDeviceType.BaseDeviceFamily.TS3592.getFamilyName()
										.equalsIgnoreCase(devType.getBaseDeviceFamilyName()))
								&& (KLMDeviceType.DefaultDeviceType.SSL.ordinal() != devTypeInt)) {
							continue; // did not match device name.
						}

						// The state filter runs last, so a key must pass both the device rules and
						// matchesAttributes.
						if (!matchesAttributes(key, stateSpecified, stateInt, isPending, isCompromised)) {
							continue;
						}

						resultKeys.add(key);
					}
				}
			} else if ((attrs == null) || (attrs.size() == 0)) {
				// With no attributes, the whole keystore is paged, filtered only by usage; a null
				// type and a state of -1 are passed.
				resultKeys = keyOpService.getKeysInStore(userSession, keyStoreName, null, -1, null,
						offset, count, usageSet);
			} else {
				/* property list such as states and aliasprefix */
				if (isPending) {
					// Pending keys are found with a template search on the pending flag, narrowed
					// by device type when usage is given.
					KLMKey keyTemplate = new KLMKey();
					keyTemplate.setPending(true);
					if (usageSpecified) {
						keyTemplate.setDeviceType(devTypeInt);
					}
					resultKeys = keyOpService.searchKeys(userSession, keyTemplate, offset, count);
				} else {
					// For active or compromised, stateInt (ACTIVE or -1) and the optional
					// aliasprefix property, null when absent, are passed to the store query.
					String aliasPrefix = attrs.getProperty("aliasprefix");
					resultKeys = keyOpService.getKeysInStore(userSession, keyStoreName, null, stateInt, aliasPrefix, offset,
							count, usageSet);
				}
			}
		} catch (KLMException klme) {
			return Util.errorResponse(500, Util.errorMessage(klme, locale), locale);
		}

		JSONArray responseArray = new JSONArray();
		
		// Caches device-type names by id for the whole response, so each distinct type is looked
		// up in the registry at most once when the lookup succeeds.
		Map<Integer, String> deviceTypeMap = new HashMap<Integer, String>();
		for (KLMKey key : resultKeys) {
			OrderedJSONObject responseObject = buildResponseObject(key, deviceTypeMap);
			responseArray.add(responseObject);
		}

		// When nothing matches, the response is an object, not an array, holding the CTGKM0710I
		// message formatted with the count 0. Clients must therefore accept both shapes.
		if (resultKeys == null || resultKeys.size() == 0 || resultKeys.isEmpty()) {
			OrderedJSONObject result = new OrderedJSONObject();
			final int numOfKeys = resultKeys == null ? 0 : resultKeys.size();
			result.put(resource.getString("CTGKM6010I"), getMessage("CTGKM0710I", new Object[] { numOfKeys }));
			return Util.successResponse(result, locale);
		} else {
			debug.exit("klmcli", CLASS_NAME, METHOD_NAME);
			return Util.successResponse(responseArray, locale);
		}
	}

	/**
	 * Keys of the labels map. Only the constants put there by the constructor have a label text;
	 * the others have no entry.
	 */
	private enum Labels {
		UUID, ALGORITHM, ALIASES, CERTIFICATIONS, DESCRIPTION, KEYSTORE_NAME, KEYSTORE_UUID,

		KEY_LENGTH, OWNER, KEY_STATE, KEY_TYPE, ACTIVATION_DATE, ARCHIVE_TIME, AUTO_STATE_CHANGE,

		COMPROMISE_DATE, CREATION_DATE, DESTROY_DATE, EXPIRATION_DATE, RETIREMENT_DATE, KEY_GROUP_IDS,

		HASH_VALUE, USAGE, UNIQUE_IDENTIFIER, CRYPTOGRAPHIC_ALGORITHM, CRYPTOGRAPHIC_LENGTH,

		USAGE_MASK, USAGE_LIMITS, OPERATION_POLICY_NAME, PROCESS_START_DATE, PROTECT_STOP_DATE,

		DEACTIVATION_DATE, CONTACT_INFORMATION, REVOCATION_REASON, NAME, CRYPTOGRAPHIC_PARAMS,

		OBJECT_GROUP, LINK, DIGEST, APP_SPECIFIC_INFO, CUSTOM_ATTRIBUTES, TYPE, INITIAL_DATE,

		LAST_CHANGED_DATE, ARCHIVE_DATE, COMPROMISE_OCCURRENCE_DATE, LEASE_TIME, STATE,
	}

	/**
	 * Turns one key into an ordered JSON object of label to text value. It resolves the key's
	 * device type to a name through the shared per-request cache and joins the list-valued
	 * attributes with getListAsString. Each attribute is written through displayAttribute, so null
	 * values become empty strings.
	 */
	private OrderedJSONObject buildResponseObject(KLMKey key, Map<Integer, String> deviceTypeMap) {
		OrderedJSONObject outputObject = new OrderedJSONObject();
		String aliasesStr = getListAsString(key.getAliases());
		String ksNamesStr = getListAsString(key.getKeyStoreNames());
		int devtypeInt = key.getDeviceType();
		String devTypeStr = null;
		// A device type of -1 means none, and the usage value is then empty. A failed registry
		// lookup is swallowed and not cached, so the usage shows as empty and the next key with
		// that id looks it up again.
		if (devtypeInt != -1) {
			if (!deviceTypeMap.containsKey(devtypeInt)) {
				try {
					DeviceService clientDev = ServiceFactory.getDeviceService();
					KLMDeviceType devType = clientDev.lookupDeviceType(userSession, devtypeInt);
					devTypeStr = devType.getName();
					deviceTypeMap.put(devtypeInt, devTypeStr);
				} catch (KLMException ke) {
				}
			} else {
				devTypeStr = deviceTypeMap.get(devtypeInt);
			}
		}
		displayAttribute(outputObject, Labels.UUID, key.getUUID());
		displayAttribute(outputObject, Labels.DESCRIPTION, key.getDescription());
		displayAttribute(outputObject, Labels.ALIASES, aliasesStr);
		displayAttribute(outputObject, Labels.ALGORITHM, key.getAlgorithm());
		displayAttribute(outputObject, Labels.KEY_LENGTH, Integer.toString(key.getLength()));
		displayAttribute(outputObject, Labels.KEY_TYPE, key.getType());
		displayAttribute(outputObject, Labels.OWNER, key.getOwner());
		displayAttribute(outputObject, Labels.KEYSTORE_NAME, ksNamesStr);
		final String ksUuidsStr = getListAsString(key.getKeyStoreUuids());
		displayAttribute(outputObject, Labels.KEYSTORE_UUID, ksUuidsStr);
		displayAttribute(outputObject, Labels.KEY_STATE, key.getStateName());
		displayAttribute(outputObject, Labels.ACTIVATION_DATE, getDateValue(key.getActivationDate()));
		displayAttribute(outputObject, Labels.ARCHIVE_TIME, getDateValue(key.getArchiveDate()));
		displayAttribute(outputObject, Labels.COMPROMISE_DATE, getDateValue(key.getCompromiseDate()));
		// The creation date shown is the key's initial date, and the expiration date shown is its
		// deactivation date. The DEACTIVATION_DATE label below is filled from the separate
		// getDeactivation value.
		displayAttribute(outputObject, Labels.CREATION_DATE, getDateValue(key.getInitialDate()));
		displayAttribute(outputObject, Labels.EXPIRATION_DATE, getDateValue(key.getDeactivationDate()));
		displayAttribute(outputObject, Labels.DESTROY_DATE, getDateValue(key.getDestroyDate()));
		String certGrpIds = getListAsString(key.getKeyGroupIDs());

		// A key with no group ids shows the literal text "null" rather than an empty string.
		if (certGrpIds.length() == 0) {
			certGrpIds = "null";
		}
		displayAttribute(outputObject, Labels.KEY_GROUP_IDS, certGrpIds);

		String hashValue = "";
		// The hash bytes are rendered with HexDumpEncoder. When there is no hash, the HASH_VALUE
		// label is left out of the object entirely instead of being shown empty.
		if (key.getHashValue() != null) {
			hashValue = new HexDumpEncoder().encode(key.getHashValue());
		}
		if (hashValue.length() != 0) {
			displayAttribute(outputObject, Labels.HASH_VALUE, hashValue);
		}
		displayAttribute(outputObject, Labels.USAGE, devTypeStr);
		displayAttribute(outputObject, Labels.USAGE_MASK, key.getUsageMask());
		displayAttribute(outputObject, Labels.USAGE_LIMITS, key.getUsageLimits());
		displayAttribute(outputObject, Labels.OPERATION_POLICY_NAME, key.getOperationPolicyName());
		displayAttribute(outputObject, Labels.PROCESS_START_DATE, key.getProcessStart());
		displayAttribute(outputObject, Labels.PROTECT_STOP_DATE, key.getProtectStop());
		displayAttribute(outputObject, Labels.DEACTIVATION_DATE, key.getDeactivation());

		displayAttribute(outputObject, Labels.CONTACT_INFORMATION, key.getContactInformation());
		displayAttribute(outputObject, Labels.REVOCATION_REASON, key.getRevokeReason());
		displayAttribute(outputObject, Labels.NAME, key.getNames());

		displayAttribute(outputObject, Labels.CRYPTOGRAPHIC_PARAMS, key.getParameters());
		displayAttribute(outputObject, Labels.OBJECT_GROUP, key.getObjectGroups());
		displayAttribute(outputObject, Labels.LINK, key.getLink());
		displayAttribute(outputObject, Labels.DIGEST, key.getDigest());
		displayAttribute(outputObject, Labels.APP_SPECIFIC_INFO, key.getApplicationSpecificInformation());
		displayAttribute(outputObject, Labels.CUSTOM_ATTRIBUTES, key.getCustoms());

		displayAttribute(outputObject, Labels.LAST_CHANGED_DATE, key.getLastChanged());
		displayAttribute(outputObject, Labels.COMPROMISE_OCCURRENCE_DATE, key.getCompromiseOccurrence());
		displayAttribute(outputObject, Labels.LEASE_TIME, key.getLeaseTime());

		return outputObject;

	}

	/**
	 * Writes one attribute under the label text from the labels map. A null value becomes "". A
	 * HashMap under CUSTOM_ATTRIBUTES becomes the concatenation of each Custom's toString in the
	 * map's iteration order, with no separator. Anything else uses toString.
	 */
	private void displayAttribute(OrderedJSONObject outputObject, Labels label, Object attr) {
		final String labelString = labels.get(label);
		String value;
		if (attr == null) {
			value = "";
		} else if ((attr instanceof HashMap) && (label == Labels.CUSTOM_ATTRIBUTES)) {
			final StringBuffer sb = new StringBuffer();
			// If the attribute contains a hashmap, it must contain customs
			// loop through and append string
			@SuppressWarnings("rawtypes")
			final HashMap hMap = (HashMap) attr;
			@SuppressWarnings("unchecked")
			final Collection<Custom> customs = hMap.values();
			for (Iterator<Custom> iterator = customs.iterator(); iterator.hasNext();) {
				Custom custom = iterator.next();
				sb.append(custom.toString());
			}
			value = sb.toString();
		} else {
			value = attr.toString();
		}
		outputObject.put(labelString, value);
	}

	/**
	 * Exports keys from defaultKeyStore to a file. type is required: a private key needs alias and
	 * a password of at least 6 characters and forbids aliasRange; a secret key needs exactly one
	 * of alias or aliasRange. Validation errors return 400. Service errors return 400 for the IDs
	 * in either error list and 500 otherwise.
	 */
	@PUT
	@Path("export")
	@Produces(MediaType.APPLICATION_JSON)
	public Response exportKey(OrderedJSONObject reqBody) {
		final String METHOD_NAME = "exportKey";
		debug.entry("server", CLASS_NAME, METHOD_NAME);
		String keyAlias = "";
		KLMKeyStore keystore = new KLMKeyStore();
		boolean isPrivateKey = false; // check for private key or secret key
		String aliasesToExport = "";
		

		OrderedJSONObject obj = new OrderedJSONObject();
		try {
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, "Authentication Failed");
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			return e.getResponse();
		}
		String alias;
		String exportFileName;
		String pwd;
		try {
			validateRequestParameterNames(reqBody, ExportValidParamNames);
			// type and fileName are required. keyAlias is optional and only reaches the secret-key
			// export.
			final String keyType = getParameterStringRequiredNonBlank(reqBody, "type"); // required
			alias = getOrigParameterString(reqBody, "alias");
			final String aliasRange = getParameterString(reqBody, "aliasRange");
			String keyStoreName = "defaultKeyStore";
			keyAlias = getOrigParameterString(reqBody, "keyAlias");

			keystore.setKeyStoreName(keyStoreName);
			exportFileName = getParameterStringRequiredNonBlank(reqBody, "fileName");
			pwd = getParameterString(reqBody, "password");

			// The type comparison ignores case, so PrivateKey and PRIVATEKEY both select the
			// private-key path.
			if ("privatekey".equalsIgnoreCase(keyType)) {
				if (!Utils.isEmptyOrNull(aliasRange)) {
					throw new KLMException(EXCPT_PRIVATE_KEY_RANGE);
				}
				if (Utils.isEmptyOrNull(alias)) {
					throw new KLMException(EXCPT_PRIVATE_KEY_ALIAS_REQUIRED);
				}
				if (Utils.isEmptyOrNull(pwd)) {
					throw new KLMException(EXCPT_PRIVATE_KEY_PASSWORD_REQUIRED);
				}
				// Runs only after the empty-password check, so the length rule applies to a
				// password that is present.
				validateExportPassword(pwd);
				isPrivateKey = true;

			} else if ("secretkey".equalsIgnoreCase(keyType)) {
				// A secret-key export takes either a range or a single alias as aliasesToExport;
				// giving both or neither throws the same CTGKM0745E.
				if (!Utils.isEmptyOrNull(aliasRange)) {
					if (!Utils.isEmptyOrNull(alias)) {
						throw new KLMException(EXCPT_SECRET_KEY_EITHER_ALIAS_RANGE);
					}
					aliasesToExport = aliasRange;
				} else {
					if (Utils.isEmptyOrNull(alias)) {
						throw new KLMException(EXCPT_SECRET_KEY_EITHER_ALIAS_RANGE);
					}
					aliasesToExport = alias;

				}
				isPrivateKey = false;
			} else {
				throw new KLMException(EXCPT_INVALID_KEY_TYPE, new Object[] { keyType });
			}
		} catch (KLMException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, e.getMessage());
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			return Util.errorResponse(400, Util.errorMessage(e, locale), locale);
		}
		try {
			// The private-key export uses alias and the password. The secret-key export uses
			// aliasesToExport and keyAlias and takes no password.
			if (isPrivateKey) {
				keyOpService.exportPrivateKey(userSession, alias, keystore, exportFileName, pwd);
			} else {
				keyOpService.exportSecretKey(userSession, aliasesToExport, keyAlias, keystore, exportFileName);
			}
			
			obj.put(resource.getString("CTGKM6008I"), "0");
			obj.put(resource.getString("CTGKM6010I"), resource.getString("CTGKM6026I"));
		} catch (KLMException e) {
			// Both lists are consulted, so either an export-specific ID or a general validation ID
			// counts as a caller error.
			if (checkValidationErrorCodes(e.getMessageID(), validationExportErrorCodes)
					|| checkValidationErrorCodes(e.getMessageID(), validationErrorCodes)) {
				debug.trace("server", CLASS_NAME, METHOD_NAME, e.getMessage());
				debug.exit("server", CLASS_NAME, METHOD_NAME);
				return Util.errorResponse(400, Util.errorMessage(e, locale), locale);
			} else {
				debug.trace("server", CLASS_NAME, METHOD_NAME, e.getMessage());
				debug.exit("server", CLASS_NAME, METHOD_NAME);
				return Util.errorResponse(500, Util.errorMessage(e, locale), locale);
			}
		}
		debug.exit("server", CLASS_NAME, METHOD_NAME);
		return Util.successResponse(obj, locale);

	}

	/**
	 * Requires at least 6 characters and at most 175 bytes in the platform default charset, else
	 * CTGKM0749E. For example, abc12 (5 characters) fails. Multi-byte characters use up the
	 * 175-byte limit faster than the character count suggests. A null password passes.
	 */
	private void validateExportPassword(String pwd) throws KLMException {

		if (pwd != null && (pwd.length() < 6 || pwd.getBytes().length > 175)) {
			throw new KLMException("CTGKM0749E");
		}

	}

	/**
	 * Updates one key by UUID. usage, attributes.compromised, attributes.information and
	 * attributes.groupName are each optional. Changes are collected in a template and sent with a
	 * single updateKey call. If nothing was set, the service is not called and a CTGKM0509I
	 * message is returned instead.
	 */
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	public Response updateKey(OrderedJSONObject reqBody) {
		final String METHOD_NAME = "updateKey";
		debug.entry("server", CLASS_NAME, METHOD_NAME);
		// Only the fields set on this template are meant as changes for the key identified by
		// uuid.
		KLMKey keyTemplate = new KLMKey();
		boolean updated = false;
		OrderedJSONObject obj = new OrderedJSONObject();
		try {
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, "Authentication Failed");
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			return e.getResponse();
		}
		String uuid;
		Properties attributes;
		try {
			// Any error in this block returns 400, except CTGKM3023E, which returns 500.
			validateRequestParameterNames(reqBody, UpdateValidParamNames);
			uuid = getParameterStringRequiredNonBlank(reqBody, "uuid");
			attributes = getParameterProperties(reqBody, "attributes");
			validatePropertyNames(attributes, validUpdateAttributes, "attributes");

			// Usage can be NULL
			String usage = getParameterString(reqBody, "usage");
			// The device name goes through validateDeviceName, which has no family restriction, so
			// any registered device type is accepted here.
			String usageSet = validateDeviceName(usage);
			if (usageSet != null) {
				DeviceService clientDev = ServiceFactory.getDeviceService();

				KLMDeviceType devType = clientDev.lookupDeviceType(userSession, usageSet);
				// The key stores the registry instance id, not the name.
				int devTypeInt = devType.getInstanceId();

				keyTemplate.setDeviceType(devTypeInt);
				updated = true;
				debug.trace("klmapi", CLASS_NAME, METHOD_NAME, "usage is set to: " + usage);
			}
			if (attributes != null) {
				String compromised = attributes.getProperty("compromised");

				// Only y, in any case, is accepted. It stamps the current server time as the
				// compromise date; any other non-null value throws CTGKM0750E.
				if (compromised != null) {
					if ("y".equalsIgnoreCase(compromised)) {
						keyTemplate.setCompromiseDate(new Date());
						updated = true;
						debug.trace("server", CLASS_NAME, METHOD_NAME, "compromised date is set");
					} else {
						throw new KLMException("CTGKM0750E", new Object[] { compromised });
					}
				}

				// information sets the key description; an empty string still counts as a change.
				String description = attributes.getProperty("information");
				if (description != null) {
					keyTemplate.setDescription(description);
					updated = true;
					debug.trace("server", CLASS_NAME, METHOD_NAME, "description is set to: " + description);
				}
			}

		} catch (KLMException e) {
			if (e.getMessageID().equals("CTGKM3023E")) {
				return Util.errorResponse(500, Util.errorMessage(e, locale), locale);
			} else {
				debug.trace("server", CLASS_NAME, METHOD_NAME, e.getMessage());
				debug.exit("server", CLASS_NAME, METHOD_NAME);
				return Util.errorResponse(400, Util.errorMessage(e, locale), locale);
			}
		}
		// The group is resolved in a separate block, so a missing group (CTGKM0562E) or a failure
		// in the update itself returns 500, not 400. A blank groupName is ignored.
		try {
			if (attributes != null) {
				String groupName = attributes.getProperty("groupName");
				if (groupName != null && groupName.trim().length() > 0) {
					debug.trace("server", CLASS_NAME, METHOD_NAME, "group name is " + groupName);
					KLMKeyGroup groupTemplate = new KLMKeyGroup();
					groupTemplate.setGroupName(groupName);
					KLMGroup group = ServiceFactory.getGroupService().getGroup(userSession, groupTemplate);
					if (group == null) {
						throw new KLMException("CTGKM0562E", new Object[] { groupName });
					}
					ArrayList<String> groupIds = new ArrayList<String>();
					groupIds.add(group.getUuid());
					// The key's group list is replaced with this single group's UUID.
					keyTemplate.setKeyGroupIDs(groupIds);
					updated = true;
				}
			}
			if (!updated) {
				obj.put(resource.getString("CTGKM6008I"), "0");
				obj.put(resource.getString("CTGKM6010I"), getMessage("CTGKM0509I", null));
			} else {
				keyOpService.updateKey(userSession, uuid, keyTemplate);
				obj.put(resource.getString("CTGKM6008I"), "0");
				obj.put(resource.getString("CTGKM6010I"), resource.getString("CTGKM6026I"));
			}
		} catch (KLMException klme) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, klme.getMessage());
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			return Util.errorResponse(500, Util.errorMessage(klme, locale), locale);
		}
		return Util.successResponse(obj, locale);
	}

	/**
	 * Normalises a usage name for updateKey. The TS3592 and DS8K defaults map to family names. The
	 * literal names DS8K and DS8000 are accepted, and GENERIC, LTO and DS5K map to their canonical
	 * names. Any other name only has to be a registered device type, otherwise CTGKM0830E.
	 */
	private String validateDeviceName(String deviceType) throws KLMException {
		if (deviceType == null) {
			return null;
		}
		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.TS3592.getDeviceTypeName())) {
			return KLMDeviceType.BaseDeviceFamily.TS3592.getFamilyName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.DS8K.getDeviceTypeName())) {
			return KLMDeviceType.BaseDeviceFamily.DS8K.getFamilyName();
		}

		// Accept the literal names "DS8K"/"DS8000" as long as "DS8000" is still the DS8K default device type name
		if ((deviceType.equalsIgnoreCase("DS8K") || deviceType.equalsIgnoreCase("DS8000"))
				&& KLMDeviceType.DefaultDeviceType.DS8K.getDeviceTypeName().equals("DS8000")) {
			return KLMDeviceType.DefaultDeviceType.DS8K.getDeviceTypeName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.GENERIC.getDeviceTypeName())) {
			return KLMDeviceType.DefaultDeviceType.GENERIC.getDeviceTypeName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.LTO.getDeviceTypeName())) {
			return KLMDeviceType.DefaultDeviceType.LTO.getDeviceTypeName();
		}

		if (deviceType.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName())) {
			return KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName();
		}

		DeviceService clientDev = ServiceFactory.getDeviceService();

		KLMDeviceType devType = clientDev.lookupDeviceType(userSession, deviceType);
		if (devType == null) {
			throw new KLMException("CTGKM0830E", new Object[] { deviceType });
		}

		// Unlike the other two validators, no family check is made, so any registered type is
		// returned as given.
		return deviceType;
	}

	/**
	 * Imports keys from a file into defaultKeyStore. type, fileName and usage are required. A
	 * private key needs a non-blank password. For a secret key, alias selects which keys to take
	 * and newAlias renames them, so newAlias without alias is rejected. Validation errors return
	 * 400. Service errors return 400 for CTGKM0560E and 500 otherwise.
	 */
	@POST
	@Path("import")
	@Produces(MediaType.APPLICATION_JSON)
	public Response importKey(OrderedJSONObject reqBody) {
		final String METHOD_NAME = "importKey";
		debug.entry("server", CLASS_NAME, METHOD_NAME);
		OrderedJSONObject obj = new OrderedJSONObject();
		boolean isPrivateKey = false;
		boolean secretKeyWithAlias = false;
		KLMKeyStore keyStore = new KLMKeyStore();
		// The target keystore is fixed before authentication and parameter parsing.
		keyStore.setKeyStoreName("defaultKeyStore");
		try {
			verifyUserAuthentication();
		} catch (AuthVerificationException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, "Authentication Failed");
			debug.exit("server", CLASS_NAME, METHOD_NAME);
			return e.getResponse();
		}
		String importFileName;
		String keyPassword;
		String keyAlias;
		String oldAlias;
		String newAlias;
		String usageSet;
		try {
			validateRequestParameterNames(reqBody, ImportValidParamNames);

			final String keyType = getParameterStringRequiredNonBlank(reqBody, "type");
			importFileName = getParameterStringRequiredNonBlank(reqBody, "fileName");
			keyPassword = getParameterString(reqBody, "password");
			keyAlias = getParameterString(reqBody, "keyAlias");
			oldAlias = getParameterString(reqBody, "alias");
			newAlias = getParameterString(reqBody, "newAlias");
			final String usage = getParameterStringRequiredNonBlank(reqBody, "usage");
			usageSet = validateDeviceProtocolName(usage);

			// Utils.checkAliasLength runs first. A newAlias made only of whitespace is then
			// rejected with CTGKM0932E.
			if (newAlias != null) {
				Utils.checkAliasLength(newAlias);
				if (newAlias.trim().length() <= 0) {
					throw new KLMException("CTGKM0932E");
				}

			}
			// For example, type privatekey with password "   " throws CTGKM0501E, because the
			// password is trimmed before its length is checked.
			if ("privatekey".equalsIgnoreCase(keyType)) {
				if (keyPassword == null || keyPassword.trim().length() == 0) {
					throw new KLMException("CTGKM0501E");
				}
				isPrivateKey = true;
			} else if ("secretkey".equalsIgnoreCase(keyType)) {
				// Whether alias was given decides which importSecretKey overload runs. Only the
				// overload with an alias passes oldAlias and newAlias.
				if (Utils.isEmptyOrNull(oldAlias)) {
					if (!Utils.isEmptyOrNull(newAlias)) {
						throw new KLMException("CTGKM0935E");
					}
					secretKeyWithAlias = false;

				} else {
					secretKeyWithAlias = true;
				}

			} else {
				throw new KLMException(EXCPT_INVALID_KEY_TYPE, new Object[] { keyType });
			}

		} catch (KLMException e) {
			debug.trace("server", CLASS_NAME, METHOD_NAME, e.getLocalizedMessage());
			return Util.errorResponse(400, Util.errorMessage(e, locale), locale);
		}
		try {
			KeyOpStatus opStatus = null;
			if (isPrivateKey) {
				// keyPassword is non-null here because the private-key check above rejected a null
				// or blank one. The private-key import returns no status, and success is reported
				// with the fixed text Succeeded.
				keyOpService.importPrivateKey(userSession, keyStore, importFileName, keyPassword.toCharArray(), newAlias, usageSet);
				obj.put(resource.getString("CTGKM6008I"), "0");
				obj.put(resource.getString("CTGKM6010I"), "Succeeded");
			} else {
				if (!secretKeyWithAlias) {
					opStatus = keyOpService.importSecretKey(userSession, keyStore, keyAlias, importFileName, usageSet);
				} else {
					opStatus = keyOpService.importSecretKey(userSession, keyStore, keyAlias, importFileName, oldAlias, newAlias, usageSet);
				}
				// Only the first reported exception is rethrown. Any exception therefore discards
				// the alias lists and turns the whole import into an error response, even if some
				// keys were imported.
				List<KLMException> excpts = opStatus.getExceptions();
				if (!excpts.isEmpty()) {
					KLMException e = (KLMException) excpts.iterator().next();
					throw e;
				}
				// The lists are used without null checks, so the status must always supply them.
				List<String> dup = opStatus.getDuplicatedAliasList();
				List<String> suc = opStatus.getSuccessfulAliasList();
				List<String> fail = opStatus.getFailedAliasList();
				Iterator itrSuc = suc.iterator();
				Iterator itrDup = dup.iterator();
				Iterator itrFail = fail.iterator();
				debug.trace("server", CLASS_NAME, METHOD_NAME, "Keys Imported Successfully.");

				if (!suc.isEmpty()) {
					JSONArray arrObj = new JSONArray();
					while(itrSuc.hasNext()){
						OrderedJSONObject keysObj = new OrderedJSONObject();
						keysObj.put(resource.getString("CTGKM6016I"), itrSuc.next());
						arrObj.add(keysObj);
						
					}
					// The response reuses the duplicated-list label from createSecretKey, while
					// successes and failures have import-specific labels CTGKM6014I and
					// CTGKM6015I.
					obj.put(resource.getString("CTGKM6014I"), arrObj);
				} else {
					JSONArray arrObj = new JSONArray();
					obj.put(resource.getString("CTGKM6014I"),arrObj );
				}
				if (!dup.isEmpty()) {
					JSONArray arrObj = new JSONArray();
					while(itrDup.hasNext()){
						OrderedJSONObject keysObj = new OrderedJSONObject();
						keysObj.put(resource.getString("CTGKM6016I"), itrDup.next());
						arrObj.add(keysObj);
						
					}
					obj.put(resource.getString("CTGKM6012I"), arrObj);
				} else {
					JSONArray arrObj = new JSONArray();
					obj.put(resource.getString("CTGKM6012I"),arrObj );
				}
				if (!fail.isEmpty()) {
					JSONArray arrObj = new JSONArray();
					while(itrFail.hasNext()){
						OrderedJSONObject keysObj = new OrderedJSONObject();
						keysObj.put(resource.getString("CTGKM6016I"), itrFail.next());
						arrObj.add(keysObj);
						
					}
					obj.put(resource.getString("CTGKM6015I"), arrObj);
				} else {
					JSONArray arrObj = new JSONArray();
					obj.put(resource.getString("CTGKM6015I"),arrObj );
				}
			}

		} catch (KLMException e) {
			// CTGKM0560E is the only service ID reported as a caller error here.
			if (e.getMessageID().equals("CTGKM0560E")) {
				debug.trace("server", CLASS_NAME, METHOD_NAME, e.getLocalizedMessage());
				return Util.errorResponse(400, Util.errorMessage(e, locale), locale);
			} else {
				debug.trace("server", CLASS_NAME, METHOD_NAME, e.getLocalizedMessage());
				e.printStackTrace();
				return Util.errorResponse(500, Util.errorMessage(e, locale), locale);
			}
		}
		return Util.successResponse(obj, locale);

	}

	/**
	 * Extracts the hex value from a digest's text form. It takes the text after the first
	 * occurrence of VALUE and up to the next ], removes every lowercase x and every comma, then
	 * uppercases and trims. For example, "VALUE abc,def]" gives "ABCDEF". Null or empty input
	 * returns null. The text must contain VALUE, because element 1 of the split is read without a
	 * length check.
	 */
	private String keyDigestParser(String digestValue) {
		final String METHOD_NAME = "keyDigestParser";
		debug.entry("server", CLASS_NAME, METHOD_NAME);
		String result = null;
		
	    if(digestValue != null && !digestValue.isEmpty()) {
	    	String[] tempArray1 = digestValue.split("VALUE");
	    	String[] tempArray2 = tempArray1[1].split("]");
	    	// Removing x strips 0x prefixes; removing commas joins byte groups into one hex string
	    	// for comparison with TKLMUtil's output.
	    	result = tempArray2[0].replaceAll("x","").replaceAll(",","").toUpperCase().trim();
	    }
	    
	    debug.entry("server", CLASS_NAME, METHOD_NAME);
		return result;
	}

}
