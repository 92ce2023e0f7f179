// Stand-in for the 360 pay SDK (a billing service, not rebuilt): every purchase answers unpaid.
package com.qihoopay.insdk.matrix;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.djsdk.common.IDispatcherCallback;

public class Matrix {
	public static final int ERROR_UNPAID = 1;

	public static void init(Context context, boolean isLandscape, IDispatcherCallback callback) {
	}

	/** Answers the pay request for the intent's productId through the callback: always unpaid. */
	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		String productId = intent.getStringExtra("productId");
		callback.onFinished("{\"error_code\":" + ERROR_UNPAID + ",\"error_msg\":\"unpaid: " + productId + "\"}");
	}
}
