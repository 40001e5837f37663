/*
 * Turns a list of News into rows showing the title, the description cut to its first 300
 * characters, and the date. The list is held by reference, not copied.
 */
package com.selnenia.aub.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnenia.aub.R;
import com.selnenia.aub.data.server.objects.News;

import java.util.List;

/**
 * Shows news with title, description cut to 300 characters, and date.
 */
public class NewsAdapter extends BaseAdapter {
	private Context context;
	private List<News> data;

	public NewsAdapter(Context context, List<News> data) {
		this.context = context;
		this.data = data;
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
		// Rows use the events_row layout, and the news_* views below must exist in it.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.events_row, null);
		News news = data.get(position);
		((TextView) convertView.findViewById(R.id.news_title)).setText(news.getTitle());
		// Math.min keeps substring in range: a 120-character description shows in full, while a
		// 500-character one shows characters 0 to 299.
		String description = news.getDescription();
		((TextView) convertView.findViewById(R.id.news_desc)).setText(
				description.substring(0, Math.min(description.length(), 300)));
		((TextView) convertView.findViewById(R.id.news_date)).setText(news.getDate());
		return convertView;
	}
}
