package com.selnenia.aub;

import android.app.Application;

import com.selnenia.aub.data.server.BufferProvider;

/**
 * The application: creates the one BufferProvider that the screens share.
 */
public class ApplicationContext extends Application {
	private BufferProvider bufferProvider;

	@Override
	public void onCreate() {
		super.onCreate();
		bufferProvider = new BufferProvider(this);
	}

	public BufferProvider getBufferProvider() {
		return bufferProvider;
	}
}
