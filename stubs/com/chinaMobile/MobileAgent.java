// Stand-in for the operator's analytics agent: it reports nothing, only logs.
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {

	public static void init(Context context, String paycode, String cpparam) {
		Log.d("MobileAgent", "init " + paycode + " " + cpparam);
	}
}
