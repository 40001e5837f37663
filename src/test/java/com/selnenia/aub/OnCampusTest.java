/*
 * Robolectric tests that walk from the campus menu into the news, events and gallery screens
 * against the server that StandIn runs. setUp starts that server before the menu activity is
 * built. open clicks a menu row and follows the activity it starts, and loadedList waits until
 * that screen's list has an adapter. Background loads finish on the main looper, so every check on
 * loaded data goes through await. StandIn.with swaps the server's data folder, or stops the
 * server, only for one body and restores it afterwards.
 */
package com.selnenia.aub;

import static com.selnenia.aub.StandIn.await;
import static com.selnenia.aub.StandIn.follow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtalia.reloaded.ui.lazyimage.LazyImage;
import com.selnenia.aub.data.server.objects.Album;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class OnCampusTest {
	private OnCampusActivity campus;

	@Before
	public void setUp() throws Exception {
		StandIn.server();
		// setup() takes the menu through create, start and resume, so its list exists before open
		// clicks it.
		campus = Robolectric.buildActivity(OnCampusActivity.class).setup().get();
	}

	private <T extends Activity> T open(int row, Class<T> screen) {
		// The tests show row 0 opening NewsActivity, row 1 EventsActivity and row 2
		// GalleryActivity.
		shadowOf((ListView) campus.findViewById(R.id.defaultlist_list)).performItemClick(row);
		// follow fails the test unless the activity just started is of the expected class.
		return follow(campus, screen);
	}

	private static ListView loadedList(Activity activity) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.defaultlist_list);
		// The adapter is set only once the screen's data has arrived, and await idles the main
		// looper until then, for at most 10 s.
		await(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void newsListOpensDetails() throws Exception {
		NewsActivity news = open(0, NewsActivity.class);
		ListView list = loadedList(news);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		NewsDetailsActivity details = follow(news, NewsDetailsActivity.class);
		assertEquals("Library extends its hours", ((TextView) details.findViewById(R.id.details_title)).getText().toString());
	}

	@Test
	public void eventsOpenDetailsAndAddComingOnesToTheCalendar() throws Exception {
		EventsActivity events = open(1, EventsActivity.class);
		ListView list = loadedList(events);
		shadowOf(list).performItemClick(0);
		EventDetailActvity details = follow(events, EventDetailActvity.class);
		assertEquals("Spring Career Fair", ((TextView) details.findViewById(R.id.details_title)).getText().toString());

		// on a French device in Beirut, the server's English dates in GMT still read right
		Locale locale = Locale.getDefault();
		TimeZone zone = TimeZone.getDefault();
		Locale.setDefault(Locale.FRANCE);
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Beirut"));
		try {
			// The long click runs while the French locale and Beirut zone are in force, because
			// that is when the dialog reads the event's dates; the finally block restores both so
			// that later tests are not affected.
			list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		} finally {
			Locale.setDefault(locale);
			TimeZone.setDefault(zone);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) dialog.findViewById(R.id.defaultdialog_list);
		// The first event's long click offers three choices, and clicking the first one inserts a
		// calendar event.
		assertEquals(3, choices.getAdapter().getCount());
		shadowOf(choices).performItemClick(0);
		ShadowContentResolver.InsertStatement insert = shadowOf(events.getContentResolver()).getInsertStatements().get(0);
		assertEquals("content://com.android.calendar/events", insert.getUri().toString());
		assertEquals("Spring Career Fair", insert.getContentValues().getAsString("title"));
		// The expected start is 10:00 GMT in epoch milliseconds, which stays fixed whatever the
		// default zone, so the parsing must not depend on the device's locale or zone.
		long start = Instant.parse("2030-03-15T10:00:00Z").toEpochMilli();
		assertEquals(start, (long) insert.getContentValues().getAsLong("dtstart"));
		assertEquals(events.getString(R.string.dialog_event_toast), ShadowToast.getTextOfLatestToast());

		// A long click on row 2 builds a new dialog with only two choices, the first of them the
		// dialog_event_title2 text.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.defaultdialog_list);
		assertEquals(2, choices.getAdapter().getCount());
		assertEquals(events.getString(R.string.dialog_event_title2), choices.getAdapter().getItem(0));
	}

	@Test
	public void galleryShowsAlbumsThenPhotosThenTheSwipeView() throws Exception {
		GalleryActivity gallery = open(2, GalleryActivity.class);
		final GridView albums = (GridView) gallery.findViewById(R.id.gallery_gridview);
		await(() -> albums.getAdapter() != null);
		assertEquals("Commencement 2025", ((TextView) albums.getAdapter().getView(0, null, albums).findViewById(R.id.grid_text)).getText().toString());
		// getView builds a fresh view on each call, and the test waits until that view's cover
		// image has loaded.
		final LazyImage cover = (LazyImage) albums.getAdapter().getView(0, null, albums).findViewById(R.id.griditem);
		await(cover::isLoaded);
		// a page comes in on a worker, and the grid's list grows only when the main thread takes it
		PausedExecutorService worker = new PausedExecutorService();
		// From here on, AsyncTask background work is queued on this executor and runs only when
		// runAll is called.
		ShadowPausedAsyncTask.overrideExecutor(worker);
		// With first visible item 4, 6 visible and 10 in total, 4 + 6 reaches the end of the grid,
		// so the next page is requested.
		shadowOf(albums).getOnScrollListener().onScroll(albums, 4, 6, 10);
		worker.runAll();
		// The page has been fetched, but the count stays at 10 because the result is posted to the
		// main looper and the looper has not been idled yet.
		assertEquals(10, albums.getAdapter().getCount());
		// Idling the looper inside await adds the next page of two albums: 10 + 2 = 12.
		await(() -> albums.getAdapter().getCount() == 12);
		worker.runAll();

		shadowOf(albums).performItemClick(0);
		GalleryAlbumActivity album = follow(gallery, GalleryAlbumActivity.class);
		final GridView photos = (GridView) album.findViewById(R.id.gallery_gridview);
		await(() -> photos.getAdapter() != null);
		// all six of the first page show, so the grid is at its end and the next page follows
		await(worker::hasQueuedTasks);
		worker.runAll();
		// The first page's six photos are all shown before the second page's result reaches the
		// main thread; the two extra photos then bring the count to 8.
		assertEquals(6, photos.getAdapter().getCount());
		await(() -> photos.getAdapter().getCount() == 8);

		shadowOf(photos).performItemClick(2);
		GalleryAlbumSwypeImagesActivity swipe = follow(album, GalleryAlbumSwypeImagesActivity.class);
		ViewPager pager = (ViewPager) swipe.findViewById(R.id.imagespager);
		TextView caption = (TextView) swipe.findViewById(R.id.image_caption);
		// The swipe view opens on the clicked position, index 2.
		assertEquals(2, pager.getCurrentItem());
		tap(pager);
		// A tap shows the caption of the current photo, and changing the page hides it again.
		assertEquals(View.VISIBLE, caption.getVisibility());
		assertEquals("Photo 3 of album 1", caption.getText().toString());
		pager.setCurrentItem(0);
		assertEquals(View.GONE, caption.getVisibility());
		tap(pager);
		assertEquals("Photo 1 of album 1", caption.getText().toString());
		assertEquals(View.VISIBLE, caption.getVisibility());
		// a photo of the album's second page keeps its name
		pager.setCurrentItem(6);
		tap(pager);
		assertEquals("Photo 7 of album 1", caption.getText().toString());
	}

	/** 25 albums, of which the second page's third and fourth have no link and are left out. */
	private static File albumsInShortPages() throws Exception {
		File data = Files.createTempDirectory("albums").toFile();
		StringBuilder albums = new StringBuilder("[");
		// For i 13 and 14 the ternary only closes the cover_photo string and adds no link field;
		// every album keeps one photo whose id equals its cover_photo.
		for (int i = 1; i <= 25; i++)
			albums.append(i > 1 ? "," : "").append("{\"id\": \"a").append(i).append("\", \"cover_photo\": \"c").append(i)
					.append(i == 13 || i == 14 ? "\"" : "\", \"link\": \"{base}/pages/albums/a" + i + "\"")
					.append(", \"photos\": [{\"id\": \"c").append(i).append("\", \"picture\": \"{base}/images/c").append(i).append(".png\"}]}");
		Files.write(new File(data, "albums.json").toPath(), albums.append("]").toString().getBytes("UTF-8"));
		return data;
	}

	@Test
	public void galleryResolvesTheCoverOfEveryAlbumWhateverThePageSizes() throws Exception {
		StandIn.with(albumsInShortPages(), () -> {
			final GalleryActivity gallery = open(2, GalleryActivity.class);
			final GridView albums = (GridView) gallery.findViewById(R.id.gallery_gridview);
			await(() -> albums.getAdapter() != null);
			shadowOf(albums).getOnScrollListener().onScroll(albums, 4, 6, 10);
			// Pages hold 10 albums, and the second page loses a13 and a14, so the count goes from
			// 10 to 10 + 8 = 18.
			await(() -> albums.getAdapter().getCount() == 18);
			shadowOf(albums).getOnScrollListener().onScroll(albums, 12, 6, 18);
			// 12 + 6 = 18 reaches the end again, and the last page's five albums give 18 + 5 = 23,
			// which is all 25 minus the two left out.
			await(() -> albums.getAdapter().getCount() == 23);
			await(() -> {
				for (Album album : gallery.wrapper.getAlbums())
					if (!album.getCoverPhoto().endsWith("/images/c" + album.getID().substring(1) + ".png"))
						return false;
				return true;
			});
			return null;
		});
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN at (10, 10) is dispatched, and that is enough to toggle the caption in
		// these checks.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void listScreensCloseWithTheTimeoutMessageWhenTheServerIsDown() throws Exception {
		// With null, the server stays stopped for the whole body, so every list request fails.
		StandIn.with(null, () -> {
			for (int row = 0; row < 3; row++) {
				// The class array is indexed by the same row as the menu click, so each row is
				// checked against the screen it opens.
				final Activity screen = open(row, new Class<?>[] { NewsActivity.class, EventsActivity.class, GalleryActivity.class }[row]
						.asSubclass(Activity.class));
				// Each screen closes itself after the failed load and shows the
				// error_internettimeout toast, which the next line checks.
				await(screen::isFinishing);
				assertEquals(screen.getString(R.string.error_internettimeout), ShadowToast.getTextOfLatestToast());
			}
			return null;
		});
	}
}
