// Stand-in for the purchase SDK's network check.
package mm.yp.purchasesdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	/** 0 when the active network is connected, else PurchaseCode.NO_NETWORK. */
	public static int check(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? 0 : PurchaseCode.NO_NETWORK;
	}
}
