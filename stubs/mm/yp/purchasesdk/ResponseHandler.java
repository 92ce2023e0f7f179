// Stand-in for the purchase SDK's response handler: answers run on its looper's thread.
package mm.yp.purchasesdk;

import android.os.Handler;
import android.os.Looper;

public class ResponseHandler extends Handler {

	public ResponseHandler(YPPurchase purchase, Looper looper) {
		super(looper);
	}
}
