package com.garvidor.game.meng_link.linklogic;

import com.garvidor.game.meng_link.R;

public class GameConstants {

	public static int PROP_TYPE_REFRESH = 1;
	public static int PROP_TYPE_BOMB = 2;
	public static int PROP_TYPE_SEARCH = 3;
	/**
	 * Map cells store indexes into this array. select draws TYPES_PER_GAME distinct indexes from
	 * it, so it needs at least that many entries.
	 */
	public static int[] prop_1_images = { R.drawable.item_31_00,
			R.drawable.item_31_01, R.drawable.item_31_02, R.drawable.item_31_03,
			R.drawable.item_31_04, R.drawable.item_31_05, R.drawable.item_31_06,
			R.drawable.item_31_07, R.drawable.item_31_08, R.drawable.item_31_09,
			R.drawable.item_31_10, R.drawable.item_31_11, R.drawable.item_31_12,
			R.drawable.item_31_13, R.drawable.item_31_14, R.drawable.item_31_15,
			R.drawable.item_31_16, R.drawable.item_31_17, R.drawable.item_31_18,
			R.drawable.item_31_19, R.drawable.item_31_20 };
}
