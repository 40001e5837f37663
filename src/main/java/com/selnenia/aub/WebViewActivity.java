package com.selnenia.aub;

import com.obtalia.reloaded.utils.WebActivity;

/**
 * The web page screen, under the name the app's screens start it by.
 */
public class WebViewActivity extends WebActivity {
}
