/*
 * Checks the purchase entry point YPPurchase: how it validates arguments, which code it answers
 * with and on which thread. With no billing service, each order answers UNPAID unless there is no
 * network. Answer records the first callback and lets the test wait for it. The settings written
 * by setAppInfo and order are read back through PurchaseConfig's static fields, so they outlast a
 * single test.
 */
package mm.yp.purchasesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mm.yp.purchasesdk.util.PurchaseConfig;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YPPurchaseTest {

	/**
	 * The pay code sent by every call.
	 */
	static final String CODE = "30000000000001";

	/** Keeps the first answer and the name of the thread it came on. */
	static class Answer implements OnSMSPurchaseListener {
		/**
		 * A count of one, so the latch opens on the first answer.
		 */
		final CountDownLatch latch = new CountDownLatch(1);
		/**
		 * Written on the answering thread and read on the test thread.
		 */
		volatile int code;
		volatile String thread;

		@Override
		public void onBillingFinish(int code, HashMap<String, String> result) {
			// Any later answer is dropped, so code and thread keep the first one.
			if (latch.getCount() == 0)
				return;
			this.code = code;
			thread = Thread.currentThread().getName();
			latch.countDown();
		}

		Answer await() throws InterruptedException {
			// Fails the test if no answer arrives within 5 seconds; returns this so a call can
			// read the code straight away.
			assertTrue("no answer", latch.await(5, TimeUnit.SECONDS));
			return this;
		}
	}

	final YPPurchase purchase = YPPurchase.getInstance();
	/**
	 * A real Activity is needed: the calls reject an application context.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	ConnectivityManager connectivity() {
		return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void orderAnswersUnpaidOnResponseThread() throws Exception {
		// Robolectric's default network is connected; the unpaid path depends on it.
		assertTrue(connectivity().getActiveNetworkInfo().isConnected());
		Answer a = new Answer();
		purchase.order(activity, CODE, a, null, null);
		a.await();
		assertEquals(PurchaseCode.UNPAID, a.code);
		// order answers later on the Response-thread, so the test has to wait for it.
		assertEquals("Response-thread", a.thread);
		assertEquals("Not paid", YPPurchase.getReason(a.code));
		assertFalse(YPPurchase.getDescription(a.code).isEmpty());
		assertEquals("Unknown code", YPPurchase.getReason(-7));

		Answer p = new Answer();
		// getPayInfo returns UNPAID at once and also answers the listener.
		PayInfo info = purchase.getPayInfo(activity, CODE, p);
		assertEquals(CODE, info.payCode);
		assertEquals(PurchaseCode.UNPAID, info.code);
		assertEquals(PurchaseCode.UNPAID, p.await().code);
	}

	@Test
	public void noNetworkAnswersNoNetwork() throws Exception {
		// With no active network, getPayInfo returns null and answers at once on the caller's
		// thread, so the latch is already open. order still answers on the Response-thread.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		Answer p = new Answer();
		assertNull(purchase.getPayInfo(activity, CODE, p));
		assertEquals(0, p.latch.getCount());
		assertEquals(PurchaseCode.NO_NETWORK, p.code);
		assertEquals(Thread.currentThread().getName(), p.thread);

		Answer a = new Answer();
		purchase.order(activity, CODE, a, null, null);
		assertEquals(PurchaseCode.NO_NETWORK, a.await().code);
		assertEquals("Response-thread", a.thread);
		assertEquals("No network", YPPurchase.getReason(a.code));
	}

	static void fails(ThrowingRunnable r) {
		// The exception must be exactly Exception: a subclass such as NullPointerException fails
		// the check.
		assertEquals(Exception.class, assertThrows(Exception.class, r).getClass());
	}

	@Test
	public void checksArguments() throws Exception {
		fails(() -> purchase.setAppInfo(null, "key"));
		fails(() -> purchase.setAppInfo(" ", "key"));
		fails(() -> purchase.setAppInfo("300001", ""));
		// Surrounding spaces and tabs are trimmed, as the two reads show.
		purchase.setAppInfo(" 300001 ", "\tkey ");
		assertEquals("300001", PurchaseConfig.getAppId());
		assertEquals("key", PurchaseConfig.getAppKey());

		Context app = activity.getApplicationContext();
		Answer l = new Answer();
		fails(() -> purchase.getPayInfo(app, CODE, l));
		fails(() -> purchase.getPayInfo(activity, CODE, null));
		fails(() -> purchase.getPayInfo(activity, " ", l));
		fails(() -> purchase.order(app, CODE, l, null, null));
		fails(() -> purchase.order(activity, CODE, null, null, null));
		fails(() -> purchase.order(activity, null, l, null, null));
		// User data of 17 characters is rejected; the 16-character value on the next call is
		// accepted.
		fails(() -> purchase.order(activity, CODE, l, null, "0123456789abcdefg"));

		purchase.order(activity, CODE, l, null, "0123456789abcdef");
		assertEquals("0123456789abcdef", PurchaseConfig.getUserData());
		assertEquals("", PurchaseConfig.getCpParam());
		// Passing no user data stores an empty string, replacing the earlier value.
		purchase.order(activity, CODE, l, "cp", null);
		assertEquals("", PurchaseConfig.getUserData());
		assertEquals("cp", PurchaseConfig.getCpParam());
	}
}
