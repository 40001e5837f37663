/*
 * Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): how the login is made.
 */
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK, SSO_ONLY, SUPPRESS_SSO
}
