// Stand-in for the purchase SDK's logger: writes to the Android log.
package mm.yp.purchasesdk.util;

import android.util.Log;

public class Logger {

	/** Nothing to set up: the Android log is always there. */
	public static void init() {
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
