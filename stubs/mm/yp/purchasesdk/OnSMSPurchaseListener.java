// Stand-in for the purchase SDK's listener: it receives the code a purchase answers with.
package mm.yp.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {

	void onBillingFinish(int code, HashMap<String, String> result);
}
