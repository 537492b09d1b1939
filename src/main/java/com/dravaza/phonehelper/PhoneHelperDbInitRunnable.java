/*
 * Loads system launcher apps into the application and marks them loaded. It then saves them
 * through DBManager, so the flag is already true while the save runs.
 */
package com.dravaza.phonehelper;

import com.dravaza.phonehelper.db.DBManager;
import com.dravaza.phonehelper.util.AppListUtil;

class PhoneHelperDbInitRunnable implements Runnable {
	
	final PhoneHelper app;
	
	PhoneHelperDbInitRunnable(PhoneHelper app) {
		this.app = app;
	}
	
	@Override
	public void run() {
		app.systemApps = AppListUtil.getSystemLauncherApps(PhoneHelper.appContext);
		app.systemAppsLoaded = true;
		DBManager.getInstance().saveAppInfos(app.systemApps);
	}
	
}
