/*
 * Shows the campus places of the "collection" extra over the camera preview, each where it lies
 * from the device's location and compass heading, with a radar of the places within
 * ARData.getRadius() in the top left corner. A tapped marker opens ARDialog.
 */
package com.selnenia.aub.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.selnenia.aub.BaseActivity;
import com.selnenia.aub.ar.data.ARData;
import com.selnenia.aub.ar.data.LocalDataSource;
import com.selnenia.aub.ar.ui.Marker;
import com.selnenia.aub.ar.ui.objects.PaintableRadarPoints;
import com.selnenia.aub.dialog.ARDialog;

public class AugmentedRealityActivity extends BaseActivity implements SensorEventListener, LocationListener {
	/** The camera's horizontal field of view, in degrees. */
	private static final float FIELD_OF_VIEW = 60f;
	private SensorManager sensors;
	private LocationManager locations;
	private float heading;
	private ARView arView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		ARData.setMarkers(new LocalDataSource(this).getMarkers(getIntent().getParcelableArrayListExtra("collection")));
		FrameLayout frame = new FrameLayout(this);
		frame.addView(new CameraSurface(this));
		arView = new ARView(this);
		frame.addView(arView);
		setContentView(frame);
		sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		locations = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
		locations.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
		Location last = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last != null)
			onLocationChanged(last);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensors.unregisterListener(this);
		locations.removeUpdates(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The orientation sensor's first value is the compass heading in degrees.
		heading = event.values[0];
		arView.invalidate();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onLocationChanged(Location location) {
		ARData.setCurrentLocation(location);
		arView.invalidate();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getTracker().sendView("Augmented reality");
	}

	/** The markers in view and the radar. */
	private class ARView extends View {
		private final PaintableRadarPoints radar = new PaintableRadarPoints();
		private final Paint radarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float[] xyz = new float[3];

		ARView(Context context) {
			super(context);
			radarPaint.setColor(Color.argb(100, 0, 0, 0));
		}

		/**
		 * Where the marker shows on screen, or null when it is outside the field of view: across
		 * by its bearing from the heading, at mid height.
		 */
		private float[] screenPosition(Marker marker) {
			marker.getLocation().get(xyz);
			float bearing = (float) Math.toDegrees(Math.atan2(xyz[0], -xyz[2]));
			float off = ((bearing - heading) % 360 + 540) % 360 - 180;
			if (Math.abs(off) > FIELD_OF_VIEW / 2)
				return null;
			return new float[] { getWidth() / 2f + off / FIELD_OF_VIEW * getWidth(), getHeight() / 2f };
		}

		@Override
		protected void onDraw(Canvas canvas) {
			for (Marker marker : ARData.getMarkers()) {
				float[] at = screenPosition(marker);
				if (at != null)
					marker.draw(canvas, at[0], at[1]);
			}
			canvas.drawCircle(75, 75, 75, radarPaint);
			// The radar turns with the heading, so what lies ahead is at its top.
			canvas.save();
			canvas.rotate(-heading, 75, 75);
			radar.paint(canvas);
			canvas.restore();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_UP)
				return true;
			for (Marker marker : ARData.getMarkers()) {
				float[] at = screenPosition(marker);
				if (at != null && Math.abs(event.getX() - at[0]) < 32 && Math.abs(event.getY() - at[1]) < 32) {
					new ARDialog(getContext(), marker).show();
					break;
				}
			}
			return true;
		}
	}

	/** The camera's preview, while the surface lasts. */
	private static class CameraSurface extends SurfaceView implements SurfaceHolder.Callback {
		private Camera camera;

		CameraSurface(Context context) {
			super(context);
			getHolder().addCallback(this);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (Exception e) {
				// no camera to show: the markers show on a plain background
				camera = null;
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}
	}
}
