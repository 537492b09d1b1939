/*
 * Keeps tab highlighting and the pager in step when the user swipes. It also records the selected
 * page in PhoneHelper's pendingTab.
 */
package com.dravaza.phonehelper.ui;

import android.support.v4.view.ViewPager;

import com.dravaza.phonehelper.PhoneHelper;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final AppCategoryFragment owner;

    PageChangeListener(AppCategoryFragment appCategoryFragment) {
        owner = appCategoryFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only page selection is handled; scroll progress and scroll-state callbacks are left
        // empty.
        owner.viewPager.setCurrentItem(position);
        owner.selectTab(position);
        // Stored on the PhoneHelper singleton, so the index outlives this fragment.
        PhoneHelper.getInstance().pendingTab = position;
    }
}
