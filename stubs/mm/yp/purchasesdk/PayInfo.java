// Stand-in for the purchase SDK's pay information: a pay code and its payment state.
package mm.yp.purchasesdk;

public class PayInfo {

	public final String payCode;
	/** A PurchaseCode: the stand-ins answer UNPAID only. */
	public final int code;

	public PayInfo(String payCode, int code) {
		this.payCode = payCode;
		this.code = code;
	}
}
