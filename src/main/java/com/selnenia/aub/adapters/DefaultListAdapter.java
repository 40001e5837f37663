/*
 * Turns two parallel arrays into list rows, titles and icon resource ids, so that position n shows
 * titles[n] with icons[n]. Subclasses pass their own row layout through the protected constructor,
 * and it must hold the same two views.
 */
package com.selnenia.aub.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenia.aub.R;

/**
 * A menu of titles, each with its icon; titles and icons are parallel arrays.
 */
public class DefaultListAdapter extends BaseAdapter {
	private Context context;
	private String[] titles;
	private int[] icons;
	private int rowLayout;

	public DefaultListAdapter(Context context, String[] titles, int[] icons) {
		this(context, titles, icons, R.layout.default_list_row);
	}

	/** With rows of another layout that holds the same icon and title views. */
	protected DefaultListAdapter(Context context, String[] titles, int[] icons, int rowLayout) {
		this.context = context;
		this.titles = titles;
		this.icons = icons;
		this.rowLayout = rowLayout;
	}

	@Override
	public int getCount() {
		// The count comes from titles alone, so icons needs at least as many entries or getView
		// throws at the first position past its end.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; rows have no ids of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is only rebound, so a layout is inflated only when the list has no row to
		// reuse.
		if (convertView == null)
			convertView = View.inflate(context, rowLayout, null);
		((TextView) convertView.findViewById(R.id.defaultlist_title)).setText(titles[position]);
		((ImageView) convertView.findViewById(R.id.defaultlist_icon)).setImageResource(icons[position]);
		return convertView;
	}
}
