package com.selnenia.aub.composites;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a multipart MJPEG reply one JPEG frame at a time.
 */
public class MjpegInputStream extends DataInputStream {
	private static final int SOI = 0xD8, EOI = 0xD9, MARKER = 0xFF;

	public MjpegInputStream(InputStream in) {
		super(new BufferedInputStream(in, 64 * 1024));
	}

	/**
	 * Opens the stream at the address; null when it cannot be opened.
	 */
	public static MjpegInputStream read(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return new MjpegInputStream(connection.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The next frame: the bytes from a JPEG's start marker to its end marker, decoded; null at the
	 * end of the stream.
	 */
	public Bitmap readMjpegFrame() throws IOException {
		int previous = 0, current;
		// skip the part's headers up to the start of the image
		while ((current = read()) != -1 && !(previous == MARKER && current == SOI))
			previous = current;
		if (current == -1)
			return null;
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		jpeg.write(MARKER);
		jpeg.write(SOI);
		previous = 0;
		while ((current = read()) != -1) {
			jpeg.write(current);
			if (previous == MARKER && current == EOI)
				return BitmapFactory.decodeStream(new ByteArrayInputStream(jpeg.toByteArray()));
			previous = current;
		}
		return null;
	}
}
