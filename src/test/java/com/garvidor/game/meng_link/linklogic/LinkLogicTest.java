package com.garvidor.game.meng_link.linklogic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Point;

import com.garvidor.game.meng_link.MengApp;
import com.garvidor.game.meng_link.RobolectricBase;

import java.util.Arrays;

import org.junit.Test;

public class LinkLogicTest extends RobolectricBase {

	@Test
	public void linksStraightWithOneOrTwoCornersAroundTheBorderButNotWhenBlocked() {
		// straight, in a row past an empty cell
		assertPath(board("A.A."), p(1, 1), p(3, 1), p(1, 1), p(3, 1));
		// one corner: down column 1, then along row 3
		assertPath(board("AB..", "....", "..A."), p(1, 1), p(3, 3), p(1, 1), p(1, 3), p(3, 3));
		// two corners: both corners blocked by B, the way over row 2
		assertPath(board("ABB.", "....", "B.A."), p(1, 1), p(3, 3), p(1, 1), p(1, 2), p(3, 2), p(3, 3));
		// around the border: row 0 lies outside the board
		assertPath(board("ABBA"), p(1, 1), p(4, 1), p(1, 1), p(1, 0), p(4, 0), p(4, 1));
		// blocked: a checkered block links neither A with A nor B with B, nor A with B
		int[][] checkered = board("AB..", "BA..");
		assertFalse(LinkCheck.checkLink(p(1, 1), p(2, 2), checkered, new Point[4]));
		assertFalse(LinkCheck.checkLink(p(2, 1), p(1, 2), checkered, new Point[4]));
		assertFalse(LinkCheck.checkLink(p(1, 1), p(2, 1), checkered, new Point[4]));
	}

	@Test
	public void refreshKeepsEachTypesCountAndTheEmptiedCells() throws Exception {
		MengApp.getUserData().setCurCharacter(4);
		MengApp.getUserData().setCurLevel(10);
		GameMap map = new GameMap();
		int[] pair = map.findHintPair().clone();
		map.tryRemove(pair[0], pair[1]);
		int[] before = cells(map);
		map.refreshMap();
		int[] after = cells(map);
		assertEquals(46, map.getLeftItemNum());
		assertEquals(-2, after[pair[0]]);
		assertEquals(-2, after[pair[1]]);
		Arrays.sort(before);
		Arrays.sort(after);
		assertArrayEquals(before, after);
		assertNotEquals(-1, map.getHintPair()[0]);
	}

	private static void assertPath(int[][] map, Point a, Point b, Point... path) {
		Point[] found = new Point[4];
		assertEquals(true, LinkCheck.checkLink(a, b, map, found));
		assertArrayEquals(Arrays.copyOf(path, 4), found);
	}

	/** Rows of a board: '.' an emptied cell, a letter a type; a border of -1 goes round it. */
	private static int[][] board(String... rows) {
		int[][] map = new int[rows.length + 2][rows[0].length() + 2];
		for (int[] row : map)
			Arrays.fill(row, -1);
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[y].length(); x++)
				map[y + 1][x + 1] = rows[y].charAt(x) == '.' ? -2 : rows[y].charAt(x) - 'A';
		return map;
	}

	private static int[] cells(GameMap map) {
		int[] t = new int[map.getMapRows() * map.getMapColumns()];
		for (int i = 0; i < t.length; i++)
			t[i] = map.getItemType(i / map.getMapColumns(), i % map.getMapColumns());
		return t;
	}

	private static Point p(int x, int y) {
		return new Point(x, y);
	}
}
