/*
 * Shows a list of Event objects, each row giving the event's name, the start of its description
 * and its date as text. Rows come from events_row and are recycled through a ViewHolder stored in
 * the view's tag, so the three text views are looked up only when a row is inflated.
 */
package com.selnenia.aub.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnenia.aub.R;
import com.selnenia.aub.data.server.objects.Event;

import java.util.List;

public class EventsAdapter extends BaseAdapter {
	private Context context;

	private List<Event> data;

	public EventsAdapter(Context context, List<Event> data) {
		super();
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TextView title;
		TextView desc;
		TextView date;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.events_row, null);

			title = (TextView) convertView.findViewById(R.id.news_title);
			desc = (TextView) convertView.findViewById(R.id.news_desc);
			date = (TextView) convertView.findViewById(R.id.news_date);

			convertView.setTag(new ViewHolder(title, desc, date));
		} else {
			holder = (ViewHolder) convertView.getTag();

			title = holder.title;
			desc = holder.desc;
			date = holder.date;
		}

		title.setText(data.get(position).getName());

		String description = data.get(position).getDescription();
		// Descriptions are cut to at most 300 characters. A 450-character description shows its
		// first 300, while a 120-character one is shown whole, because Math.min keeps the end
		// index within the string's length.
		desc.setText(description.substring(0,
				Math.min(description.length(), 300)));
		date.setText(data.get(position).getDate());

		return convertView;
	}

	private static class ViewHolder {
		public final TextView title;
		public final TextView desc;
		public final TextView date;

		public ViewHolder(TextView title, TextView desc, TextView date) {
			this.title = title;
			this.desc = desc;
			this.date = date;
		}
	}
}
