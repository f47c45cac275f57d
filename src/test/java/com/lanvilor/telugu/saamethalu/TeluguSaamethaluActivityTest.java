/*
 * Robolectric tests of the proverb list and the dialog that a row opens. They cover the list
 * contents, theme and scroll position, text sizes and zoom, beacon rows, favourites, sharing, the
 * upgrade reminder, the options menu and a restarted page. Each test starts from reset statics and
 * a loaded main page and opens the list through the Start button. Rows are tapped with
 * performItemClick, so the latest alert dialog is the one the tap opened. Positions index
 * MainPageActivity.quotes, where row 0 is a beacon.
 */
package com.lanvilor.telugu.saamethalu;

import static com.lanvilor.telugu.saamethalu.AppTestSupport.NOT_CONNECTED;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.idle;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.menu;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.noNetwork;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.onlyBrowserFor;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.press;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.startList;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.startMainPage;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanvilor.db.BejuSQLiteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeluguSaamethaluActivityTest {

	private MainPageActivity page;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetStatics();
		page = startMainPage().get();
	}

	private static ListView list(TeluguSaamethaluActivity screen) {
		return (ListView) screen.findViewById(R.id.proverbList);
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static float size(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getTextSize();
	}

	@Test
	public void browseShowsTheShortQuotesOnTheTheme() {
		// Theme 7 and scroll position 12 are set before the list opens, so the screen must read
		// both when it is created.
		CustomThemeActivity.currentTheme = 7;
		MainPageActivity.lastScrollPosition = 12;
		TeluguSaamethaluActivity screen = startList(page);
		ListView lv = list(screen);
		idle();

		assertEquals(48, lv.getAdapter().getCount());
		assertEquals("Aadaleka maddela odu", lv.getAdapter().getItem(1));
		// Row 44 is longer than shortQuoteLength, so it is cut to 35 characters with "..." added:
		// 38 in all.
		String cut = (String) lv.getAdapter().getItem(44);
		assertEquals(GlobalPreferences.shortQuoteLength + 3, cut.length());
		assertTrue(cut.startsWith("Uppu kappurambu") && cut.endsWith("..."));
		assertEquals(12, lv.getFirstVisiblePosition());
		assertEquals(CustomThemeActivity.colorValues[7].intValue(),
				((ColorDrawable) screen.findViewById(R.id.full_layout).getBackground()).getColor());
		assertEquals(15, ((ViewFlipper) ((android.view.ViewGroup) screen.findViewById(R.id.adTelugu)).getChildAt(0)).getChildCount());
	}

	@Test
	public void readOpensTheProverbAndZooms() {
		// The dialog shows the Telugu text in the view with id hindi, the English meaning, the
		// transliteration and its own 15-tile promo flipper.
		AlertDialog dialog = tapRow(startList(page), 44);

		assertTrue(dialog.isShowing());
		assertEquals("English Translation", shadowOf(dialog).getTitle().toString());
		assertEquals(MainPageActivity.quotes.get(44).getTelugu(), text(dialog, R.id.hindi));
		assertTrue(text(dialog, R.id.english).startsWith("Salt and camphor"));
		assertTrue(text(dialog, R.id.tenglish).startsWith("Uppu kappurambu"));
		assertNotNull(((TextView) dialog.findViewById(R.id.hindi)).getTypeface());
		assertEquals(15, ((ViewFlipper) ((android.view.ViewGroup) dialog.findViewById(R.id.adview)).getChildAt(0)).getChildCount());

		// Row 44 on a phone starts at 17, 14 and 10. Zoom in adds one to each, giving 18, 15 and
		// 11; two zoom-outs give 16, 13 and 9.
		dialog.findViewById(R.id.zoomIn).performClick();
		assertEquals(18f, size(dialog, R.id.hindi), 0.01);
		assertEquals(15f, size(dialog, R.id.english), 0.01);
		assertEquals(11f, size(dialog, R.id.tenglish), 0.01);
		dialog.findViewById(R.id.zoomOut).performClick();
		dialog.findViewById(R.id.zoomOut).performClick();
		assertEquals(16f, size(dialog, R.id.hindi), 0.01);
		assertEquals(13f, size(dialog, R.id.english), 0.01);
		assertEquals(9f, size(dialog, R.id.tenglish), 0.01);
	}

	/** Phone sizes: English 22/18/14 by 100 and 200 characters, Telugu 24/22/19/17 by 50, 75 and 100. */
	@Test
	public void textSizesFollowTheLengthsOnPhones() {
		TeluguSaamethaluActivity screen = startList(page);
		// Each case is row, Telugu size and English size; the transliteration is checked at four
		// below the English, for example row 44 at 14 - 4 = 10.
		int[][] cases = { { 3, 24, 22 }, { 5, 22, 22 }, { 8, 19, 18 }, { 44, 17, 14 } };
		for (int[] c : cases) {
			AlertDialog dialog = tapRow(screen, c[0]);
			assertEquals("telugu of " + c[0], c[1], size(dialog, R.id.hindi), 0.01);
			assertEquals("english of " + c[0], c[2], size(dialog, R.id.english), 0.01);
			assertEquals(c[2] - 4, size(dialog, R.id.tenglish), 0.01);
			dialog.dismiss();
		}
	}

	@Test
	@Config(qualifiers = "large")
	public void textSizesOnTablets() {
		// The large qualifier gives tablet sizes. Telugu stays 35 and English is 32, 28 or 24 by
		// length, with the transliteration four below.
		TeluguSaamethaluActivity screen = startList(page);
		int[][] cases = { { 3, 32 }, { 8, 28 }, { 44, 24 } };
		for (int[] c : cases) {
			AlertDialog dialog = tapRow(screen, c[0]);
			assertEquals(35f, size(dialog, R.id.hindi), 0.01);
			assertEquals(c[1], size(dialog, R.id.english), 0.01);
			assertEquals(c[1] - 4, size(dialog, R.id.tenglish), 0.01);
			dialog.dismiss();
		}
	}

	@Test
	public void beaconRowsOpenNothingAndDoNotCountTowardsTheReminder() {
		TeluguSaamethaluActivity screen = startList(page);
		// Six taps on beacon row 0 open no dialog, so the latest stays the one shown before. The
		// four proverb taps that follow then all show translations; had the beacon taps counted,
		// one of them would have been the reminder.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < 6; i++) {
			assertSame(before, tapRow(screen, 0));
		}
		for (int position : new int[] { 1, 2, 3, 4 }) {
			assertEquals("English Translation", shadowOf(tapRow(screen, position)).getTitle().toString());
		}
	}

	@Test
	public void favouritesAreAddedRemovedStoredAndReadBack() throws Exception {
		TeluguSaamethaluActivity screen = startList(page);
		ListView lv = list(screen);
		// Positive adds a favourite. Rows 13 then 3 are stored as "3,13", so the stored string is
		// in ascending order whatever the order of adding, and only favourite rows get a star.
		press(tapRow(screen, 13), DialogInterface.BUTTON_POSITIVE);
		press(tapRow(screen, 3), DialogInterface.BUTTON_POSITIVE);
		assertEquals("[3, 13]", MainPageActivity.favorites.toString());
		assertEquals("3,13", MainPageActivity.readPreference(BejuSQLiteHelper.DB_FAVORITE_QUOTES_NAME));
		assertNotNull(((TextView) lv.getAdapter().getView(3, null, lv)).getCompoundDrawables()[0]);
		assertNull(((TextView) lv.getAdapter().getView(4, null, lv)).getCompoundDrawables()[0]);

		// For a row already in favourites, the negative button reads "-- Fav" and removes it,
		// dropping its star.
		AlertDialog again = tapRow(screen, 3);
		assertEquals("-- Fav", again.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(again, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("13", MainPageActivity.readPreference(BejuSQLiteHelper.DB_FAVORITE_QUOTES_NAME));
		assertNull(((TextView) lv.getAdapter().getView(3, null, lv)).getCompoundDrawables()[0]);

		// Clearing the static forces the new page to read favourites back from the table.
		MainPageActivity.favorites = null;
		startMainPage();
		assertEquals("[13]", MainPageActivity.favorites.toString());
	}

	@Test
	public void shareOffersTheProverbAsPlainText() {
		TeluguSaamethaluActivity screen = startList(page);
		// Neutral is share: a chooser around a plain-text send holding the Telugu, the
		// transliteration and the English of row 3.
		press(tapRow(screen, 3), DialogInterface.BUTTON_NEUTRAL);

		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.contains("ఆలస్యం అమృతం విషం") && body.contains("Aalasyam amrutham visham")
				&& body.contains("Delay turns nectar into poison."));

		// Without network, share starts nothing and shows the not-connected toast.
		noNetwork();
		press(tapRow(screen, 3), DialogInterface.BUTTON_NEUTRAL);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(NOT_CONNECTED));
	}

	@Test
	public void everyFifthProverbTapShowsTheUpgradeReminder() {
		TeluguSaamethaluActivity screen = startList(page);
		// Taps 1 to 4 count towards the reminder, so the fifth counted tap shows it in place of
		// the proverb; its negative button opens the upgrade's market details page.
		for (int position : new int[] { 1, 2, 3, 4 }) {
			tapRow(screen, position).dismiss();
		}
		AlertDialog upgrade = tapRow(screen, 5);
		assertTrue(shadowOf(upgrade).getTitle().toString().startsWith("Upgrade"));
		press(upgrade, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Uri.parse("market://details?id=com.lanvilor.tspro"), shadowOf(screen).getNextStartedActivity().getData());

		// The count starts again after a reminder, so it returns on the tenth counted tap;
		// positive only closes it.
		for (int position : new int[] { 1, 2, 3, 4 }) {
			tapRow(screen, position).dismiss();
		}
		upgrade = tapRow(screen, 5);
		press(upgrade, DialogInterface.BUTTON_POSITIVE);
		assertFalse(upgrade.isShowing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void upgradeFallsBackToTheWebAndNeedsTheNetwork() {
		TeluguSaamethaluActivity screen = startList(page);
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.lanvilor.tspro");
		onlyBrowserFor(web);
		// With maxAnnoyCount at 1, every tap brings the reminder. The finally block restores 5,
		// because the static outlives this test.
		GlobalPreferences.maxAnnoyCount = 1;
		try {
			press(tapRow(screen, 3), DialogInterface.BUTTON_NEGATIVE);
			assertEquals(web, shadowOf(screen).getNextStartedActivity().getData());

			noNetwork();
			press(tapRow(screen, 3), DialogInterface.BUTTON_NEGATIVE);
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith(NOT_CONNECTED));
		} finally {
			GlobalPreferences.maxAnnoyCount = 5;
		}
	}

	@Test
	public void homeStoresTheScrollPositionAndTheNextVisitOpensThere() {
		TeluguSaamethaluActivity screen = startList(page);
		// Home stores the first visible row (20) and finishes the screen; the next list opens at
		// that row.
		list(screen).setSelection(20);
		idle();
		menu(screen, "Home");
		assertTrue(screen.isFinishing());
		assertEquals("20", MainPageActivity.readPreference(BejuSQLiteHelper.DB_LAST_SCROLL_POSITION));

		TeluguSaamethaluActivity next = startList(page);
		idle();
		assertEquals(20, list(next).getFirstVisiblePosition());
	}

	@Test
	public void clearFavoritesEmptiesThemOrSaysThereIsNothing() {
		TeluguSaamethaluActivity screen = startList(page);
		// With one favourite, Clear empties the set and stores an empty string; with none, it
		// shows a message instead.
		press(tapRow(screen, 3), DialogInterface.BUTTON_POSITIVE);
		assertEquals("3", MainPageActivity.readPreference(BejuSQLiteHelper.DB_FAVORITE_QUOTES_NAME));
		menu(screen, "Clear Favorites");
		assertTrue(MainPageActivity.favorites.isEmpty());
		assertEquals("", MainPageActivity.readPreference(BejuSQLiteHelper.DB_FAVORITE_QUOTES_NAME));

		menu(screen, "Clear Favorites");
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message.contains("There is nothing to clear."));
	}

	@Test
	public void myProverbSendsAnEmail() {
		TeluguSaamethaluActivity screen = startList(page);
		// My Proverb starts a message/rfc822 send. With activity checking on and no mail handler
		// it toasts instead, and without network it shows the not-connected toast.
		menu(screen, "My Proverb");
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals("message/rfc822", mail.getType());
		assertEquals("proverbs@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		menu(screen, "My Proverb");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to send email"));

		noNetwork();
		menu(screen, "My Proverb");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(NOT_CONNECTED));
	}

	@Test
	public void aRestartedPageListsEachProverbOnce() throws Exception {
		// A second page load after the one in setUp must replace the lists, not append to them:
		// still 48 rows, with the last keeping index 47.
		startMainPage();
		assertEquals(48, MainPageActivity.quotes.size());
		assertEquals(48, MainPageActivity.shortQuotesArray.length);
		assertEquals(47, MainPageActivity.quotes.get(47).getIndex());
	}
}
