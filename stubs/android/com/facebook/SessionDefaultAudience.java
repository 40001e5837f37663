/*
 * Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): who may see a post.
 */
package com.facebook;

public enum SessionDefaultAudience {
	NONE, ONLY_ME, FRIENDS, EVERYONE
}
