/*
 * Caches a group header's title, icon, size and count views for reuse by
 * AppGroupAdapter.getGroupView.
 */
package com.dravaza.phonehelper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppGroupViewHolder {
	final AppGroupAdapter adapter;
	TextView title;
	ImageView icon;
	TextView size;
	TextView count;

	AppGroupViewHolder(AppGroupAdapter adapter) {
		this.adapter = adapter;
	}

}
