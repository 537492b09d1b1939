/*
 * Serves a fixed list of fragments to the running-apps ViewPager, one page per list entry, with no
 * page titles.
 */
package com.dravaza.phonehelper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class RunningPagerAdapter extends FragmentPagerAdapter {
  final RunningPreInstallActivity activity;
  private List fragments;

  public RunningPagerAdapter(RunningPreInstallActivity runningActivity,
                             FragmentManager fragmentManager, List fragmentList) {
    super(fragmentManager);
    this.activity = runningActivity;

    fragments = fragmentList;
  }

  @Override
  public Fragment getItem(int position) {
    // A null or empty list yields null; with a filled list the position must be below its size, or
    // get throws.
    if ((this.fragments == null) || (this.fragments.size() == 0)) {
      return null;
    }
    return (Fragment) this.fragments.get(position);

  }

  @Override
  public int getCount() {
    // A null list counts as zero pages.
    return this.fragments == null ? 0 : this.fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return null;
  }
}
