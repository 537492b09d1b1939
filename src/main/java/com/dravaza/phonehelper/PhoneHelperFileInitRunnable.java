/*
 * Reads APK info from files in the folder named by PhoneHelper.downloadPath into the application's
 * desktopApps, then marks them loaded.
 */
package com.dravaza.phonehelper;

import com.dravaza.phonehelper.util.AppListUtil;

import java.io.File;

class PhoneHelperFileInitRunnable implements Runnable {
	
	final PhoneHelper app;
	
	PhoneHelperFileInitRunnable(PhoneHelper app) {
		this.app = app;
	}
	
	@Override
	public void run() {
		File downloadFolder = new File(PhoneHelper.downloadPath);
		app.desktopApps = AppListUtil.getApkInfos(app.getApplicationContext(),
				downloadFolder);
		app.desktopAppsLoaded = true;
	}
	
}
