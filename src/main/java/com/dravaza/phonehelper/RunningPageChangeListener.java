/*
 * Moves a tab indicator and recolors the two tab labels of RunningPreInstallActivity when its
 * pager selects a page, using indicator geometry read once at construction and the activity's
 * pageIndex as the page the indicator currently sits under.
 */
package com.dravaza.phonehelper;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

public class RunningPageChangeListener implements ViewPager.OnPageChangeListener {
  final RunningPreInstallActivity activity;
  int tabWidth;

  public RunningPageChangeListener(
    RunningPreInstallActivity runningActivity) {
    activity = runningActivity;
    // A tab slot is the indicator width plus its offset on each side: offset 20 and width 100 give
    // 140.
    this.tabWidth = (this.activity.indicatorOffset * 2 + this.activity.indicatorWidth);

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    //这里就是游标移动的效果


    TranslateAnimation translateAnimation = new TranslateAnimation(
      this.tabWidth * this.activity.pageIndex, this.tabWidth
      * position, 0.0F, 0.0F);
    // Set only after the animation is built, so its start x still uses the previous page.
    this.activity.pageIndex = position;
    translateAnimation.setFillAfter(true);
    translateAnimation.setDuration(300L);
    this.activity.indicator.startAnimation(translateAnimation);


    switch (position) {
      case 0:
        activity.canStopTab.setTextColor(activity.activeColor);
        activity.cantStopTab.setTextColor(activity.inactiveColor);
        break;
      case 1:
        activity.cantStopTab.setTextColor(activity.activeColor);
        activity.canStopTab.setTextColor(activity.inactiveColor);
        break;
    }
  }
}
