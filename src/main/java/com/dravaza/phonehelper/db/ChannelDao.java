/*
 * Reads and writes rows of the channel table in the SQLite file that SQLHelper opens. A query
 * turns each row into a map from column name to string value. An insert copies a ChannelItem's
 * five fields into a new row. Clearing empties the table and restarts its autoincrement counter.
 */
package com.dravaza.phonehelper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravaza.phonehelper.model.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelDao {
	/**
	 * Every method reaches the database through this one helper, and the SQLiteOpenHelper reuses
	 * the connection it has already opened.
	 */
	private SQLHelper helper = null;

	public ChannelDao(Context context) {
		this.helper = new SQLHelper(context);
	}

	/**
	 * Setting the channel row of sqlite_sequence to 0 makes the next AUTOINCREMENT _id start at 1
	 * again, which only makes sense once the table is empty, as clearChannels ensures.
	 */
	private void resetSequence() {
		this.helper.getWritableDatabase().execSQL("update sqlite_sequence set seq=0 where name='channel'");
	}

	/**
	 * selection and selectionArgs go straight to SQLiteDatabase.query, so a null selection returns
	 * every row with all columns, _id included. Any exception ends the read and returns the rows
	 * collected so far, possibly none.
	 */
	public List queryChannels(String selection, String[] selectionArgs) {
		SQLiteDatabase database = null;
		List list =new ArrayList();
		
		try {
			database = this.helper.getReadableDatabase();
			Cursor cursor = database.query(false, "channel", null,
					selection, selectionArgs, null, null, null, null);
			int columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				HashMap map = new HashMap();
				// The map is added only after all columns are copied, so a row is never added
				// half-filled.
				for (int j = 0;; j++) {
					if (j >= columnCount) {
						list.add(map);
						break;
					}
					String columnName = cursor.getColumnName(j);
					String value = cursor.getString(cursor
							.getColumnIndex(columnName));
					// SQL NULL becomes an empty string, so no map ever holds a null value.
					if(value == null){
					      value = "";
					    }
					map.put(columnName, value);
				}
			}
			cursor.close();
		} catch (Exception e) {
			return list;
		}
		// The database stays open (only the cursor is closed): it is the helper's one shared object,
		// and closing it here would fail a query that another thread is running on it.
		return list;
	}

	public void clearChannels() {
		this.helper.getWritableDatabase().execSQL("DELETE FROM channel;");
		resetSequence();
	}

	public boolean insertChannel(ChannelItem channelItem) {
		boolean bRet = false;
		SQLiteDatabase database = null;
		try {
			database = this.helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", channelItem.getName());
			values.put("id", Integer.valueOf(channelItem.getId()));
			values.put("orderId", Integer.valueOf(channelItem.getOrderId()));
			values.put("selected", channelItem.getSelected());
			values.put("type", channelItem.getType());
			// insert returns the new row ID, or -1 when the row could not be added; an exception
			// also leaves the result false.
			if( database.insert("channel", null, values) != -1){
				bRet = true;
			}
		} catch (Exception e) {
			return bRet;
		}
		return bRet;
	}
}
