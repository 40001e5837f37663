/*
 * Shows a title-less popup for one Marker, filling in its name and up to two bulleted description
 * lines from the Marker given to the constructor. All view work happens in onCreate, so the marker
 * must be set before the dialog is shown.
 */
package com.selnenia.aub.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selnenia.aub.R;
import com.selnenia.aub.ar.ui.Marker;

public class ARDialog extends Dialog{
	Context context;
	Marker place;

	public ARDialog(Context context, Marker place) {
		super(context);
		this.context = context;
		this.place = place;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView because the window rejects feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_ar_main);
		TextView name = (TextView) findViewById(R.id.dialog_ar_name);
		name.setText(place.getName());
		TextView desc = (TextView) findViewById(R.id.dialog_ar_desc);
		// The second line appears only when the first exists: with description "A" and desc2 "B"
		// the text becomes "• A\n• B", and with only "A" it is "• A".
		if (!TextUtils.isEmpty(place.getDescription())) {
			if (!TextUtils.isEmpty(place.getDesc2())) {
				desc.setText("• " + place.getDescription() + "\n• "
						+ place.getDesc2());
			} else {
				desc.setText("• " + place.getDescription());
			}

		} else {
			// A null or empty description hides both the text and its label, even if desc2 has
			// content.
			desc.setVisibility(View.GONE);
			TextView deschint = (TextView) findViewById(R.id.dialog_ar_desc_hint);
			deschint.setVisibility(View.GONE);
		}
	}
}
