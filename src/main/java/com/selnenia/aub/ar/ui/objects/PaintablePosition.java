/*
 * Wraps another paintable with a move, a turn and an even scale. These are applied to the canvas
 * around the inner object's own paint call and then undone.
 */
package com.selnenia.aub.ar.ui.objects;

import android.graphics.Canvas;

/**
 * Paints an object moved to (x, y), turned by rotation degrees and scaled.
 */
public class PaintablePosition extends PaintableObject {
	private PaintableObject object;
	private float x;
	private float y;
	private float rotation;
	private float scale;

	public PaintablePosition(PaintableObject object, float x, float y, float rotation, float scale) {
		set(object, x, y, rotation, scale);
	}

	public void set(PaintableObject object, float x, float y, float rotation, float scale) {
		this.object = object;
		this.x = x;
		this.y = y;
		this.rotation = rotation;
		this.scale = scale;
	}

	@Override
	public void paint(Canvas canvas) {
		// Saving first and restoring last keeps the transform from reaching whatever is painted
		// next. In the order translate, rotate, scale, the object is scaled and turned about its
		// own origin and then moved to (x, y).
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(rotation);
		canvas.scale(scale, scale);
		object.paint(canvas);
		canvas.restore();
	}

	@Override
	public float getWidth() {
		// The size reflects the scale but not the rotation.
		return object.getWidth() * scale;
	}

	@Override
	public float getHeight() {
		return object.getHeight() * scale;
	}
}
