/*
 * Fetches the news list through the server provider on a background thread. A new fetch runs
 * whenever the loader starts.
 */
package com.selnenia.aub.data.server.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selnenia.aub.data.server.ServerDataProvider;
import com.selnenia.aub.data.server.objects.News;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class NewsDataLoader extends AsyncTaskLoader<ArrayList<News>> {
    public NewsDataLoader(Context context) {
        super(context);
    }

    @Override
    public ArrayList<News> loadInBackground() {
        ServerDataProvider sdp = new ServerDataProvider(getContext());
        // Null is returned if the response raises a JSON syntax error, so observers must handle
        // null.
        ArrayList<News> news = null;
        try {
            news = sdp.getNews();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return news;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Forces a new background load on each start; no earlier result is cached.
        forceLoad();
    }
}
