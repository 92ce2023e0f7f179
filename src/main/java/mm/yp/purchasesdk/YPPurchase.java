/*
 * Starts a purchase flow through a lazily created singleton that owns a background response
 * thread; that thread's handler goes to the purchase task runner and to each request, so results
 * are delivered on that thread. Callers set app info first, then call getPayInfo or order. Both
 * validate their arguments, write the request details into the static PurchaseConfig shared with
 * the rest of the package, and check the network before handing the request to the task runner.
 */
package mm.yp.purchasesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.chinaMobile.MobileAgent;

import mm.yp.purchasesdk.util.PurchaseConfig;
import mm.yp.purchasesdk.util.Logger;
import mm.yp.purchasesdk.sms.SMSReceiver;

public class YPPurchase {

	public static final String TAG = YPPurchase.class.getSimpleName();

	private static YPPurchase instance = null;

	Handler responseHandler;
	private SMSReceiver smsReceiver = null;

	private PurchaseTaskRunner purchaseTask = new PurchaseTaskRunner(
			"purchase-task");
	private HandlerThread responseThread = new HandlerThread("Response-thread");


	private YPPurchase() {
		// The thread must be started before getLooper, which returns null for a thread that is not
		// alive.
		this.responseThread.start();
		this.responseHandler = new ResponseHandler(this,
				this.responseThread.getLooper());
		this.purchaseTask.setResponseHandler(this.responseHandler);
		Logger.init();
	}

	public static String getReason(int errorCode) {
		return PurchaseCode.getReason(errorCode);
	}

	public static String getDescription(int errorCode) {
		return PurchaseCode.getDescription(errorCode);
	}

	/**
	 * Creates the instance on the first call; later calls return the same object and its thread.
	 */
	public static YPPurchase getInstance() {
		
		if (null == instance) {
			instance = new YPPurchase();
		}
		return instance;
	}

	public void setAppInfo(String aid, String mm_cp_key) throws Exception {

		if ((aid == null) || (mm_cp_key == null)
				|| (aid.trim().length() == 0)
				|| (mm_cp_key.trim().length() == 0)) {
			throw new Exception("invalid app parameter, pls check it");
		}

		Logger.init();
		// Both values are trimmed before storing, so " abc " is saved as "abc"; blank or null
		// values throw instead.
		PurchaseConfig.setAppInfo(aid.trim(), mm_cp_key.trim());
	}

	public PayInfo getPayInfo(Context context, String paycode,
			OnSMSPurchaseListener listener) throws Exception {

		PayInfo payInfo = null;
		Logger.log(TAG, "enter order ");
		if ((context == null) || !(context instanceof Activity)) {
			throw new Exception(
					"Context Object is null or Context Object is not instance of Activity");
		}
		if (listener == null) {
			throw new Exception("OnPurchaseListener Object is null");
		}

		if (paycode == null || paycode.trim().length() == 0) {
			throw new Exception("Paycode is null");
		}

		Logger.log(TAG, "enter order 1");
		PurchaseConfig.setContext(context);
		PurchaseConfig.setPayCode(paycode);

		PurchaseRequest purchaseRequest = new PurchaseRequest(listener, null,
				this.responseHandler);

		// Created once and reused by every later request.
		if (smsReceiver == null)
			smsReceiver = new SMSReceiver();

		int networkFlag = 0;
		//判断网络连接状态
		networkFlag = NetworkChecker.check(context);
		// A nonzero check result skips the task runner and reports that code straight to the
		// listener, leaving payInfo null.
		if (networkFlag != 0) {
			listener.onBillingFinish(networkFlag, null);
		} else {
			payInfo = purchaseTask.getPayInfo(purchaseRequest);
		}

		return payInfo;
	}

	public void order(Context context, String paycode,
			OnSMSPurchaseListener listener, String cpparam, String userdata)
			throws Exception {

		Logger.log(TAG, "enter order ");
		if ((context == null) || !(context instanceof Activity)) {
			throw new Exception(
					"Context Object is null or Context Object is not instance of Activity");
		}
		if (listener == null) {
			throw new Exception("OnPurchaseListener Object is null");
		}

		if (paycode == null || paycode.trim().length() == 0) {
			throw new Exception("Paycode is null");
		}

		// The limit applies to the trimmed text, so 17 characters throws, while null becomes an
		// empty string below.
		if (userdata != null && userdata.trim().length() > 16) {
			throw new Exception(
					"UserData Error! UserData's length must be greater than 16.You have input "
							+ userdata.length() + " bytes");

		}

		/*CP_Param、UserData为空时设置为空字符串*/
		if (userdata == null) {
			PurchaseConfig.setUserData("");	/*设置UserData*/
		}else {
			PurchaseConfig.setUserData(userdata);
		}
		/*设置CP_Param*/
		if (cpparam == null) {
			PurchaseConfig.setCpParam("");	/*设置cpparam*/
		}else {
			PurchaseConfig.setCpParam(cpparam);
		}

		Logger.log(TAG, "enter order 1");
		PurchaseConfig.setContext(context);
		PurchaseConfig.setPayCode(paycode);
		PurchaseConfig.setPayType(1);
		// These settings go into shared static config before the request is built, so a later
		// order call overwrites them.
		PurchaseConfig.sendType = 2;

		PurchaseRequest purchaseRequest = new PurchaseRequest(listener,
				null, this.responseHandler);

		if (smsReceiver == null)
			smsReceiver = new SMSReceiver();

		int networkFlag = 0;
		//判断网络连接状态
		networkFlag = NetworkChecker.check(context);
		if (networkFlag != 0) {
			// Here the failure goes through the request rather than straight to the listener,
			// unlike getPayInfo.
			purchaseRequest.onBillingFinish(networkFlag, null);
		} else {
			MobileAgent.init(context, paycode, cpparam);
			purchaseTask.order(purchaseRequest);
		}
	}
}
