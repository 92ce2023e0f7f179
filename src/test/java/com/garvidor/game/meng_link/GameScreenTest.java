/*
 * Drives GameActivity as a player would: taps on grid cells, clicks on tool buttons, and clicks
 * inside the dialogs it opens. Private state is read through reflection (curMap, timer, handler,
 * mediaPlayer), and private methods such as stopTimer are called the same way. start stops the
 * activity's own timer and clears its pending tick messages, so game time moves only when tick
 * dispatches message 1 on the handler. Each test ends by tearing the activity down and stopping
 * MengApp's heart timer, so no state carries into the next test.
 */
package com.garvidor.game.meng_link;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvidor.game.meng_link.linklogic.GameMap;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The game screen, driven through GameActivity's views and dialogs. */
public class GameScreenTest extends RobolectricBase {
	private ActivityController<GameActivity> controller;
	private GameActivity game;
	/**
	 * The shared UserData singleton; a test's writes to it are what GameActivity reads.
	 */
	private final UserData user = MengApp.getUserData();

	@After
	public void end() {
		if (controller != null)
			controller.pause().stop().destroy();
		// The heart timer lives in MengApp, not in the activity, so destroying the activity alone
		// would leave it running.
		MengApp.getInstance().stopTimer();
	}

	@Test
	public void boardFollowsCsvAndTapsSelectRemoveMoveAndDeselect() throws Exception {
		// The csv header holds rows, columns and item count; the grid must have one child per
		// cell, not per item.
		start(2, 6);
		BufferedReader csv = new BufferedReader(new InputStreamReader(game.getAssets().open("levels/level_2_6.csv")));
		String[] head = csv.readLine().split(",");
		int rows = Integer.parseInt(head[0]), cols = Integer.parseInt(head[1]), count = Integer.parseInt(head[2]);
		GrapeGridview grid = game.findViewById(R.id.game_grid);
		assertEquals(cols, grid.getNumColumns());
		assertEquals(rows * cols, grid.getChildCount());
		assertEquals(count, map().getLeftItemNum());
		// Counting per type checks that every type occurs an even number of times, so the board
		// can be cleared in pairs; the 30 slots bound the type ids this level may use.
		int[] perType = new int[30];
		for (int t : types())
			if (t >= 0)
				perType[t]++;
		assertEquals(count, Arrays.stream(perType).sum());
		assertTrue(Arrays.stream(perType).allMatch(n -> n % 2 == 0));
		assertEquals("2", text(R.id.game_zhang_text));
		assertEquals("6", text(R.id.game_guan_text));

		// A copy, so the indices used below do not depend on the map's array after later taps.
		int[] pair = map().findHintPair().clone();
		// The first item cell whose type differs from pair[0]'s, and so from pair[1]'s; it can
		// never link with either.
		int other = unlinkableTo(pair[0]);
		ViewGroup main = game.findViewById(R.id.main_relative_layout);
		int views = main.getChildCount();
		// Tapping the same cell twice deselects it. The unchanged child count of the root layout
		// shows that the selection box added by the first tap was removed again.
		tap(pair[0]);
		tap(pair[0]);  // deselects: the box goes, and the next tap is a first tap again
		assertEquals(views, main.getChildCount());
		tap(pair[1]);
		assertEquals(count, map().getLeftItemNum());
		// An unlinkable second tap does not remove anything; the new cell replaces the old
		// selection.
		tap(other);    // not linkable to pair[1]: becomes the selection
		assertEquals(count, map().getLeftItemNum());
		tap(pair[0]);  // linked only to pair[1], not to the selection
		assertEquals(count, map().getLeftItemNum());
		// Only a linkable pair of the same type removes items, and both cells become -2, the value
		// of an emptied cell.
		tap(pair[1]);
		assertEquals(count - 2, map().getLeftItemNum());
		assertEquals(-2, types()[pair[0]]);
		assertEquals(-2, types()[pair[1]]);
	}

	@Test
	public void matchLeavingNoLinkablePairReshufflesTheBoard() throws Exception {
		start(1, 1);
		// A B . .    the checkered A/B block can't link; C C is the only linkable pair
		// B A . .
		// . . . .
		// . . C C
		int[][] board = new int[6][6];
		for (int[] row : board)
			Arrays.fill(row, -1);
		for (int r = 1; r <= 4; r++)
			Arrays.fill(board[r], 1, 5, -2);
		board[1][1] = board[2][2] = 0;
		board[1][2] = board[2][1] = 1;
		board[4][3] = board[4][4] = 2;
		set(map(), "map", board);
		set(map(), "valid_num", 6);
		// Grid cells cover only the inner 4x4, so cell 14 is inner row 3, column 2 (board[4][3])
		// and cell 15 is board[4][4]: the C C pair.
		tap(14);
		tap(15);
		int[] left = types();
		// After the only linkable pair goes, four items are left with their types kept, two A and
		// two B. A valid hint pair of one type shows the board was reshuffled into a linkable
		// layout.
		assertEquals(4, map().getLeftItemNum());
		assertEquals(2, Arrays.stream(left).filter(t -> t == 0).count());
		assertEquals(2, Arrays.stream(left).filter(t -> t == 1).count());
		int[] hint = map().getHintPair();
		assertNotEquals(-1, hint[0]);
		assertEquals(left[hint[0]], left[hint[1]]);
	}

	@Test
	public void winGivesStarsForTimeKeepsBestAddsGoldAndOpensNextLevel() throws Exception {
		user.setUserGold(0);
		// Ticks are 100 ms each, so 60 ticks are 6 s of play, which gives 2 stars. Each win of
		// level 1-1 pays 300 gold, and clearing it moves the current and user level to 2.
		winLevel(1, 1, 60);   // 6 s: 2 stars
		assertEquals(2, user.getDBManger().getStar(1, 1));
		assertEquals(300, user.getUserGold());
		assertEquals(2, user.getCurLevel());
		assertEquals(2, user.getUserLevel());
		assertStars(2);
		assertEquals(R.drawable.level_score_next, resId((ImageView) dialogView(R.id.level_score_right)));
		winLevel(1, 1, 0);    // 3 stars
		assertEquals(3, user.getDBManger().getStar(1, 1));
		// The star database keeps the best result: a later 1-star win leaves the 3 stars in place,
		// while the gold is still paid, 3 × 300 = 900.
		winLevel(1, 1, 120);  // 12 s: 1 star, the 3 stay
		assertEquals(3, user.getDBManger().getStar(1, 1));
		assertEquals(900, user.getUserGold());

		// Level 2-6 pays 500 gold (900 + 500 = 1400). Two stars there do not advance the user
		// level, so the right button offers a retry instead of the next level.
		winLevel(2, 6, 250);  // global level 16, 25 s: 2 stars, not enough to go on
		assertEquals(2, user.getDBManger().getStar(2, 6));
		assertEquals(1400, user.getUserGold());
		assertEquals(2, user.getCurCharacter());
		assertEquals(6, user.getCurLevel());
		assertEquals(2, user.getUserLevel());
		assertEquals(R.drawable.level_score_onemore, resId((ImageView) dialogView(R.id.level_score_right)));
	}

	@Test
	public void timerRunningOutShowsScoreWithNoStars() throws Exception {
		start(1, 1);
		ImageView bar = game.findViewById(R.id.timer_bar);
		int ticks = loseByTime();
		// The level lasts 15 s, which is about 150 ticks; the range allows for the tick that shows
		// the dialog.
		assertTrue(ticks >= 150 && ticks <= 152);  // 15 s of 100 ms ticks
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertStars(0);
		assertEquals(R.drawable.level_score_onemore, resId((ImageView) dialogView(R.id.level_score_right)));
		assertNull(get("timer"));
		// A loss writes no row, so getStar returns -1 for the level.
		assertEquals(-1, user.getDBManger().getStar(1, 1));
	}

	@Test
	public void nextSpendsHeartAndLoadsNextLevelAndNoHeartFinishes() throws Exception {
		winLevel(1, 1, 0);
		user.setUserHeart(3);
		GameMap old = map();
		// The right button after a win spends a heart, restarts the music, and builds a fresh map
		// for level 2 with 16 items. It also starts the game timer, which stopTimer then halts so
		// the test keeps control of time.
		clickDialog(R.id.level_score_right);
		assertTrue(((MediaPlayer) get("mediaPlayer")).isPlaying());
		assertEquals(2, user.getUserHeart());
		assertNotSame(old, map());
		assertEquals(16, map().getLeftItemNum());
		assertEquals("2", text(R.id.game_guan_text));
		assertNotNull(get("timer"));
		call("stopTimer");

		clearBoard();
		// With no hearts left, the same button finishes the activity and shows a toast instead of
		// loading the next level.
		user.setUserHeart(0);
		clickDialog(R.id.level_score_right);
		assertTrue(game.isFinishing());
		assertEquals(0, user.getUserHeart());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("红星不足"));
	}

	@Test
	public void retrySpendsHeartShowsPackWhosePayEndsUnpaidAndCloseRestarts() throws Exception {
		start(1, 1);
		// One pair is removed first, so the map is no longer fresh; the reference check below then
		// shows that nothing rebuilds it before the pack dialog closes.
		tap(map().findHintPair()[0]);
		tap(map().getHintPair()[1]);
		loseByTime();
		user.setUserHeart(3);
		user.setUserGold(0);
		GameMap old = map();
		// A retry after a loss takes a heart at once, but opens a pack dialog before restarting.
		clickDialog(R.id.level_score_right);
		assertEquals(2, user.getUserHeart());
		Dialog pack = ShadowDialog.getLatestDialog();
		assertTrue(pack.isShowing());
		assertSame(old, map());
		// Buying from the pack shows the failure toast and grants neither gold nor bombs.
		clickDialog(R.id.tools_btn_buy);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, user.getUserGold());
		assertEquals(0, user.getUserBomb());
		// Closing the pack is what restarts level 1, with a new 16-item map and a running timer.
		clickDialog(R.id.top_close);
		assertFalse(pack.isShowing());
		assertNotSame(old, map());
		assertEquals(16, map().getLeftItemNum());
		assertEquals("1", text(R.id.game_guan_text));
		assertNotNull(get("timer"));
	}

	@Test
	public void toolsSpendOneDoTheirWorkStopAtEightAndOpenToolsWhenNoneLeft() throws Exception {
		// Level 4-10 starts with 48 items, as the bomb below leaves 46. Nine of each tool is one
		// more than the limit of eight per round, so the refusal can be seen with tools still in
		// stock.
		start(4, 10);
		user.setUserBomb(9);
		user.setUserHint(9);
		user.setUserRefresh(9);
		// The hint tool animates the two cells of the map's current hint pair.
		int[] hint = map().getHintPair().clone();
		game.findViewById(R.id.middle_search).performClick();
		assertEquals(8, user.getUserHint());
		assertNotNull(cell(hint[0]).getAnimation());
		assertNotNull(cell(hint[1]).getAnimation());

		int[] before = types();
		click(R.id.right_refresh);
		assertEquals(8, user.getUserRefresh());
		int[] after = types();
		// A refresh changes where items sit but keeps the same multiset of types, as the sorted
		// arrays match.
		assertFalse(Arrays.equals(before, after));
		assertArrayEquals(sorted(before), sorted(after));

		// A bomb removes exactly two cells, and both held the same type before.
		click(R.id.left_bomb);
		assertEquals(8, user.getUserBomb());
		assertEquals(46, map().getLeftItemNum());
		int[] bombed = after, now = types();
		int[] gone = java.util.stream.IntStream.range(0, now.length).filter(i -> now[i] != bombed[i]).toArray();
		assertEquals(2, gone.length);
		assertEquals(bombed[gone[0]], bombed[gone[1]]);

		// Seven more rounds bring each tool to eight uses in this round; the ninth use of each is
		// refused with a toast, and 9 - 8 = 1 of each is left.
		for (int i = 1; i < 8; i++) {
			click(R.id.middle_search);
			click(R.id.right_refresh);
			click(R.id.left_bomb);
		}
		click(R.id.left_bomb);
		assertEquals("每一局最多只能使用8次炸弹.", ShadowToast.getTextOfLatestToast());
		click(R.id.middle_search);
		assertEquals("每一局最多只能使用8次提示.", ShadowToast.getTextOfLatestToast());
		click(R.id.right_refresh);
		assertEquals("同一局最多只能使用8次刷新.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, user.getUserBomb());
		assertEquals(1, user.getUserHint());
		assertEquals(1, user.getUserRefresh());

		user.setUserBomb(0);
		// The timer is started again so the test can see that opening the tools dialog stops it.
		call("startTimer");
		click(R.id.left_bomb);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(dialogView(R.id.game_goods_item_1));
		assertNull(get("timer"));
	}

	@Test
	public void toolsDialogBuysWithGemsOrGoldAndSendsShortHintOrRefreshToStore() throws Exception {
		start(1, 1);
		user.setUserGem(100);
		click(R.id.left_bomb);
		// Item 1 costs 10 gems and leaves 2 bombs; item 3 costs 80 gems and adds 20 bombs (2 →
		// 22).
		clickDialog(R.id.game_goods_item_1);
		assertEquals(90, user.getUserGem());
		assertEquals(2, user.getUserBomb());
		clickDialog(R.id.game_goods_item_3);
		assertEquals(10, user.getUserGem());
		assertEquals(22, user.getUserBomb());
		Dialog tools = ShadowDialog.getLatestDialog();
		// With 10 gems left, the 45-gem item fails with a toast and the dialog closes. No store
		// opens for bombs, and the game timer runs again.
		clickDialog(R.id.game_goods_item_2);  // 45 gems: too few, bombs don't go to the store
		assertEquals("宝石(金币)不足!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(22, user.getUserBomb());
		assertFalse(tools.isShowing());
		assertSame(tools, ShadowDialog.getLatestDialog());
		assertNotNull(get("timer"));
		call("stopTimer");

		user.setUserGold(200);
		click(R.id.middle_search);
		// For hints, item 1 costs 150 gold (200 → 50) and leaves 2 hints.
		clickDialog(R.id.game_goods_item_1);
		assertEquals(50, user.getUserGold());
		assertEquals(2, user.getUserHint());
		user.setUserHint(0);
		click(R.id.middle_search);
		// Too little gold for item 2 opens the store on its gold page; closing the store returns
		// to the tools dialog, and closing that resumes the timer.
		clickDialog(R.id.game_goods_item_2);
		assertEquals(50, user.getUserGold());
		assertEquals(R.drawable.store_gold, bgId(dialogView(R.id.store_dig_icon_1)));
		clickDialog(R.id.store_close);
		assertNotNull(dialogView(R.id.game_goods_item_1));  // the tools dialog again
		clickDialog(R.id.top_close);
		assertNotNull(get("timer"));
		call("stopTimer");

		click(R.id.right_refresh);
		// For refresh the price is in gems: 15 against 10 held opens the store on its gem page,
		// and the timer stays stopped.
		clickDialog(R.id.game_goods_item_1);  // 15 gems, 10 left
		assertEquals(R.drawable.store_gem, bgId(dialogView(R.id.store_dig_icon_1)));
		assertNull(get("timer"));
	}

	@Test
	public void pauseContinuesRestartsOrQuitsAtMostEightTimes() throws Exception {
		start(1, 1);
		// A pause and resume stand for leaving the app and coming back; the game music must be
		// playing again afterwards.
		controller.pause().resume();  // home and back: the music plays again
		assertTrue(((MediaPlayer) get("mediaPlayer")).isPlaying());
		GameMap first = map();
		click(R.id.game_btn_pause);
		assertNull(get("timer"));
		// The dialog shows the pauses left, eight per round, so the first pause leaves 7. Continue
		// keeps the same map and restarts the timer.
		assertEquals("7次", dialogText(R.id.pause_info_num));
		clickDialog(R.id.pause_return);
		assertNotNull(get("timer"));
		assertSame(first, map());

		// Back opens the same pause dialog; the idle lets the dialog finish showing before it is
		// read.
		game.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("6次", dialogText(R.id.pause_info_num));
		// Restarting builds a new 16-item map and resets the pause count to eight. Seven pauses
		// then leave 1, so the next back shows 0.
		clickDialog(R.id.pause_reopen);
		assertNotSame(first, map());
		assertEquals(16, map().getLeftItemNum());

		for (int i = 0; i < 7; i++) {
			click(R.id.game_btn_pause);
			clickDialog(R.id.pause_return);
		}
		game.onBackPressed();
		assertEquals("0次", dialogText(R.id.pause_info_num));
		clickDialog(R.id.pause_quit);
		assertTrue(game.isFinishing());
		Dialog last = ShadowDialog.getLatestDialog();
		// Once the count is 0, pause only shows a toast; no new dialog replaces the last one.
		click(R.id.game_btn_pause);
		assertEquals("一局最多只能使用8次暂停.", ShadowToast.getTextOfLatestToast());
		assertSame(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void storeSellsGoldForGemsTurnsToGemsWhenShortAndGemsEndUnpaid() throws Exception {
		start(1, 1);
		user.setUserGem(50);
		user.setUserGold(0);
		click(R.id.middle_search);
		clickDialog(R.id.game_goods_item_1);
		clickDialog(R.id.store_dig_g_1, R.id.store_btn_buy);
		assertEquals(40, user.getUserGem());
		assertEquals(2500, user.getUserGold());
		// The third gold pack costs 100 gems; with 40 held the store toasts and turns to its gem
		// page.
		clickDialog(R.id.store_dig_g_3, R.id.store_btn_buy);  // 100 gems
		assertEquals("宝石不足!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.store_gem, bgId(dialogView(R.id.store_dig_icon_1)));
		// Buying gems ends with the failure toast, and the gem count stays at 40.
		clickDialog(R.id.store_dig_g_1, R.id.store_btn_buy);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertEquals(40, user.getUserGem());
		Dialog store = ShadowDialog.getLatestDialog();
		// On the gem page, back returns to the gold page; back on the gold page closes the store
		// and shows the tools dialog again.
		clickDialog(R.id.store_back);  // back to the gold page
		assertTrue(store.isShowing());
		assertEquals(R.drawable.store_gold, bgId(dialogView(R.id.store_dig_icon_1)));
		clickDialog(R.id.store_back);
		assertFalse(store.isShowing());
		assertNotNull(dialogView(R.id.game_goods_item_1));
	}

	// ---- helpers

	private void start(int ch, int lv) throws Exception {
		// Only one GameActivity is alive at a time; the chapter and level must be set before
		// setup, because the activity reads them while it is created.
		if (controller != null)
			controller.pause().stop().destroy();
		user.setCurCharacter(ch);
		user.setCurLevel(lv);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		// ASSERT makes a MediaPlayer call in a wrong state fail the test, as such a call fails on
		// a device.
		shadowOf((MediaPlayer) get("mediaPlayer")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);  // as a device
		// The activity's timer is stopped and pending message-1 ticks are dropped, so the game
		// clock moves only through tick.
		call("stopTimer");
		((Handler) get("handler")).removeMessages(1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The ticks come before the board is cleared, so they set the elapsed time that decides the
	 * stars.
	 */
	private void winLevel(int ch, int lv, int ticks) throws Exception {
		start(ch, lv);
		tick(ticks);
		clearBoard();
	}

	private void clearBoard() throws Exception {
		// Each round removes the current hint pair. The loop ends only when the map reports no
		// items, at which point a score dialog must be showing.
		while (map().getLeftItemNum() > 0) {
			int[] pair = map().findHintPair().clone();
			tap(pair[0]);
			tap(pair[1]);
		}
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	private int loseByTime() throws Exception {
		int ticks = 0;
		// The cap of 300 ticks, 30 s of game time, ends the loop if no dialog ever appears.
		while (!(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) && ticks < 300) {
			tick(1);
			ticks++;
		}
		return ticks;
	}

	private void tick(int n) throws Exception {
		Handler handler = (Handler) get("handler");
		for (int i = 0; i < n; i++)
			handler.dispatchMessage(Message.obtain(handler, 1));
	}

	private int unlinkableTo(int index) {
		for (int i = 0; i < types().length; i++)
			if (types()[i] >= 0 && types()[i] != types()[index])
				return i;
		// Reached only when every item left has the same type as the one at index.
		throw new AssertionError();
	}

	private void tap(int index) {
		View cell = cell(index);
		int[] loc = new int[2];
		cell.getLocationOnScreen(loc);
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, at the cell's centre in screen coordinates; the tests rely on
		// the grid acting on the down event alone.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				loc[0] + cell.getWidth() / 2f, loc[1] + cell.getHeight() / 2f, 0);
		game.findViewById(R.id.game_grid).dispatchTouchEvent(down);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View cell(int index) {
		// The child index equals the cell index because GrapeGridview measures every row, so no
		// cell's view is recycled away.
		return ((GrapeGridview) game.findViewById(R.id.game_grid)).getChildAt(index);
	}

	private int[] types() {
		GameMap m = map();
		int[] t = new int[m.getMapRows() * m.getMapColumns()];
		for (int i = 0; i < t.length; i++)
			t[i] = m.getItemType(i / m.getMapColumns(), i % m.getMapColumns());
		return t;
	}

	private static int[] sorted(int[] a) {
		int[] s = a.clone();
		Arrays.sort(s);
		return s;
	}

	private void assertStars(int stars) {
		int[] ids = { R.drawable.level_score_0_star, R.drawable.level_score_1_star,
				R.drawable.level_score_2_star, R.drawable.level_score_3_star };
		// The index is the star count, from 0 to 3.
		assertEquals(ids[stars], resId((ImageView) dialogView(R.id.score_ret_star)));
	}

	private static int resId(ImageView v) {
		// Robolectric's shadow records the resource id the drawable was created from, so the image
		// shown can be compared by id.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static int bgId(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private static String dialogText(int id) {
		return ((TextView) dialogView(id)).getText().toString();
	}

	/**
	 * Each id after the first is looked up inside the view found so far, so an id repeated in
	 * several items, such as store_btn_buy, resolves within the chosen one.
	 */
	private static View dialogView(int... path) {
		View v = ShadowDialog.getLatestDialog().findViewById(path[0]);
		for (int i = 1; i < path.length; i++)
			v = v.findViewById(path[i]);
		return v;
	}

	private static void clickDialog(int... path) {
		dialogView(path).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		game.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private GameMap map() {
		try {
			return (GameMap) get("curMap");
		} catch (Exception e) {
			// The reflective exception is rethrown unchecked, so map() can be used in lambdas and
			// in helpers that do not declare exceptions.
			throw new AssertionError(e);
		}
	}

	private Object get(String name) throws Exception {
		Field f = GameActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(game);
	}

	private void call(String name) throws Exception {
		Method m = GameActivity.class.getDeclaredMethod(name);
		m.setAccessible(true);
		m.invoke(game);
	}

	private static void set(Object owner, String name, Object value) throws Exception {
		// The field is looked up on the owner's runtime class, so this only reaches fields
		// declared there, as curMap's "map" and "valid_num".
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}
}
