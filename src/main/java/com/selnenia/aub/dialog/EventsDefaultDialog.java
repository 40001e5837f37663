/*
 * Gives two actions for one event in a list dialog: opening its details screen or sharing its
 * link. These match the last two rows of EventsDialog without the calendar row, so each position
 * here is one lower than in that dialog.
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

import com.selnenia.aub.EventDetailActvity;
import com.selnenia.aub.R;
import com.selnenia.aub.adapters.DefaultDialogAdapter;
import com.selnenia.aub.data.server.objects.Event;

import java.util.ArrayList;
import java.util.List;

public class EventsDefaultDialog extends Dialog {

	private Event event;

	public EventsDefaultDialog(Context context, Event event) {
		super(context);
		this.event = event;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Row 0 is details and row 1 is share, and the switch below relies on this order.
		List<String> titles = new ArrayList<String>();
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
					Intent details = new Intent(getContext(),
							EventDetailActvity.class);
					// The whole Event travels as an extra, so it must be a type putExtra accepts,
					// such as Serializable or Parcelable.
					details.putExtra("event", event);
					getContext().startActivity(details);
					break;
				case 1:

					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					// The shared text is only the link. A fixed subject from resources is added
					// for apps that use one.
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							event.getLink());
					sharingIntent
							.putExtra(
									android.content.Intent.EXTRA_SUBJECT,
									getContext().getString(
											R.string.aub_event_link));
					// createChooser shows the app picker every time instead of using a remembered
					// default.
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
