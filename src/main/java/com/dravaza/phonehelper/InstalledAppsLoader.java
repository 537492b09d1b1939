package com.dravaza.phonehelper;

import com.dravaza.phonehelper.util.AppListUtil;

/**
 * Runnable that loads the system apps with a launcher entry into the activity.
 */
class InstalledAppsLoader implements Runnable {
  final PhoneHelper activity;

  InstalledAppsLoader(PhoneHelper ph) {
    this.activity = ph;
  }

  @Override
  public void run() {
    activity.preInstalledApps = AppListUtil
      .getSystemLauncherApps(PhoneHelper.instance);
    // Raised only after the list is stored, so it marks completion.
    activity.preInstalledAppsLoaded = true;
  }
}
