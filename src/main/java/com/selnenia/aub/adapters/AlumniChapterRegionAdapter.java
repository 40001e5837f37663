/*
 * Shows a list of strings in dialog-style rows, each string set directly as the row's left-aligned
 * title. It uses the same default_dialog_row layout and tag-stored ViewHolder recycling as the
 * chapter adapter; the only difference is that the items are the display text themselves.
 */
package com.selnenia.aub.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.aub.R;

import java.util.ArrayList;

public class AlumniChapterRegionAdapter extends ArrayAdapter<String> {

	public AlumniChapterRegionAdapter(Context context, ArrayList<String> data) {
		super(context, R.layout.default_dialog_row, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.default_dialog_row, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.defaultdialog_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setGravity(Gravity.LEFT);
		// getItem returns the string at this position from the list given to the constructor.
		holder.title.setText(getItem(position));

		return convertView;
	}

	static class ViewHolder {
		protected TextView title;
	}
}
