/*
 * Opens the ad detail screen for one ad when its row is clicked, using the context held by the
 * owning adapter.
 */
package com.dravaza.phonehelper.ui;

import android.view.View;

import cn.waps.AdInfo;

import com.dravaza.phonehelper.AdDetailActivity;

class AdClickListener
  implements View.OnClickListener
{
  final AdAdapter adapter;
  final AdInfo info;

  AdClickListener(AdAdapter adapter, AdInfo info)
  {
    this.adapter = adapter;
    this.info = info;
  }

  @Override
  public void onClick(View view)
  {
    AdDetailActivity.start(this.adapter.context, this.info);
  }
}
