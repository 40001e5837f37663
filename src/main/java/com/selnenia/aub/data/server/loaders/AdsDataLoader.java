/*
 * Fetches the ads wrapper from the server provider on a background thread for a support-library
 * loader. A new fetch runs each time the loader starts.
 */
package com.selnenia.aub.data.server.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selnenia.aub.data.server.ServerDataProvider;
import com.selnenia.aub.data.server.objects.AdsWrapper;
import com.google.gson.JsonSyntaxException;

public class AdsDataLoader extends AsyncTaskLoader<AdsWrapper> {
    public AdsDataLoader(Context context) {
        super(context);
    }

    @Override
    public AdsWrapper loadInBackground() {
        ServerDataProvider sdp = new ServerDataProvider(getContext());
        // Stays null if the response cannot be parsed as JSON, so the caller gets null instead of
        // an exception.
        AdsWrapper ads = null;
        try {
            ads = sdp.getAds();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return ads;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Forces a fresh load on every start, because no earlier result is kept here to hand back.
        forceLoad();
    }

}
