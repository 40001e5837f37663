/*
 * Checks the directory search, the magazine list and the about screen through Robolectric. Each
 * test starts with StandIn.server and a fresh DirectoryActivity. The search helper fills the two
 * fields, clears the results adapter and clicks search, so the wait for a non-null adapter can
 * only end on the new result. The tests follow clicks into dialogs and started intents and assert
 * their texts, actions and extras.
 */
package com.selnenia.aub;

import static com.selnenia.aub.StandIn.await;
import static com.selnenia.aub.StandIn.follow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DirectoryMagazineAboutTest {
	private DirectoryActivity directory;

	@Before
	public void setUp() throws Exception {
		StandIn.server();
		directory = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
	}

	private ListView search(String name, String department) throws Exception {
		((EditText) directory.findViewById(R.id.directory_name)).setText(name);
		((EditText) directory.findViewById(R.id.directory_department)).setText(department);
		final ListView results = (ListView) directory.findViewById(R.id.directory_results);
		// Clearing first matters: the previous search's adapter would otherwise satisfy the wait
		// at once.
		results.setAdapter(null);
		directory.findViewById(R.id.directory_search).performClick();
		await(() -> results.getAdapter() != null);
		return results;
	}

	@Test
	public void searchShowsDepartmentsAndDialsTheExtension() throws Exception {
		ListView results = search("", "");
		// Empty fields list everything, with department headings and people sharing one list.
		assertEquals("Biology", results.getAdapter().getItem(0));
		assertEquals("Computer Science", results.getAdapter().getItem(2));
		assertEquals("Students", results.getAdapter().getItem(5));
		// Row 2 is a heading and cannot be clicked.
		assertFalse(results.getAdapter().isEnabled(2));

		// Row 3 is a person, and the dialog shows that person's extension.
		shadowOf(results).performItemClick(3);
		TextView telephone = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.directory_result_telephone);
		assertEquals("3512", telephone.getText().toString());
		telephone.performClick();
		Intent call = shadowOf(directory).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// The dial string is the main number, a comma and then the extension, so the extension is
		// dialled after a pause.
		assertEquals("tel:+9611350000,3512", call.getData().toString());
		// a mail app takes the standard text type
		ShadowDialog.getLatestDialog().findViewById(R.id.directory_result_email).performClick();
		assertEquals("text/plain", shadowOf(directory).getNextStartedActivity().getType());

		// A name with no match gives an empty list.
		assertEquals(0, search("nobody", "").getAdapter().getCount());
		ListView biology = search("", "Biology");
		// A department filter keeps the heading plus its one entry, which makes 2 rows.
		assertEquals(2, biology.getAdapter().getCount());
		assertEquals("Biology", biology.getAdapter().getItem(0));
	}

	@Test
	public void aFailedSearchSaysSo() throws Exception {
		// The search is clicked inside StandIn.with(null, ...), and the failure shows up as the
		// timeout toast.
		StandIn.with(null, () -> {
			directory.findViewById(R.id.directory_search).performClick();
			await(() -> directory.getString(R.string.error_internettimeout).equals(ShadowToast.getTextOfLatestToast()));
			return null;
		});
	}

	@Test
	public void magazinesOpenTheReaderWithTheirPdf() throws Exception {
		MainGateMagazineActivity magazines = Robolectric.buildActivity(MainGateMagazineActivity.class).setup().get();
		final ListView list = (ListView) magazines.findViewById(R.id.defaultlist_list);
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// getView builds row 1 afresh, and its cover must load before the row is clicked.
		final LazyImage cover = (LazyImage) list.getAdapter().getView(1, null, list).findViewById(R.id.maingatemagazine_icon);
		await(cover::isLoaded);
		shadowOf(list).performItemClick(1);
		PDFGoogleReaderActivity reader = follow(magazines, PDFGoogleReaderActivity.class);
		assertEquals("Main Gate Spring 2025", reader.getIntent().getStringExtra("title"));
		// The reader receives the PDF's address wrapped inside a document-viewer URL.
		assertEquals("http://docs.example/viewer?url=http://localhost:18089/pdf/maingate-spring-2025.pdf",
				reader.getIntent().getStringExtra("link"));
	}

	@Test
	public void aboutShowsItsText() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals(about.getString(R.string.aboutus_text), ((TextView) about.findViewById(R.id.aboutus_text)).getText().toString());
		assertEquals(about.getString(R.string.mainmenu_titles_aboutus), about.getSupportActionBar().getTitle());
	}
}
