package com.dravaza.phonehelper.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views cached in the tag of a recycled AppListAdapter2 row.
 */
class AppListViewHolder {
	private final AppListAdapter2 adapter;
	ImageView icon;
	TextView name;
	TextView version;
	TextView size;
	TextView date;
	CheckBox checkBox;

	AppListViewHolder(AppListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
