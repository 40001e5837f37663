package com.selnenia.aub.adapters;

import android.content.Context;

/**
 * The My AUB menus: titles with icons, as every menu of the app shows them.
 */
public class MyAUBAdapter extends DefaultListAdapter {

	public MyAUBAdapter(Context context, String[] titles, int[] icons) {
		super(context, titles, icons);
	}
}
