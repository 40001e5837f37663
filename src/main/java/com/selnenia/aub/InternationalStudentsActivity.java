/*
 * Screen for international students that sets its layout and title, closes on the home button, and
 * sends an analytics view each time it starts. onClick opens the currency or temperature converter
 * activity, depending on the id of the view that was clicked.
 */
package com.selnenia.aub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;

import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

public class InternationalStudentsActivity extends BaseActivity implements View.OnClickListener{

	SlidingDrawer slidingDrawer;
	ImageView arrow;

	String title;
	Intent intent;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.internationalstudents_main);

		getSupportActionBar().setTitle(getString(R.string.myaub_internationalstudents));
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			// Returning true marks the item as handled; every other item is passed to super and
			// its result is returned.
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// The view name is sent from onStart, so it is recorded each time the screen becomes
		// visible, not only on creation.
		EasyTracker.getTracker().sendView("International students");
	}

	@Override
	public void onClick(View v) {
		// Only the two converter ids start an activity; clicks from views with any other id are
		// ignored.
		switch (v.getId()){
		case R.id.currency_coverter:
			Intent currency = new Intent(this, CurrencyConvertorActivity.class);
			startActivity(currency);
			break;
		case R.id.temperature_converter:
			Intent temperature = new Intent(this, TemperatureConvertorActivity.class);
			startActivity(temperature);
			break;
		}
		
	}
}
