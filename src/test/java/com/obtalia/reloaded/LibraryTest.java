/*
 * Exercises the library's networking, caching, JSON, task and UI helpers under Robolectric,
 * against a local HTTP server that the class starts once before all tests and stops after them.
 * The server's replies are fixed by path, so each test can assert exact response strings, redirect
 * details or blocking time. The shared hit counter lets a test tell a network request from a cache
 * answer. The LazyImage and EULA tests also use the app's resources and the StandIn helpers.
 */
package com.obtalia.reloaded;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import org.robolectric.RuntimeEnvironment;

import com.obtalia.reloaded.buffer.GenericRunnable;
import com.obtalia.reloaded.caching.FileCache;
import com.obtalia.reloaded.caching.MemoryCache;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadRequest;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadResult;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.networking.HttpImageBuffer;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.json.JsonProvider;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;
import com.obtalia.reloaded.utils.Eula;
import com.selnenia.aub.StandIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/**
	 * Shared by all tests; created in startServer and stopped in stopServer.
	 */
	private static HttpServer server;
	/**
	 * Counts every request on any path, and other tests add to it too, so a test reads it as a
	 * difference between before and after.
	 */
	private static final AtomicInteger hits = new AtomicInteger();
	/**
	 * Root URL carrying the real port, set only once the server has started.
	 */
	private static String base;

	/** A small server: /echo answers with the method, query and body; /moved redirects to it. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is why base is built from getAddress
		// afterwards rather than from a fixed number.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Counted before the path is examined, so redirects, slow replies and 404s all add to
			// hits.
			hits.incrementAndGet();
			if (path.equals("/moved")) {
				// base is read when the request arrives, and by then startServer has already set
				// it.
				exchange.getResponseHeaders().set("Location", base + "/echo");
				// A length of -1 sends no body, so the client sees only the status and the
				// Location header.
				exchange.sendResponseHeaders(301, -1);
			} else if (path.equals("/slow")) {
				// A length of 0 starts a chunked reply with no fixed size, and the sleep keeps it
				// open for about 3 seconds so a client blocks on it long enough to be aborted.
				exchange.sendResponseHeaders(200, 0);
				try { Thread.sleep(3000); } catch (InterruptedException e) { }
			} else {
				// The echo reply is the method, the query and the body, joined by single spaces. A
				// missing query prints as null and an empty body leaves a trailing space, so a
				// bare GET gives "GET null ".
				byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
						+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
				// Any path other than /echo gets the same echoed body, but with status 404.
				exchange.sendResponseHeaders(path.equals("/echo") ? 200 : 404, body.length);
				exchange.getResponseBody().write(body);
			}
			// Closing ends the exchange in every branch, including the slow one once its sleep
			// returns.
			exchange.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void httpDownloadGetsPostsFollowsRedirectsAndAborts() throws Exception {
		// GET parameters go into the query, where the space in "a b" is form-encoded as +. A GET
		// has no body, hence the trailing space in the expected reply.
		HttpDownloadRequest get = new HttpDownloadRequest(base + "/echo", HttpDownloadRequest.METHOD_GET);
		get.addGetParam("q", "a b");
		HttpDownloadResult got = new HttpDownload(get).startSync();
		assertTrue(got.getSuccess());
		assertEquals("GET q=a+b ", got.getStringData());

		HttpDownloadRequest post = new HttpDownloadRequest(base + "/echo", HttpDownloadRequest.METHOD_POST);
		post.addPostParam("name", "aub");
		// A POST parameter travels in the body, so the query part prints as null.
		assertEquals("POST null name=aub", new HttpDownload(post).startSync().getStringData());

		// The redirect is reported rather than followed: the result carries the 301 status and the
		// Location target.
		HttpDownloadResult moved = new HttpDownload(base + "/moved").startSync();
		assertTrue(moved.mustRedirect());
		assertEquals(301, moved.getRedirectStatusCode());
		assertTrue(moved.isMovedPermanently());
		assertEquals(base + "/echo", moved.getRedirectUrl());

		// A second thread aborts after 300 ms while startSync is still blocked on the 3-second
		// /slow reply, and the aborted call must come back as a failure with the HTTP_CANCELED
		// code.
		final HttpDownload slow = new HttpDownload(base + "/slow");
		new Thread(() -> {
			try { Thread.sleep(300); } catch (InterruptedException e) { }
			slow.abortLastRequest();
		}).start();
		HttpDownloadResult aborted = slow.startSync();
		assertFalse(aborted.getSuccess());
		assertEquals(HttpDownload.HTTP_CANCELED, aborted.getResultCode());
	}

	@Test
	public void bufferAnswersTheSecondRequestFromItsCache() throws Exception {
		// Both requests below are identical, so the second can be answered from the MemoryCache
		// the buffer was given.
		HttpDownloadBuffer<byte[]> buffer = new HttpDownloadBuffer<byte[]>(0, 2, new MemoryCache<byte[]>());
		final List<String> delivered = new ArrayList<String>();
		int before = hits.get();
		for (int i = 0; i < 2; i++) {
			final int expected = i + 1;
			buffer.addTask(new HttpDownloadRequest(base + "/echo", HttpDownloadRequest.METHOD_GET),
					(HttpDownloadBuffer.HttpBufferListener<byte[]>) (download, result) -> delivered.add(new String(result)));
			// Each round waits for its own delivery before queuing the next, so the first result
			// is already cached when the second request is added.
			StandIn.await(() -> delivered.size() == expected);
		}
		assertEquals("GET null ", delivered.get(1));
		// Only one request reached the server across both rounds, which means the second came from
		// the cache.
		assertEquals(1, hits.get() - before);
	}

	@Test
	public void fileCacheKeepsValuesAcrossInstances() {
		Context context = RuntimeEnvironment.getApplication();
		// Each step uses a new FileCache instance, so a hit proves the value outlived the instance
		// that wrote it.
		new FileCache<byte[]>(context).put("aub1", new byte[] { 1, 2, 3 });
		assertArrayEquals(new byte[] { 1, 2, 3 }, new FileCache<byte[]>(context).get("aub1"));
		// The key here is the server's URL, so keys with colons and slashes must work; the 5 by 4
		// bitmap comes back with its width.
		new FileCache<Bitmap>(context).put(base, Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888));
		assertEquals(5, new FileCache<Bitmap>(context).get(base).getWidth());
		// An unknown key yields null rather than an exception.
		assertNull(new FileCache<byte[]>(context).get("aub2"));
	}

	@Test(expected = DataException.class)
	public void jsonProviderFailsWithDataExceptionOnBadJson() throws Exception {
		// The JSON is cut off mid-object, and the annotation requires the parse failure to surface
		// as DataException.
		JsonProvider.getObject("[{\"name\": ", List.class);
	}

	@Test
	public void genericRunnableStatuses() {
		final GenericRunnable[] self = new GenericRunnable[1];
		// Local subclass whose execute can abort itself and whose onFinish records that it ran.
		class Task extends GenericRunnable {
			boolean abortInside, finished;
			public void execute() { if (abortInside) abort(); }
			public void onFinish() { finished = true; }
		}
		Task plain = new Task();
		plain.run();
		// Idling the main looper lets anything that run posted there happen before the checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(GenericRunnable.STATUS_FINISHED, plain.getStatus());
		assertTrue(plain.finished);

		Task abortedWhileRunning = new Task();
		abortedWhileRunning.abortInside = true;
		abortedWhileRunning.run();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(GenericRunnable.STATUS_ABORTED, abortedWhileRunning.getStatus());
		// Aborting inside execute leaves the status ABORTED, and onFinish does not run.
		assertFalse(abortedWhileRunning.finished);

		Task recycled = new Task();
		recycled.recycle();
		recycled.abort();
		// Once a task is recycled, a later abort and run leave its status at STATUS_RECYCLED.
		recycled.run();
		assertEquals(GenericRunnable.STATUS_RECYCLED, recycled.getStatus());
	}

	@Test
	public void lazyImageShowsTheDownloadOrTheErrorIcon() throws Exception {
		StandIn.server();
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The error_icon attribute gives the view the drawable it shows when a download fails.
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(com.selnenia.aub.R.attr.error_icon, "@drawable/lazyimage_error").build();
		final LazyImage image = new LazyImage(activity, attrs);
		HttpImageBuffer buffer = new HttpImageBuffer(1, 2, new MemoryCache<Bitmap>());
		image.loadBitmap(buffer, "http://localhost:18089/images/ad1.png");
		StandIn.await(image::isLoaded);
		// The first image arrives at 32 pixels wide, its downloaded size.
		assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		image.loadBitmap(buffer, "http://localhost:18089/images/missing.png");
		// the error icon is the 64 by 64 lazyimage_error, the download 32 by 24
		StandIn.await(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
		// Showing the error icon does not count as loaded.
		assertFalse(image.isLoaded());

		// a resource shown while a download is still under way stays when that download ends
		HttpImageBuffer one = new HttpImageBuffer(1, 1, new MemoryCache<Bitmap>());
		// The /slow reply holds this buffer's download open for about 3 seconds, and loadImage
		// switches the view to a resource while that download is still running.
		image.loadBitmap(one, base + "/slow");
		image.loadImage(com.selnenia.aub.R.drawable.actionbar_logo);
		Drawable resource = image.getDrawable();
		final List<Bitmap> after = new ArrayList<Bitmap>();
		// A second task queued on the same buffer serves as a marker: the check runs only after
		// its listener has fired.
		one.addTask(new HttpDownloadRequest(base + "/echo", HttpDownloadRequest.METHOD_GET),
				(HttpDownloadBuffer.HttpBufferListener<Bitmap>) (download, result) -> after.add(result));
		StandIn.await(() -> after.size() == 1);
		// The drawable must be the very same object that loadImage set.
		assertSame(resource, image.getDrawable());
	}

	@Test
	public void eulaAsksOnceAndRemembersAcceptance() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final List<String> answers = new ArrayList<String>();
		Eula.EulaListener listener = new Eula.EulaListener() {
			public void onEulaAccepted() { answers.add("accepted"); }
			public void onEulaRejected() { answers.add("rejected"); }
		};
		// The first call, with no acceptance stored yet, shows the dialog.
		Eula.euh_la(activity, Eula.ENGLISH, listener);
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("By using this app you accept its terms of use.", shadowOf(dialog).getMessage().toString());
		// Pressing the positive button reports acceptance and stores a preference whose key is the
		// package name followed by EULA_PREF_KEY.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> answers.size() == 1);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("com.selnenia.aub" + Eula.EULA_PREF_KEY));

		// Resetting the shadow clears the latest dialog, so the null check below proves that no
		// new dialog was shown.
		ShadowAlertDialog.reset();
		Eula.euh_la(activity, Eula.ENGLISH, listener);
		// With acceptance stored, the listener hears of it at once and without a dialog; the size
		// is checked without any wait.
		assertEquals(2, answers.size());
		assertEquals("accepted", answers.get(1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
