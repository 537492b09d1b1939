/*
 * Caches a Wi-Fi group header's title and icon for recycled rows.
 */
package com.dravaza.phonehelper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WifiGroupViewHolder {
	TextView title;
	ImageView icon;
}
