/*
 * Decodes downloaded bytes into bitmaps before the buffer caches them and hands them to listeners.
 */
package com.obtalia.reloaded.networking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obtalia.reloaded.caching.MemoryCache;

/**
 * A download buffer whose values are the downloaded images, decoded.
 */
public class HttpImageBuffer extends HttpDownloadBuffer<Bitmap> {

	public HttpImageBuffer(int minThreads, int maxThreads, MemoryCache<Bitmap> cache) {
		super(minThreads, maxThreads, cache);
	}

	@Override
	protected Bitmap convert(byte[] data) {
		// decodeByteArray gives null for bytes that are no image, and the buffer then caches
		// nothing.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
