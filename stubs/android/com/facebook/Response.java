/*
 * Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): the answer to a Graph request: its object, or its error.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final GraphObject graphObject;
	private final String error;

	Response(GraphObject graphObject, String error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	public String getError() {
		return error;
	}
}
