/*
 * Keeps an in-memory registry from session ID to user name, plus a second map from session ID to
 * the `HttpSession` object, so the app can tell whether a user is logged in from several sessions
 * and end the extra ones. `addUserSession` fills both maps. `getSessionListByUser` matches user
 * names case-insensitively and returns a copied list of IDs, which `isUserSessionConflict`,
 * `removeUserSessionById` and `inValidateOtherSessions` then walk. Whenever both maps are locked,
 * the lock on `userSessionMap` is taken first and the lock on `sessionObjMap` second.
 */
package com.ibm.tklm.ui.util;

import com.ibm.tklm.common.debug.KMSDebug;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

/**
 *
 * this class is useful to find if the many sessions have been logged with
 * same user id.
 *
 */
public class UserConflictContext implements Serializable {

	private static final String CLASS_NAME = UserConflictContext.class.getName();

	private static final KMSDebug debug = KMSDebug.getInstance();

	private static final long serialVersionUID = 1L;

	public static final String USER_CONFLICT_ATTRIBUTE_NAME = "USER_SESSION_MAP";

	/**
	 * Maps each session ID to the user name it was registered with.
	 */
	private Map<String, String> userSessionMap = new HashMap<String, String>();

	/**
	 * Maps the same session IDs to their live session objects, so other sessions can be
	 * invalidated by ID.
	 */
	private Map<String, HttpSession> sessionObjMap = new HashMap<String, HttpSession>();

	/**
	 * Default constructor
	 */
	public UserConflictContext() {
		super();
	}

	/**
	 * Registering an ID again overwrites both its user name and its session object.
	 */
	public void addUserSession(HttpSession session, String uName) {
		String sessionId = session.getId();
		synchronized (userSessionMap) {
			userSessionMap.put(sessionId, uName);
		}
		synchronized (sessionObjMap) {
			sessionObjMap.put(sessionId, session);
		}

	}

	/**
	 * Counts the registered IDs for `uName` that differ from `ses`'s ID. For example, if "admin"
	 * has sessions A and B and `ses` is A, the count is 1 and the result is true. If only A is
	 * registered, the result is false, and `ses` itself need not be registered.
	 */
	public boolean isUserSessionConflict(HttpSession ses, String uName) {
		String methodName = "isUserSessionConflict";

		int otherSesCount = 0;
		String itSes = null;
		debug.trace("console", CLASS_NAME, methodName, "Getting sessions for user : " + uName);
		debug.trace("console", CLASS_NAME, methodName, "Current session id : " + ses.getId());

		List<String> lst = this.getSessionListByUser(uName);
		debug.trace("console", CLASS_NAME, methodName, "Sessions count : " + lst.size());
		Iterator<String> it = lst.iterator();
		while (it.hasNext()) {
			itSes = it.next();

			debug.trace("console", CLASS_NAME, methodName,
					"CurrentSession Id : " + ses.getId() + " -  Other session Id " + itSes);
			if (!ses.getId().equals(itSes)) {
				debug.trace("console", CLASS_NAME, methodName, "Other session found");
				otherSesCount++;
			}
		}
		debug.trace("console", CLASS_NAME, methodName, "isConflict : " + (otherSesCount == 0 ? false : true));

		return (otherSesCount == 0 ? false : true);
	}

	/**
	 * Returns a new list, so callers can change the maps while iterating it. A null `uName` yields
	 * an empty list.
	 */
	public List<String> getSessionListByUser(String uName) {
		String methodName = "getSessionListByUser";
		List<String> lstSession = new ArrayList<String>();
		synchronized (userSessionMap) {
		Set<Map.Entry<String, String>> stSes = userSessionMap.entrySet();
		Map.Entry<String, String> entRow = null;
		if ((uName != null) && (stSes != null)) {
			Iterator<Map.Entry<String, String>> it = stSes.iterator();
			while (it.hasNext()) {
				entRow = it.next();
				debug.trace("console", CLASS_NAME, methodName,
						"Session Id : " + entRow.getKey() + " - " + entRow.getValue());
				if (uName.equalsIgnoreCase(entRow.getValue())) {
					debug.trace("console", CLASS_NAME, methodName, "Session added for user");
					lstSession.add(entRow.getKey());
				}
			}
		}
		}
		return lstSession;
	}

	public void removeUserSession(String sesId) {

		if (userSessionMap != null) {
			synchronized (userSessionMap) {
				userSessionMap.remove(sesId);
				synchronized (sessionObjMap) {
					sessionObjMap.remove(sesId);
				}
			}
		}
	}

	/**
	 * Finds the user through the session's "uname" attribute and removes `ses`'s ID only if it is
	 * registered under that name. Calling `getSessionListByUser` here re-enters the same
	 * `userSessionMap` lock, which is allowed because Java monitors are reentrant.
	 */
	public void removeUserSessionById(HttpSession ses) {
		String methodName = "removeUserSessionById";

		String uName = (String) ses.getAttribute("uname");
		if (userSessionMap != null) {
			synchronized (userSessionMap) {
				List<String> lst = this.getSessionListByUser(uName);
				int sesSize = lst.size();
				String eachSessionId = null;
				for (int cnt = 0; cnt < sesSize; cnt++) {
					eachSessionId = lst.get(cnt);
					debug.trace("console", CLASS_NAME, methodName, "sessions id  : " + eachSessionId);
					if (eachSessionId.equals(ses.getId())) {
						debug.trace("console", CLASS_NAME, methodName, "Removing sessions id  : " + eachSessionId);
						userSessionMap.remove(eachSessionId);
						synchronized (sessionObjMap) {
							sessionObjMap.remove(eachSessionId);
						}
					}
				}
			}
		}
	}
	
	/*
	 *This method will invalidate all the sessions associated with this user Id and in 'userSessionMap'.
	 *It will not invalidate the current session :) and the 'ses' parameter is just used to identify 
	 *the current session and not invalidate that. 
	 */
	public void inValidateOtherSessions(HttpSession ses, String uName) {
		String methodName = "inValidateOtherSessions";
		debug.trace("console", CLASS_NAME, methodName, "Invalidate sessions for user : " + uName);
		// The snapshot list keeps this loop stable while `removeUserSession` deletes entries.
		List<String> lst = this.getSessionListByUser(uName);
		int sesSize = lst.size();
		String eachSessionId = null;
		HttpSession sesToInvalidate = null;
		for (int cnt = 0; cnt < sesSize; cnt++) {
			eachSessionId = lst.get(cnt);
			debug.trace("console", CLASS_NAME, methodName, "sessions id  : " + eachSessionId);
			if (!eachSessionId.equals(ses.getId())) {
				//invalidate
				sesToInvalidate = sessionObjMap.get(eachSessionId);
				debug.trace("console", CLASS_NAME, methodName, "Invalidating sessions id  : " + eachSessionId);
				// If `invalidate` or the lookup throws, the error is traced and
				// `removeUserSession` is skipped, so that ID stays in both maps.
				try {
					sesToInvalidate.invalidate();
					//Remove from the maps also
					removeUserSession(eachSessionId);
				} catch (Exception e) {
					debug.trace("console", CLASS_NAME, methodName, "Error while invalidating session : ", e);
				}
			}
		}
	}

}
