/*
 * Shows a map marker's title in a popup and lets the user email the address stored in the marker's
 * snippet. The dialog is its own click listener, and onClick dispatches by view id, so only the
 * email view triggers an action.
 */
package com.selnenia.aub.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selnenia.aub.R;
import com.google.android.gms.maps.model.Marker;

public class GeoLocationsDialog extends Dialog implements View.OnClickListener {

	private Marker marker;

	public GeoLocationsDialog(Context context, Marker marker) {
		super(context);
		this.marker = marker;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_geo_locations);
		// Touching outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
		TextView title = (TextView) findViewById(R.id.geo_locations_title);
		title.setText(marker.getTitle());
		TextView email = (TextView) findViewById(R.id.geo_locations_email);
		email.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any id other than geo_locations_email is ignored.
		switch (v.getId()) {
		case R.id.geo_locations_email:
			sendEmail();
			break;
		}
	}

	private void sendEmail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The snippet is used as the recipient address, so markers opened here need an email in
		// that field.
		String[] aEmailList = { marker.getSnippet() };

		String subject = "";
		String message = "";

		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		getContext().startActivity(emailIntent);
	}

}
