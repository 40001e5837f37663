/*
 * Stand-in for Google Maps v2's GoogleMap: a map is a renderer, so this one draws nothing; it makes
 * the markers added to it and keeps the marker click listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private OnMarkerClickListener listener;

	public Marker addMarker(MarkerOptions options) {
		return new Marker(options);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.listener = listener;
	}
}
