/*
 * Robolectric tests of the main page: what start-up loads, the buttons and dialogs, the promo
 * flipper, the network checks, the life of the prefs database, and the wake lock and analytics
 * calls of every screen. Each test begins from resetStatics and a page whose ReadFilesTask has
 * finished. A click is made on the real view, and the Intent it asked for is taken from the
 * shadow's queue of started activities instead of being launched.
 */
package com.lanvilor.telugu.saamethalu;

import static com.lanvilor.telugu.saamethalu.AppTestSupport.NOT_CONNECTED;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.idle;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.noNetwork;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.onlyBrowserFor;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.open;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.press;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.startMainPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;

import com.lanvilor.db.BejuSQLiteHelper;
import com.lanvilor.db.PrefsDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

	/**
	 * The app's own store page as a market URI; the welcome dialog, the about dialog and the
	 * ratings button must all produce exactly this Data.
	 */
	private static final Uri RATINGS = Uri.parse("market://details?id=com.lanvilor.telugu.saamethalu");

	private ActivityController<MainPageActivity> controller;
	private MainPageActivity page;

	@Before
	public void setUp() throws Exception {
		// Statics survive between tests in one Robolectric run, so they go back to fresh-install
		// values before the page starts; otherwise flags, favourites or loaded quotes from an
		// earlier test would leak in.
		AppTestSupport.resetStatics();
		controller = startMainPage();
		page = controller.get();
	}

	/**
	 * Clicks, drains the main looper so any posted work runs, then pops the next started Intent;
	 * null means the click launched nothing, which the no-network test relies on.
	 */
	private Intent click(int buttonId) {
		page.findViewById(buttonId).performClick();
		idle();
		return shadowOf(page).getNextStartedActivity();
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void startLoadsProverbsAndDefaultPreferences() {
		// There are 48 rows. Row 0 is a beacon whose short text is the letter A, so the proverbs
		// themselves sit at positions 1 to 47.
		assertEquals("1.0", ((TextView) page.findViewById(R.id.bufferSpace)).getText().toString());
		assertEquals(48, MainPageActivity.quotes.size());
		assertTrue(MainPageActivity.quotes.get(0).isBeaconFlag());
		assertEquals("A", MainPageActivity.shortQuotesArray[0]);
		assertEquals("Aadaleka maddela odu", MainPageActivity.quoteArray[1]);
		assertEquals("ఆడలేక మద్దెల ఓడు", MainPageActivity.quotes.get(1).getTelugu());
		assertEquals("Vinaasa kaale vipareeta buddhi", MainPageActivity.quoteArray[47]);
		// A fresh table holds sound on, theme 4 and favourites as an empty string, and the page
		// paints its root in colour 4.
		assertEquals("true", MainPageActivity.readPreference(BejuSQLiteHelper.DB_SOUND_PREF_NAME));
		assertEquals("4", MainPageActivity.readPreference(BejuSQLiteHelper.DB_THEME_INDEX_NAME));
		assertEquals("", MainPageActivity.readPreference(BejuSQLiteHelper.DB_FAVORITE_QUOTES_NAME));
		assertEquals(CustomThemeActivity.colorValues[4].intValue(),
				((ColorDrawable) page.findViewById(R.id.full_layout).getBackground()).getColor());
	}

	@Test
	public void welcomeShowsWhenLoadingEnds() {
		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(welcome.isShowing());
		assertEquals("Welcome -- Telugu Proverbs", title(welcome));
		// On the welcome dialog the negative button is the rate action, not a cancel.
		press(welcome, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(RATINGS, shadowOf(page).getNextStartedActivity().getData());
	}

	@Test
	public void aboutShowsTheAppAndOffersRatings() {
		click(R.id.aboutButton);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About Telugu Proverbs", title(about));
		// Positive only closes the about dialog and starts nothing; a second opening checks that
		// negative leads to ratings.
		press(about, DialogInterface.BUTTON_POSITIVE);
		assertFalse(about.isShowing());
		assertNull(shadowOf(page).getNextStartedActivity());

		click(R.id.aboutButton);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(RATINGS, shadowOf(page).getNextStartedActivity().getData());
	}

	@Test
	public void storeButtonsOpenTheMarketOrElseTheWeb() {
		// Robolectric does not check whether an activity exists by default, so each button's
		// market URI is used as is.
		assertEquals(RATINGS, click(R.id.ratingsButton).getData());
		assertEquals(Uri.parse("market://details?id=com.lanvilor.tspro"), click(R.id.proButton).getData());
		assertEquals(Uri.parse("market://search?q=pub:LanviLor"), click(R.id.moreappsButton).getData());

		Uri ratings = Uri.parse("http://play.google.com/store/apps/details?id=com.lanvilor.telugu.saamethalu");
		Uri pro = Uri.parse("http://play.google.com/store/apps/details?id=com.lanvilor.tspro");
		Uri more = Uri.parse("https://play.google.com/store/search?q=LanviLor&c=apps");
		// Once activity checking is on and only these web addresses have a handler, each store
		// button must fall back to its web address.
		onlyBrowserFor(ratings, pro, more);
		assertEquals(ratings, click(R.id.ratingsButton).getData());
		assertEquals(pro, click(R.id.proButton).getData());
		assertEquals(more, click(R.id.moreappsButton).getData());
	}

	@Test
	public void shareAppAndFeedbackSendTextAndEmail() {
		// Share app goes through a chooser, so the text Intent is read from the chooser's
		// EXTRA_INTENT.
		Intent send = click(R.id.shareappButton).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Telugu Proverbs"));

		Intent mail = click(R.id.feedbackButton);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("feedback@samplesoft.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Telugu Proverbs"));
	}

	@Test
	public void websiteShowsThePageInLoadWebPage() {
		LoadWebPage web = open(page, R.id.websiteButton, LoadWebPage.class).get();
		assertEquals("http://samplesoft.example", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void withoutNetworkEachActionSaysSo() {
		noNetwork();
		int[] buttons = { R.id.websiteButton, R.id.ratingsButton, R.id.proButton, R.id.moreappsButton,
				R.id.shareappButton, R.id.feedbackButton };
		for (int id : buttons) {
			// The toast record is reset before each click, so a toast left by the previous button
			// cannot satisfy the check.
			ShadowToast.reset();
			assertNull(click(id));
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith(NOT_CONNECTED));
		}
		ShadowToast.reset();
		// Child 0 of the ad area is the flipper that addAdd put there; its first tile must also
		// refuse to open anything without network.
		ViewFlipper flipper = (ViewFlipper) ((ViewGroup) page.findViewById(R.id.adMainPage)).getChildAt(0);
		flipper.getChildAt(0).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(NOT_CONNECTED));
	}

	@Test
	public void aNewPageClosesTheDatabaseThatTheOldPageOpened() throws Exception {
		// The handle is taken before the page is destroyed. Starting a new page must leave it
		// closed and hold a new open one.
		SQLiteDatabase old = prefsDatabase();
		controller.pause().stop().destroy();
		startMainPage();
		assertFalse(old.isOpen());
		assertTrue(prefsDatabase().isOpen());
	}

	/**
	 * Reads MainPageActivity's private static prefsDataSource, then that object's private database
	 * field, by reflection. source.get(null) works only because the field is static, and renaming
	 * either field breaks this helper.
	 */
	private static SQLiteDatabase prefsDatabase() throws Exception {
		Field source = MainPageActivity.class.getDeclaredField("prefsDataSource");
		Field database = PrefsDataSource.class.getDeclaredField("database");
		source.setAccessible(true);
		database.setAccessible(true);
		return (SQLiteDatabase) database.get(source.get(null));
	}

	@Test
	public void quitEndsTheProcess() {
		click(R.id.quitButton);
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void promoTilesFlipAndOpenTheirStorePages() {
		ViewFlipper flipper = (ViewFlipper) ((ViewGroup) page.findViewById(R.id.adMainPage)).getChildAt(0);
		// There are 15 tiles, flipping every 6000 ms. Each tile's label equals its content
		// description, and a click on each opens a market details page.
		assertEquals(15, flipper.getChildCount());
		assertTrue(flipper.isFlipping());
		assertEquals(6000, flipper.getFlipInterval());
		for (int i = 0; i < flipper.getChildCount(); i++) {
			View tile = flipper.getChildAt(i);
			assertEquals(tile.getContentDescription(), ((TextView) tile.findViewById(R.id.txtView)).getText());
			assertNotNull(tile.getBackground());
			assertNotNull(tile.findViewById(R.id.imgView).getBackground());
			tile.performClick();
			Intent store = shadowOf(page).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertTrue(tile.getContentDescription() + " opens its page", store.getData().toString().startsWith("market://details?id="));
		}
		assertEquals("Hindi Proverbs", flipper.getChildAt(3).getContentDescription());
	}

	@Test
	public void wakeLockAndAnalyticsFollowTheScreens() {
		// The page holds a wake lock once started; it must be released after every screen, the
		// main page last, is destroyed.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		ActivityController<PreferencesActivity> prefs = open(page, R.id.prefsButton, PreferencesActivity.class);
		ActivityController<CustomThemeActivity> themes = open(prefs.get(), R.id.themeButton, CustomThemeActivity.class);
		ActivityController<TeluguSaamethaluActivity> list = open(page, R.id.startButton, TeluguSaamethaluActivity.class);
		ActivityController<LoadWebPage> web = open(page, R.id.websiteButton, LoadWebPage.class);
		for (ActivityController<?> screen : java.util.List.of(themes, prefs, list, web, controller)) {
			screen.pause().stop().destroy();
		}
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Each of the five screens must have logged both "activityStart" and "activityStop" with
		// its simple class name under the EasyTracker tag.
		String logged = ShadowLog.getLogsForTag("EasyTracker").toString();
		for (String screen : new String[] { "MainPageActivity", "TeluguSaamethaluActivity", "PreferencesActivity",
				"CustomThemeActivity", "LoadWebPage" }) {
			assertTrue(screen, logged.contains("activityStart " + screen) && logged.contains("activityStop " + screen));
		}
	}
}
