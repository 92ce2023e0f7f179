// Stand-in for the purchase SDK's billing task: no billing service here, so it always answers unpaid.
package mm.yp.purchasesdk;

import android.os.Handler;

import mm.yp.purchasesdk.util.Logger;
import mm.yp.purchasesdk.util.PurchaseConfig;

public class PurchaseTaskRunner {

	private final String name;

	public PurchaseTaskRunner(String name) {
		this.name = name;
	}

	/** Answers go back through each request's own handler, so nothing is kept here. */
	public void setResponseHandler(Handler handler) {
	}

	public PayInfo getPayInfo(PurchaseRequest request) {
		order(request);
		return new PayInfo(PurchaseConfig.getPayCode(), PurchaseCode.UNPAID);
	}

	public void order(PurchaseRequest request) {
		Logger.log(name, "no billing service: " + PurchaseConfig.getPayCode() + " unpaid");
		request.onBillingFinish(PurchaseCode.UNPAID, null);
	}
}
