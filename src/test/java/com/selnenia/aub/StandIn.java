package com.selnenia.aub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Assert;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Starts the stand-in server once for all tests, and waits for work that runs on other threads.
 */
public final class StandIn {
	private static StandInServer server;

	public static synchronized StandInServer server() throws Exception {
		if (server == null) {
			server = new StandInServer(new File(System.getProperty("standin.data")), StandInServer.PORT);
			server.start(StandInServer.PORT, StandInServer.HTTPS_PORT, new File(System.getProperty("standin.keystore")));
		}
		return server;
	}

	/** Runs the body while the server answers from another data folder, or is down (null). */
	public static void with(File data, Callable<Void> body) throws Exception {
		server().stop();
		StandInServer other = null;
		if (data != null) {
			other = new StandInServer(data, StandInServer.PORT);
			other.start(StandInServer.PORT, StandInServer.HTTPS_PORT, null);
		}
		try {
			body.call();
		} finally {
			if (other != null)
				other.stop();
			server = null;
			server();
		}
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(10);
		}
		fail("timed out waiting");
	}

	/** Starts, as the system would, the activity that the given one asked for last. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** The first view of the given type in the tree, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
