// Stand-in for the outside display helper that no registry serves: tells tablets from phones by
// the screen's size configuration.
package caffeine.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtil {

	/**
	 * True when the screen's size configuration is large or bigger.
	 */
	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
