/*
 * Turns a list of AUBPlace records into icon markers for the AR view, all sharing one decoded logo
 * bitmap. The constructor must run first, because it decodes that bitmap and every marker built
 * here receives it. Markers from both the list method and the single-marker method are appended to
 * one list that the instance keeps and returns.
 */
package com.selnenia.aub.ar.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.selnenia.aub.R;
import com.selnenia.aub.ar.ui.IconMarker;
import com.selnenia.aub.ar.ui.Marker;
import com.selnenia.aub.data.local.objects.AUBPlace;

import java.util.ArrayList;
import java.util.List;

public class LocalDataSource extends DataSource {

    private Context context;
    /**
     * Static, so each new instance decodes the logo again and replaces the bitmap that all
     * instances hand to their markers.
     */
    private static Bitmap icon = null;
    /**
     * Grows with every call to either marker method and is not cleared here, so a second call
     * returns the earlier markers plus the new ones.
     */
    private List<Marker> cachedMarkers =new ArrayList<Marker>();

    public Context getContext() {
        return context;
    }

    public LocalDataSource(Context ctx){
        // Throws a NullPointerException when the context has no resources, before anything is
        // stored.
        if (ctx.getResources() == null) {
            throw new NullPointerException();
        }
        createIcon(ctx.getResources());
        this.context = ctx;
    }

    protected void createIcon(Resources res) {
        if (res == null) {
            throw new NullPointerException();
        }
        icon = BitmapFactory.decodeResource(res, R.drawable.augmented_reality_aub_logo);
    }

    @Override
    public List<Marker> getMarkers() {
        return null;
    }

    @Override
    public List<Marker> getMarkers(Object list) {


       // The argument must be an ArrayList of AUBPlace: any other list type fails at this cast,
       // and wrong element types fail when each element is read.
       List<AUBPlace> places= (ArrayList<AUBPlace>)list;
        for (int i=0;i<places.size();i++){

            AUBPlace p=places.get(i);

            // Each place becomes a red marker that carries both of its description fields.
            Marker ma = new IconMarker(
                    p.getName(),
                    Double.valueOf(p.getLatitude()),
                    Double.valueOf(p.getLongitude()),
                    0,
                    Color.RED,
                    icon,
                    p.getDescription(),
                    p.getDesc2()
            );
            cachedMarkers.add(ma);
        }

        return cachedMarkers;
    }

    /**
     * Adds one yellow marker with empty description fields, which sets it apart from the red list
     * markers, and returns the shared list including it.
     */
    public List<Marker> getSpecificMarker(String name,double lat,double lng) {


        Marker ma = new IconMarker(
                name,
                lat,
                lng,
                0,
                Color.YELLOW,
                icon,
                "",
                ""
        );
        cachedMarkers.add(ma);

        return cachedMarkers;
    }

}
