package com.selnenia.aub.ar.ui.objects;

import android.graphics.Canvas;

/**
 * Something the AR view paints, of a given size, at the canvas origin.
 */
public abstract class PaintableObject {

	public abstract void paint(Canvas canvas);

	public abstract float getWidth();

	public abstract float getHeight();
}
