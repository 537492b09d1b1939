/*
 * Opens the tapped app: the position is resolved through the fragment's current adapter to a
 * DBAppInfo, whose package name goes to AppListUtil.launchApp with the fragment's activity as
 * context.
 */
package com.dravaza.phonehelper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.util.AppListUtil;

class PreinstalledClickListener implements AdapterView.OnItemClickListener {

	final PreinstalledFragment fragment;

	PreinstalledClickListener(PreinstalledFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DBAppInfo info = fragment.adapter.getApp(position);
		AppListUtil.launchApp(fragment.getActivity(), info.getPackageName());
	}

}
