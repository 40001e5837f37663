/*
 * Covers the app's launch, the main menu and its overflow items under Robolectric. Every test
 * calls StandIn.server and gives the media player a 400 ms clip. mainMenu builds the menu and
 * waits until its list has an adapter, so later steps find rows. Tests move from clicks to started
 * intents, dialogs and toasts, idle the main looper so timed steps happen, and use StandIn.with
 * around blocks that need other data. The ads test traces the ad images from a first version to a
 * newer one, through the file cache, the timed cycle and its removal on destroy.
 */
package com.selnenia.aub;

import static com.selnenia.aub.StandIn.await;
import static com.selnenia.aub.StandIn.follow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.Session;
import com.obtalia.reloaded.caching.FileCache;
import com.obtalia.reloaded.push.c2dm.GCMIntentService;
import com.obtalia.reloaded.utils.WebActivity;
import com.selnenia.aub.ar.AugmentedRealityActivity;
import com.selnenia.aub.data.local.LocalDataProvider;
import com.selnenia.aub.dialog.CheckInDialog;
import com.selnenia.aub.dialog.SettingsDialog;
import com.selnenia.aub.dialog.WebCamDialog;
import com.selnenia.aub.twitter.TwitterApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LaunchMainMenuTest {

	@Before
	public void setUp() throws Exception {
		StandIn.server();
		// the device's media player: bee1 plays for 400 ms
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
	}

	private static boolean played(SplashActivity splash) {
		ShadowMediaPlayer.State state = shadowOf(splash.mp).getState();
		// Either state counts, since the 400 ms clip may already have finished.
		return state == ShadowMediaPlayer.State.STARTED || state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
	}

	private static MainMenuActivity mainMenu() throws Exception {
		final MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// The list is filled asynchronously, so callers get the menu only once rows exist.
		await(() -> menu.list.getAdapter() != null);
		return menu;
	}

	@Test
	public void launchPlaysTheSoundOnTheDaysFirstStartAndOpensTheMainMenu() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(played(splash));
		// The launch also starts the push service with the register action.
		assertEquals(GCMIntentService.ACTION_REGISTER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
		// 2.8 seconds of main-looper time let the splash's delayed move to the main menu run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
		MainMenuActivity menu = follow(splash, MainMenuActivity.class);
		assertTrue(splash.isFinishing());
		System.out.println("Launched SplashActivity, reached " + menu.getClass().getSimpleName() + " with "
				+ (menu.list.getAdapter() == null ? 0 : menu.list.getAdapter().getCount()) + " rows");

		// Once saveNotification(false) is stored, a second launch neither plays the sound nor
		// starts the service.
		new LocalDataProvider(splash).saveNotification(false);
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertFalse(played(again));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void menuRowsOpenTheirScreens() throws Exception {
		MainMenuActivity menu = mainMenu();
		// screens[row - 1] is what rows 1 to 6 must open; row 0 is not clicked here.
		Class<?>[] screens = { OnCampusActivity.class, MyAubActivity.class, DirectoryActivity.class,
				MainGateMagazineActivity.class, WebViewActivity.class, AboutUsActivity.class };
		for (int row = 1; row <= 6; row++) {
			shadowOf(menu.list).performItemClick(row);
			// Each getNextStartedActivity call takes the next intent off the queue, so the six
			// checks pair with the six clicks.
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[row - 1].getName(), next.getComponent().getClassName());
		}
		// Row 5 is clicked again, this time followed into the activity to check its link and
		// title.
		shadowOf(menu.list).performItemClick(5);
		WebViewActivity donate = follow(menu, WebViewActivity.class);
		assertEquals("http://giving.aub.example/donate", donate.getIntent().getStringExtra("link"));
		assertEquals("Make a Donation", donate.getSupportActionBar().getTitle());
	}

	@Test
	public void overflowItemsOpenTheirScreensAndDialogs() throws Exception {
		MainMenuActivity menu = mainMenu();
		shadowOf(menu).clickMenuItem(R.id.overflow_ar);
		Intent ar = shadowOf(menu).getNextStartedActivity();
		assertEquals(AugmentedRealityActivity.class.getName(), ar.getComponent().getClassName());
		// The AR screen receives the four places as a parcelable list under "collection".
		assertEquals(4, ar.getParcelableArrayListExtra("collection").size());
		shadowOf(menu).clickMenuItem(R.id.overflow_webcams);
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebCamDialog);
		shadowOf(menu).clickMenuItem(R.id.overflow_settings);
		assertTrue(ShadowDialog.getLatestDialog() instanceof SettingsDialog);
		shadowOf(menu).clickMenuItem(R.id.overflow_disclaimer);
		assertEquals("http://www.studio.example/legal/app-privacy-policy.html",
				follow(menu, WebActivity.class).getIntent().getStringExtra("link"));
	}

	/** A data folder whose ads are version 1: two images of 16 x 16, smaller than the server's. */
	private static File adsOfVersionOne() throws Exception {
		// A temp folder holds an images folder with two 16 by 16 PNGs and an ads.json of version 1
		// that lists them.
		File data = Files.createTempDirectory("ads").toFile();
		new File(data, "images").mkdir();
		for (int i = 1; i <= 2; i++)
			ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", new File(data, "images/old" + i + ".png"));
		Files.write(new File(data, "ads.json").toPath(), ("{\"versionId\": 1, \"images\": [{\"image\": \"{base}/images/old1.png\"},"
				+ " {\"image\": \"{base}/images/old2.png\"}]}").getBytes("UTF-8"));
		return data;
	}

	@Test
	public void adsAreDownloadedCachedReplacedByANewVersionAndCycledThenComeFromTheCache() throws Exception {
		final LocalDataProvider ldp = new LocalDataProvider(RuntimeEnvironment.getApplication());
		StandIn.with(adsOfVersionOne(), () -> {
			mainMenu();
			// With the version-1 data in place, the menu stores exactly two images.
			await(() -> ldp.getNbrOfImages() == 2);
			return null;
		});
		// the server now offers version 3: ad1, ad2 and ad3, of 32 x 24
		MainMenuActivity menu = mainMenu();
		// A plain menu then picks up version 3 and replaces the stored set.
		await(() -> ldp.getVersionId() == 3);
		assertEquals(3, ldp.getNbrOfImages());
		// The cache keys run from aub1 to aub3, one per image, and each decodes to 32 pixels wide
		// rather than the old 16.
		FileCache<byte[]> cache = new FileCache<byte[]>(menu);
		for (int i = 1; i <= 3; i++)
			assertEquals(32, menu.convertor.bytearraytobitmap(cache.get("aub" + i)).getWidth());

		assertEquals(3, menu.images.size());
		List<Integer> shown = new ArrayList<Integer>();
		// Six samples, 6 seconds of main-looper time apart, record which image is the background
		// at each step.
		for (int i = 0; i < 6; i++) {
			if (i > 0)
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			Drawable background = menu.background.getDrawable();
			assertEquals(32, background.getIntrinsicWidth());
			// indexOf works only because the background is the same Drawable object held in
			// images.
			shown.add(menu.images.indexOf(background));
		}
		// each of the three in turn, from wherever the cycle stood
		assertEquals(new HashSet<Integer>(java.util.Arrays.asList(0, 1, 2)), new HashSet<Integer>(shown.subList(0, 3)));
		// For example 1, 2, 0, 1, 2, 0: the first three samples are a permutation of 0, 1 and 2
		// and the next three repeat it, so each image shows once a round, in a fixed order.
		assertEquals(shown.subList(0, 3), shown.subList(3, 6));

		StandIn.with(null, () -> {
			// This menu is built inside StandIn.with(null, ...), yet its images still arrive 32
			// wide, from the cache.
			ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
			MainMenuActivity second = controller.get();
			assertFalse(second.images.isEmpty());
			for (Drawable image : second.images)
				assertEquals(32, image.getIntrinsicWidth());
			assertNotNull(second.background.getDrawable());
			// leaving the menu stops the cycle
			controller.destroy();
			// After destroy, the handler holds no pending run of the cycle's runnable.
			assertFalse(second.handler.hasCallbacks(second.runnable));
			return null;
		});
	}

	@Test
	public void facebookCheckInPostsTheMessage() throws Exception {
		MainMenuActivity menu = mainMenu();
		checkIn(menu, 0);
		// Choice 0 starts the login activity for a result, and returning RESULT_OK lets the
		// publish dialog open.
		Intent login = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());
		shadowOf(menu).receiveResult(login, Activity.RESULT_OK, new Intent());
		await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.facebook_message) != null);
		Dialog publish = ShadowDialog.getLatestDialog();
		publish.findViewById(R.id.facebook_dialog_checkin).performClick();
		// An empty message is rejected with a toast before anything is sent.
		assertEquals("please enter a message", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.facebook_message)).setText("At the Green Oval");
		// the post is sent by a worker, after the click has returned
		PausedExecutorService worker = new PausedExecutorService();
		// AsyncTask work now goes to a paused executor, so the post waits for runAll, after the
		// click has returned.
		ShadowPausedAsyncTask.overrideExecutor(worker);
		publish.findViewById(R.id.facebook_dialog_checkin).performClick();
		worker.runAll();
		await(() -> "Post was successful sent".equals(ShadowToast.getTextOfLatestToast()));
		// After the post, the active session is no longer open.
		assertFalse(Session.getActiveSession().isOpened());
	}

	/** The overflow's check-in item, then the given choice of its dialog. */
	static void checkIn(MainMenuActivity menu, int choice) {
		shadowOf(menu).clickMenuItem(R.id.overflow_checkin);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The item must open a CheckInDialog; choice is the row of its list to click.
		assertTrue(dialog instanceof CheckInDialog);
		shadowOf((ListView) dialog.findViewById(R.id.defaultdialog_list)).performItemClick(choice);
	}

	/** The stand-in's authorize page, as the dialog's web view would follow it. */
	private static void authorizeInTheWebDialog(String extra) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// StandIn.find is given the dialog's decor view and the WebView class, and hands back that
		// view.
		WebView web = StandIn.find(dialog.getWindow().getDecorView(), WebView.class);
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl() + extra).openConnection();
		// Redirects are not followed, so the 302 and its Location can be read here.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		String callback = page.getHeaderField("Location");
		assertTrue(callback.startsWith(TwitterApp.CALLBACK_URL));
		// The web view client must take over the callback URL, returning true for it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
	}

	@Test
	public void twitterCheckInSignsInOrSaysWhyNot() throws Exception {
		MainMenuActivity menu = mainMenu();
		checkIn(menu, 1);
		await(() -> ShadowDialog.getLatestDialog() != null
				&& StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class) != null);
		// With no extra parameter, the authorize page grants access.
		authorizeInTheWebDialog("");
		await(() -> "Login Successful".equals(ShadowToast.getTextOfLatestToast()));
		// Sign-in stores the screen name and access token in the private "twitter" preferences.
		SharedPreferences twitter = menu.getSharedPreferences("twitter", Context.MODE_PRIVATE);
		assertEquals("aub_student", twitter.getString("screen_name", null));
		assertNotNull(twitter.getString("access_token", null));

		// Clearing the latest dialog makes the wait below end on the new dialog, not the old one.
		ShadowDialog.reset();
		checkIn(menu, 1);
		await(() -> ShadowDialog.getLatestDialog() != null
				&& StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class) != null);
		// "&deny=1" makes the page refuse; the error toast follows, and no token may remain
		// stored.
		authorizeInTheWebDialog("&deny=1");
		await(() -> "Error: authorization refused".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(twitter.getString("access_token", null));
	}
}
