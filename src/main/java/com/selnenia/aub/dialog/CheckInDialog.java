/*
 * Lets the user pick one of two check-in options from a list dialog. The first row is passed back
 * to the CheckInListener set through setCheckInListener, while the second starts a Twitter sign-in
 * through the TwitterApp created in onCreate and reports the result with a toast. The listener
 * must be set before a row is tapped, because without one neither row does anything beyond closing
 * the dialog.
 */
package com.selnenia.aub.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selnenia.aub.R;
import com.selnenia.aub.adapters.DefaultDialogAdapter;
import com.selnenia.aub.twitter.TwitterApp;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class CheckInDialog extends Dialog {

	ListView list;
	TwitterApp mTwitter;
	Context context;
	/**
	 * Receives only position 0; the Twitter row is handled inside this dialog.
	 */
	private CheckInListener checkInListener;
	Session mCurrentSession;
	Activity activity;
	private static List<String> PERMISSIONS = new ArrayList<String>();

	public CheckInDialog(Context context, Activity activity) {
		super(context);
		this.context = context;
		this.activity = activity;
	}

	public void setCheckInListener(CheckInListener checkInListener) {
		this.checkInListener = checkInListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		List<String> titles = new ArrayList<String>();
		titles.add(context.getString(R.string.dialog_checkin_title1));
		titles.add(context.getString(R.string.dialog_checkin_title2));
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.default_dialog_main);
		// Built in onCreate, so loginTwitter depends on the dialog having been created, which the
		// click path guarantees.
		mTwitter = new TwitterApp(activity,
				context.getString(R.string.twitter_consumerkey),
				context.getString(R.string.twitter_consumersecret));
		list = (ListView) findViewById(R.id.defaultdialog_list);
		DefaultDialogAdapter adapter = new DefaultDialogAdapter(context, titles);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both branches are gated on the listener, including the Twitter login that does
				// not use it.
				if (checkInListener != null) {
					if (position == 0)
						checkInListener.onItemClick(position);
					else
						loginTwitter();
				}
				dismiss();
			}
		});
	}

	private void loginTwitter() {
		mTwitter.resetAccessToken();
		mTwitter.authorize();
		// Both callbacks show their toast through the context field stored at construction rather
		// than through the dialog.
		mTwitter.setListener(new TwitterApp.TwDialogListener() {

			@Override
			public void onError(String value) {
				Toast.makeText(CheckInDialog.this.context,
						"Error: " + value, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onComplete(String value) {
				Toast.makeText(CheckInDialog.this.context,
						"Login Successful", Toast.LENGTH_LONG).show();
			}

		});
	}

	/**
	 * Callback for the first row; the position it receives is always 0.
	 */
	public static interface CheckInListener {
		void onItemClick(int position);
	}

}
