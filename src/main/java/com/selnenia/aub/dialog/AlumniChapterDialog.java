/*
 * Offers two actions for one alumni chapter in a list dialog: writing an email to the chapter's
 * address or opening its coordinates on a map. onCreate builds the rows through
 * DefaultDialogAdapter, and the click handler sends each row position to sendEmail or locate and
 * then dismisses the dialog. locate uses the static isAppInstalled helper to decide whether to
 * send its intent straight to the Maps app.
 */
package com.selnenia.aub.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnenia.aub.R;
import com.selnenia.aub.adapters.DefaultDialogAdapter;
import com.selnenia.aub.data.server.objects.AlumniChapter;

import java.util.ArrayList;
import java.util.List;

public class AlumniChapterDialog extends Dialog {

	private AlumniChapter chapter;

	public AlumniChapterDialog(Context context, AlumniChapter chapter) {
		super(context);
		this.chapter = chapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of these rows sets the positions handled in onItemClick: 0 is email and 1 is
		// locate.
		List<String> titles = new ArrayList<String>();
		titles.add("Email");
		titles.add("Locate on GoogleMaps");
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
				// Positions other than 0 and 1 do nothing, and the dialog is dismissed after any
				// tap.
				switch (position) {
				case 0:
					sendEmail();
					break;
				case 1:
					locate();
					break;
				}
				dismiss();
			}

		});
	}

	private void sendEmail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// EXTRA_EMAIL takes an array of recipients, and here it holds exactly one entry, the
		// chapter's address.
		String[] aEmailList = { chapter.getEmail() };

		String subject = "";
		String message = "";

		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		// Subject and body go out empty so only the recipient is prefilled.
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		getContext().startActivity(emailIntent);
	}

	public void locate() {
		String latitude = chapter.getLatitude();
		String longitude = chapter.getLongitude();
		String geoURI = String.format("http://maps.google.com/?q=%s,%s&z=%s",
				latitude, longitude, 12);
		final Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(geoURI));
		// Open directly in the Maps app when it is available
		if (isAppInstalled(getContext(), "com.google.android.apps.maps")) {
			// setClassName sends the intent to that package's activity. In the other branch the
			// same URL goes to whatever app handles it.
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			getContext().startActivity(intent);
		} else
			getContext().startActivity(intent);
	}

	/**
	 * Returns whether a package with the given name is installed. getPackageInfo throws
	 * NameNotFoundException when it is not, and that gives false.
	 */
	public static boolean isAppInstalled(Context context, String uri) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
}
