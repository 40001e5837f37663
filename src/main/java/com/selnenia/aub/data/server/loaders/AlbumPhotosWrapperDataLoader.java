/*
 * Loads the photos of one album on a background thread through the server provider, for the album
 * id given at construction. A new load runs on every start, and a JSON parse failure yields a null
 * result.
 */
package com.selnenia.aub.data.server.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selnenia.aub.data.server.ServerDataProvider;
import com.selnenia.aub.data.server.objects.AlbumPhotosWrapper;
import com.google.gson.JsonSyntaxException;

public class AlbumPhotosWrapperDataLoader extends AsyncTaskLoader<AlbumPhotosWrapper> {

    /**
     * Set once in the constructor and passed unchanged to the provider on each load.
     */
    String albumid;

    public AlbumPhotosWrapperDataLoader(Context context,String albumid) {
        super(context);
        this.albumid = albumid;
    }

    @Override
    public AlbumPhotosWrapper loadInBackground() {
        ServerDataProvider sdp = new ServerDataProvider(getContext());
        // Returned as null when the provider's response fails JSON parsing; other exceptions are
        // not caught here.
        AlbumPhotosWrapper albumPhotos = null;
        try {
            albumPhotos = sdp.getAlbumPhotos(albumid);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return albumPhotos;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Starts a new background load on each start, since no previous result is cached.
        forceLoad();
    }
}
