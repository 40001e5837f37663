package com.selnenia.aub.ar.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;

/**
 * A place shown in the AR view: where it is, what it is called and says, and, once the device's
 * location is known, where it lies from the device.
 */
public class Marker {
	/**
	 * A position in metres from the device: x to the east, y up, z to the south, so that x and z
	 * lie on the ground and north is -z.
	 */
	public static class Position {
		private final float[] xyz = new float[3];

		public void get(float[] into) {
			System.arraycopy(xyz, 0, into, 0, 3);
		}
	}

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String name;
	private final double latitude;
	private final double longitude;
	private final double altitude;
	private final int color;
	private final String description;
	private final String desc2;
	private final Position location = new Position();

	public Marker(String name, double latitude, double longitude, double altitude, int color,
			String description, String desc2) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.color = color;
		this.description = description;
		this.desc2 = desc2;
		paint.setColor(color);
		paint.setTextSize(24);
	}

	/** Sets the position from the device's location. */
	public void calcRelativePosition(Location device) {
		float[] distance = new float[1];
		Location.distanceBetween(device.getLatitude(), device.getLongitude(), device.getLatitude(), longitude, distance);
		location.xyz[0] = longitude < device.getLongitude() ? -distance[0] : distance[0];
		location.xyz[1] = (float) (altitude - device.getAltitude());
		Location.distanceBetween(device.getLatitude(), device.getLongitude(), latitude, device.getLongitude(), distance);
		location.xyz[2] = latitude > device.getLatitude() ? -distance[0] : distance[0];
	}

	/** Draws the marker centred on (x, y): a dot in its colour with its name below. */
	public void draw(Canvas canvas, float x, float y) {
		canvas.drawCircle(x, y, 12, paint);
		canvas.drawText(name, x - paint.measureText(name) / 2, y + 36, paint);
	}

	public Position getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	public int getColor() {
		return color;
	}

	public String getDescription() {
		return description;
	}

	public String getDesc2() {
		return desc2;
	}
}
