/*
 * Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): a Graph object, as JSON.
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();
}
