// Stand-in for the purchase SDK's settings: holds what YPPurchase sets.
package mm.yp.purchasesdk.util;

import android.content.Context;

public class PurchaseConfig {

	public static int sendType;
	private static String appId, appKey, payCode, userData, cpParam;
	private static Context context;
	private static int payType;

	public static void setAppInfo(String aid, String key) { appId = aid; appKey = key; }
	public static void setContext(Context c) { context = c; }
	public static void setPayCode(String code) { payCode = code; }
	public static void setUserData(String data) { userData = data; }
	public static void setCpParam(String param) { cpParam = param; }
	public static void setPayType(int type) { payType = type; }

	public static String getAppId() { return appId; }
	public static String getAppKey() { return appKey; }
	public static String getPayCode() { return payCode; }
	public static String getUserData() { return userData; }
	public static String getCpParam() { return cpParam; }
}
