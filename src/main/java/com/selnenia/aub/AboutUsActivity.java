/*
 * Shows the about-us layout under its title with the home button on, and reports a view of the
 * screen to analytics each time it starts.
 */
package com.selnenia.aub;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * The about text under the about title.
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_main);
		getSupportActionBar().setTitle(getString(R.string.mainmenu_titles_aboutus));
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the screen, so each return is counted.
		EasyTracker.getTracker().sendView("About us");
	}
}
