/*
 * Slides a tab indicator and highlights one of three tab labels in SoftwareMngActivity whenever
 * its pager selects a page, using geometry read once at construction and the activity's pageIndex
 * as the page the indicator currently sits under.
 */
package com.dravaza.phonehelper;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

public class SoftwarePageChangeListener implements ViewPager.OnPageChangeListener {
  final SoftwareMngActivity activity;
  int tabWidth;
  int pageOffset;

  public SoftwarePageChangeListener(
    SoftwareMngActivity softwareMngActivity) {
    this.activity = softwareMngActivity;
    // Slot width is the offset on both sides plus the indicator width, e.g. 2 × 20 + 100 = 140.
    this.tabWidth = (this.activity.indicatorOffset * 2 + this.activity.indicatorWidth);
    // Distance across two slots, which is the x of the third tab: 280 for the example above.
    this.pageOffset = (this.tabWidth * 2);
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
    // Updated after the animation is built, so a move from page 0 to page 2 animates x from 0 to
    // 280.
    this.activity.pageIndex = position;
    translateAnimation.setFillAfter(true);
    translateAnimation.setDuration(300L);
    this.activity.indicator.startAnimation(translateAnimation);


    // Any other position leaves all three colors as they were.
    switch (position) {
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
  }

}
