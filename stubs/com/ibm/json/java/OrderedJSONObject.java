/*
 * Stand-in for the JSON4J ordered object class (com.ibm.json.java): a JSON object that writes its
 * names in the order they were put. JSONObject keeps that order already.
 */
package com.ibm.json.java;

public class OrderedJSONObject extends JSONObject {

	private static final long serialVersionUID = 1L;
}
