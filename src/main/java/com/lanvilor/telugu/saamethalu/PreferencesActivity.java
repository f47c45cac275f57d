/*
 * Lets the user switch the click sound and vibration and open the theme list. Each checkbox starts
 * from its GlobalPreferences flag. On a change it sets that flag, writes the new value to the
 * prefs table through MainPageActivity.writePreference, and then plays the button feedback.
 * onResume repaints the background from CustomThemeActivity's current theme each time the screen
 * comes back to the front.
 */
package com.lanvilor.telugu.saamethalu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvilor.db.BejuSQLiteHelper;

/**
 * The sound and vibrate switches, stored at once in the prefs table, and the entry to the theme
 * list.
 */
public class PreferencesActivity extends Activity {

	/**
	 * Root view of the screen, kept so that onResume can repaint it. It is set in onCreate, which
	 * runs before every onResume of this instance.
	 */
	private RelativeLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		setContentView(R.layout.preferences);
		layout = (RelativeLayout) findViewById(R.id.full_layout);

		CheckBox sound = (CheckBox) findViewById(R.id.soundCheckBox);
		sound.setChecked(GlobalPreferences.soundFlag);
		sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag changes before mediaCenter runs, so the feedback already follows the
				// new setting: turning sound off plays no click, and turning it on plays one at
				// once.
				GlobalPreferences.soundFlag = isChecked;
				MainPageActivity.writePreference(BejuSQLiteHelper.DB_SOUND_PREF_NAME, isChecked);
				GlobalPreferences.mediaCenter();
			}
		});

		CheckBox vibrate = (CheckBox) findViewById(R.id.vibrateCheckBox);
		vibrate.setChecked(GlobalPreferences.vibrateFlag);
		vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// As with sound, the flag is set first, so unchecking vibrate gives no buzz from
				// the mediaCenter call that follows.
				GlobalPreferences.vibrateFlag = isChecked;
				MainPageActivity.writePreference(BejuSQLiteHelper.DB_VIBRATE_PREF_NAME, isChecked);
				GlobalPreferences.mediaCenter();
			}
		});

		findViewById(R.id.themeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalPreferences.mediaCenter();
				startActivity(new Intent(PreferencesActivity.this, CustomThemeActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The theme may have just been picked in CustomThemeActivity.
		layout.setBackgroundColor(CustomThemeActivity.colorValues[CustomThemeActivity.currentTheme]);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}
}
