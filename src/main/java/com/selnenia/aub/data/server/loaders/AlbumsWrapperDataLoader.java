/*
 * Fetches the albums page through the server provider on a background thread. A new fetch runs
 * whenever the loader starts.
 */
package com.selnenia.aub.data.server.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selnenia.aub.data.server.ServerDataProvider;
import com.selnenia.aub.data.server.objects.AlbumsWrapper;
import com.google.gson.JsonSyntaxException;

public class AlbumsWrapperDataLoader extends AsyncTaskLoader<AlbumsWrapper> {
    public AlbumsWrapperDataLoader(Context context) {
        super(context);
    }

    @Override
    public AlbumsWrapper loadInBackground() {
        ServerDataProvider sdp = new ServerDataProvider(getContext());
        // Stays null if parsing the response throws a JSON syntax error, so callers must handle a
        // null result.
        AlbumsWrapper albums = null;
        try {
            albums = sdp.getAlbumsPage();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return albums;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Triggers a fresh load on each start; nothing from an earlier load is reused.
        forceLoad();
    }
}
