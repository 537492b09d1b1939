/*
 * Opens the ORMLite-managed file app_data.db at schema version 1, creates the app_info and
 * pre_app_info tables, and hands out one cached DAO per table. On any version change, upgrade or
 * downgrade, both tables are dropped and created again, so stored rows are not kept.
 */
package com.dravaza.phonehelper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	private Dao appDao;
	private Dao preAppDao;
	public DBHelper(Context context) {
		super(context, "app_data.db", null, 1);
	}

	/**
	 * The DAO is built on the first call and the same instance is returned after that; DBManager
	 * gets its DAOs only through these getters.
	 */
	public Dao getAppDao() throws SQLException{
		if(appDao == null){
			appDao = getDao(DBAppInfo.class);
		}
		return appDao;
	}
	public Dao getPreAppDao() throws SQLException{
		if(preAppDao == null){
			preAppDao = getDao(DBPreAppInfo.class);
		}
		return preAppDao;
	}
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {
		try {
			// A failure here is only logged, and it skips the creation of the second table as
			// well.
			TableUtils.createTable(connectionSource, DBAppInfo.class);
			TableUtils.createTable(connectionSource, DBPreAppInfo.class);
		} catch (SQLException e) {
			Log.e(DBHelper.class.getName(), "onCreate SQLException", e);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		try {
			// The true argument ignores the error from dropping a table that does not exist.
			TableUtils.dropTable(connectionSource, DBAppInfo.class, true);
			TableUtils.dropTable(connectionSource, DBPreAppInfo.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(DBHelper.class.getName(), "onDowngrade SQLException", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource source,
			int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, DBAppInfo.class, true);
			TableUtils.dropTable(connectionSource, DBPreAppInfo.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(DBHelper.class.getName(), "onUpgrade SQLException", e);
		}
	}

}
