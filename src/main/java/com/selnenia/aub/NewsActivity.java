/*
 * Shows the campus news list. onCreate and each pull-to-refresh start a GetNews task, which opens
 * a modal progress dialog and loads News items through ServerDataProvider off the main thread. The
 * task then binds the items to the list, or closes the screen with a toast if loading failed. The
 * getNews field always points at the most recently started task, and onDestroy cancels that one.
 * Tapping a row passes the matching News item, as a Parcelable extra under "news", to
 * NewsDetailsActivity.
 */
package com.selnenia.aub;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.selnenia.aub.adapters.NewsAdapter;
import com.selnenia.aub.data.server.ServerDataProvider;
import com.selnenia.aub.data.server.objects.News;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class NewsActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	private ListView list;
	private ProgressDialog pd;
	private GetNews getNews;
	private SwipeRefreshLayout swipeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_refresh_layout);
		
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
		
		list = (ListView) findViewById(R.id.defaultlist_list);

		getNews = new GetNews();
		setupActionBar();
		getNews.execute();
	}

	private void setupActionBar() {
		getSupportActionBar().setTitle(getString(R.string.oncampus_news));
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * The swipe indicator is cleared right away; the dialog that the new task opens in
	 * onPreExecute shows progress instead.
	 */
	@Override
    public void onRefresh() {
		getNews = new GetNews();
		getNews.execute();
        swipeLayout.setRefreshing(false);
    }

	private class GetNews extends AsyncTask<Void, Void, ArrayList<News>> {

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(NewsActivity.this, R.style.MyTheme);
			pd.setMessage(getString(R.string.progress_message));
			// Cancelling the dialog, for example with the back key, ends the whole activity rather
			// than only hiding the dialog.
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			pd.show();
			pd.setContentView(R.layout.progress_dialog);
		}

		@Override
		protected ArrayList<News> doInBackground(Void... params) {
			try {
				ServerDataProvider sdp = new ServerDataProvider(NewsActivity.this);
				return sdp.getNews();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final ArrayList<News> data) {
			// The dialog is dismissed first, whatever the outcome.
			pd.dismiss();
			if (data != null) {
				list.setAdapter(new NewsAdapter(NewsActivity.this, data));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent details = new Intent(NewsActivity.this,
								NewsDetailsActivity.class);
						// position indexes the same list that was handed to the adapter. The cast
						// requires News to implement Parcelable, or the tap throws
						// ClassCastException.
						details.putExtra("news", (Parcelable) data.get(position));
						startActivity(details);
					}
				});
			} else {
				finish();
				Toast.makeText(NewsActivity.this,
						getString(R.string.error_internettimeout),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// An AsyncTask cancelled this way runs onCancelled instead of onPostExecute, so no adapter
		// or toast is applied to a destroyed activity.
		if(getNews != null){
			getNews.cancel(true);
		}
		// onPostExecute will not run to dismiss the dialog, so it is dismissed here.
		if(pd != null){
			pd.dismiss();
		}
		super.onDestroy();
	}
}
