/*
 * Builds app rows with the view holder pattern. A new row is inflated once and its child views are
 * cached in an AppDetailHolder tag. Every bind, new or recycled, refills icon, name and version
 * from the DBAppInfo at that position.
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
 * Rows of DBAppInfo entries with icon, name and version. The size view of the row stays hidden
 * here; AppDetailAdapter shows it.
 */
public class AppVersionAdapter extends BaseAdapter {

	/**
	 * Package-visible so that AppDetailAdapter can build its click listeners with it.
	 */
	Context context;
	private List apps;

	public AppVersionAdapter(Context context, List apps) {
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so a row's id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppDetailHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.app_detail_row, parent, false);
			holder = new AppDetailHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.app_detail_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.app_detail_name);
			holder.versionView = (TextView) convertView.findViewById(R.id.app_detail_version);
			// The size view is cached but not filled here, so AppDetailAdapter can fill it from
			// the same holder.
			holder.sizeView = (TextView) convertView.findViewById(R.id.app_detail_size);
			convertView.setTag(holder);
		} else {
			holder = (AppDetailHolder) convertView.getTag();
		}
		DBAppInfo app = (DBAppInfo) apps.get(position);
		holder.iconView.setImageDrawable(AppIconDecoder.toDrawable(app.getAppIcon()));
		holder.nameView.setText(app.getAppName());
		holder.versionView.setText("版本：" + app.getVersionName());
		return convertView;
	}

}
