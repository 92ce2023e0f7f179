/*
 * Tests startup. The LoginActivity splash tops up hearts for the time since the last update, caps
 * them at five, starts the heart timer that MengApp holds, and moves on to MainActivity when
 * tapped. The timer tests reach MengApp's private "timer" and "task" fields through reflection and
 * run one tick by hand instead of waiting on the clock. A last test checks that R.java ids agree
 * with the resources the runtime resolves by name.
 */
package com.garvidor.game.meng_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends RobolectricBase {

	@Test
	public void splashAddsHeartsForTimeAwayAndTapOpensMain() throws Exception {
		UserData user = MengApp.getUserData();
		user.setUserHeart(1);
		// The last update is just over five minutes ago; with one heart saved, the splash is
		// expected to leave three.
		user.setLastUpdateTime(System.currentTimeMillis() - 5 * 60 * 1000 - 1000);
		LoginActivity splash = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(3, user.getUserHeart());
		// The timer stays set because the hearts are still below the cap of five.
		assertNotNull(field(MengApp.getInstance(), "timer"));
		assertNotNull(((ImageView) splash.findViewById(R.id.login_hint)).getAnimation());

		// A tap on the splash starts MainActivity and finishes the splash, so back from the main
		// screen does not return here.
		splash.findViewById(R.id.login_main).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void heartsAddedForTimeAwayStopAtFive() {
		UserData user = MengApp.getUserData();
		user.setUserHeart(3);
		// An hour away is worth more hearts than fit, so three hearts end at the cap of five, not
		// above it.
		user.setLastUpdateTime(System.currentTimeMillis() - 60 * 60 * 1000);
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals(5, user.getUserHeart());
	}

	@Test
	public void heartTimerAddsOneHeartPerTickAndStopsAtFive() throws Exception {
		MengApp app = MengApp.getInstance();
		MengApp.getUserData().setUserHeart(3);
		// Two manual ticks take three hearts to five; on reaching five the timer field is set back
		// to null.
		app.startTimer();
		tick(app);
		assertEquals(4, MengApp.getUserData().getUserHeart());
		assertNotNull(field(app, "timer"));
		tick(app);
		assertEquals(5, MengApp.getUserData().getUserHeart());
		assertNull(field(app, "timer"));
	}

	/**
	 * The TimerTask runs on the test thread, and idling the main looper then lets any work it
	 * posted run before the caller asserts.
	 */
	private static void tick(MengApp app) throws Exception {
		((TimerTask) field(app, "task")).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getDeclaredField only sees fields declared on the owner's own runtime class, not inherited
	 * ones.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void everyExistingResourceHasItsRJavaId() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		// getIdentifier returns 0 for a name with no resource, so R fields without a matching
		// resource are skipped rather than failed.
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field f : type.getDeclaredFields()) {
				int id = res.getIdentifier(f.getName(), type.getSimpleName(), "com.garvidor.game.meng_link");
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), id);
					checked++;
				}
			}
		}
		// The lower bound makes the test fail if the lookup matched almost nothing, which would
		// otherwise pass vacuously.
		assertTrue(checked > 200);
	}
}
