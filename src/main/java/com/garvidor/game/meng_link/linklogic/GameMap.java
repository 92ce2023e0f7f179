/*
 * Builds and maintains a link-puzzle board. The constructor picks ten distinct icon types, then
 * initMap reads the level layout from CSV, deals shuffled pairs of those types into the flagged
 * cells and reshuffles if nothing can be linked. The grid is padded by one empty ring so LinkCheck
 * can route around the edge, while gridPos values count only inner cells row by row. Removals
 * write -2 and lower valid_num.
 */
package com.garvidor.game.meng_link.linklogic;

import android.graphics.Point;

import com.garvidor.game.meng_link.MengApp;
import com.garvidor.game.meng_link.R;
import com.garvidor.game.meng_link.utils.CSVAnalysis;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameMap {

	public static final int TYPES_PER_GAME = 10;
	// 被选择的游戏种类
	private Integer choosedTypes[] = new Integer[TYPES_PER_GAME];

	/**
	 * Cell values: -1 for padding and layout holes, -2 for removed items, 0 or more for an item
	 * type; LinkCheck treats both negatives as passable.
	 */
	private int[][] map = null;
	private Point[] path = null;
	private Integer[] disorderedItems;
	/**
	 * refreshMap and choosedBombs size and index their work by this count, so it must equal the
	 * number of cells holding 0 or more.
	 */
	private int valid_num;
	private HashMap<Integer, ArrayList<Point>> itemConditions = null;
	private int[] hintPaires = new int[] { -1, -1 };
	private int map_rows;
	private int map_columns;

	public GameMap() throws Exception {
		// select must run first, because disorder deals the types it leaves in choosedTypes.
		select(GameConstants.prop_1_images.length, TYPES_PER_GAME);

		path = new Point[4];
		clearPath();
		initMap();
	}

	public void initMap() {
		String path = "levels" + File.separator + "level_"
				+ MengApp.getUserData().getCurCharacter() + "_"
				+ MengApp.getUserData().getCurLevel() + ".csv";
		List<String[]> listFile = null;
		try {
			CSVAnalysis csvAnalysis = new CSVAnalysis(path);
			listFile = csvAnalysis.readCSVFile();

			// The first CSV row holds rows, columns and item count; each later row holds one flag
			// per column, where 1 marks a cell that receives an item.
			map_rows = Integer.valueOf(listFile.get(0)[0]);
			map_columns = Integer.valueOf(listFile.get(0)[1]);
			valid_num = Integer.valueOf(listFile.get(0)[2]);
		} catch (Exception ex) {
			System.out.println("Exception: " + ex);
		}

		map = new int[map_rows + 2][map_columns + 2];
		disorderedItems = new Integer[valid_num];
		disorder();

		// New int arrays start at 0, which is a valid type, so every cell is set to -1 before
		// dealing; padding and unflagged cells keep it.
		for (int r = 0; r <= map_rows + 1; r++) {
			for (int c = 0; c <= map_columns + 1; c++) {
				map[r][c] = -1;
			}
		}

		int typeInsertIndex = 0;
		for (int i = 0; i < map_rows; i++) {
			String[] tmp = listFile.get(i + 1);
			for (int j = 0; j < map_columns; j++) {
				if (Integer.valueOf(tmp[j]) == 1) {
					map[i + 1][j + 1] = disorderedItems[typeInsertIndex];
					typeInsertIndex++;
				}
			}
		}

		int[] choosed = findHintPair();
		if (choosed[0] == -1 || choosed[1] == -1) {
			refreshMap();
		}
	}

	public int getItemType(int row_index, int column_index) {
		return map[row_index + 1][column_index + 1];
	}

	/**
	 * With 6 columns, gridPos 8 gives column 2 and row 1, so the padded point is (3, 2), x being
	 * the column.
	 */
	public Point gridPostoMapPoint(int gridPos) {

		int gridX = gridPos % map_columns;
		int gridY = gridPos / map_columns;
		return new Point(gridX + 1, gridY + 1);
	}

	public int MapPointtoGridPos(Point mp) {

		return (mp.y - 1) * map_columns + (mp.x - 1);
	}

	public boolean isItemValid(int gridPos) {
		Point pt = gridPostoMapPoint(gridPos);
		if (map[pt.y][pt.x] >= 0)
			return true;
		else
			return false;
	}

	/**
	 * path is cleared first so it holds only this attempt's route; on success both cells become -2
	 * and the hint is recomputed.
	 */
	public boolean tryRemove(int index1, int index2) {
		Point a = gridPostoMapPoint(index1);
		Point b = gridPostoMapPoint(index2);

		clearPath();
		boolean ret = LinkCheck.checkLink(a, b, map, path);
		if (ret) {
			map[a.y][a.x] = -2;
			map[b.y][b.x] = -2;
			valid_num -= 2;

			findHintPair();
		}

		return ret;
	}

	public Point[] getPath() {
		return path;
	}

	private void clearPath() {
		path[0] = null;
		path[1] = null;
		path[2] = null;
		path[3] = null;
	}

	/**
	 * Redraws duplicates until count distinct values in 0..length-1 are stored, so count must not
	 * exceed length.
	 */
	private void select(int length, int count) {

		int index = 0;

		Set<Integer> ret = new HashSet<Integer>();
		while (index < count) {
			int tmp = (int) (Math.random() * length); // 0-(length-1)
			boolean added = ret.add(tmp);
			if (added) {
				choosedTypes[index] = tmp;
				index++;
			}
		}
	}

	/**
	 * Deals types in blocks of up to twenty, each pairing the chosen types in order and emitted in
	 * random order; with 24 items, the first block holds all ten types twice, the second the first
	 * two types twice.
	 */
	private void disorder() {
		int index = 0;

		while (index < valid_num) {
			int tmpLength;
			if ((valid_num - index) > choosedTypes.length * 2)
				tmpLength = choosedTypes.length * 2;
			else
				tmpLength = valid_num - index;
			int[] tmp = new int[tmpLength];
			for (int j = 0; j < tmpLength; j += 2) {
				int intValue = choosedTypes[j / 2];
				tmp[j + 1] = intValue;
				tmp[j] = intValue;
			}

			Set<Integer> tmpSet = new HashSet<Integer>();
			while (tmpSet.size() < tmp.length) {
				int curAdd = (int) (Math.random() * tmp.length);
				boolean added = tmpSet.add(curAdd);
				if (added) {
					disorderedItems[index] = tmp[curAdd];
					index++;
				}
			}
		}
	}

	public void initIcon(
			ArrayList<HashMap<String, Object>> outList) {

		// Produces one entry per inner cell in gridPos order: the icon for occupied cells, a
		// transparent image otherwise.
		outList.clear();
		for (int i = 0; i < map_rows * map_columns; ++i) {
			HashMap<String, Object> mapItem = new HashMap<String, Object>();
			int rowIndex = i / map_columns + 1;
			int columnIndex = i % map_columns + 1;
			int typeIndex = map[rowIndex][columnIndex];
			if (typeIndex >= 0) {
				mapItem.put("ItemImageBg", R.drawable.item_icon_bg);
				mapItem.put("ItemImage", GameConstants.prop_1_images[typeIndex]);
			} else {
				mapItem.put("ItemImageBg", R.drawable.icon_bg_pa);
				mapItem.put("ItemImage", android.R.color.transparent);
			}

			outList.add(mapItem);
		}
	}

	public int getMapRows() {
		return map_rows;
	}

	public int getMapColumns() {
		return map_columns;
	}

	public int getLeftItemNum() {
		return valid_num;
	}

	/********* 寻找相连图标对，用于游戏提示 ********/
	public int[] getHintPair() {
		return hintPaires;
	}

	/**
	 * Returns the first linkable pair of occupied cells in row-major order as grid positions, or
	 * -1, -1; a scratch path array leaves the shared path untouched, and the returned array is the
	 * instance getHintPair hands out.
	 */
	public int[] findHintPair() {
		hintPaires[0] = -1;
		hintPaires[1] = -1;
		for (int i = 1; i <= map_rows; i++) {
			for (int j = 1; j <= map_columns; j++) {
				for (int k = 1; k <= map_rows; k++) {
					for (int l = 1; l <= map_columns; l++) {
						if (map[i][j] >= 0 && map[k][l] >= 0) {
							Point a = new Point(j, i);
							Point b = new Point(l, k);
							boolean ret = LinkCheck.checkLink(a, b, map,
									new Point[4]);
							if (ret) {
								hintPaires[0] = MapPointtoGridPos(a);
								hintPaires[1] = MapPointtoGridPos(b);
								return hintPaires;
							}
						}
					}
				}
			}
		}

		return hintPaires;
	}

	public void clearItems(int[] clears) {
		for (int i = 0; i < clears.length; i++) {
			Point a = gridPostoMapPoint(clears[i]);
			valid_num--;
			map[a.y][a.x] = -2;
		}
	}

	/**
	 * Shuffles the remaining types and writes them back into the same occupied cells, so only
	 * which type sits where changes; repeats until a linkable pair exists.
	 */
	public void refreshMap() {
		int validTypes[] = new int[valid_num];
		int refreshTypes[] = new int[valid_num];
		int index = 0;
		for (int i = 1; i <= map_rows; i++) {
			for (int j = 1; j <= map_columns; j++) {
				if (map[i][j] >= 0) {
					validTypes[index] = map[i][j];
					index++;
				}
			}
		}

		index = 0;
		Set<Integer> tmpSet = new HashSet<Integer>();
		while (tmpSet.size() < validTypes.length) {
			int curAdd = (int) (Math.random() * validTypes.length);
			boolean added = tmpSet.add(curAdd);
			if (added) {
				refreshTypes[index] = validTypes[curAdd];
				index++;
			}
		}

		index = 0;
		for (int i = 1; i <= map_rows; i++) {
			for (int j = 1; j <= map_columns; j++) {
				if (map[i][j] >= 0) {
					map[i][j] = refreshTypes[index];
					index++;
				}
			}
		}

		findHintPair();

		while (hintPaires[0] == -1 || hintPaires[1] == -1) {
			refreshMap();
			findHintPair();
		}
	}

	/*** 炸弹功能 ***/
	public int[] choosedBombs() {
		int[] ret = new int[2];
		int index = 0;
		int i1 = -1;
		int j1 = -1;
		int i2 = -1;
		int j2 = -1;

		// Picks the curAdd-th occupied cell row-major; with 6 items left and curAdd 2, the third
		// occupied cell is taken.
		int curAdd = (int) (Math.random() * valid_num);
	outer:
		for (int i = 1; i <= map_rows; i++) {
			for (int j = 1; j <= map_columns; j++) {
				if (map[i][j] >= 0) {
					//找到索引一样的项目
					if (index == curAdd) {
						i1 = i;
						j1 = j;
						break outer;
					}

					index++;
				}
			}
		}

	// Takes the first other occupied cell of the same type; both are removed without any link
	// check.
	outer:
		for (int i = 1; i <= map_rows; i++) {
			for (int j = 1; j <= map_columns; j++) {
				//寻找到第二个item
				if (map[i][j] >= 0 && !(i1 == i && j1 == j)) {
					if (map[i][j] == map[i1][j1]) {
						i2 = i;
						j2 = j;
						break outer;
					}
				}
			}
		}

		ret[0] = MapPointtoGridPos(new Point(j1, i1));
		ret[1] = MapPointtoGridPos(new Point(j2, i2));

		map[i1][j1] = -2;
		map[i2][j2] = -2;
		valid_num -= 2;

		return ret;
	}

}
