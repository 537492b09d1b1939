package com.dravaza.phonehelper.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views cached in the tag of a recycled CheckableAppListAdapter row.
 */
class AppListViewHolder {
	private final CheckableAppListAdapter adapter;
	ImageView icon;
	TextView name;
	TextView version;
	TextView size;
	TextView date;
	CheckBox checkBox;

	AppListViewHolder(CheckableAppListAdapter adapter) {
		this.adapter = adapter;
	}
}
