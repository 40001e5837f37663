/*
 * Creates two download buffers and hands them out. One is for images and is backed by a file cache
 * of bitmaps; the other is for raw bytes and is backed by a memory cache. Each instance builds its
 * own pair of caches, so two providers share nothing.
 */
package com.selnenia.aub.data.server;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtalia.reloaded.caching.FileCache;
import com.obtalia.reloaded.caching.MemoryCache;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.networking.HttpImageBuffer;

public class BufferProvider {
	
	private HttpImageBuffer mImageBuffer;
	private HttpDownloadBuffer<byte[]> mDataBuffer;
	private FileCache<Bitmap> mImageCache;
	private MemoryCache<byte[]> mMemoryCache;
	
	public BufferProvider(Context c)
	{
		mImageCache=new FileCache<Bitmap>(c);
		mMemoryCache=new MemoryCache<byte[]>();
		mImageBuffer=new HttpImageBuffer(1, 5, mImageCache);
		mDataBuffer=new HttpDownloadBuffer<byte[]>(1, 5, mMemoryCache);
	}
	
	public HttpImageBuffer getImageBuffer()
	{
		return mImageBuffer;
	}
	
	public HttpDownloadBuffer<byte[]> getDataBuffer()
	{
		return mDataBuffer;
	}
}
