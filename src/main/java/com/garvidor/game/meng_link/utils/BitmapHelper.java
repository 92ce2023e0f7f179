/*
 * Turns an integer into digit images: it either cuts glyphs from a ten-cell strip resource and
 * draws them side by side into one new bitmap, or fills a LinearLayout with one ImageView per
 * digit from a per-digit resource array. Each path first splits the number into digits, most
 * significant first, using its decimal length. A separate helper scales any bitmap by its own x
 * and y factors.
 */
package com.garvidor.game.meng_link.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BitmapHelper {

	public static Bitmap getDigBitmap(Resources rs, int num, int digResId) {
		// The digit count comes from the decimal text, and the loop writes the last digit first,
		// so 205 fills digs as [2, 0, 5].
		int len = String.valueOf(num).length();
		int digs[] = new int[len];
		int tmp = num;
		for (int i = 0; i < len; i++) {
			digs[len - i - 1] = tmp % 10;
			tmp /= 10;
		}
		Bitmap allDig = BitmapFactory.decodeResource(rs, digResId);
		int itemWidth = allDig.getWidth() / 10;
		int itemHeight = allDig.getHeight();
		Bitmap tBigmap = Bitmap.createBitmap(itemWidth * len, itemHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tBigmap);
		for (int i = 0; i < len; i++) {
			// the digit strip is ordered 1..9 then 0
			int digIndex = (digs[i] + 9) % 10;
			// Digit 0 maps to cell 9 and digit 5 to cell 4; cell 4 is cut from x = 4 * itemWidth
			// and drawn at x = i * itemWidth.
			Bitmap cBitmap = Bitmap.createBitmap(allDig, itemWidth * digIndex,
					0, itemWidth, itemHeight, null, false);
			canvas.drawBitmap(cBitmap, itemWidth * i, 0, null);
		}
		return tBigmap;
	}
	
	public static Bitmap resize(Bitmap bitmap, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    
	}
	
	public static void setDigLinearLayout(Context context, int[] resIds, int num, LinearLayout ly)
	{
		int len = String.valueOf(num).length();
		int digs[] = new int[len];
		int tmp = num;
		for (int i = 0; i < len; i++) {
			digs[len - i - 1] = tmp % 10;
			tmp /= 10;
		}
		
		// Clearing first makes a repeated call replace the shown number instead of appending to
		// it; resIds is indexed by digit value, so it needs entries 0 through 9.
		ly.removeAllViews();
		for (int i = 0; i < len; i++) 
		{
			ImageView iv = new ImageView(context);
			iv.setImageResource(resIds[digs[i]]);
			ly.addView(iv);
		}

	}
	
	public static void setDigLinearLayout_W(Context context, int[] resIds, int num, LinearLayout ly, int width)
	{
		int len = String.valueOf(num).length();
		int fill = 0;
		if(len < width)
			fill = width-len;
		// For num 42 and width 5, fill is 3 and digs becomes [0, 0, 0, 4, 2]; a number that
		// already has width digits or more is neither padded nor cut.
		int digs[] = new int[len+fill];
		for(int i = 0;i<fill;i++)
		{
			digs[i]=0;
		}
		int tmp = num;
		for (int i = 0; i < len; i++) {
			digs[len - i - 1+fill] = tmp % 10;
			tmp /= 10;
		}
		
		ly.removeAllViews();
		for (int i = 0; i < len + fill; i++) 
		{
			ImageView iv = new ImageView(context);
			iv.setImageResource(resIds[digs[i]]);
			ly.addView(iv);
		}

	}
	

}
