/*
 * Shows directory results as one list that mixes section headers and entries: any String in the
 * items list is a header, and every other item is cast to Directory and shown by its name. Each
 * row inflates one layout holding both a header row and a data row, and getView shows one and
 * hides the other, so a recycled view can serve either kind. isEnabled uses the same String test,
 * so headers cannot be clicked or selected while entries can.
 */
package com.selnenia.aub.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenia.aub.R;
import com.selnenia.aub.data.server.objects.Directory;

import java.util.ArrayList;

public class DirectoryResultsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Items in display order; anything that is not a String must be a Directory, or getView throws
	 * ClassCastException. Example: ["A", dirA, dirB, "B", dirC] gives headers at positions 0 and 3
	 * and entries at 1, 2 and 4.
	 */
	private ArrayList<Object> items;

	public DirectoryResultsAdapter(Context context, ArrayList<Object> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return !(items.get(position) instanceof String);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TextView name;
		LinearLayout dataRow;

		LinearLayout headerRow;
		TextView header;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.directory_result_row,
					null);

			dataRow = (LinearLayout) convertView
					.findViewById(R.id.directoryresult_datarow);
			headerRow = (LinearLayout) convertView
					.findViewById(R.id.directoryresult_headerrow);
			header = (TextView) convertView
					.findViewById(R.id.directoryresult_header);
			name = (TextView) convertView
					.findViewById(R.id.directoryresult_title);

			// New rows store a holder so that later recycled calls skip the four findViewById
			// lookups.
			convertView.setTag(new ViewHolder(name, dataRow, headerRow, header));
		} else {
			holder = (ViewHolder) convertView.getTag();

			name = holder.name;
			headerRow = holder.headerRow;
			dataRow = holder.dataRow;
			header = holder.header;
		}

		if (items.get(position) instanceof String) {
			headerRow.setVisibility(View.VISIBLE);
			dataRow.setVisibility(View.GONE);

			String catName = (String) items.get(position);
			header.setText(catName);
		} else {
			headerRow.setVisibility(View.GONE);
			dataRow.setVisibility(View.VISIBLE);

			name.setText(((Directory) items.get(position)).getName());
		}
		return convertView;
	}

	private static class ViewHolder {
		public final TextView name;
		public final LinearLayout dataRow;

		public final LinearLayout headerRow;
		public final TextView header;

		public ViewHolder(TextView name, LinearLayout dataRow,
				LinearLayout headerRow, TextView header) {
			this.name = name;
			this.dataRow = dataRow;

			this.headerRow = headerRow;
			this.header = header;
		}
	}
}
