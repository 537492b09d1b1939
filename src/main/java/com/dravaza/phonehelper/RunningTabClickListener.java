/*
 * Handles a tap on one of the two running-app tabs: the tapped label gets activeColor, the other
 * inactiveColor, then the pager switches to that tab's page.
 */
package com.dravaza.phonehelper;

import android.view.View;

class RunningTabClickListener implements View.OnClickListener {
  final RunningPreInstallActivity activity;
  private int tabIndex;

  /**
   * Index 0 selects the can-stop tab and 1 the can't-stop tab.
   */
  public RunningTabClickListener(RunningPreInstallActivity runningActivity, int index) {
    this.activity = runningActivity;
    this.tabIndex = index;

  }

  @Override
  public void onClick(View view) {

    switch (this.tabIndex) {
      case 0:
        activity.canStopTab.setTextColor(activity.activeColor);
        activity.cantStopTab.setTextColor(activity.inactiveColor);
        break;
      case 1:
        activity.cantStopTab.setTextColor(activity.activeColor);
        activity.canStopTab.setTextColor(activity.inactiveColor);
        break;
    }
    // Runs for every index, including ones outside 0 and 1 that change no colors above.
    activity.pager.setCurrentItem(this.tabIndex);
  }
}
