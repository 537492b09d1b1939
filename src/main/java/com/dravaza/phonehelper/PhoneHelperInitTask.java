/*
 * Performs the same loads as the separate PhoneHelper init runnables, and also fills the channel,
 * preinstalled and cached lists. Each result goes into the application's fields in a fixed order
 * on the calling thread.
 */
package com.dravaza.phonehelper;

import com.dravaza.phonehelper.db.DBManager;
import com.dravaza.phonehelper.model.ChannelManager;
import com.dravaza.phonehelper.util.AppListUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads every app list in one pass. Each flag is set only after its list has been assigned.
 */
class PhoneHelperInitTask implements Runnable {
	
	final PhoneHelper app;
	
	PhoneHelperInitTask(PhoneHelper app) {
		this.app = app;
	}
	
	@Override
	public void run() {
		// appList holds the selected channels, not app info; the cast needs the manager to return
		// an ArrayList.
		app.appList = (ArrayList) ChannelManager.getInstance(PhoneHelper.getInstance().getDbHelper()).getSelectedChannels();
		app.appListLoaded = true;

		app.systemApps = AppListUtil.getSystemLauncherApps(PhoneHelper.appContext);
		app.systemAppsLoaded = true;

		app.userApps = AppListUtil.getAllLauncherApps(PhoneHelper.appContext);
		app.userAppsLoaded = true;

		app.runningApps = AppListUtil.getUserLauncherApps(PhoneHelper.appContext);
		app.runningAppsLoaded = true;

		// preInstalledApps points at the same list object as systemApps, so a change made through
		// one shows in the other.
		app.preInstalledApps = app.systemApps;
		app.preInstalledAppsLoaded = true;

		app.cachedApps = AppListUtil.getSystemAppsWithoutLauncher(PhoneHelper.appContext);
		app.cachedAppsLoaded = true;

		File downloadFolder = new File(PhoneHelper.downloadPath);
		app.desktopApps = AppListUtil.getApkInfos(app.getApplicationContext(),
				downloadFolder);

		app.desktopAppsLoaded = true;

		// Last step, so a slow insert delays none of the loaded flags.
		DBManager.getInstance().saveAppInfos(app.systemApps);
	}
	
}
