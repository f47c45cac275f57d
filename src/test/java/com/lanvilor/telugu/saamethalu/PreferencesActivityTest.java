/*
 * Robolectric tests of the preference switches, the theme list and the click feedback shared by
 * every button. They check that the switches show, apply and store the sound and vibrate flags,
 * that a picked theme reaches each open screen and a restarted page, and that each main-page
 * button plays one tone and vibrates. Tones are counted through ShadowToneGenerator. Vibration is
 * read from the shared Vibrator in GlobalPreferences after cancelling it, so only the latest
 * action shows.
 */
package com.lanvilor.telugu.saamethalu;

import static com.lanvilor.telugu.saamethalu.AppTestSupport.idle;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.open;
import static com.lanvilor.telugu.saamethalu.AppTestSupport.startMainPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilor.db.BejuSQLiteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

	private ActivityController<MainPageActivity> page;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetStatics();
		page = startMainPage();
	}

	/**
	 * Background colour of a screen's root layout; every themed screen is expected to paint
	 * full_layout with a ColorDrawable.
	 */
	private static int background(Activity screen) {
		return ((ColorDrawable) screen.findViewById(R.id.full_layout).getBackground()).getColor();
	}

	private static int tones() {
		return ShadowToneGenerator.getPlayedTones().size();
	}

	@Test
	public void switchesShowApplyAndStoreTheFlags() throws Exception {
		PreferencesActivity prefs = open(page.get(), R.id.prefsButton, PreferencesActivity.class).get();
		CheckBox sound = (CheckBox) prefs.findViewById(R.id.soundCheckBox);
		CheckBox vibrate = (CheckBox) prefs.findViewById(R.id.vibrateCheckBox);
		assertTrue(sound.isChecked() && vibrate.isChecked());

		// Each click toggles a box, so both flags become false and are written to the table at
		// once.
		sound.performClick();
		vibrate.performClick();
		assertFalse(GlobalPreferences.soundFlag || GlobalPreferences.vibrateFlag);
		assertEquals("false", MainPageActivity.readPreference(BejuSQLiteHelper.DB_SOUND_PREF_NAME));
		assertEquals("false", MainPageActivity.readPreference(BejuSQLiteHelper.DB_VIBRATE_PREF_NAME));
		int before = tones();
		// Cancelling first means isVibrating reflects only this mediaCenter call; with both flags
		// off it must add no tone and start no vibration.
		GlobalPreferences.v.cancel();
		GlobalPreferences.mediaCenter();
		assertEquals(before, tones());
		assertFalse(shadowOf(GlobalPreferences.v).isVibrating());

		// The statics are set back to true so the next check proves that a new page reads the
		// flags from the table, not from memory.
		GlobalPreferences.soundFlag = true;
		GlobalPreferences.vibrateFlag = true;
		startMainPage();
		assertFalse(GlobalPreferences.soundFlag || GlobalPreferences.vibrateFlag);
		PreferencesActivity again = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.soundCheckBox)).isChecked());
	}

	@Test
	public void aPickedThemeIsStoredAndShownEverywhere() throws Exception {
		ActivityController<TeluguSaamethaluActivity> list = open(page.get(), R.id.startButton, TeluguSaamethaluActivity.class);
		ActivityController<PreferencesActivity> prefs = open(page.get(), R.id.prefsButton, PreferencesActivity.class);
		CustomThemeActivity themes = open(prefs.get(), R.id.themeButton, CustomThemeActivity.class).get();
		ListView colors = (ListView) themes.findViewById(R.id.colorsList);
		assertEquals(47, colors.getAdapter().getCount());
		TextView light = (TextView) colors.getAdapter().getView(0, null, colors);
		TextView dark = (TextView) colors.getAdapter().getView(9, null, colors);
		assertEquals("Black Tulip", dark.getText().toString());
		assertEquals(0xff420943, ((ColorDrawable) dark.getBackground()).getColor());
		assertEquals(0xffffffff, dark.getCurrentTextColor());
		assertEquals(0xff000000, light.getCurrentTextColor());

		// Scrolls to row 5, then clicks row 9, which is visible child 9 - 5 = 4. The list stores
		// its first visible row (5) apart from the chosen theme (9).
		colors.setSelection(5);
		idle();
		colors.performItemClick(colors.getChildAt(9 - 5), 9, 9);
		assertTrue(themes.isFinishing());
		assertEquals(9, CustomThemeActivity.currentTheme);
		assertEquals(5, CustomThemeActivity.listPosition);
		assertEquals("9", MainPageActivity.readPreference(BejuSQLiteHelper.DB_THEME_INDEX_NAME));
		assertEquals("5", MainPageActivity.readPreference(BejuSQLiteHelper.DB_THEMELIST_POSITION_NAME));
		// Screens still open repaint on resume, the main page included.
		for (ActivityController<? extends Activity> back : java.util.List.of(prefs, list, page)) {
			back.pause().resume();
			assertEquals(0xff420943, background(back.get()));
		}

		// The statics are reset to their defaults, so the page's colour and the reopened list's
		// first row can only come from the table.
		CustomThemeActivity.currentTheme = 4;
		CustomThemeActivity.listPosition = 0;
		assertEquals(0xff420943, background(startMainPage().get()));
		CustomThemeActivity reopened = Robolectric.buildActivity(CustomThemeActivity.class).setup().get();
		idle();
		assertEquals(5, ((ListView) reopened.findViewById(R.id.colorsList)).getFirstVisiblePosition());
	}

	@Test
	public void everyMainPageButtonGivesFeedback() {
		int[] buttons = { R.id.startButton, R.id.proButton, R.id.prefsButton, R.id.aboutButton, R.id.ratingsButton,
				R.id.shareappButton, R.id.feedbackButton, R.id.moreappsButton, R.id.websiteButton, R.id.quitButton };
		for (int id : buttons) {
			int before = tones();
			// Cancelled for each button so isVibrating shows just this click; each press must add
			// exactly one tone.
			GlobalPreferences.v.cancel();
			page.get().findViewById(id).performClick();
			assertEquals(before + 1, tones());
			assertTrue(shadowOf(GlobalPreferences.v).isVibrating());
		}
	}
}
