/*
 * Gives the category page the very list the grid shows, so removing an app from it and notifying
 * updates the grid.
 */
package com.dravaza.phonehelper.adapter;

import android.content.Context;

import java.util.List;

/**
 * AppListAdapter whose list the category page edits in place (removing an app, then
 * notifyDataSetChanged).
 */
public class AppSelectAdapter extends AppListAdapter {

	public AppSelectAdapter(Context context, List apps) {
		super(context, apps);
	}

	public List getApps() {
		return apps;
	}

}
