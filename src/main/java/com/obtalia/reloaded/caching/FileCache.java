/*
 * Keeps values in memory and also as files under the app's cache dir, so they outlive the process.
 * put stores in memory first, then writes a file named from the MD5 of the key: PNG for bitmaps,
 * raw bytes for anything else. get tries memory, then the PNG file, then the byte file, and puts
 * whatever it loads back into memory so later reads skip the disk. Both methods are synchronized
 * on the instance, the same lock MemoryCache's methods take.
 */
package com.obtalia.reloaded.caching;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Keeps values as files in the app's cache dir, so they outlive the process, with the memory cache
 * in front. Holds byte arrays as they are and bitmaps as PNG files.
 */
public class FileCache<T> extends MemoryCache<T> {
	/**
	 * The file ending tells get which decoder to use; a key that has both kinds of file is read as
	 * PNG, because get checks that ending first.
	 */
	private static final String BYTES = ".bin";
	private static final String BITMAP = ".png";
	private final File dir;

	public FileCache(Context context) {
		dir = new File(context.getCacheDir(), "filecache");
		dir.mkdirs();
	}

	@Override
	public synchronized void put(String key, T value) {
		super.put(key, value);
		try {
			FileOutputStream out;
			// Any value that is not a Bitmap is cast to byte[], so T must be one of those two; any
			// other type throws ClassCastException here, after the memory put has already
			// happened.
			if (value instanceof Bitmap) {
				out = new FileOutputStream(file(key, BITMAP));
				((Bitmap) value).compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				out = new FileOutputStream(file(key, BYTES));
				out.write((byte[]) value);
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized T get(String key) {
		T value = super.get(key);
		if (value != null)
			return value;
		try {
			if (file(key, BITMAP).exists())
				value = (T) BitmapFactory.decodeFile(file(key, BITMAP).getPath());
			else if (file(key, BYTES).exists())
				value = (T) read(new FileInputStream(file(key, BYTES)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (value != null)
			super.put(key, value);
		return value;
	}

	private File file(String key, String ending) {
		try {
			// BigInteger(1, digest) reads the 16-byte digest as a positive number, and %032x pads
			// it to 32 hex digits, so a digest whose first byte is zero still gives a name of 32
			// characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			return new File(dir, String.format("%032x", new BigInteger(1, digest)) + ending);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// read may return fewer bytes than the buffer holds, so only len bytes are copied; a
		// 10000-byte stream arrives as 4096, 4096 and 1808, then -1 ends the loop.
		while ((len = in.read(buffer)) != -1)
			bytes.write(buffer, 0, len);
		in.close();
		return bytes.toByteArray();
	}
}
