/*
 * Tests MainActivity outside level choose. It checks the top bar's heart, gold and gem digits and
 * their store buttons, the lifecycle around music and the store overlay, the daily reward dialog
 * and its streak kept in shared preferences, the settings sound switch and quit, and how the back
 * key walks from each overlay back to level choose. The reward dialog shows on the first start of
 * a day and must be closed or claimed before level choose is reachable.
 */
package com.garvidor.game.meng_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Top bar, daily reward, settings and the back key. */
public class MainScreenTest extends MainScreenBase {

	/**
	 * Each row's digits must use its own image set.
	 */
	private void assertTopBar(int hearts, int gold, int gems) {
		assertDigits(find(R.id.tools_item_heart).findViewById(R.id.tools_item_amount), DataContant.main_heart_num_ids, hearts);
		assertDigits(find(R.id.tools_item_gold).findViewById(R.id.tools_item_amount), DataContant.main_gold_num_ids, gold);
		assertDigits(find(R.id.tools_item_gem).findViewById(R.id.tools_item_amount), DataContant.main_gem_num_ids, gems);
	}

	/**
	 * The background music player belongs to MengApp, not to the activity, so it is read from
	 * there.
	 */
	private static MediaPlayer player() throws Exception {
		Field f = MengApp.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		return (MediaPlayer) f.get(MengApp.getInstance());
	}

	@Test
	public void topBarShowsAmountsAndEachPlusOpensItsStorePage() {
		user.setUserGold(305);
		user.setUserGem(120);
		start(true);
		assertTopBar(5, 305, 120);
		int[] rows = {R.id.tools_item_heart, R.id.tools_item_gold, R.id.tools_item_gem};
		int[] pages = {R.drawable.store_heart, R.drawable.store_gold, R.drawable.store_gem};
		int[] icons = {R.drawable.tools_item_icon_heart, R.drawable.tools_item_icon_gold, R.drawable.tools_item_icon_gem};
		// The first plus opens the store and the next two turn its page, each to the page for its
		// own row.
		for (int i = 0; i < 3; i++) { // the first + opens the store, the others turn its page
			assertEquals(icons[i], res(((ImageView) find(rows[i]).findViewById(R.id.tools_item_icon)).getDrawable()));
			click(find(rows[i]).findViewById(R.id.tools_item_add));
			assertEquals(pages[i], storePage());
		}
		click(find(R.id.tools_item_gold).findViewById(R.id.tools_item_add));
		// The second gold pack costs 40 gems and gives 13000 gold: 305 → 13305 gold and 120 → 80
		// gems.
		click(find(R.id.store_dig_g_2).findViewById(R.id.store_btn_buy));
		assertTopBar(5, 13305, 80);
	}

	@Test
	public void resumeRefreshesTopBarPauseStopsMusicDestroyRecordsExit() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		main = c.get();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.login_reward_get));
		MediaPlayer first = player();
		assertTrue(first.isPlaying());
		// The store is left open while away; on return it is closed and level choose shows again.
		click(find(R.id.main_bt_store));  // left open while away: closed on return
		c.pause();
		assertFalse(first.isPlaying());
		user.setUserGold(42);
		c.resume();
		// Resume releases the old player rather than leaving it alive, and redraws the top bar
		// with the 42 gold set while away.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());  // released, not leaked
		assertTopBar(5, 42, 0);
		assertNull(find(R.id.store_back));
		assertNotNull(find(R.id.lv_items));
		// Opening the store from level choose removes level choose, so only one overlay is on
		// screen.
		click(find(R.id.main_bt_store)); // no level choose left behind the store
		assertNull(find(R.id.lv_items));
		// Destroying the activity stores a fresh last update time, which the splash later uses to
		// top up hearts.
		user.setLastUpdateTime(0);
		c.pause().stop().destroy();
		assertTrue(user.getLastUpdateTime() > 0);
	}

	private SharedPreferences streak() {
		return main.getSharedPreferences(LoginAwardDialog.LOGIN_LOGIC_KEY, 0);
	}

	@Test
	public void dailyRewardGetGivesNextDayAndShowsOnceADay() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		main = c.get();
		// A pause and resume with the reward up must not add a second dialog or a second level
		// choose.
		c.pause().resume(); // home and back with the reward up
		Dialog d = ShadowDialog.getLatestDialog();
		// The reward table shows 35 for day 7 and 6800 for day 5. The first claim is day 1, which
		// pays 500 gold and saves a streak of 1.
		assertEquals("35", ((TextView) d.findViewById(R.id.login_reward_day_7).findViewById(R.id.login_item_amount)).getText());
		assertEquals("6800", ((TextView) d.findViewById(R.id.login_reward_day_5).findViewById(R.id.login_item_amount)).getText());
		click(d.findViewById(R.id.login_reward_get));
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse(shown.isShowing());
		assertEquals(500, user.getUserGold());
		assertEquals(1, streak().getInt(LoginAwardDialog.LOGIN_CONTINUE_DAYS, 0));
		ViewGroup layout = (ViewGroup) find(R.id.main_relative_layout);
		int overlays = 0;
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i).findViewById(R.id.lv_items) != null)
				overlays++;
		// After the claim, the root layout holds exactly one level choose overlay.
		assertEquals(1, overlays);
		int shown = ShadowDialog.getShownDialogs().size();
		// A second MainActivity on the same day shows no new dialog.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/** Claims the reward with the streak saved daysAgo days ago. */
	private Dialog getWithStreak(int days, int daysAgo) {
		Calendar saved = Calendar.getInstance();
		saved.add(Calendar.DAY_OF_YEAR, -daysAgo);
		// The last day is stored as a day of the year, so one day ago counts as consecutive and
		// two days ago as a missed day.
		MengApp.getInstance().getSharedPreferences(LoginAwardDialog.LOGIN_LOGIC_KEY, 0).edit()
				.putInt(LoginAwardDialog.LOGIN_CONTINUE_DAYS, days)
				.putInt(LoginAwardDialog.LOGIN_LAST_DAY, saved.get(Calendar.DAY_OF_YEAR)).commit();
		start(false);
		Dialog d = ShadowDialog.getLatestDialog();
		click(d.findViewById(R.id.login_reward_get));
		return d;
	}

	@Test
	public void streakRunsSevenDaysThenRestartsAndBreaksAfterAMissedDay() {
		// A streak of 6 from yesterday makes today day 7: 35 gems, with day 7's amount drawn in
		// black, and a saved streak of 7.
		Dialog d = getWithStreak(6, 1);
		TextView day7 = (TextView) d.findViewById(R.id.login_reward_day_7).findViewById(R.id.login_item_amount);
		assertEquals(Color.BLACK, day7.getCurrentTextColor());
		assertEquals(35, user.getUserGem());
		assertEquals(7, streak().getInt(LoginAwardDialog.LOGIN_CONTINUE_DAYS, 0));
		// After day 7 the streak starts again at day 1, paying 500 gold.
		getWithStreak(7, 1);
		assertEquals(500, user.getUserGold());
		// A streak of 3 from two days ago is broken, so today pays day 1's 500 gold again (1000 in
		// all) and no gems.
		getWithStreak(3, 2); // day 4 would give 15 gems
		assertEquals(1000, user.getUserGold());
		assertEquals(35, user.getUserGem());
	}

	@Test
	public void dailyRewardGetAllEndsUnpaid() {
		start(false);
		// Get all ends with the purchase failure toast and pays neither gold nor gems.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.login_reward_getall));
		assertEquals("购买失败", toast());
		assertEquals(0, user.getUserGold());
		assertEquals(0, user.getUserGem());
	}

	@Test
	public void soundToggleIsSavedAndStopsOrStartsMusicQuitFinishes() throws Exception {
		start(true);
		click(find(R.id.main_bt_setting));
		ImageView sound = (ImageView) find(R.id.setting_sound);
		// The switch shows the action a tap takes: while sound is on it shows the off image.
		assertEquals(R.drawable.setting_bt_sound_off, res(sound.getDrawable()));
		SharedPreferences saved = main.getSharedPreferences(UserData.USER_DATA_KEY, 0);
		// Each tap saves the new setting under GAME_SOUND_ON and stops or restarts MengApp's music
		// at once.
		click(sound);
		assertFalse(saved.getBoolean(UserData.GAME_SOUND_ON, true));
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.setting_bt_sound_on, res(sound.getDrawable()));
		click(sound);
		assertTrue(saved.getBoolean(UserData.GAME_SOUND_ON, false));
		assertTrue(player().isPlaying());
		assertEquals(R.drawable.setting_bt_sound_off, res(sound.getDrawable()));
		// Closing settings returns to level choose; quit finishes the activity.
		click(find(R.id.setting_close));
		assertNotNull(find(R.id.lv_items));
		click(find(R.id.main_bt_setting));
		click(find(R.id.setting_quit));
		assertTrue(main.isFinishing());
	}

	private void back() {
		// A full down and up pair, as a device sends for one back press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backFromEachOverlayReturnsToLevelChooseThenFinishes() {
		start(false);
		// The back key on the reward dialog closes it, which leaves level choose showing.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		int[] openers = {R.id.level_choose_lv1, R.id.main_bt_store, R.id.main_bt_new, R.id.main_bt_super, R.id.main_bt_setting};
		// Each opener replaces level choose, and back brings it back without finishing the
		// activity.
		for (int id : openers) {
			click(find(id));
			assertNull(find(R.id.lv_items));
			back();
			assertNotNull(find(R.id.lv_items));
		}
		assertFalse(main.isFinishing());
		// Back on level choose itself finishes MainActivity.
		back();
		assertTrue(main.isFinishing());
	}
}
