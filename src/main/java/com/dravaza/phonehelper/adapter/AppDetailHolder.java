/*
 * Holds a row's looked-up child views so that a recycled row can skip findViewById; each adapter
 * sets only the fields its layout has.
 */
package com.dravaza.phonehelper.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views cached in the tag of a recycled row: AppVersionAdapter and AppDetailAdapter fill the
 * text and icon views, WifiListAdapter all of them.
 */
class AppDetailHolder {
	TextView nameView;
	TextView versionView;
	TextView sizeView;
	ImageView iconView;
	ImageView arrowView;
	LinearLayout topLayout;
	LinearLayout bottomLayout;
}
