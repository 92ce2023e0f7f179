/*
 * Starts the app as its launcher would and saves a PNG of each screen it reaches, so the screens
 * can be checked by eye. The single test runs the launcher activity, clicks the splash's login
 * view, and starts the activity that click asked for, because Robolectric records started
 * activities but does not run them. It then captures any dialog that is still showing. The NATIVE
 * graphics mode makes drawing produce real pixels, so the files are not blank.
 */
package com.garvidor.game.meng_link;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part, run by `mvn -q test -Dtest=Start`: starts the app from its manifest (the
 * application, then the launcher activity), taps the splash, starts the activity the tap asked
 * for, and writes a screenshot of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// Gives every media source a 1000 ms length and no preparation delay, so the app's media
		// players can be created under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = launch(launch);
		shot(splash.getWindow().getDecorView(), "1_splash");
		splash.findViewById(R.id.login_main).performClick();
		// getNextStartedActivity hands back the Intent the click recorded; launch turns it into a
		// running activity.
		Activity main = launch(shadowOf(splash).getNextStartedActivity());
		shot(main.getWindow().getDecorView(), "2_main");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, so it is captured only while it still shows.
		if (dialog != null && dialog.isShowing())
			shot(dialog.getWindow().getDecorView(), "3_main_dialog");
	}

	private static Activity launch(Intent intent) throws Exception {
		// The component's class name must name an Activity, or asSubclass throws
		// ClassCastException.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start, resume and visible, so its views are
		// laid out and have a size to draw.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void shot(View view, String name) throws Exception {
		// createBitmap throws if the view is 0 wide or high, for example before layout.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file.getAbsolutePath());
	}
}
