/*
 * Handles a tap on one of the three software tabs: the tapped label gets activeColor, the other
 * two inactiveColor, then the pager jumps to that tab's page.
 */
package com.dravaza.phonehelper;

import android.view.View;

class SoftwareTabClickListener implements View.OnClickListener {
  final SoftwareMngActivity activity;
  private int tabIndex;

  /**
   * The index picks the tab by the switch below: 0 uninstall, 1 package, 2 move.
   */
  public SoftwareTabClickListener(SoftwareMngActivity softwareMngActivity, int index) {
    this.activity = softwareMngActivity;
    this.tabIndex = index;

  }

  @Override
  public void onClick(View view) {

    switch (this.tabIndex) {
      case 0:
        activity.uninstallTab.setTextColor(activity.activeColor);
        activity.packageTab.setTextColor(activity.inactiveColor);
        activity.moveTab.setTextColor(activity.inactiveColor);
        break;
      case 1:
        activity.packageTab.setTextColor(activity.activeColor);
        activity.uninstallTab.setTextColor(activity.inactiveColor);
        activity.moveTab.setTextColor(activity.inactiveColor);
        break;
      case 2:
        activity.moveTab.setTextColor(activity.activeColor);
        activity.uninstallTab.setTextColor(activity.inactiveColor);
        activity.packageTab.setTextColor(activity.inactiveColor);
        break;
    }
    // Called for every index, even ones outside 0 to 2 that recolor nothing.
    activity.pager.setCurrentItem(this.tabIndex);
  }
}
