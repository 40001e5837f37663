/*
 * Shows a list of campus events fetched from the server in the background. onCreate and each swipe
 * refresh start a GetEvents task: its onPreExecute shows a modal progress dialog, doInBackground
 * loads the events through ServerDataProvider, and onPostExecute fills the list, sends taps to a
 * detail screen and long presses to one of two dialogs. checkDate stores the parsed event date in
 * the date field, which EventsDialog then receives, so it must run just before that dialog is
 * built. A null result from malformed JSON ends the activity with a timeout message.
 */
package com.selnenia.aub;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.selnenia.aub.adapters.EventsAdapter;
import com.selnenia.aub.data.server.ServerDataProvider;
import com.selnenia.aub.data.server.objects.Event;
import com.selnenia.aub.dialog.EventsDefaultDialog;
import com.selnenia.aub.dialog.EventsDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EventsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	private ListView list;
	/**
	 * Latest task started; each refresh replaces it, and onDestroy cancels whichever is current.
	 */
	private GetEvents getEvents;
	/**
	 * Created by GetEvents in onPreExecute and shared with the activity so onDestroy can dismiss
	 * it if the screen closes mid-load.
	 */
	private ProgressDialog pd; 
	/**
	 * Written by checkDate on each successful parse and read straight after by the long-press
	 * handler; a failed parse leaves the previous value in place.
	 */
	private Date date;
	private SwipeRefreshLayout swipeLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.default_refresh_layout);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
	
		list = (ListView) findViewById(R.id.defaultlist_list);

		setupActionBar();

		// start the GetEvents Asynctask
		getEvents = new GetEvents();
		getEvents.execute();
	}



	private void setupActionBar() {
		getSupportActionBar().setTitle(getString(R.string.oncampus_events));
		getSupportActionBar().setHomeButtonEnabled(true);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		// if the getEvents is still running and we exit for any reason, the asynctask will be cancelled
		if(getEvents != null){
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no adapter is
			// set on a destroyed activity.
			getEvents.cancel(true);
		}
		if(pd != null){
			pd.dismiss();
		}

		super.onDestroy();
	}

	private class GetEvents extends AsyncTask<Void, Void, ArrayList<Event>> {

		ServerDataProvider sdp;
		private ArrayList<Event> data;




		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(EventsActivity.this,R.style.MyTheme);
			pd.setMessage(getString(R.string.progress_message));
			pd.setCanceledOnTouchOutside(false);
			// Backing out of the dialog closes the whole screen rather than leaving an empty list.
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();

				}
			});
			pd.show();
			// Swaps in the custom progress layout once the dialog is showing.
			pd.setContentView(R.layout.progress_dialog);
		}

		@Override
		protected ArrayList<Event> doInBackground(Void... params) {

			try {

				sdp = new ServerDataProvider(EventsActivity.this);
				// The cast assumes getEvents returns an ArrayList; only JsonSyntaxException is
				// caught here, and it becomes a null result.
				data = (ArrayList<Event>) sdp.getEvents();
				return data;

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				return null;
			} 

		}

		@Override
		protected void onPostExecute(final ArrayList<Event> data) {
			pd.dismiss();
			// if data == null, this means that an exception has happened, so we close this activity
			if (data != null) {
				// Both click listeners capture this same final list, so a click position indexes
				// the list the adapter shows.
				list.setAdapter(new EventsAdapter(EventsActivity.this, data));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {


						Intent details = new Intent(EventsActivity.this,EventDetailActvity.class);
						// The event is passed as a Parcelable extra under the key "event".
						details.putExtra("event",(Parcelable) data.get(position));

						startActivity(details);

					}
				});
				// A long press offers the event's actions: with the calendar entry while the event
				// is still to come (checkDate keeps its parsed date), without it once it is past.
				list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int position, long id) {
						Event event = data.get(position);
						if (checkDate(event.getDate()))
							new EventsDialog(EventsActivity.this, event, date).show();
						else
							new EventsDefaultDialog(EventsActivity.this, event).show();
						return true;
					}
				});

			} else {
				// finish() only marks the activity to close, so the Toast after it still runs.
				finish();
				Toast.makeText(EventsActivity.this, getString(R.string.error_internettimeout), Toast.LENGTH_SHORT).show();
			}

			
		}

	}


	public boolean checkDate(String datestring) { 
		// Expects text such as "Mon, 05 Mar 2012 14:30:00 GMT": English day and month names, and
		// the time in GMT, whatever the device's locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			// Example: "Mon, 05 Mar 2012 14:30:00 GMT" parses to that instant; text in any other
			// layout throws ParseException and the method returns false.
			date = sdf.parse(datestring);
			// Strictly later than now: an event at the current millisecond counts as past and gets
			// the default dialog.
			if(date.after(Calendar.getInstance().getTime())){
				return true;
			}
			return false;
		} catch (ParseException e) { 
			e.printStackTrace(); 
			return false; 
		}
	} 

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getTracker().sendView("Events");

	}



	@Override
	public void onRefresh() {
		// A new task is needed because an AsyncTask instance can only be executed once.
		getEvents = new GetEvents();
		getEvents.execute();
		// The swipe spinner is turned off at once; loading progress is shown by the dialog
		// GetEvents opens instead.
		swipeLayout.setRefreshing(false);
		
	}
}
