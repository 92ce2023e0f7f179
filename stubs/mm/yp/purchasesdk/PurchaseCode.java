// Stand-in for the purchase SDK's result codes and their texts.
package mm.yp.purchasesdk;

public class PurchaseCode {

	/** Never answered by the stand-ins: they cannot charge. */
	public static final int SUCCESS = 1;
	public static final int UNPAID = 2;
	public static final int NO_NETWORK = 3;

	public static String getReason(int code) {
		switch (code) {
		case SUCCESS: return "Paid";
		case UNPAID: return "Not paid";
		case NO_NETWORK: return "No network";
		default: return "Unknown code";
		}
	}

	public static String getDescription(int code) {
		switch (code) {
		case SUCCESS: return "The purchase was paid.";
		case UNPAID: return "The billing service is not available; nothing was charged.";
		case NO_NETWORK: return "There is no network connection; the order was not sent.";
		default: return "The purchase SDK does not know this code.";
		}
	}
}
