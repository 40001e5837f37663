/*
 * Stand-in for Google Analytics v2's EasyTracker (not served in a form the app fits). It hands out
 * one Tracker that keeps the screen views it is sent instead of reporting them.
 */
package com.google.analytics.tracking.android;

public class EasyTracker {
	private static final Tracker tracker = new Tracker();

	public static Tracker getTracker() {
		return tracker;
	}
}
