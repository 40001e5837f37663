/*
 * Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): follows the active session.
 */
package com.facebook.internal;

import android.content.Context;

import com.facebook.Session;

public class SessionTracker {
	private Session session;

	public SessionTracker(Context context, Session.StatusCallback callback, Session session, boolean startTracking) {
		this.session = session;
	}

	/** The session given, or else the active one. */
	public Session getSession() {
		return session != null ? session : Session.getActiveSession();
	}

	public void setSession(Session session) {
		this.session = session;
	}
}
