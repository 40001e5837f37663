/*
 * Draws a marker as its bitmap centred on the given point, with the name centred beneath it, in
 * place of the base class's dot.
 */
package com.selnenia.aub.ar.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A marker drawn as its bitmap with its name below.
 */
public class IconMarker extends Marker {
	private final Bitmap bitmap;

	public IconMarker(String name, double latitude, double longitude, double altitude, int color,
			Bitmap bitmap, String description, String desc2) {
		super(name, latitude, longitude, altitude, color, description, desc2);
		this.bitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas, float x, float y) {
		canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, paint);
		// The text baseline sits 24 pixels below the bitmap's bottom edge, which matches the text
		// size of 24 that the base class sets on this paint.
		canvas.drawText(getName(), x - paint.measureText(getName()) / 2, y + bitmap.getHeight() / 2 + 24, paint);
	}
}
