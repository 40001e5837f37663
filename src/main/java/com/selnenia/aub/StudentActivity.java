/*
 * Shows the student menu of five entries and routes each row to a document or web screen. The
 * registration guide and academic calendar open in PDFGoogleReaderActivity; Moodle and the
 * undergraduate and graduate pages open in WebViewActivity. Every target gets a "title" extra for
 * its action bar and a "link" extra with the address, all read from string resources.
 */
package com.selnenia.aub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.selnenia.aub.adapters.MyAUBAdapter;
import com.google.analytics.tracking.android.EasyTracker;

public class StudentActivity extends BaseActivity {

	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_list_main);

		// The five titles, the five icons passed to MyAUBAdapter and the switch cases below share
		// one order. Adding or moving a row means changing all three together.
		String[] aubTitles = new String[] {
				getString(R.string.myaub_registration),
				getString(R.string.myaub_calendar),
				getString(R.string.myaub_moodle),
				getString(R.string.myaub_undergraduate),
				getString(R.string.myaub_graduate), };
		list = (ListView) findViewById(R.id.defaultlist_list);
		list.setAdapter(new MyAUBAdapter(StudentActivity.this, aubTitles, new int[] { R.drawable.myaub_registrationguide_icon,
				R.drawable.myaub_academiccalendar_icon, R.drawable.myaub_moodle_icon,
				R.drawable.myaub_undergraduate_icon, R.drawable.myaub_graduate_icon }));

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					Intent registration = new Intent(StudentActivity.this,
							PDFGoogleReaderActivity.class);
					registration.putExtra("title", getString(R.string.myaub_registration));
					// The PDF address is appended straight onto the viewer prefix string; no
					// separator is added here, so the prefix resource must end where the document
					// link begins.
					registration.putExtra("link", getString(R.string.googledocspdfviewer) + getString(R.string.pdfregistrationlink));
					StudentActivity.this.startActivity(registration);
					break;
				case 1:
					Intent calendar = new Intent(StudentActivity.this,
							PDFGoogleReaderActivity.class);
					calendar.putExtra("title", getString(R.string.myaub_calendar));
					calendar.putExtra("link", getString(R.string.googledocspdfviewer) + getString(R.string.pdfcalendarlink));
					StudentActivity.this.startActivity(calendar);
					break;
				case 2:
					// The Moodle, undergraduate and graduate rows pass their link resource
					// unchanged.
					Intent moodle = new Intent(StudentActivity.this,
							WebViewActivity.class);
					moodle.putExtra("title", getString(R.string.myaub_moodle));
					moodle.putExtra("link", getString(R.string.moddlelink));
					StudentActivity.this.startActivity(moodle);
					break;
				case 3:
					Intent undergrad = new Intent(StudentActivity.this,
							WebViewActivity.class);
					undergrad.putExtra("title", getString(R.string.myaub_undergraduate));
					undergrad.putExtra("link",
							getString(R.string.redirect_undergraduate));
					StudentActivity.this.startActivity(undergrad);
					break;
				case 4:
					Intent grad = new Intent(StudentActivity.this,
							WebViewActivity.class);
					grad.putExtra("title", getString(R.string.myaub_graduate));
					grad.putExtra("link",
							getString(R.string.redirect_graduate));
					StudentActivity.this.startActivity(grad);
					break;
				}
			}
		});
		setupActionBar();
	}

	private void setupActionBar() {
		getSupportActionBar().setTitle(getString(R.string.myaub_student));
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
		// Reports a view each time the menu becomes visible, including returns from the screens it
		// opened.
		EasyTracker.getTracker().sendView("My AUB menu");
	}
}
