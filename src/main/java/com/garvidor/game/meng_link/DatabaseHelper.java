package com.garvidor.game.meng_link;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the star database behind DBManager: one row per cleared level (chapter, level, stars).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "meng_link.db";
	private static final int DB_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists level_star(ch integer, lv integer, star integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
