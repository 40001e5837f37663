package com.selnenia.aub.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.selnenia.aub.R;

import java.util.List;

/**
 * The choices of a dialog, one title a row.
 */
public class DefaultDialogAdapter extends ArrayAdapter<String> {

	public DefaultDialogAdapter(Context context, List<String> titles) {
		super(context, R.layout.default_dialog_row, R.id.defaultdialog_title, titles);
	}
}
