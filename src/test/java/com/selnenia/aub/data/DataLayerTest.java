/*
 * Calls each loader's loadInBackground directly and synchronously against the StandIn server's
 * data, and checks how the results are parsed, searched, grouped, paged and gated by version. The
 * same loaders are also run against an empty data folder and against a stopped server, and in both
 * cases they give null. The last test reads the AR places from the local provider.
 */
package com.selnenia.aub.data;

import static org.junit.Assert.*;

import android.content.Context;

import com.selnenia.aub.StandIn;
import com.selnenia.aub.data.local.AubARDataProvider;
import com.selnenia.aub.data.local.LocalDataProvider;
import com.selnenia.aub.data.local.objects.AUBPlace;
import com.selnenia.aub.data.server.ServerDataProvider;
import com.selnenia.aub.data.server.loaders.AdsDataLoader;
import com.selnenia.aub.data.server.loaders.AlbumPhotosWrapperDataLoader;
import com.selnenia.aub.data.server.loaders.AlbumsWrapperDataLoader;
import com.selnenia.aub.data.server.loaders.DirectoriesDataLoader;
import com.selnenia.aub.data.server.loaders.EventsDataLoader;
import com.selnenia.aub.data.server.loaders.MagazineDataLoader;
import com.selnenia.aub.data.server.loaders.NewsDataLoader;
import com.selnenia.aub.data.server.objects.AdsWrapper;
import com.selnenia.aub.data.server.objects.AlbumPhotosWrapper;
import com.selnenia.aub.data.server.objects.AlbumsWrapper;
import com.selnenia.aub.data.server.objects.Directory;
import com.selnenia.aub.utilities.CategorizedList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/**
	 * TemporaryFolder gives each test a new empty directory, which serves as a data folder with no
	 * files in it.
	 */
	@Rule
	public TemporaryFolder empty = new TemporaryFolder();
	private Context context;

	@Before
	public void setUp() throws Exception {
		StandIn.server();
		context = RuntimeEnvironment.getApplication();
	}

	private ArrayList<Directory> search(String name, String department) {
		return new DirectoriesDataLoader(context, name, department).loadInBackground();
	}

	@Test
	public void eventsNewsAndDirectorySearch() {
		assertEquals("Spring Career Fair", new EventsDataLoader(context).loadInBackground().get(0).getName());
		assertEquals("Library extends its hours", new NewsDataLoader(context).loadInBackground().get(1).getTitle());
		// The department match ignores case and accepts part of a name, so "computer" finds both
		// Computer Science entries.
		assertEquals(2, search("", "computer").size());
		assertEquals("Layla Khoury", search("", "Biology").get(0).getName());
		assertEquals("3519", search("karim", "Computer Science").get(0).getTelephone());
		// A search with no match gives an empty list; null comes only when the request fails.
		assertTrue(search("nobody", "").isEmpty());
	}

	@Test
	public void categorizedListGroupsByDepartmentWithStudentsLast() {
		// Department header strings and Directory entries are mixed in one list: Biology at 0 with
		// one person, Computer Science at 2 with the two people from the search above at 3 and 4,
		// then the Students header at 5 and its first person at 6.
		ArrayList<Object> items = new CategorizedList(search("", "")).getCategorizedList();
		assertEquals("Biology", items.get(0));
		assertEquals("Computer Science", items.get(2));
		assertEquals("Students", items.get(5));
		assertEquals("Rami Nassar", ((Directory) items.get(6)).getName());
	}

	@Test
	public void adsAndMagazinesComeOnlyForANewVersion() {
		LocalDataProvider ldp = new LocalDataProvider(context);
		ldp.saveNbrOfImages(5);
		AdsWrapper ads = new AdsDataLoader(context).loadInBackground();
		assertEquals(3, ads.getVersionID());
		assertTrue(ads.getImages().get(2).getImage().endsWith("/images/ad3.png"));
		// Loading ads of a new version, 3 here, resets the saved image count from 5 to 0.
		assertEquals(0, ldp.getNbrOfImages());
		ldp.saveVersionId(3);
		// Once version 3 is saved, the loader gives null, since nothing newer is on the server.
		assertNull(new AdsDataLoader(context).loadInBackground());

		assertEquals("Main Gate Spring 2025", new MagazineDataLoader(context, 0).loadInBackground().getMagazines().get(1).getTitle());
		// The magazine loader gives the list for argument 0 and null for argument 2.
		assertNull(new MagazineDataLoader(context, 2).loadInBackground());
	}

	@Test
	public void albumsAndPhotosComeInPages() {
		AlbumsWrapper albums = new AlbumsWrapperDataLoader(context).loadInBackground();
		assertEquals(10, albums.getAlbums().size());
		assertEquals("Commencement 2025", albums.getAlbums().get(0).getName());
		// The first page holds 10 albums, and the next URL asks for the following 10 from offset
		// 10.
		assertTrue(albums.getNextURL().endsWith("/graph/albums?limit=10&offset=10"));
		assertTrue(new ServerDataProvider(context).getCoverPhoto("p1_1").endsWith("/images/photo2.png"));

		AlbumPhotosWrapper first = new AlbumPhotosWrapperDataLoader(context, "a1").loadInBackground();
		assertEquals(6, first.getAlbumPhotos().size());
		assertFalse(first.getNextURL().isEmpty());
		AlbumPhotosWrapper small = new AlbumPhotosWrapperDataLoader(context, "a2").loadInBackground();
		assertEquals(2, small.getAlbumPhotos().size());
		// An album whose photos fit on one page gets an empty next URL, not null.
		assertEquals("", small.getNextURL());
	}

	@Test
	public void aFailingOrUnreachableServerGivesNull() throws Exception {
		// With no files to answer from, the server is running but every request fails, and each
		// loader turns that failure into null.
		StandIn.with(empty.getRoot(), () -> {
			assertNull(new EventsDataLoader(context).loadInBackground());
			assertNull(new NewsDataLoader(context).loadInBackground());
			assertNull(new DirectoriesDataLoader(context, "", "").loadInBackground());
			assertNull(new MagazineDataLoader(context, 2).loadInBackground());
			return null;
		});
		StandIn.with(null, () -> {
			assertNull(new EventsDataLoader(context).loadInBackground());
			assertNull(new AlbumsWrapperDataLoader(context).loadInBackground());
			return null;
		});
	}

	@Test
	public void arProviderReadsEveryPlace() {
		List<AUBPlace> places = new AubARDataProvider(context).getAUBPlaces();
		assertEquals(4, places.size());
		assertEquals("Registrar on the ground floor", places.get(0).getDesc2());
		// A place without a second description gives an empty string, not null.
		assertEquals("", places.get(1).getDesc2());
		// Longitudes are kept as strings, so the trailing zero of 35.47830 is kept.
		assertEquals("35.47830", places.get(3).getLongitude());
	}
}
