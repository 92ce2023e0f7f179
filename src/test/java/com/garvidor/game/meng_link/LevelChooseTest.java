/*
 * Tests the level choose overlay on MainActivity. It covers moving between chapters by arrow and
 * swipe, how each slot shows its passed look and its stars from the star database, the confirm
 * screen for a reachable level, the unlock-all dialog a locked slot may offer, and starting a
 * game. Each test seeds UserData or DBManager before start builds the screen. Clicks and swipes
 * are followed by an idle of the main looper so dialogs and toasts appear before the asserts.
 */
package com.garvidor.game.meng_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Level choose, unlock all and level confirm. */
public class LevelChooseTest extends MainScreenBase {
	/**
	 * One view id per slot in a chapter, in level order; slot() takes the 1-based level number.
	 */
	private static final int[] SLOTS = {R.id.level_choose_lv1, R.id.level_choose_lv2, R.id.level_choose_lv3,
			R.id.level_choose_lv4, R.id.level_choose_lv5, R.id.level_choose_lv6, R.id.level_choose_lv7,
			R.id.level_choose_lv8, R.id.level_choose_lv9, R.id.level_choose_lv10};

	private View slot(int lv) {
		return find(SLOTS[lv - 1]);
	}

	/** A horizontal swipe of dx pixels over v. */
	private static void fling(View v, float dx) {
		// A down, a move halfway and an up within 20 ms, all at y = 50 and starting at x = 300. A
		// negative dx moves to the next chapter and a positive one to the previous chapter.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300 + dx / 2, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300 + dx, 50, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void chapterChangesByArrowAndSwipeWithToastAtEitherEnd() {
		start(true);
		// Left on chapter 1 and a forward swipe on chapter 4 each show an end-of-range toast and
		// leave the chapter unchanged.
		click(find(R.id.level_choose_left));
		assertEquals("这已经是第一章!", toast());
		assertEquals(1, user.getCurCharacter());
		click(find(R.id.level_choose_right));
		assertEquals(2, user.getCurCharacter());
		fling(find(R.id.lv_items), -200);
		assertEquals(3, user.getCurCharacter());
		int toasts = ShadowToast.shownToastCount();
		// The swipe still turns the page, but no extra toast appears, so the locked slot under it
		// was not clicked.
		fling(slot(5), -200); // a swipe over a locked slot does not click it
		assertEquals(4, user.getCurCharacter());
		assertEquals(toasts, ShadowToast.shownToastCount());
		fling(find(R.id.lv_items), -200);
		assertEquals("这已经是最后一章!", toast());
		fling(find(R.id.lv_items), 200);
		assertEquals(3, user.getCurCharacter());
		// The background follows the chapter number.
		assertEquals(R.drawable.dialog_levelchoose_bg_3, res(find(R.id.level_choose_bg).getBackground()));
	}

	private void assertSlot(int lv, int bg, int stars) {
		assertEquals(bg, res(slot(lv).findViewById(R.id.level_choose_level).getBackground()));
		int[] ids = {R.id.level_choose_star_1, R.id.level_choose_star_2, R.id.level_choose_star_3};
		for (int i = 0; i < 3; i++)
			assertEquals(i < stars ? R.drawable.level_choose_pass : R.drawable.level_choose_being,
					res(((ImageView) slot(lv).findViewById(ids[i])).getDrawable()));
	}

	@Test
	public void slotsShowPassedLookAndStarsFromTheStarDatabase() {
		DBManager db = user.getDBManger();
		db.insertLv(1, 1, 3);
		db.insertLv(1, 2, 1);
		user.setUserLevel(3);
		start(true);
		assertSlot(1, R.drawable.level_choose_bg_pass, 3);
		assertSlot(2, R.drawable.level_choose_bg_pass, 1);
		assertSlot(3, R.drawable.level_choose_bg_being, 0);
		assertSlot(4, R.drawable.level_choose_bg_being, 0);
		db.insertLv(1, 3, 2);
		// Stars added while the page is open show only after the page is rebuilt, here by going
		// right and back left.
		click(find(R.id.level_choose_right));
		click(find(R.id.level_choose_left));
		assertSlot(3, R.drawable.level_choose_bg_pass, 2);
	}

	@Test
	public void reachableLevelOpensConfirmWithLevelHeartCostAndTopGold() {
		user.setUserCharacter(2);
		user.setUserLevel(5);
		start(true);
		// Chapter 2, slot 3 is global level (2 - 1) × 10 + 3 = 13. The confirm screen replaces
		// level choose and shows 13, a one-heart cost, and the gold from level_reward row 12.
		click(find(R.id.level_choose_right));
		click(slot(3));
		assertNull(find(R.id.lv_items));
		assertEquals("13", ((TextView) find(R.id.level_confirm_level_num)).getText().toString());
		assertDigits(find(R.id.level_confirm_heart_dig), DataContant.main_heart_num_ids, 1);
		assertDigits(find(R.id.level_confirm_gold_dig), DataContant.main_gold_num_ids, DataContant.level_reward[12][2]);
	}

	@Test
	public void lockedLevelToastsOrOffersUnlockAllByPreviousLevelStars() {
		DBManager db = user.getDBManger();
		db.insertLv(1, 1, 3);
		db.insertLv(1, 2, 2);
		db.insertLv(1, 10, 1);
		user.setUserLevel(2);
		start(true);
		// The previous level, 1-2, has 2 stars, so the locked slot offers the unlock-all dialog.
		click(slot(3)); // level 2 has 2 stars
		Dialog unlock = ShadowDialog.getLatestDialog();
		assertTrue(unlock.isShowing());
		assertNotNull(unlock.findViewById(R.id.level_on_go));
		unlock.dismiss();
		// The previous level has no stars, so only a toast shows and no new dialog appears.
		click(slot(4)); // level 3 not played
		assertEquals("请先通关前面关卡", toast());
		assertEquals(unlock, ShadowDialog.getLatestDialog());
		click(find(R.id.level_choose_right));
		// Chapter 2 level 1 uses the stars of chapter 1 level 10, where 1 star is enough for the
		// offer.
		click(slot(1)); // chapter 2 level 1 looks at chapter 1 level 10
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		click(find(R.id.level_choose_left));
		// With level 1-3 at 3 stars, slot 4 still shows the toast rather than the offer.
		db.insertLv(1, 3, 3);
		click(slot(4));
		assertEquals("请先通关前面关卡", toast());
		// Once all levels are unlocked, the slot that offered the dialog shows the toast instead
		// and opens no dialog.
		user.setUserAllLevelOn(true);
		ShadowToast.reset();
		click(slot(3));
		assertEquals("请先通关前面关卡", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unlockAllGoEndsUnpaidAndUnlocksNothingCancelAndCloseDismiss() {
		user.getDBManger().insertLv(1, 1, 2);
		start(true);
		click(slot(2));
		// Go ends with the purchase failure toast; each of go, cancel and close dismisses the
		// dialog, and nothing is unlocked.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.level_on_go));
		assertEquals("购买失败", toast());
		for (int button : new int[] {R.id.level_on_go, R.id.level_on_cancel, R.id.top_close}) {
			click(slot(2));
			Dialog d = ShadowDialog.getLatestDialog();
			click(d.findViewById(button));
			assertFalse(d.isShowing());
		}
		assertFalse(user.getUserAllLevelOn());
		assertEquals(1, user.getUserLevel());
	}

	@Test
	public void startSpendsAHeartStartsTheTimerAndTheGame() throws Exception {
		start(true);
		click(slot(1));
		// Start spends one of five hearts and launches GameActivity. It also starts MengApp's
		// heart timer, which is stopped here so it does not run into later tests.
		click(find(R.id.level_confirm_start));
		assertEquals(4, user.getUserHeart());
		assertEquals(GameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Field timer = MengApp.class.getDeclaredField("timer");
		timer.setAccessible(true);
		assertNotNull(timer.get(MengApp.getInstance()));
		MengApp.getInstance().stopTimer();
	}

	@Test
	public void startWithNoHeartToastsAndOpensHeartsStore() {
		user.setUserHeart(0);
		start(true);
		click(slot(1));
		click(find(R.id.level_confirm_start));
		// With no hearts, start shows a toast, launches nothing, and opens the store on its heart
		// page.
		assertEquals("红心不足!", toast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(R.drawable.store_heart, storePage());
	}
}
