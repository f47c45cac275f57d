package com.lanvilor.telugu.saamethalu;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a person does: MainPageActivity with its ReadFilesTask finished.
 */
final class AppTestSupport {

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
		Dialog progress = ShadowDialog.getLatestDialog();
		long end = System.currentTimeMillis() + 20000;
		while (progress.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse("ReadFilesTask ended", progress.isShowing());
		return controller;
	}
}
