/*
 * Shows two email-directory choices in a list dialog and opens the chosen one inside
 * WebViewActivity. Each row position maps to a string resource holding the page address. That
 * address goes in the "link" extra, and a "title" extra repeats the row's label.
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
import com.selnenia.aub.WebViewActivity;
import com.selnenia.aub.adapters.DefaultDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmailChooseDialog extends Dialog {

	public EmailChooseDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The switch below depends on this order: position 0 is faculty and position 1 is students
		// and alumni.
		List<String> titles = new ArrayList<String>();
		titles.add(getContext().getString(R.string.email_faculty));
		titles.add(getContext().getString(R.string.email_student_alumni));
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
					// The faculty row opens the address from email_staff.
					Intent searchall = new Intent(getContext(),
							WebViewActivity.class);
					searchall.putExtra("link",
							getContext().getString(R.string.email_staff));
					searchall
							.putExtra("title",
									getContext().getString(
											R.string.email_faculty));
					// No dismiss() follows, so the dialog stays open beneath the launched
					// activity.
					getContext().startActivity(searchall);
					break;
				case 1:
					Intent researchguides = new Intent(getContext(),
							WebViewActivity.class);
					researchguides.putExtra("link",
							getContext().getString(R.string.email_students));
					researchguides.putExtra("title",
							getContext()
									.getString(R.string.email_student_alumni));
					getContext().startActivity(researchguides);
					break;
				}
			}

		});
	}
}
