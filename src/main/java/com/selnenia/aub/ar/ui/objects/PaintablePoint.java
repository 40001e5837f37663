/*
 * Paints a 2 by 2 square centred on the canvas origin, so a wrapper such as PaintablePosition can
 * place, turn and scale it.
 */
package com.selnenia.aub.ar.ui.objects;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A 2 by 2 point around the origin, filled or outlined, in one colour.
 */
public class PaintablePoint extends PaintableObject {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PaintablePoint(int color, boolean fill) {
		set(color, fill);
	}

	public void set(int color, boolean fill) {
		paint.setColor(color);
		paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	@Override
	public void paint(Canvas canvas) {
		// The square spans -1 to 1 on both axes, which is why width and height both report 2.
		canvas.drawRect(-1, -1, 1, 1, paint);
	}

	@Override
	public float getWidth() {
		return 2;
	}

	@Override
	public float getHeight() {
		return 2;
	}
}
