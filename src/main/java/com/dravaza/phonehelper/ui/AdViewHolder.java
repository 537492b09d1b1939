/*
 * Holds the widgets of one ad row and the AdAdapter that owns it; the package-visible widget
 * fields start null and are filled elsewhere.
 */
package com.dravaza.phonehelper.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AdViewHolder
{
  Button actionButton;
  TextView badgeText;
  RelativeLayout container;
  TextView sizeText;
  final AdAdapter adapter;
  ImageView icon;
  TextView versionText;
  TextView titleText;

  AdViewHolder(AdAdapter adapter)
  {
    this.adapter = adapter;
  }
}
