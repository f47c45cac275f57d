package com.lanvilor.telugu.saamethalu;

import android.os.Process;

public class UIHelper {

	/**
	 * Ends the app's own process. With killSafely, pending finalizers run first.
	 */
	public static void killApp(boolean killSafely) {
		if (killSafely) {
			System.runFinalization();
		}
		Process.killProcess(Process.myPid());
	}
}
