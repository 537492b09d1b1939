package com.dravaza.phonehelper;

import com.dravaza.phonehelper.util.AppListUtil;

/**
 * Runnable that loads the system apps with a launcher entry into the app.
 */
class InstalledAppsLoader implements Runnable {
  final PhoneHelper app;

  InstalledAppsLoader(PhoneHelper ph) {
    this.app = ph;
  }

  @Override
  public void run() {
    app.preInstalledApps = AppListUtil
      .getSystemLauncherApps(PhoneHelper.instance);
    // Raised only after the list is stored, so it marks completion.
    app.preInstalledAppsLoaded = true;
  }
}
