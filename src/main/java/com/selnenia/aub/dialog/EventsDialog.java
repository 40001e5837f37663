/*
 * Offers three actions for one event in a list dialog: adding it to the device calendar at the
 * given date, opening its details screen, or sharing its link. The Date passed to the constructor
 * only sets the calendar entry's time; the other two actions use the Event alone. A toast reports
 * whether the calendar insert worked.
 */
package com.selnenia.aub.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selnenia.aub.EventDetailActvity;
import com.selnenia.aub.R;
import com.selnenia.aub.adapters.DefaultDialogAdapter;
import com.selnenia.aub.calendar.CalendarEventsReminders;
import com.selnenia.aub.data.server.objects.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventsDialog extends Dialog {

	private Event event;
	/**
	 * Supplies the start time, in epoch milliseconds, for the calendar entry created at position
	 * 0.
	 */
	private Date date;

	public EventsDialog(Context context, Event event, Date date) {
		super(context);
		this.event = event;
		this.date = date;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This order sets the switch positions: 0 is calendar, 1 is details and 2 is share.
		List<String> titles = new ArrayList<String>();
		titles.add(getContext().getString(R.string.dialog_event_title1));
		titles.add(getContext().getString(R.string.dialog_event_title2));
		titles.add(getContext().getString(R.string.dialog_event_title3));
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.default_dialog_main);
		ListView list = (ListView) findViewById(R.id.defaultdialog_list);
		DefaultDialogAdapter adapter = new DefaultDialogAdapter(getContext(),
				titles);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:

					// Only the event name and the date reach the calendar, and the two other text
					// arguments are empty.
					long eventID = CalendarEventsReminders.createEvent(
							getContext(), event.getName(), "",
							"", date
									.getTime());
					// A returned id of 0 is treated as failure, and any other value shows the
					// success toast.
					if (eventID != 0) {
						Toast.makeText(getContext(),
								getContext().getString(R.string.dialog_event_toast),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getContext(),
								getContext().getString(R.string.dialog_event_error),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Intent details = new Intent(getContext(),
							EventDetailActvity.class);
					details.putExtra("event", event);
					getContext().startActivity(details);
					break;
				case 2:

					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					// Same share intent as in EventsDefaultDialog: the link as text, a fixed
					// subject and a chooser.
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							event.getLink());
					sharingIntent
							.putExtra(
									android.content.Intent.EXTRA_SUBJECT,
									getContext().getString(
											R.string.aub_event_link));
					getContext()
							.startActivity(
									Intent.createChooser(sharingIntent,
											"Share using"));
					break;
				}
			}
		});
	}

}
