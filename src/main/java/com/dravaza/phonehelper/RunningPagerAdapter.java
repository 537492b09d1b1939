package com.dravaza.phonehelper;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.t;

import java.util.List;

class RunningPagerAdapter extends t {
  final RunningPreInstallActivity activity;
  private List fragments;

  public RunningPagerAdapter(RunningPreInstallActivity runningActivity,
                             n fragmentManager, List fragmentList) {
    super(fragmentManager);
    this.activity = runningActivity;

    fragments = fragmentList;
  }

  @Override
  public Fragment a(int position) {
    // A null or empty list yields no page; otherwise position must lie within the list.
    if ((this.fragments == null) || (this.fragments.size() == 0)) {
      return null;
    }
    return (Fragment) this.fragments.get(position);

  }

  @Override
  public int b() {
    // A null list counts as zero pages.
    return this.fragments == null ? 0 : this.fragments.size();
  }

  @Override
  public CharSequence c(int position) {
    return null;
  }
}
