package com.obtalia.reloaded.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * A web page under a title: the "link" extra is loaded in a WebView, the "title" extra goes to the
 * action bar, and home closes the screen.
 */
public class WebActivity extends SherlockActivity {

	public static void load(Context context, String url, String title) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("link", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		// Links open inside this screen rather than in a browser.
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
		getSupportActionBar().setHomeButtonEnabled(true);
		web.loadUrl(getIntent().getStringExtra("link"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
