/*
 * Walks the screens under MyAubActivity in Robolectric: student pages, the currency and
 * temperature converters, alumni regions with their map, and the library and email entries. Each
 * test starts from a fresh MyAubActivity. It clicks rows of its defaultlist_list or of the latest
 * dialog's defaultdialog_list, and uses follow to get an activity of the named class. assertPage
 * checks both the title extra and the URL that the page's WebView last loaded.
 */
package com.selnenia.aub;

import static com.selnenia.aub.StandIn.follow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyAubTest {
	private MyAubActivity myaub;

	@Before
	public void setUp() {
		myaub = Robolectric.buildActivity(MyAubActivity.class).setup().get();
	}

	private static void click(Activity activity, int row) {
		shadowOf((ListView) activity.findViewById(R.id.defaultlist_list)).performItemClick(row);
	}

	private static void clickInDialog(int row) {
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.defaultdialog_list)).performItemClick(row);
	}

	private static void assertPage(Activity page, String link, String title) {
		assertEquals(title, page.getIntent().getStringExtra("title"));
		// This compares the URL the WebView actually loaded, not the intent's link extra.
		assertEquals(link, shadowOf(findWebView(page)).getLastLoadedUrl());
	}

	private static WebView findWebView(Activity page) {
		return StandIn.find(page.getWindow().getDecorView(), WebView.class);
	}

	@Test
	public void studentRowsOpenTheirPages() {
		click(myaub, 0);
		// Row 0 opens the student screen, whose rows 0 and 2 lead to a PDF reader and a web page.
		StudentActivity student = follow(myaub, StudentActivity.class);
		click(student, 0);
		PDFGoogleReaderActivity guide = follow(student, PDFGoogleReaderActivity.class);
		assertPage(guide, "http://docs.example/viewer?url=http://www.aub.example/registrar/registration-guide.pdf", "Registration Guide");
		assertEquals("Registration Guide", guide.getSupportActionBar().getTitle());
		click(student, 2);
		assertPage(follow(student, WebViewActivity.class), "http://moodle.aub.example/", "Moodle");
	}

	@Test
	public void convertersConvertBothWaysAndClearOnPartialInput() {
		click(myaub, 1);
		InternationalStudentsActivity international = follow(myaub, InternationalStudentsActivity.class);
		international.findViewById(R.id.currency_coverter).performClick();
		CurrencyConvertorActivity currency = follow(international, CurrencyConvertorActivity.class);
		EditText usd = (EditText) currency.findViewById(R.id.currency_usd);
		EditText lbp = (EditText) currency.findViewById(R.id.currency_lbp);
		// The focused field is the source: typing in it rewrites the other field, so focus must
		// move before typing in the other one.
		usd.requestFocus();
		usd.setText("1234.56");
		// 1234.56 dollars at 1507.5 pounds each gives 1861099.20, shown with two decimals; the
		// other way, 3015 / 1507.5 = 2.00.
		assertEquals("1861099.20", lbp.getText().toString());
		// A lone minus sign is not a number, so the other field is cleared rather than left stale.
		usd.setText("-");
		assertEquals("", lbp.getText().toString());
		lbp.requestFocus();
		lbp.setText("3015");
		assertEquals("2.00", usd.getText().toString());
		// Emptying the source also empties the target.
		lbp.setText("");
		assertEquals("", usd.getText().toString());

		international.findViewById(R.id.temperature_converter).performClick();
		TemperatureConvertorActivity temperature = follow(international, TemperatureConvertorActivity.class);
		EditText cel = (EditText) temperature.findViewById(R.id.temperature_celsius);
		EditText fah = (EditText) temperature.findViewById(R.id.temperature_fahrenheit);
		cel.requestFocus();
		cel.setText("100");
		// 100 Celsius gives 212.0 Fahrenheit, shown with one decimal, unlike the two of the
		// currency fields.
		assertEquals("212.0", fah.getText().toString());
		fah.requestFocus();
		// A lone decimal point clears the Celsius field in the same way.
		fah.setText(".");
		assertEquals("", cel.getText().toString());
	}

	@Test
	public void alumniRegionChapterEmailAndMapMarker() {
		click(myaub, 2);
		AlumniActivity alumni = follow(myaub, AlumniActivity.class);
		ListView regions = (ListView) alumni.findViewById(R.id.defaultlist_list);
		// There are three regions, with Europe second.
		assertEquals(3, regions.getAdapter().getCount());
		assertEquals("Europe", regions.getAdapter().getItem(1));
		click(alumni, 0);
		// Region 0, then item 1 of the next dialog, then item 0 of the one after, which starts a
		// plain-text email intent to the chapter's address.
		clickInDialog(1);
		clickInDialog(0);
		Intent email = shadowOf(alumni).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "dubai@alumni.aub.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("text/plain", email.getType());

		// Menu item 1 opens the map of chapter locations.
		shadowOf(alumni).clickMenuItem(1);
		GeoLocationsMapActivity map = follow(alumni, GeoLocationsMapActivity.class);
		SupportMapFragment fragment = (SupportMapFragment) ((FragmentActivity) map).getSupportFragmentManager().findFragmentById(R.id.map);
		// Tapping marker 2 opens that chapter's dialog, whose email button sends to its address as
		// plain text.
		assertTrue(fragment.getMap().tapMarker(2));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("London Chapter", ((android.widget.TextView) dialog.findViewById(R.id.geo_locations_title)).getText().toString());
		dialog.findViewById(R.id.geo_locations_email).performClick();
		email = shadowOf(map).getNextStartedActivity();
		assertArrayEquals(new String[] { "london@alumni.aub.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("text/plain", email.getType());
	}

	@Test
	public void libraryAndEmailOpenTheirPages() {
		// Row 3 opens a dialog whose item 1 is the research guides page; item 0 of row 4's dialog
		// is the staff mail page.
		click(myaub, 3);
		clickInDialog(1);
		assertPage(follow(myaub, WebViewActivity.class), "http://library.aub.example/guides", "Research guides");
		click(myaub, 4);
		clickInDialog(0);
		assertPage(follow(myaub, WebViewActivity.class), "http://mail.aub.example/staff", "Faculty and staff");
	}
}
