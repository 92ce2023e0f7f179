package com.garvidor.game.meng_link.linklogic;

import android.graphics.Point;

/**
 * An empty straight segment found by LinkCheck's scan: direct 0 is horizontal, 1 vertical; a and
 * b are its ends.
 */
public class Line {
	public int direct;
	public Point a;
	public Point b;

	public Line(int direct, Point a, Point b) {
		this.direct = direct;
		this.a = a;
		this.b = b;
	}
}
