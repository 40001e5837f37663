/*
 * Loads the magazine wrapper on a background thread, passing the version number given at
 * construction to the server provider. A new load runs on every start.
 */
package com.selnenia.aub.data.server.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selnenia.aub.data.server.ServerDataProvider;
import com.selnenia.aub.data.server.objects.MagazineWrapper;
import com.google.gson.JsonSyntaxException;

public class MagazineDataLoader extends AsyncTaskLoader<MagazineWrapper> {

    /**
     * Stored once by the constructor and sent unchanged to getMagazines on each load.
     */
    int versionid;

    public MagazineDataLoader(Context context, int versionid) {
        super(context);
        this.versionid = versionid;
    }

    @Override
    public MagazineWrapper loadInBackground() {
        ServerDataProvider sdp = new ServerDataProvider(getContext());
        // Stays null when the provider's response cannot be parsed as JSON.
        MagazineWrapper magazines = null;
        try {
            magazines = sdp.getMagazines(versionid);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return magazines;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Starts a fresh load each time the loader starts, since no earlier result is held.
        forceLoad();
    }
}
