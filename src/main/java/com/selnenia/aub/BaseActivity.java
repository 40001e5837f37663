package com.selnenia.aub;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * The base of every screen of the app.
 */
public class BaseActivity extends SherlockFragmentActivity {
}
