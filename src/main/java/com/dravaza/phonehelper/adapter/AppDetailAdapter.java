/*
 * Adds a size line and a tap action to the version rows. The superclass builds and tags the row,
 * and this class then adds the formatted size and a listener for the row's package.
 */
package com.dravaza.phonehelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.util.SizeFormatter;

import java.util.List;

/**
 * AppVersionAdapter's rows with the app's size as well; choosing a row opens that app's system
 * details screen (AppDetailClickListener).
 */
public class AppDetailAdapter extends AppVersionAdapter {

	public AppDetailAdapter(Context context, List apps) {
		super(context, apps);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		AppDetailHolder holder = (AppDetailHolder) row.getTag();
		DBAppInfo app = (DBAppInfo) getItem(position);
		// Made visible on every bind, because the superclass leaves the size view as the layout
		// has it.
		holder.sizeView.setVisibility(View.VISIBLE);
		holder.sizeView.setText("大小：" + SizeFormatter.formatSize(app.getSize()));
		// Set on every bind, so a recycled row opens the app it now shows.
		row.setOnClickListener(new AppDetailClickListener(context, app.getPackageName()));
		return row;
	}

}
