package com.garvidor.game.meng_link;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The board's GridView. It measures itself tall enough for every row, so every cell has a child
 * view that GameActivity can reach through getChildAt.
 */
public class GrapeGridview extends GridView {

	public GrapeGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
