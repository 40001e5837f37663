/*
 * Shows alumni chapters as markers on a Google map and opens a dialog for whichever marker is
 * tapped. In onCreate, getMarkerOptionsList turns each chapter into a MarkerOptions, each one is
 * added to the map, and the activity then registers itself as the marker click listener.
 */
package com.selnenia.aub;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.selnenia.aub.data.server.objects.AlumniChapter;
import com.selnenia.aub.dialog.GeoLocationsDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class GeoLocationsMapActivity extends BaseActivity implements GoogleMap.OnMarkerClickListener{

	private GoogleMap mMap;
	private ArrayList<MarkerOptions> myMarkerOptions = new ArrayList<MarkerOptions>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geo_locations_activity);
		
		getSupportActionBar().setTitle(getString(R.string.alumni_title_geographical_location));
		
		mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map) ).getMap();
		
		// Replaces the empty list the field starts with, so the field holds exactly one
		// MarkerOptions per chapter.
		myMarkerOptions = getMarkerOptionsList();
		
		for (int i = 0; i < myMarkerOptions.size(); i = i + 1) {
			mMap.addMarker(myMarkerOptions.get(i));
		}
		
		// Registered after the markers are added, so every marker shown routes its taps to
		// onMarkerClick.
		mMap.setOnMarkerClickListener(this);
	}
	
	/**
	 * 
	 * @return the MarkerOptionsList
	 */
	private ArrayList<MarkerOptions> getMarkerOptionsList() {
		ArrayList<MarkerOptions> items = new ArrayList<MarkerOptions>();
		
		ArrayList<AlumniChapter> myAlmuniChapters = AlumniChapter.createAlumniChapterCollection(this);
		
		for (int i = 0; i < myAlmuniChapters.size(); i = i + 1) {
			
			MarkerOptions options = new MarkerOptions();
			// The latitude and longitude values are each passed through Double.valueOf to build
			// the marker position.
			options.position(new LatLng((Double.valueOf(myAlmuniChapters.get(i).getLatitude())), 
					(Double.valueOf(myAlmuniChapters.get(i).getLongitude()))));
			options.title(myAlmuniChapters.get(i).getName());
			// The chapter email becomes the snippet, so the marker's title and snippet carry the
			// name and email.
			options.snippet(myAlmuniChapters.get(i).getEmail());
			
			items.add(options);
		}
		
		return items;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		
		GeoLocationsDialog dialog = new GeoLocationsDialog(this, marker);
		dialog.show();
		
		// Returning true consumes the tap, so the map skips its default behaviour of showing the
		// info window and moving the camera.
		return true;
	}
	
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId())
	{
	case android.R.id.home:
		// There is no break here, so after finish() control falls through to the default case and
		// the item still reaches super.
		finish();
	default:
		break;
	}
	return super.onOptionsItemSelected(item);
}
}
