/*
 * Shows the On Campus menu as a three-row list whose titles and icons are parallel arrays. A click
 * handler maps each row position to the news, events or gallery screen. The home button closes the
 * menu, and each onStart reports a screen view to Google Analytics.
 */
package com.selnenia.aub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.selnenia.aub.adapters.DefaultListAdapter;
import com.google.analytics.tracking.android.EasyTracker;

public class OnCampusActivity extends BaseActivity {

	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_list_main);

		// The titles and the icon array below must stay in the same order as the switch cases in
		// the click handler: 0 is news, 1 is events, 2 is gallery.
		String[] titles = new String[] { getString(R.string.oncampus_news),
				getString(R.string.oncampus_events),
				getString(R.string.oncampus_gallery) };
		list = (ListView) findViewById(R.id.defaultlist_list);
		list.setAdapter(new DefaultListAdapter(OnCampusActivity.this, titles, new int[] { R.drawable.oncampus_news_icon,
				R.drawable.oncampus_events_icon, R.drawable.oncampus_gallery_icon }));
		setupActionBar();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Any other position matches no case and opens nothing.
				switch (position) {
				case 0:
					Intent news = new Intent(OnCampusActivity.this,
							NewsActivity.class);
					startActivity(news);
					break;
				case 1:
					Intent events = new Intent(OnCampusActivity.this,
							EventsActivity.class);
					startActivity(events);
					break;
				case 2:
					Intent gallery = new Intent(OnCampusActivity.this,
							GalleryActivity.class);
					startActivity(gallery);
					break;
				}
			}
		});
	}

	private void setupActionBar() {
		getSupportActionBar().setTitle(
				getString(R.string.mainmenu_titles_campus));
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// This is sent on every onStart, so returning from a child screen counts as another view.
		EasyTracker.getTracker().sendView("On campus menu");
	}
}
