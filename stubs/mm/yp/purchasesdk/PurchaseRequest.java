// Stand-in for the purchase SDK's request: carries an answer to the listener on the handler's thread.
package mm.yp.purchasesdk;

import android.os.Handler;

import java.util.HashMap;

public class PurchaseRequest {

	private final OnSMSPurchaseListener listener;
	private final Handler handler;

	/** data: the caller's extra data; YPPurchase passes null and the stand-in keeps none. */
	public PurchaseRequest(OnSMSPurchaseListener listener, Object data,
			Handler handler) {
		this.listener = listener;
		this.handler = handler;
	}

	public void onBillingFinish(final int code, final HashMap<String, String> result) {
		handler.post(() -> listener.onBillingFinish(code, result));
	}
}
