package com.selnenia.aub.adapters;

import android.content.Context;

import com.selnenia.aub.R;

/**
 * The main menu: titles with icons, in rows that stay readable over the ad backgrounds.
 */
public class MainMenuAdapter extends DefaultListAdapter {

	public MainMenuAdapter(Context context, String[] titles, int[] icons) {
		super(context, titles, icons, R.layout.mainmenu_row);
	}
}
