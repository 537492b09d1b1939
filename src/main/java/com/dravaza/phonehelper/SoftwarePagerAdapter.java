/*
 * Backs the software-management pager with a fixed fragment list, one page per entry and no
 * titles.
 */
package com.dravaza.phonehelper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class SoftwarePagerAdapter extends FragmentPagerAdapter {
  final SoftwareMngActivity activity;
  private List fragments;

  public SoftwarePagerAdapter(SoftwareMngActivity softwareMngActivity,
                              FragmentManager fragmentManager, List fragmentList) {
    super(fragmentManager);
    this.activity = softwareMngActivity;

    fragments = fragmentList;
  }

  @Override
  public Fragment getItem(int position) {
    // A null or empty list gives null; otherwise the position must be below the list size, or get
    // throws.
    if ((fragments == null) || (fragments.size() == 0)) {
      return null;
    }
    return (Fragment) fragments.get(position);

  }

  @Override
  public int getCount() {
    // A null list counts as no pages.
    return this.fragments == null ? 0 : this.fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return null;
  }
}
