/*
 * Abstract supplier of AR markers, with and without a caller-supplied input object.
 */
package com.selnenia.aub.ar.data;

import com.selnenia.aub.ar.ui.Marker;

import java.util.List;

public abstract class DataSource {


    public abstract List<Marker> getMarkers();

    public abstract List<Marker> getMarkers(Object list);
}
