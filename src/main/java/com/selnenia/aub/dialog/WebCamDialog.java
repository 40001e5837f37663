/*
 * Lists webcam names from a string-array resource in a dialog without a title. Tapping one starts
 * StreamVideoActivity with that camera's link and name as extras, then closes the dialog.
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

import com.selnenia.aub.R;
import com.selnenia.aub.StreamVideoActivity;
import com.selnenia.aub.adapters.DefaultDialogAdapter;

import java.util.Arrays;

/**
 * The campus webcams; a choice opens its stream in StreamVideoActivity.
 */
public class WebCamDialog extends Dialog {

	public WebCamDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.default_dialog_main);
		// The names and links arrays are matched by index. Both resources must list the cameras in
		// the same order, and links must have an entry for every name.
		final String[] names = getContext().getResources().getStringArray(R.array.webcam_names);
		final String[] links = getContext().getResources().getStringArray(R.array.webcam_links);
		ListView list = (ListView) findViewById(R.id.defaultdialog_list);
		list.setAdapter(new DefaultDialogAdapter(getContext(), Arrays.asList(names)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent stream = new Intent(getContext(), StreamVideoActivity.class);
				// The extras use the keys link and title, so the receiving activity must read the
				// same keys.
				stream.putExtra("link", links[position]);
				stream.putExtra("title", names[position]);
				getContext().startActivity(stream);
				// Dismissing after starting the activity leaves the dialog closed when the user
				// comes back.
				dismiss();
			}
		});
	}
}
