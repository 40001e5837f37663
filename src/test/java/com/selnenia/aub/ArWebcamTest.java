/*
 * Drives the augmented-reality screen and the webcam dialog through Robolectric. The radar test
 * builds two places and feeds the activity a fixed location and an all-zero orientation. It then
 * paints the overlay onto a canvas that records where red points land, taps the centre and reads
 * the place dialog. The webcam test follows a list choice to the stream screen and reads MJPEG
 * frames from its link. It also checks that read returns null for an unknown path and for an
 * unreachable port.
 */
package com.selnenia.aub;

import static com.selnenia.aub.StandIn.follow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnenia.aub.ar.AugmentedRealityActivity;
import com.selnenia.aub.composites.MjpegInputStream;
import com.selnenia.aub.data.local.objects.AUBPlace;
import com.selnenia.aub.dialog.WebCamDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ArWebcamTest {

	/**
	 * Builds a place whose description is "About " plus the name; the coordinates are stored as
	 * strings, as the setters take them.
	 */
	private static AUBPlace place(String name, double latitude, double longitude, String desc2) {
		AUBPlace place = new AUBPlace();
		place.setName(name);
		place.setDescription("About " + name);
		place.setDesc2(desc2);
		place.setLatitude(String.valueOf(latitude));
		place.setLongitude(String.valueOf(longitude));
		return place;
	}

	/** Keeps where each radar point is painted: the translation in force at each drawRect. */
	private static class RadarCanvas extends Canvas {
		/**
		 * One {x, y} pair for each red rectangle, in drawing order.
		 */
		final List<float[]> points = new ArrayList<float[]>();
		float x, y;

		RadarCanvas() {
			super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void translate(float dx, float dy) {
			// Stores the arguments instead of adding them up and never calls super, so x and y are
			// the latest translation passed in, not the canvas's combined offset.
			x = dx;
			y = dy;
		}

		@Override
		public void drawRect(float left, float top, float right, float bottom, Paint paint) {
			// Only red rectangles count as radar points; other colours drawn on the overlay are
			// ignored.
			if (paint.getColor() == Color.RED)
				points.add(new float[] { x, y });
		}
	}

	@Test
	public void placesShowOnTheRadarAndATapOpensTheirDialog() {
		ArrayList<AUBPlace> places = new ArrayList<AUBPlace>();
		places.add(place("College Hall", 33.9033, 35.4805, "Registrar"));
		// This place lies about 4.6 km east of the device, and only one red point is expected, so
		// it must not be painted.
		places.add(place("Far Away", 33.9006, 35.5300, ""));
		Intent start = new Intent().putParcelableArrayListExtra("collection", places);
		AugmentedRealityActivity ar = Robolectric.buildActivity(AugmentedRealityActivity.class, start).setup().get();
		Location device = new Location("gps");
		device.setLatitude(33.9006);
		device.setLongitude(35.4805);
		// The location comes first, then an all-zero orientation, so the overlay has both a
		// position and a heading before it is drawn.
		ar.onLocationChanged(device);
		ar.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] { 0, 0, 0 }).build());

		// the content: the camera preview, then the markers and radar over it
		ViewGroup frame = (ViewGroup) ((ViewGroup) ar.findViewById(android.R.id.content)).getChildAt(0);
		// Child 1 of the content frame is the overlay; child 0 is the camera preview.
		View arView = frame.getChildAt(1);
		RadarCanvas canvas = new RadarCanvas();
		arView.draw(canvas);
		// College Hall is about 300 m north: 300 m at 1000/75 m a pixel, up from the centre.
		float[] distance = new float[1];
		// The real distance, about 300 m for 0.0027 degrees of latitude, sets the expected offset.
		// At 13.33 m a pixel that is about 22.5 pixels above the centre at 74, so y is near 51.5
		// while x stays at 74.
		Location.distanceBetween(33.9006, 35.4805, 33.9033, 35.4805, distance);
		assertEquals(1, canvas.points.size());
		assertEquals(74f, canvas.points.get(0)[0], 0.01f);
		assertEquals(74f - distance[0] / (1000 / 75f), canvas.points.get(0)[1], 0.01f);

		long now = SystemClock.uptimeMillis();
		// A tap at the overlay's centre, straight ahead for a zero heading, is expected to pick
		// the place due north.
		arView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
				arView.getWidth() / 2f, arView.getHeight() / 2f, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("College Hall", ((TextView) dialog.findViewById(R.id.dialog_ar_name)).getText().toString());
		// The dialog shows description and desc2 as bullet lines joined by a newline.
		assertEquals("• About College Hall\n• Registrar", ((TextView) dialog.findViewById(R.id.dialog_ar_desc)).getText().toString());
	}

	@Test
	public void webcamsStreamFramesFromTheStandIn() throws Exception {
		StandIn.server();
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		new WebCamDialog(host).show();
		// The dialog lists two cameras, and item 1 is the one tested.
		ListView cameras = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.defaultdialog_list);
		assertEquals(2, cameras.getAdapter().getCount());
		shadowOf(cameras).performItemClick(1);
		StreamVideoActivity stream = follow(host, StreamVideoActivity.class);
		assertEquals("College Hall", stream.getSupportActionBar().getTitle());
		// link is a field of the activity, read directly.
		assertEquals("http://localhost:18089/webcam/collegehall", stream.link);

		MjpegInputStream frames = MjpegInputStream.read(stream.link);
		// Three frames in a row must each decode at the server's webcam size, so the stream keeps
		// producing frames.
		for (int i = 0; i < 3; i++) {
			Bitmap frame = frames.readMjpegFrame();
			assertEquals(StandInServer.WEBCAM_WIDTH, frame.getWidth());
			assertEquals(StandInServer.WEBCAM_HEIGHT, frame.getHeight());
		}
		frames.close();
		// read returns null both for a missing path on a live server and for a port with nothing
		// listening.
		assertNull(MjpegInputStream.read("http://localhost:18089/nowhere"));
		assertNull(MjpegInputStream.read("http://localhost:1/webcam"));
	}
}
