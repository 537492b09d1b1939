/*
 * Fills a grid from a list of DBAppInfo. The list is held by reference and read on every call, so
 * the grid shows the list as it stands whenever it asks.
 */
package com.dravaza.phonehelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.util.AppIconDecoder;

import java.util.List;

/**
 * Grid cells of DBAppInfo entries: the app's icon over its name.
 */
public class AppListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Package-visible so that AppSelectAdapter can hand out this same list.
	 */
	List apps;

	public AppListAdapter(Context context, List apps) {
		this.context = context;
		this.apps = apps;
	}

	public DBAppInfo getApp(int position) {
		return (DBAppInfo) apps.get(position);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return getApp(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when there is no recycled cell. parent gives the cell its layout
			// params without attaching it.
			convertView = LayoutInflater.from(context).inflate(R.layout.app_grid_cell, parent, false);
		}
		DBAppInfo app = getApp(position);
		((ImageView) convertView.findViewById(R.id.app_grid_icon))
				.setImageDrawable(AppIconDecoder.toDrawable(app.getAppIcon()));
		((TextView) convertView.findViewById(R.id.app_grid_name)).setText(app.getAppName());
		return convertView;
	}

}
