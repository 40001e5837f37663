package com.selnenia.aub.ar.data;

import android.location.Location;

import com.selnenia.aub.ar.ui.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * What the AR view shows: its markers, the radar's radius, and the device's location from which
 * each marker's position is reckoned.
 */
public class ARData {
	private static final List<Marker> markers = new ArrayList<Marker>();
	/** In kilometres. */
	private static float radius = 1f;
	private static Location currentLocation;

	public static synchronized List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public static synchronized void setMarkers(List<Marker> shown) {
		markers.clear();
		markers.addAll(shown);
		if (currentLocation != null)
			setCurrentLocation(currentLocation);
	}

	public static float getRadius() {
		return radius;
	}

	public static synchronized void setCurrentLocation(Location location) {
		currentLocation = location;
		for (Marker marker : markers)
			marker.calcRelativePosition(location);
	}
}
