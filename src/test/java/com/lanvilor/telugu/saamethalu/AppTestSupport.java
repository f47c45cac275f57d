package com.lanvilor.telugu.saamethalu;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a person does: MainPageActivity with its ReadFilesTask finished, and the
 * screens it opens run from the intents it starts.
 */
final class AppTestSupport {

	static final String NOT_CONNECTED = "Your device is not connected to the network";

	private AppTestSupport() {}

	/** Robolectric keeps the app's statics between tests: back to a fresh install's values. */
	static void resetStatics() {
		MainPageActivity.quotes = null;
		MainPageActivity.quoteArray = null;
		MainPageActivity.shortQuotesArray = null;
		MainPageActivity.favorites = null;
		MainPageActivity.lastScrollPosition = 0;
		CustomThemeActivity.currentTheme = 4;
		CustomThemeActivity.listPosition = 0;
		GlobalPreferences.soundFlag = true;
		GlobalPreferences.vibrateFlag = true;
	}

	static ActivityController<MainPageActivity> startMainPage() throws InterruptedException {
		ActivityController<MainPageActivity> controller = Robolectric.buildActivity(MainPageActivity.class).setup();
		Dialog progress = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof ProgressDialog) {
				progress = shown;
			}
		}
		long end = System.currentTimeMillis() + 20000;
		while (progress.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(5);
			idle();
		}
		assertFalse("ReadFilesTask ended", progress.isShowing());
		return controller;
	}

	/** Clicks a view of the activity and starts the activity that the click asked for. */
	static <T extends Activity> ActivityController<T> open(Activity from, int buttonId, Class<T> screen) {
		from.findViewById(buttonId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The proverb list, opened by the main page's Start button. */
	static TeluguSaamethaluActivity startList(MainPageActivity page) {
		return open(page, R.id.startButton, TeluguSaamethaluActivity.class).get();
	}

	static AlertDialog tapRow(TeluguSaamethaluActivity list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.proverbList);
		shadowOf(lv).performItemClick(position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog button; the dialog runs its listener from the main looper. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/** Picks the item with this title from the menu that the screen itself builds. */
	static void menu(Activity screen, String title) {
		Menu menu = shadowOf(screen).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(title)) {
				screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	static void noNetwork() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** No app handles market:// any more; a browser handles these web addresses. */
	static void onlyBrowserFor(Uri... web) {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		for (Uri address : web) {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, address), browser);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
