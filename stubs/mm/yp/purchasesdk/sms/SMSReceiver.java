// Stand-in for the purchase SDK's SMS receiver: the stand-ins send no SMS, so it does nothing.
package mm.yp.purchasesdk.sms;

public class SMSReceiver {
}
