/*
 * Retrieves the list of events through the server provider on a background thread. A new load runs
 * each time the loader starts.
 */
package com.selnenia.aub.data.server.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selnenia.aub.data.server.ServerDataProvider;
import com.selnenia.aub.data.server.objects.Event;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class EventsDataLoader extends AsyncTaskLoader<List<Event>> {
    public EventsDataLoader(Context context) {
        super(context);
    }

    @Override
    public List<Event> loadInBackground() {
        ServerDataProvider sdp = new ServerDataProvider(getContext());
        // Returned as null if the response fails JSON parsing, so an empty result and a failed one
        // differ.
        List<Event> events = null;
        try {
            events = sdp.getEvents();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return events;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Forces a new background load on every start, with no cached result to reuse.
        forceLoad();
    }
}
