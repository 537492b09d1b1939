/*
 * Opens database.db at version 1 and creates the channel table that ChannelDao uses.
 */
package com.dravaza.phonehelper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {
	private Context context;

	public SQLHelper(Context context) {
		super(context, "database.db", null, 1);
		this.context = context;
	}

	public Context getContext() {
		return this.context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The AUTOINCREMENT key keeps a sqlite_sequence row, which ChannelDao resets. SELECTED and
		// TYPE are not recognised type names, so under SQLite's affinity rules those columns get
		// NUMERIC affinity.
		db
				.execSQL("create table if not exists channel(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER , name TEXT , orderId INTEGER , selected SELECTED , type TYPE)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Because of if not exists, an upgrade leaves an existing channel table and its rows as
		// they are.
		onCreate(db);
	}
}
