/*
 * Stores and reads one star rating per chapter and level in the level_star table through a
 * DatabaseHelper. Each call opens the database, runs one insert, update or query keyed by ch and
 * lv, and closes the database again. insertLv always adds a new row, while updateStar rewrites
 * star only on rows that already match ch and lv.
 */
package com.garvidor.game.meng_link;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
	private Context mContext = null;
	/**
	 * Static, so each new DBManager replaces the helper for every instance.
	 */
	private static DatabaseHelper helper;

	public DBManager(Context context) {
		mContext = context;
		helper = new DatabaseHelper(mContext);
	}

	// lv<"章节","关卡","评价">
	public void insertLv(int ch, int lv, int stars) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ch", ch);
		cv.put("lv", lv);
		cv.put("star", stars);
		db.insert("level_star", null, cv);
		db.close();
	}

	public void updateStar(int ch, int lv, int star) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("star", star);

		String whereClause = "ch=? and lv=?";
		String[] whereArgs = { String.valueOf(ch), String.valueOf(lv) };
		// Rows that don't match are left as they are, and no row is inserted.
		db.update("level_star", cv, whereClause, whereArgs);
		db.close();
	}

	public int getStar(int ch, int lv) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Stays -1 when no row matches or the query throws.
		int starNum = -1;
		Cursor c = null;
		try {
			c = db.rawQuery("select * from level_star where ch=? and lv=?",
					new String[] { String.valueOf(ch), String.valueOf(lv) });
			if (c.moveToFirst()) {
				starNum = c.getInt(c.getColumnIndex("star"));
			}
		} catch (Exception e) {
			return starNum;
		} finally {
			if (c != null) {
				c.close();
				db.close();
			}
		}
		return starNum;
	}
}
