package com.garvidor.game.meng_link;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs a test in the app's host: Robolectric, told about the media MediaPlayer.create opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {
	@Before
	public void tellHostAboutMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}
}
