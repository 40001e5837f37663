/*
 * Shows the Event from the "event" extra in the shared details layout, with its name as the
 * heading, under the events title.
 */
package com.selnenia.aub;

import android.os.Bundle;

import com.selnenia.aub.data.server.objects.Event;

/**
 * Shows the whole of the Event in the "event" extra.
 */
public class EventDetailActvity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Event event = getIntent().getParcelableExtra("event");
		NewsDetailsActivity.showDetails(this, event.getName(), event.getDate(), event.getDescription(), event.getLink());
		getSupportActionBar().setTitle(getString(R.string.oncampus_events));
	}
}
