/*
 * Loads all launcher apps into the application's userApps and then sets userAppsLoaded, which
 * UserInstallLoadTask checks before it reuses the list.
 */
package com.dravaza.phonehelper;

import com.dravaza.phonehelper.util.AppListUtil;

class PhoneHelperDataInitRunnable implements Runnable {
	
	final PhoneHelper app;
	
	PhoneHelperDataInitRunnable(PhoneHelper app) {
		this.app = app;
	}
	
	@Override
	public void run() {
		app.userApps = AppListUtil.getAllLauncherApps(PhoneHelper.appContext);
		app.userAppsLoaded = true;
	}
	
}
