/*
 * Decides whether two same-type cells can be joined by at most three straight segments through
 * negative cells, writing the route's points into the caller's four-slot path. checkLink tries a
 * straight line, then one corner, then two corners; for two corners it first scans for clear
 * parallel segments, then tests the legs to them. Endpoints are never checked for emptiness, only
 * the cells between them.
 */
package com.garvidor.game.meng_link.linklogic;

import android.graphics.Point;

import java.util.LinkedList;

public class LinkCheck {

	/**
	 * Uses column a.x; succeeds if every cell strictly between the two rows is negative, writing a
	 * then b into path; identical points fail.
	 */
	public static boolean vertical(Point a, Point b, int[][] map, Point[] path) {

		boolean result = false;

		if (a.x == b.x && b.y == a.y) {
			return result;
		}

		int v_start;
		if (a.y < b.y)
			v_start = a.y;
		else
			v_start = b.y;
		int v_end;
		if (a.y > b.y)
			v_end = a.y;
		else
			v_end = b.y;

		for (int v = v_start + 1; v < v_end; v++) {
			if (map[v][a.x] >= 0) {
				return result;
			}
		}

		path[0] = a;
		path[1] = b;
		return true;
	}

	/**
	 * Row counterpart of vertical, scanning row a.y between the two columns.
	 */
	public static boolean horizon(Point a, Point b, int[][] map, Point[] path) {
		boolean result = false;

		if (a.x == b.x && b.y == a.y) {
			return result;
		}

		int h_start;
		if (a.x < b.x)
			h_start = a.x;
		else
			h_start = b.x;
		int h_end;
		if (a.x > b.x)
			h_end = a.x;
		else
			h_end = b.x;

		for (int h = h_start + 1; h < h_end; h++) {
			if (map[a.y][h] >= 0) {
				return result;
			}
		}

		path[0] = a;
		path[1] = b;

		return true;
	}

	/**
	 * Tries corner (a.x, b.y), then (b.x, a.y); the corner must be empty and both legs clear, and
	 * path then holds a, corner, b.
	 */
	public static boolean oneCorner(Point a, Point b, int[][] map, Point[] path) {
		boolean result = true;

		// case 1:
		Point c = new Point(a.x, b.y);
		Point[] path1 = new Point[2];
		Point[] path2 = new Point[2];
		if (map[c.y][c.x] < 0 && vertical(a, c, map, path1)
				&& horizon(b, c, map, path2)) {
			path[0] = path1[0];
			path[1] = path1[1];

			path[2] = path2[0];

			return true;
		}

		// case 2:
		Point d = new Point(b.x, a.y);
		if (map[d.y][d.x] < 0 && horizon(a, d, map, path1)
				&& vertical(b, d, map, path2)) {
			path[0] = path1[0];
			path[1] = path1[1];

			path[2] = path2[0];

			return true;
		}

		result = false;
		return result;
	}

	/**
	 * Collects clear horizontal segments on rows where columns a.x and b.x are both empty (direct
	 * 0) and vertical ones likewise on columns (direct 1), padding included, as candidate corner
	 * pairs.
	 */
	private static LinkedList<Line> scan(Point a, Point b, int[][] map,
			Point[] path) {
		LinkedList<Line> ll = new LinkedList<Line>();
		// 上扫描
		for (int y = a.y; y >= 0; y--) {
			if (map[y][a.x] >= 0 || map[y][b.x] >= 0)
				continue;
			if (horizon(new Point(a.x, y), new Point(b.x, y), map, path)) {
				ll.add(new Line(0, new Point(a.x, y), new Point(b.x, y)));
			}
		}

		// 下扫描
		for (int y = a.y; y < map.length; y++) {
			if (map[y][a.x] >= 0 || map[y][b.x] >= 0)
				continue;
			if (horizon(new Point(a.x, y), new Point(b.x, y), map, path)) {
				ll.add(new Line(0, new Point(a.x, y), new Point(b.x, y)));
			}
		}
		// 左扫描
		for (int x = a.x; x >= 0; x--) {
			if (map[a.y][x] >= 0 || map[b.y][x] >= 0)
				continue;

			if (vertical(new Point(x, a.y), new Point(x, b.y), map, path)) {
				ll.add(new Line(1, new Point(x, a.y), new Point(x, b.y)));
			}
		}
		// 右扫描
		for (int x = a.x; x < map[0].length; x++) {
			if (map[a.y][x] >= 0 || map[b.y][x] >= 0)
				continue;

			if (vertical(new Point(x, a.y), new Point(x, b.y), map, path)) {
				ll.add(new Line(1, new Point(x, a.y), new Point(x, b.y)));
			}
		}

		return ll;
	}

	/**
	 * a must reach the segment end on its side and b the other end; path becomes a, line.a,
	 * line.b, b.
	 */
	private static boolean twoCorner(Point a, Point b, int[][] map, Point[] path) {
		boolean result = false;

		LinkedList<Line> ll = scan(a, b, map, path);

		if (ll.isEmpty()) {
			return result;
		}

		Point[] path1 = new Point[2];
		Point[] path2 = new Point[2];

		for (int index = 0; index < ll.size(); index++) {
			Line line = ll.get(index);
			if (line.direct == 0) {
				if (vertical(a, line.a, map, path1)
						&& vertical(b, line.b, map, path2)) {
					path[0] = path1[0];
					path[1] = path1[1];

					path[2] = path2[1];
					path[3] = path2[0];
					return true;
				}
			} else if (line.direct == 1) {
				if (horizon(a, line.a, map, path1)
						&& horizon(b, line.b, map, path2)) {
					path[0] = path1[0];
					path[1] = path1[1];

					path[2] = path2[1];
					path[3] = path2[0];
					return true;
				}
			}
		}

		return result;
	}

	/**
	 * For a = (1, 1) and b = (3, 1), the straight check only needs cell (2, 1) negative.
	 */
	public static boolean checkLink(Point a, Point b, int[][] map, Point[] path) {

		boolean result = false;
		if (map[a.y][a.x] != map[b.y][b.x]) {
			return result;
		}

		if (a.y == b.y && LinkCheck.horizon(a, b, map, path)) {
			// 同一行，横向可以直线联通
			result = true;
		} else if (a.x == b.x && LinkCheck.vertical(a, b, map, path)) {
			// 同一列，纵向可以直线联通
			result = true;
		} else if (oneCorner(a, b, map, path)) {
			// 一次转角判断
			result = true;
		} else if (twoCorner(a, b, map, path)) {
			result = true;
		}

		return result;
	}
}
