package com.garvidor.game.meng_link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts MainActivity as the splash does and reads its views. */
abstract class MainScreenBase extends RobolectricBase {
	MainActivity main;
	final UserData user = MengApp.getUserData();

	/** Builds the main screen; closeReward closes the first-run daily reward dialog, so level choose opens. */
	MainActivity start(boolean closeReward) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (closeReward)
			click(ShadowDialog.getLatestDialog().findViewById(R.id.login_reward_close));
		return main;
	}

	static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	View find(int id) {
		return main.findViewById(id);
	}

	static int res(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The digit ImageViews in ly show value, one image of ids per digit. */
	static void assertDigits(View ly, int[] ids, int value) {
		String s = String.valueOf(value);
		ViewGroup g = (ViewGroup) ly;
		assertEquals(s.length(), g.getChildCount());
		for (int i = 0; i < s.length(); i++)
			assertEquals(ids[s.charAt(i) - '0'], res(((ImageView) g.getChildAt(i)).getDrawable()));
	}

	/** The store page shown, by its first item's icon. */
	int storePage() {
		return res(find(R.id.store_dig_icon_1).getBackground());
	}
}
