/*
 * Drives the store and the pack dialogs through clicks on the main screen and checks the results
 * through the user's counters and the toasts. Purchases priced in gems take gems and add goods.
 * When gems run short, they show 宝石不足! and switch to the gems page. Buys that need a payment end
 * with 购买失败 and change no counter.
 */
package com.garvidor.game.meng_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

/** Store and the new-player and super packs. */
public class StoreTest extends MainScreenBase {

	/**
	 * item picks one of the three goods rows, 0 to 2; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private View buy(int item) {
		int[] items = {R.id.store_dig_g_1, R.id.store_dig_g_2, R.id.store_dig_g_3};
		return find(items[item]).findViewById(R.id.store_btn_buy);
	}

	/**
	 * row is the id of a tools row on the main screen; its add button opens the matching store
	 * page.
	 */
	private View plus(int row) {
		return find(row).findViewById(R.id.tools_item_add);
	}

	@Test
	public void storeButtonOpensGemsPageWhichEndsUnpaidBackAndCloseReturn() {
		start(true);
		click(find(R.id.main_bt_store));
		assertEquals(R.drawable.store_gem, storePage());
		click(buy(2));
		assertEquals("购买失败", toast());
		assertEquals(0, user.getUserGem());
		// Each way out must close the store and leave the level list. The store is reopened each
		// time, so the next pass can find store_back.
		for (int leave : new int[] {R.id.store_back, R.id.store_close}) {
			click(find(leave));
			assertNull(find(R.id.store_back));
			assertNotNull(find(R.id.lv_items));
			click(find(R.id.main_bt_store));
		}
	}

	@Test
	public void heartsAndGoldPagesSellForGemsOrTurnToGemsPage() {
		// 30 gems pay for one purchase of 20 and one of 10, then run out.
		user.setUserGem(30);
		start(true);
		click(plus(R.id.tools_item_heart));
		View twentyFive = find(R.id.store_dig_g_3);
		// The third goods row shows 25: the hundreds digit is hidden, the tens digit shows image 2
		// and the units digit shows image 5.
		assertEquals(View.INVISIBLE, twentyFive.findViewById(R.id.item_dig_3).getVisibility());
		assertEquals(DataContant.store_goods_num_ids[2], res(((ImageView) twentyFive.findViewById(R.id.item_dig_2)).getDrawable()));
		assertEquals(DataContant.store_goods_num_ids[5], res(((ImageView) twentyFive.findViewById(R.id.item_dig_1)).getDrawable()));
		// 10 hearts cost 20 gems, leaving 10.
		click(buy(0));
		assertEquals(10, user.getUserHeart());
		assertEquals(10, user.getUserGem());
		// The second row costs more than the 10 gems left, so nothing is bought.
		click(buy(1));
		assertEquals("宝石不足!", toast());
		assertEquals(R.drawable.store_gem, storePage());
		click(plus(R.id.tools_item_gold));
		// 2500 gold cost the last 10 gems.
		click(buy(0));
		assertEquals(2500, user.getUserGold());
		assertEquals(0, user.getUserGem());
		// With 0 gems, the same buy fails and leaves both the gold and the hearts as they were.
		click(buy(0));
		assertEquals("宝石不足!", toast());
		assertEquals(R.drawable.store_gem, storePage());
		assertEquals(2500, user.getUserGold());
		assertEquals(10, user.getUserHeart());
	}

	@Test
	public void packsShowTheirContentsBuyEndsUnpaidCloseReturnsToLevelChoose() {
		start(true);
		int[] buttons = {R.id.main_bt_new, R.id.main_bt_super};
		int[] titles = {R.drawable.new_tile, R.drawable.super_title};
		// One row per pack, in item order: gold, gems, bombs, searches, refreshes. The new pack
		// holds 18888, 25, 2, 2, 2 and the super pack holds 58888, 100, 4, 4, 4.
		int[][] amounts = {{18888, 25, 2, 2, 2}, {58888, 100, 4, 4, 4}};
		int[] items = {R.id.goods_item_1, R.id.goods_item_2, R.id.goods_item_3, R.id.goods_item_4, R.id.goods_item_5};
		int[] icons = {R.drawable.tools_icon_gold, R.drawable.tools_icon_gem, R.drawable.tools_icon_bomb,
				R.drawable.tools_icon_search, R.drawable.tools_icon_refresh};
		for (int p = 0; p < 2; p++) {
			click(find(buttons[p]));
			assertEquals(titles[p], res(((ImageView) find(R.id.top_title)).getDrawable()));
			for (int i = 0; i < 5; i++) {
				View item = find(items[i]);
				assertEquals(icons[i], res(((ImageView) item.findViewById(R.id.tools_btn_icon)).getDrawable()));
				assertDigits(item.findViewById(R.id.tools_item_num), DataContant.super_new_num_ids, amounts[p][i]);
			}
			// The pack's buy ends unpaid, so the gold and bombs stay 0.
			click(find(R.id.tools_btn_buy));
			assertEquals("购买失败", toast());
			assertEquals(0, user.getUserGold());
			assertEquals(0, user.getUserBomb());
			click(find(R.id.top_close));
			assertNull(find(R.id.top_title));
			assertNotNull(find(R.id.lv_items));
		}
	}
}
