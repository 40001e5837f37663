/*
 * Shows a list of AlumniChapter objects in dialog-style rows, one left-aligned text line per
 * chapter giving its name. Rows come from the shared default_dialog_row layout and are recycled
 * through a ViewHolder stored in the row's tag, so getView looks up the title view only when it
 * inflates a new row.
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
import com.selnenia.aub.data.server.objects.AlumniChapter;

import java.util.ArrayList;

public class AlumiDetailsChapterAdapter extends ArrayAdapter<AlumniChapter> {

	public AlumiDetailsChapterAdapter(Context context, ArrayList<AlumniChapter> data) {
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
			// A recycled row already carries the holder set when it was first inflated, so the
			// title lookup is not repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setGravity(Gravity.LEFT);
		holder.title.setText(getItem(position).getName());

		return convertView;
	}

	static class ViewHolder {
		protected TextView title;
	}
}
