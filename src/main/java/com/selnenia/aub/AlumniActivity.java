/*
 * Lists the alumni chapters' regions. A region opens a dialog of its chapters, and a chapter opens
 * AlumniChapterDialog (email, locate). The action bar's map item shows every chapter on
 * GeoLocationsMapActivity.
 */
package com.selnenia.aub;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.selnenia.aub.adapters.AlumiDetailsChapterAdapter;
import com.selnenia.aub.adapters.AlumniChapterRegionAdapter;
import com.selnenia.aub.data.server.objects.AlumniChapter;
import com.selnenia.aub.dialog.AlumniChapterDialog;

import java.util.ArrayList;

/**
 * Builds the region list once in onCreate from the chapter collection; chapters and regions then
 * serve both the list taps and the region dialogs.
 */
public class AlumniActivity extends BaseActivity {
	/**
	 * Item id of the map action; other ids fall to BaseActivity, which closes the screen on home.
	 */
	private static final int MENU_MAP = 1;
	private ArrayList<AlumniChapter> chapters;
	/**
	 * Distinct regions in the order they first appear among the chapters; a tap at list position n
	 * opens regions.get(n), so the adapter must show them in this same order.
	 */
	private final ArrayList<String> regions = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_list_main);
		chapters = AlumniChapter.createAlumniChapterCollection(this);
		// Chapters whose regions are A, B, A give regions [A, B].
		for (AlumniChapter chapter : chapters)
			if (!regions.contains(chapter.getRegion()))
				regions.add(chapter.getRegion());
		ListView list = (ListView) findViewById(R.id.defaultlist_list);
		list.setAdapter(new AlumniChapterRegionAdapter(this, regions));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showRegion(regions.get(position));
			}
		});
		getSupportActionBar().setTitle(getString(R.string.myaub_alumni));
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	private void showRegion(String region) {
		// Final so the click listener can read it; a position in the dialog's list indexes this
		// list.
		final ArrayList<AlumniChapter> inRegion = new ArrayList<AlumniChapter>();
		for (AlumniChapter chapter : chapters)
			if (chapter.getRegion().equals(region))
				inRegion.add(chapter);
		final Dialog dialog = new Dialog(this);
		// The title must be dropped before setContentView, since requestWindowFeature has to be
		// called before content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.default_dialog_main);
		ListView list = (ListView) dialog.findViewById(R.id.defaultdialog_list);
		list.setAdapter(new AlumiDetailsChapterAdapter(this, inRegion));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed first, so only the chapter dialog stays on screen.
				dialog.dismiss();
				new AlumniChapterDialog(AlumniActivity.this, inRegion.get(position)).show();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_MAP, 0, R.string.alumni_title_geographical_location)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Returning true lets the menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_MAP:
			startActivity(new Intent(this, GeoLocationsMapActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports a view to analytics on every start of the screen.
		EasyTracker.getTracker().sendView("Alumni");
	}
}
