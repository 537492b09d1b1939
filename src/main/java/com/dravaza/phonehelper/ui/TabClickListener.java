/*
 * Makes the clicked tab the only selected child of the owner's tab container, and moves the pager
 * to that child's index.
 */
package com.dravaza.phonehelper.ui;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final AppCategoryFragment owner;

    TabClickListener(AppCategoryFragment appCategoryFragment) {
        owner = appCategoryFragment;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < owner.tabContainer.getChildCount(); i++) {
            View child = owner.tabContainer.getChildAt(i);
            if (child != v) {
                child.setSelected(false);
            } else {
                child.setSelected(true);
                // The child's index is taken as the page index. For example, clicking the third
                // tab (index 2) shows page 2.
                owner.viewPager.setCurrentItem(i);
            }
        }
    }
}
