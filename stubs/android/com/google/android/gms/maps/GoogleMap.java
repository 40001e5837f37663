/*
 * Stand-in for Google Maps v2's GoogleMap: a map is a renderer, so this one draws nothing; it makes
 * the markers added to it, keeps them and the marker click listener, and hands a tap on one of them
 * to that listener, as the map does when a user taps a marker.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private OnMarkerClickListener listener;
	private final List<Marker> markers = new ArrayList<Marker>();

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** A user's tap on the marker added at the given place; false when nobody listens. */
	public boolean tapMarker(int index) {
		return listener != null && listener.onMarkerClick(markers.get(index));
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.listener = listener;
	}
}
