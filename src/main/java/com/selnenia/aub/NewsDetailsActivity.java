/*
 * Shows the News from the "news" extra in the details layout. showDetails is shared with the event
 * screen, so both screens fill the same views.
 */
package com.selnenia.aub;

import android.os.Bundle;
import android.widget.TextView;

import com.selnenia.aub.data.server.objects.News;

/**
 * Shows the whole of the News item in the "news" extra.
 */
public class NewsDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		News news = getIntent().getParcelableExtra("news");
		showDetails(this, news.getTitle(), news.getDate(), news.getDescription(), news.getLink());
		getSupportActionBar().setTitle(getString(R.string.oncampus_news));
	}

	/** Fills the details layout, with the home button on. */
	static void showDetails(BaseActivity activity, String title, String date, String description, String link) {
		// Must come before the findViewById calls, which look up views of this layout; callers set
		// their own action bar title afterwards.
		activity.setContentView(R.layout.details_main);
		((TextView) activity.findViewById(R.id.details_title)).setText(title);
		((TextView) activity.findViewById(R.id.details_date)).setText(date);
		((TextView) activity.findViewById(R.id.details_description)).setText(description);
		((TextView) activity.findViewById(R.id.details_link)).setText(link);
		activity.getSupportActionBar().setHomeButtonEnabled(true);
	}
}
