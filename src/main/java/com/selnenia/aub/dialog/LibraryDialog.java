/*
 * Offers two library web pages in a list dialog and opens the chosen one inside WebViewActivity.
 * Each row maps to a link resource and reuses its own label as the "title" extra. Every launch
 * goes through the context kept from the constructor.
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

public class LibraryDialog extends Dialog {

	ListView list;
	Context context;

	public LibraryDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Row order sets the switch positions: 0 is search-all and 1 is research guides.
		List<String> titles = new ArrayList<String>();
		titles.add(context.getString(R.string.library_searchall));
		titles.add(context.getString(R.string.library_researchguide));
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.default_dialog_main);
		list = (ListView) findViewById(R.id.defaultdialog_list);
		DefaultDialogAdapter adapter = new DefaultDialogAdapter(context, titles);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					Intent searchall = new Intent(context, WebViewActivity.class);
					searchall.putExtra("link", context.getString(R.string.librarysearchall_link));
					// The title repeats the row's label, so the web screen carries the same name
					// as the choice.
					searchall.putExtra("title", context.getString(R.string.library_searchall));
					// The dialog is not dismissed after the launch, so it is still showing when
					// the user returns.
					context.startActivity(searchall);
					break;
				case 1:
					Intent researchguides = new Intent(context, WebViewActivity.class);
					researchguides.putExtra("link", context.getString(R.string.libraryresearchguides_link));
					researchguides.putExtra("title", context.getString(R.string.library_researchguide));
					context.startActivity(researchguides);
					break;
				}
			}
		});
	}
}
