package com.dravaza.phonehelper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravaza.phonehelper.model.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data access for the "channel" table in the database that SQLHelper opens.
 */
public class ChannelDao {
	private SQLHelper helper = null;

	public ChannelDao(Context paramContext) {
		this.helper = new SQLHelper(paramContext);
	}

	/**
	 * Sets the AUTOINCREMENT counter for "channel" back to 0, so the next inserted row gets _id 1
	 * again.
	 */
	private void resetSequence() {
		this.helper.getWritableDatabase().execSQL("update sqlite_sequence set seq=0 where name='channel'");
	}

	/**
	 * Returns one map per row, from column name to string value, with null columns stored as "".
	 * The selection and its args become the WHERE clause. On any exception the rows read so far
	 * are returned.
	 */
	public List queryChannels(String paramString, String[] paramArrayOfString) {
		SQLiteDatabase database = null;
		List list =new ArrayList();
		
		try {
			database = this.helper.getReadableDatabase();
			Cursor localCursor = database.query(false, "channel", null,
					paramString, paramArrayOfString, null, null, null, null);
			int i = localCursor.getColumnCount();
			while (localCursor.moveToNext()) {
				HashMap map = new HashMap();
				for (int j = 0;; j++) {
					if (j >= i) {
						list.add(map);
						break;
					}
					String str1 = localCursor.getColumnName(j);
					String s2 = localCursor.getString(localCursor
							.getColumnIndex(str1));
					if(s2 == null){
					      s2 = "";
					    }
					map.put(str1, s2);
				}
			}
			localCursor.close();
		} catch (Exception localException) {
			return list;
		}
		// The database stays open (only the cursor is closed): it is the helper's one shared object,
		// and closing it here would fail a query that another thread is running on it.
		return list;
	}

	public void clearChannels() {
		this.helper.getWritableDatabase().execSQL("DELETE FROM channel;");
		// Runs after the DELETE so that numbering restarts on an empty table.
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
			// SQLiteDatabase.insert returns -1 when the row was not inserted.
			if( database.insert("channel", null, values) != -1){
				bRet = true;
			}
		} catch (Exception localException) {
			return bRet;
		}
		return bRet;
	}
}
