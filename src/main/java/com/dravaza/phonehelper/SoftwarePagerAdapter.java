package com.dravaza.phonehelper;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.t;

import java.util.List;

class SoftwarePagerAdapter extends t {
  final SoftwareMngActivity activity;
  private List fragments;

  public SoftwarePagerAdapter(SoftwareMngActivity softwareMngActivity,
                              n fragmentManager, List fragmentList) {
    super(fragmentManager);
    this.activity = softwareMngActivity;

    fragments = fragmentList;
  }

  @Override
  public Fragment a(int position) {
    // A null or empty list yields no page; otherwise position must lie within the list.
    if ((fragments == null) || (fragments.size() == 0)) {
      return null;
    }
    return (Fragment) fragments.get(position);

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
