/*
 * Looks up directory entries on a background thread, filtered by the name and department given at
 * construction. The filters go to the server provider in that order. A new load starts whenever
 * the loader is started.
 */
package com.selnenia.aub.data.server.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selnenia.aub.data.server.ServerDataProvider;
import com.selnenia.aub.data.server.objects.Directory;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class DirectoriesDataLoader extends AsyncTaskLoader<ArrayList<Directory>> {

    /**
     * Both filter values are fixed for the loader's life; changing the search needs a new loader.
     */
    protected String name;
    protected String department;

    public DirectoriesDataLoader(Context context, String name, String department) {
        super(context);
        this.name = name;
        this.department = department;
    }

    @Override
    public ArrayList<Directory> loadInBackground() {
        ServerDataProvider sdp = new ServerDataProvider(getContext());
        // Remains null when the provider's response is not valid JSON, which callers see as a null
        // list.
        ArrayList<Directory> directories = null;
        try {
            directories = sdp.getDirectories(name, department);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return directories;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Forces a new query on every start because the previous result is not kept.
        forceLoad();
    }
}
