/*
 * Stand-in for Google Analytics v2's Tracker: screen views go to the log instead of a server.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	public void sendView(String screen) {
		Log.d("Tracker", "view " + screen);
	}
}
