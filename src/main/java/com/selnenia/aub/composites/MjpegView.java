/*
 * Plays an MJPEG stream on a SurfaceView. setSource starts a worker thread that reads frames until
 * playing is cleared or the stream ends, and it draws only while the surface exists. The surface
 * callbacks set a volatile flag that the thread checks on each frame. stopPlayback clears playing
 * and closes the stream, so the loop ends at its next flag check or when a read fails.
 */
package com.selnenia.aub.composites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays the frames of an MJPEG stream on its own thread, drawn at their size, fitted to the view or
 * filling it, with the frame rate in a corner when asked.
 */
public class MjpegView extends SurfaceView implements SurfaceHolder.Callback {
	public static final int SIZE_STANDARD = 1;
	public static final int SIZE_BEST_FIT = 4;
	public static final int SIZE_FULLSCREEN = 8;

	private MjpegInputStream source;
	private volatile boolean playing;
	private volatile boolean surfaceReady;
	private int displayMode = SIZE_STANDARD;
	private boolean showFps;
	private final Paint fpsPaint = new Paint();

	public MjpegView(Context context) {
		super(context);
		getHolder().addCallback(this);
		fpsPaint.setColor(Color.WHITE);
		fpsPaint.setTextSize(24);
	}

	/** Starts playing the stream; a null stream plays nothing. */
	public void setSource(MjpegInputStream source) {
		this.source = source;
		if (source == null)
			return;
		playing = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				play();
			}
		}, "MjpegView").start();
	}

	public void setDisplayMode(int mode) {
		displayMode = mode;
	}

	public void showFps(boolean show) {
		showFps = show;
	}

	public void stopPlayback() {
		playing = false;
		if (source != null) {
			try {
				source.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private void play() {
		long start = System.currentTimeMillis();
		int frames = 0;
		try {
			Bitmap frame;
			// Frames are still read and counted while the surface is missing, so the stream keeps
			// being consumed and the rate counts skipped frames too.
			while (playing && (frame = source.readMjpegFrame()) != null) {
				frames++;
				if (!surfaceReady)
					continue;
				Canvas canvas = getHolder().lockCanvas();
				if (canvas == null)
					continue;
				canvas.drawColor(Color.BLACK);
				canvas.drawBitmap(frame, null, destination(frame.getWidth(), frame.getHeight()), null);
				// Shows the average rate since playback began. For example, 150 frames over 10000
				// ms gives 15; max(1, …) avoids dividing by zero on the first frame.
				if (showFps)
					canvas.drawText(frames * 1000 / Math.max(1, System.currentTimeMillis() - start) + " fps", 10, 30, fpsPaint);
				getHolder().unlockCanvasAndPost(canvas);
			}
		} catch (IOException e) {
			// the stream ended or was closed
		}
	}

	/**
	 * Fullscreen stretches the frame to the view. Best fit scales by the smaller ratio to keep the
	 * aspect, and standard keeps the frame's size; both are then centred. For example, a 640 by
	 * 480 frame in a 1080 by 1920 view scales by 1.6875 to 1080 by 810, with a top offset of 555.
	 */
	private Rect destination(int width, int height) {
		if (displayMode == SIZE_FULLSCREEN)
			return new Rect(0, 0, getWidth(), getHeight());
		if (displayMode == SIZE_BEST_FIT) {
			float scale = Math.min(getWidth() / (float) width, getHeight() / (float) height);
			width = (int) (width * scale);
			height = (int) (height * scale);
		}
		int left = (getWidth() - width) / 2, top = (getHeight() - height) / 2;
		return new Rect(left, top, left + width, top + height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}
}
