package com.lanvilor.telugu.saamethalu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * State and helpers shared by every screen. MainPageActivity fills the system services and the
 * screen size in its onCreate; the flags are read back from the prefs table by ReadFilesTask.
 */
public class GlobalPreferences {

	/**
	 * The ad areas of the main page and of the proverb list; addAdd puts the promo flipper there.
	 */
	public static final int AD_MAINPAGE = R.id.adMainPage;
	public static final int AD_TELUGU = R.id.adTelugu;

	public static ConnectivityManager connManager;
	public static Vibrator v;
	public static DisplayMetrics dm;
	public static Context baseContext;
	public static int width;
	public static int height;
	public static PowerManager pm;
	public static PowerManager.WakeLock wl;

	private static ToneGenerator clickTone;

	public static boolean soundFlag = true;
	public static boolean vibrateFlag = true;
	/**
	 * Transliterations of this length or more are cut in the proverb list.
	 */
	public static int shortQuoteLength = 35;
	/**
	 * Every maxAnnoyCount-th proverb tap shows the upgrade reminder.
	 */
	public static int maxAnnoyCount = 5;

	public static boolean isConnectedToNetwork() {
		NetworkInfo info = connManager == null ? null : connManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void vibrate(int ms) {
		if (vibrateFlag && v != null) {
			v.vibrate(ms);
		}
	}

	/**
	 * The feedback of every button press: a click sound and a short vibration, each only while
	 * its flag is on.
	 */
	public static void mediaCenter() {
		if (soundFlag) {
			if (clickTone == null) {
				clickTone = new ToneGenerator(AudioManager.STREAM_SYSTEM, 60);
			}
			clickTone.startTone(ToneGenerator.TONE_PROP_BEEP, 40);
		}
		vibrate(50);
	}

	public static void showError(Activity activity, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle("Error");
		alertDialog.setMessage(message);
		alertDialog.setIcon(R.drawable.tp);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				vibrate(50);
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	public static void finishActivity(Activity activity) {
		activity.finish();
	}

	public static void logException(String message, Context context) {
		Log.e(context.getClass().getSimpleName(), message);
	}

	/**
	 * Puts the in-house promo flipper into the ad area whose id is given (AD_MAINPAGE or
	 * AD_TELUGU).
	 */
	public static void addAdd(Activity activity, int adArea) {
		RelativeLayout adLayout = (RelativeLayout) activity.findViewById(adArea);
		adLayout.addView(new BejuHouseAdsView(activity).getViewFlipper());
	}
}
