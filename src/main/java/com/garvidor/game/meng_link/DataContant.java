/*
 * Holds the game's static tables: ten-entry arrays that map a digit 0 to 9 to the drawable that
 * draws it on a given screen, per-level reward and time tables, and item pack prices. The digit
 * arrays are indexed by the digit value itself, so a number is drawn by splitting it into decimal
 * digits and looking each one up. level_reward and level_time share one row order, with one row
 * per level from 1-1 to 6-2.
 */
package com.garvidor.game.meng_link;

public class DataContant {
	/**
	 * Ten combo images, where index 0 holds combo1, so combo n sits at index n - 1.
	 */
	public final static int[] combo_ids = { R.drawable.combo1,
			R.drawable.combo2, R.drawable.combo3, R.drawable.combo4,
			R.drawable.combo5, R.drawable.combo6, R.drawable.combo7,
			R.drawable.combo8, R.drawable.combo9, R.drawable.combo10 };

	// 数字0到9的图片资源id.用于商店购买
	public final static int[] store_goods_num_ids = { R.drawable.store_goods_num_00,
			R.drawable.store_goods_num_01, R.drawable.store_goods_num_02,
			R.drawable.store_goods_num_03, R.drawable.store_goods_num_04,
			R.drawable.store_goods_num_05, R.drawable.store_goods_num_06,
			R.drawable.store_goods_num_07, R.drawable.store_goods_num_08,
			R.drawable.store_goods_num_09 };
	// 主界面上能量值数字(0到9)
	public final static int[] main_heart_num_ids = { R.drawable.main_heart_num_00,
			R.drawable.main_heart_num_01, R.drawable.main_heart_num_02,
			R.drawable.main_heart_num_03, R.drawable.main_heart_num_04,
			R.drawable.main_heart_num_05, R.drawable.main_heart_num_06,
			R.drawable.main_heart_num_07, R.drawable.main_heart_num_08,
			R.drawable.main_heart_num_09 };
	// 主界面上金币值数字(0到9)
	public final static int[] main_gold_num_ids = { R.drawable.main_gold_num_00,
			R.drawable.main_gold_num_01, R.drawable.main_gold_num_02,
			R.drawable.main_gold_num_03, R.drawable.main_gold_num_04,
			R.drawable.main_gold_num_05, R.drawable.main_gold_num_06,
			R.drawable.main_gold_num_07, R.drawable.main_gold_num_08,
			R.drawable.main_gold_num_09 };
	// 主界面上宝石值数字（0到9）
	public final static int[] main_gem_num_ids = { R.drawable.main_gem_num_00,
			R.drawable.main_gem_num_01, R.drawable.main_gem_num_02,
			R.drawable.main_gem_num_03, R.drawable.main_gem_num_04,
			R.drawable.main_gem_num_05, R.drawable.main_gem_num_06,
			R.drawable.main_gem_num_07, R.drawable.main_gem_num_08,
			R.drawable.main_gem_num_09 };


	
	// 通关时显示获取的金币值或者通关是剩余时间数字(0到9)
	public final static int[] level_score_gold_num_ids = { R.drawable.level_score_gold_num_00,
			R.drawable.level_score_gold_num_01, R.drawable.level_score_gold_num_02,
			R.drawable.level_score_gold_num_03, R.drawable.level_score_gold_num_04,
			R.drawable.level_score_gold_num_05, R.drawable.level_score_gold_num_06,
			R.drawable.level_score_gold_num_07, R.drawable.level_score_gold_num_08,
			R.drawable.level_score_gold_num_09 }; 
	/**
	 * Uses the same digit-to-image mapping as the gold table above, with separate art for the time
	 * figure; index 7 yields level_score_time_num_07.
	 */
	public final static int[] level_score_time_num_ids = { R.drawable.level_score_time_num_00,
			R.drawable.level_score_time_num_01, R.drawable.level_score_time_num_02,
			R.drawable.level_score_time_num_03, R.drawable.level_score_time_num_04,
			R.drawable.level_score_time_num_05, R.drawable.level_score_time_num_06,
			R.drawable.level_score_time_num_07, R.drawable.level_score_time_num_08,
			R.drawable.level_score_time_num_09 }; 
	
	// 用于界面数字的显示，表示一位或者两位数
	public final static int[] super_new_num_ids = { R.drawable.super_new_num_00,
			R.drawable.super_new_num_01, R.drawable.super_new_num_02,
			R.drawable.super_new_num_03, R.drawable.super_new_num_04,
			R.drawable.super_new_num_05, R.drawable.super_new_num_06,
			R.drawable.super_new_num_07, R.drawable.super_new_num_08,
			R.drawable.super_new_num_09 };

	// 道具界面上宝石数字的图片资源（0到9，用10个图片表示）
	public final static int[] tools_gem_num_ids = { R.drawable.tools_gem_num_00,
			R.drawable.tools_gem_num_01, R.drawable.tools_gem_num_02,
			R.drawable.tools_gem_num_03, R.drawable.tools_gem_num_04,
			R.drawable.tools_gem_num_05, R.drawable.tools_gem_num_06,
			R.drawable.tools_gem_num_07, R.drawable.tools_gem_num_08,
			R.drawable.tools_gem_num_09 };
	// 道具上数量存储的图片0到9
	public final static int[] tools_goods_num_ids = { R.drawable.tools_goods_num_00,
			R.drawable.tools_goods_num_01, R.drawable.tools_goods_num_02,
			R.drawable.tools_goods_num_03, R.drawable.tools_goods_num_04,
			R.drawable.tools_goods_num_05, R.drawable.tools_goods_num_06,
			R.drawable.tools_goods_num_07, R.drawable.tools_goods_num_08,
			R.drawable.tools_goods_num_09 };
	// 道具上的价格数字0到9
	public final static int[] tools_price_num_ids = {R.drawable.tools_price_num_00,
			R.drawable.tools_price_num_01, R.drawable.tools_price_num_02,
			R.drawable.tools_price_num_03, R.drawable.tools_price_num_04,
			R.drawable.tools_price_num_05, R.drawable.tools_price_num_06,
			R.drawable.tools_price_num_07, R.drawable.tools_price_num_08,
			R.drawable.tools_price_num_09 };
	
	/**
	 * Forty rows, one per level, where chapters 1 to 6 have 10, 5, 6, 10, 7 and 2 levels. A
	 * level's row is the sum of the earlier chapters' level counts plus its level number minus
	 * one, e.g. 2-1 is row 10 and 6-2 is row 39. Each row holds three rising values, and every
	 * level in a chapter shares the same three.
	 */
	public final static int[][] level_reward = { { 100, 300, 500 },// 1-1
			{ 100, 300, 500 },// 1-2
			{ 100, 300, 500 },// 1-3
			{ 100, 300, 500 },// 1-4
			{ 100, 300, 500 },// 1-5
			{ 100, 300, 500 },// 1-6
			{ 100, 300, 500 },// 1-7
			{ 100, 300, 500 },// 1-8
			{ 100, 300, 500 },// 1-9
			{ 100, 300, 500 },// 1-10

			{ 200, 400, 600 },// 2-1
			{ 200, 400, 600 },// 2-2
			{ 200, 400, 600 },// 2-3
			{ 200, 400, 600 },// 2-4
			{ 200, 400, 600 },// 2-5

			{ 300, 500, 800 },// 3-1
			{ 300, 500, 800 },// 3-2
			{ 300, 500, 800 },// 3-3
			{ 300, 500, 800 },// 3-4
			{ 300, 500, 800 },// 3-5
			{ 300, 500, 800 },// 3-6

			{ 400, 600, 1000 },// 4-1
			{ 400, 600, 1000 },// 4-2
			{ 400, 600, 1000 },// 4-3
			{ 400, 600, 1000 },// 4-4
			{ 400, 600, 1000 },// 4-5
			{ 400, 600, 1000 },// 4-6
			{ 400, 600, 1000 },// 4-7
			{ 400, 600, 1000 },// 4-8
			{ 400, 600, 1000 },// 4-9
			{ 400, 600, 1000 },// 4-10

			{ 600, 700, 1100 },// 5-1
			{ 600, 700, 1100 },// 5-2
			{ 600, 700, 1100 },// 5-3
			{ 600, 700, 1100 },// 5-4
			{ 600, 700, 1100 },// 5-5
			{ 600, 700, 1100 },// 5-6
			{ 600, 700, 1100 },// 5-7

			{ 1000, 1500, 2000 },// 6-1
			{ 1000, 1500, 2000 },// 6-2

	};

	/**
	 * Same 40-row order as level_reward, with four values per row. In every row the first value is
	 * the largest and the fourth is exactly one less than it, while the second and third lie
	 * between them in rising order, e.g. 1-1 is {15, 5, 10, 14}. Values step up for groups of
	 * levels rather than for each level.
	 */
	public final static int[][] level_time = { { 15, 5, 10, 14 },// 1-1
			{ 15, 5, 10, 14 },// 1-2
			{ 20, 7, 12, 18 },// 1-3
			{ 20, 7, 12, 18 },// 1-4
			{ 20, 7, 12, 18 },// 1-5
			{ 25, 10, 18, 24 },// 1-6
			{ 30, 12, 20, 29 },// 1-7
			{ 30, 12, 20, 29 },// 1-8
			{ 35, 15, 23, 34 },// 1-9
			{ 35, 15, 23, 34 },// 1-10

			{ 40, 15, 28, 39 },// 2-1
			{ 40, 15, 28, 39 },// 2-2
			{ 45, 17, 33, 44 },// 2-3
			{ 45, 17, 33, 44 },// 2-4
			{ 50, 20, 38, 49 },// 2-5

			{ 50, 20, 38, 49 },// 3-1
			{ 55, 22, 43, 54 },// 3-2
			{ 55, 22, 43, 54 },// 3-3
			{ 55, 22, 43, 54 },// 3-4
			{ 60, 25, 48, 59 },// 3-5
			{ 60, 25, 48, 59 },// 3-6

			{ 60, 25, 48, 59 },// 4-1
			{ 65, 28, 53, 64 },// 4-2
			{ 65, 28, 53, 64 },// 4-3
			{ 65, 28, 53, 64 },// 4-4
			{ 70, 30, 58, 69 },// 4-5
			{ 70, 30, 58, 69 },// 4-6
			{ 70, 30, 58, 69 },// 4-7
			{ 75, 33, 63, 74 },// 4-8
			{ 75, 33, 63, 74 },// 4-9
			{ 75, 33, 63, 74 },// 4-10

			{ 80, 35, 68, 79 },// 5-1
			{ 80, 35, 68, 79 },// 5-2
			{ 85, 38, 73, 84 },// 5-3
			{ 85, 38, 73, 84 },// 5-4
			{ 90, 40, 78, 89 },// 5-5
			{ 90, 40, 78, 89 },// 5-6
			{ 100, 45, 85, 99 },// 5-7

			{ 100, 45, 85, 99 },// 6-1
			{ 100, 45, 85, 99 },// 6-2
	};

	/**
	 * Pack price and unit count for three tiers of each item. Larger bomb packs cost less per
	 * unit: 10/2 = 5, 45/10 = 4.5 and 80/20 = 4.
	 */
	public final static int BOMB_1_PRICE = 10;
	public final static int BOMB_1_NUM = 2;
	public final static int BOMB_2_PRICE = 45;
	public final static int BOMB_2_NUM = 10;
	public final static int BOMB_3_PRICE = 80;
	public final static int BOMB_3_NUM = 20;
	/**
	 * Refresh cost per unit falls by tier: 15/2 = 7.5, 68/10 = 6.8 and 120/20 = 6.
	 */
	public final static int REFRESH_1_PRICE = 15;
	public final static int REFRESH_1_NUM = 2;
	public final static int REFRESH_2_PRICE = 68;
	public final static int REFRESH_2_NUM = 10;
	public final static int REFRESH_3_PRICE = 120;
	public final static int REFRESH_3_NUM = 20;
	/**
	 * Search packs keep one unit price across all tiers, since 150/2, 750/10 and 1500/20 all give
	 * 75.
	 */
	public final static int SEARCH_1_PRICE = 150;
	public final static int SEARCH_1_NUM = 2;
	public final static int SEARCH_2_PRICE = 750;
	public final static int SEARCH_2_NUM = 10;
	public final static int SEARCH_3_PRICE = 1500;
	public final static int SEARCH_3_NUM = 20;

}
