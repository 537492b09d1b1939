/*
 * Application singleton. onCreate stores the instance and application context in static fields,
 * initialises DBManager and CrashHandler, and then starts a background thread that runs
 * PhoneHelperInitTask with this object. It holds the app lists and their loaded flags that other
 * code reads through the getters and public fields, along with a SQLHelper created on first
 * request and closed in onTerminate. The getters return the held lists themselves, which stay null
 * until something assigns them.
 */
package com.dravaza.phonehelper;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.dravaza.phonehelper.db.DBManager;
import com.dravaza.phonehelper.db.SQLHelper;
import com.dravaza.phonehelper.util.CrashHandler;

import java.util.ArrayList;
import java.util.List;

public class PhoneHelper extends Application {
	
	/**
	 * Flags that other code reads to tell whether each list has been loaded; all of them start
	 * false.
	 */
	public boolean userAppsLoaded = false;
	public boolean systemAppsLoaded = false;
	public boolean runningAppsLoaded = false;
	public boolean preInstalledAppsLoaded = false;
	public boolean cachedAppsLoaded = false;
	public boolean desktopAppsLoaded = false;
	public boolean appListLoaded = false;
	
	static PhoneHelper instance;
	static Context appContext;
	/**
	 * The tab index MainActivity restores in initViews. It lasts as long as the process, not just
	 * as long as one activity.
	 */
	public int selectedTab = 0;
	public int pendingTab = 0;
	List preInstalledApps;
	List userApps;
	List cachedApps;
	List desktopApps;
	List runningApps;
	List systemApps;
	ArrayList appList;
	private SQLHelper dbHelper;
	/**
	 * Computed once when the class loads, from the external storage directory with "/Download"
	 * appended.
	 */
	public static final String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
	
	public static PhoneHelper getInstance() {
		return instance;
	}
	
	private void initData(){
		loadData();
	}
	
	private void loadData(){
		startLoadThread();
	}
	
	private void startLoadThread(){
		// The loader runs on its own thread and gets this object passed in directly. It is started
		// after instance and appContext are assigned, so it may use getInstance().
		Thread thread = new Thread(new PhoneHelperInitTask(PhoneHelper.this));
		thread.start();
	}
	
	public ArrayList getAppList() {
		return appList;
	}
	
	public List getDesktopApps() {
		return desktopApps;
	}
	
	public List getUserApps() {
		return userApps;
	}
	
	public List getSystemApps(){
		return systemApps;
	}
	
	public List getRunningApps(){
		return runningApps;
	}
	
	public List getCachedApps(){
		return cachedApps;
	}
	
	public List getPreInstalledApps(){
		return preInstalledApps;
	}
	
	/**
	 * Created on the first call with the application instance and then reused. It relies on
	 * onCreate having already set instance.
	 */
	public SQLHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new SQLHelper(instance);
		}
		return dbHelper;
	}

	@Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initData, so the loader started there may rely on getInstance() and DBManager.
        instance = this;
        appContext = getApplicationContext();
        
		DBManager.getInstance().init(this);
		CrashHandler.getInstance().init(getApplicationContext());
        initData();
    }
	
	private Runnable dbInitRunnable = new PhoneHelperDbInitRunnable(this);
	
	private Runnable fileInitRunnable = new PhoneHelperFileInitRunnable(this);
	
	private Runnable dataInitRunnable = new PhoneHelperDataInitRunnable(this);
	
	private Runnable listInitRunnable = new PhoneHelperListInitRunnable(this);
	
	private Runnable installedAppsLoader = new InstalledAppsLoader(this);
	
	private Runnable otherAppsLoader = new OtherAppsLoader(this);
	
	@Override
	public void onTerminate() {
		// Closed only if some caller has created it through getDbHelper.
		if (dbHelper != null) {
			dbHelper.close();
		}
		super.onTerminate();
	}
}
