/*
 * When run, fills the shared PhoneHelper's cachedApps with system apps that have no launcher
 * entry, then sets cachedAppsLoaded to true.
 */
package com.dravaza.phonehelper;

import com.dravaza.phonehelper.util.AppListUtil;

class OtherAppsLoader implements Runnable {
  final PhoneHelper app;

  OtherAppsLoader(PhoneHelper ph) {
    this.app = ph;
  }

  @Override
  public void run() {
    app.cachedApps = AppListUtil
      .getSystemAppsWithoutLauncher(PhoneHelper.instance);
    app.cachedAppsLoaded = true;
  }
}
