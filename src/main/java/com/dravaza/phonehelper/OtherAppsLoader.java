package com.dravaza.phonehelper;

import com.dravaza.phonehelper.util.AppListUtil;

/**
 * Runnable that loads the system apps that have no launcher entry.
 */
class OtherAppsLoader implements Runnable {
  final PhoneHelper activity;

  OtherAppsLoader(PhoneHelper ph) {
    this.activity = ph;
  }

  @Override
  public void run() {
    activity.cachedApps = AppListUtil
      .getSystemAppsWithoutLauncher(PhoneHelper.instance);
    // Raised only after the list is stored, so it marks completion.
    activity.cachedAppsLoaded = true;
  }
}
