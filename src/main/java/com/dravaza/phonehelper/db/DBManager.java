/*
 * Gives the whole process one entry point to the app_data.db tables through DBHelper. init must
 * run first to store the application context. Each operation then acquires the helper, which
 * counts a reference, runs one ORMLite call, and releases the helper in a finally block. When the
 * count falls to zero, the helper is handed back to OpenHelperManager. SQL errors are printed and
 * turn into a -1 or null result.
 */
package com.dravaza.phonehelper.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBManager {

	/**
	 * Created when the class loads, but it has no context until init is called.
	 */
	private static DBManager instance = new DBManager();
	/**
	 * Counts acquireHelper calls that have not yet been matched by releaseHelper; at zero or below
	 * the helper is dropped.
	 */
	private int referenceCount;
	private DBHelper dbHelper;
	private Context appContext;

	private DBManager() {
	}

	public static DBManager getInstance() {
		return instance;
	}

	private Dao getAppDao() throws SQLException {
		acquireHelper();
		return dbHelper.getAppDao();
	}

	private Dao getPreAppDao() throws SQLException {
		acquireHelper();
		return dbHelper.getPreAppDao();
	}

	/**
	 * Every DAO getter calls this, so each getter call must be paired with exactly one
	 * releaseHelper. If the helper was dropped, a new one is fetched here.
	 */
	private synchronized void acquireHelper() {
		referenceCount++;
		if (dbHelper == null) {
			dbHelper = OpenHelperManager.getHelper(appContext, DBHelper.class);
		}
	}

	private synchronized void releaseHelper() {
		referenceCount--;
		if (referenceCount <= 0) {
			if (dbHelper != null) {
				OpenHelperManager.releaseHelper();
				dbHelper = null;
			}
		}
	}

	/**
	 * Returns the number of rows created, which is 1 on success, or -1 after a SQLException.
	 */
	public synchronized int insertAppInfo(DBAppInfo appInfo) {
		int ret = -1;
		try {
			ret = getAppDao().create(appInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			releaseHelper();
		}

		return ret;
	}

	public synchronized int insertPreAppInfo(DBPreAppInfo appInfo) {
		int ret = -1;
		try {
			ret = getPreAppDao().create(appInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			releaseHelper();
		}

		return ret;
	}
	public synchronized int deleteAppInfo(String type,String packageName){
		int ret = -1;
		try {
			DeleteBuilder builder = getAppDao().deleteBuilder();
			
			// Only rows matching both type and packageName are removed, and the return value is
			// the number deleted.
			builder.where().eq("type", type).and().eq("packageName", packageName);
			ret = builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			releaseHelper();
		}
		return ret;
	}

	/**
	 * Returns only the last insert's result, not a sum: 0 for an empty list, 1 if the last insert
	 * worked.
	 */
	public synchronized int insertPreAppInfos(List infos) {
		int nResult = 0;
		for (int i = 0; i < infos.size(); i++) {
			nResult = insertPreAppInfo((DBPreAppInfo) infos.get(i));
		}
		return nResult;
	}

	/**
	 * Gives null rather than an empty list when the query fails.
	 */
	public synchronized List queryAppInfos(String type) {
		List ret = null;

		try {
			ret = getAppDao().queryBuilder().where().eq("type", type).query();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			releaseHelper();
		}
		return ret;
	}

	public void init(Context context) {
		referenceCount = 0;
		appContext = context.getApplicationContext();
		dbHelper = OpenHelperManager.getHelper(appContext, DBHelper.class);
	}

	/**
	 * Reads pre_app_info, not app_info, and copies each row field by field into a new DBAppInfo.
	 */
	public synchronized List getAppInfos() {
		List packageInfos = queryAllPreAppInfos();
		List appInfos = new ArrayList();
		for (int i = 0; i < packageInfos.size(); i++) {
			DBPreAppInfo preAppInfo = ((DBPreAppInfo) packageInfos.get(i));
			DBAppInfo appInfo = new DBAppInfo();
			appInfo.setAppName(preAppInfo.getAppName());
			appInfo.setPkgDir(preAppInfo.getPkgDir());
			appInfo.setSize(preAppInfo.getSize());
			appInfo.setFirstInstallTime(preAppInfo.getFirstInstallTime());
			appInfo.setAppIcon(preAppInfo.getAppIcon());
			appInfo.setClassName(preAppInfo.getClassName());
			appInfo.setPackageName(preAppInfo.getPackageName());
			appInfo.setType(preAppInfo.getType());
			appInfo.setVersionCode(preAppInfo.getVersionCode());
			appInfo.setVersionName(preAppInfo.getVersionName());
			appInfos.add(appInfo);
		}
		return appInfos;
	}

	public synchronized void saveAppInfos(List infos) {
		List packageInfos = new ArrayList();
		for (int i = 0; i < infos.size(); i++) {
			DBAppInfo appInfo = ((DBAppInfo) infos.get(i));
			DBPreAppInfo perappInfo = new DBPreAppInfo();
			perappInfo.setAppName(appInfo.getAppName());
			perappInfo.setPkgDir(appInfo.getPkgDir());
			perappInfo.setSize(appInfo.getSize());
			perappInfo.setFirstInstallTime(appInfo.getFirstInstallTime());
			perappInfo.setAppIcon(appInfo.getAppIcon());
			perappInfo.setClassName(appInfo.getClassName());
			perappInfo.setPackageName(appInfo.getPackageName());
			perappInfo.setType(appInfo.getType());
			perappInfo.setVersionCode(appInfo.getVersionCode());
			perappInfo.setVersionName(appInfo.getVersionName());
			packageInfos.add(perappInfo);
		}
		// Clearing first leaves the table holding only this list. Both calls re-enter this
		// object's lock, which Java allows for the thread that already holds it.
		clearPreAppInfos();
		insertPreAppInfos(packageInfos);
	}

	public synchronized int clearPreAppInfos() {
		int ret = -1;
		try {
			ret = getPreAppDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			releaseHelper();
		}
		return ret;
	}

	public synchronized List queryAllPreAppInfos() {
		List ret = null;
		try {
			ret = getPreAppDao().queryBuilder().query();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			releaseHelper();
		}
		return ret;
	}
}
