/*
 * Loads the user launcher apps into the application's runningApps field and then marks that field
 * loaded.
 */
package com.dravaza.phonehelper;

import com.dravaza.phonehelper.util.AppListUtil;

class PhoneHelperListInitRunnable implements Runnable {
	
	final PhoneHelper app;
	
	PhoneHelperListInitRunnable(PhoneHelper app) {
		this.app = app;
	}
	
	@Override
	public void run() {
		app.runningApps = AppListUtil.getUserLauncherApps(PhoneHelper.appContext);
		app.runningAppsLoaded = true;
	}
	
}
