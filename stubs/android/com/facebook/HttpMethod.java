/*
 * Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): the methods of a Graph request.
 */
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
