/*
 * Converts between bitmaps, drawables and byte arrays. Bytes are PNG-encoded and decoded with
 * BitmapFactory.
 */
package com.selnenia.aub.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * Turns images into bytes (PNG) for the file cache, and back.
 */
public class ByteArrayConvertor {

	public Bitmap bytearraytobitmap(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public byte[] bitmaptobytearray(Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return bytes.toByteArray();
	}

	@SuppressWarnings("deprecation")
	public Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/** The drawable's own bitmap, or the drawable drawn at its size. */
	public Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable already holds a bitmap, which is returned as it is rather than redrawn.
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		// Drawables with no intrinsic size, such as a plain colour, report -1, so each side is
		// held to at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
