/*
 * Caches a child row's views in its tag, so AppGroupAdapter.getChildView can rebind a recycled row
 * without lookups.
 */
package com.dravaza.phonehelper.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppChildViewHolder {
	final AppGroupAdapter adapter;
	ImageView icon;
	TextView name;
	TextView version;
	TextView size;
	TextView date;
	CheckBox checkBox;

	AppChildViewHolder(AppGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
