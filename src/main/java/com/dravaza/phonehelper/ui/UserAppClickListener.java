/*
 * Handles taps in CustomFragment's grid, whose last item is the add entry appended by
 * LoadUserAppsTask.
 */
package com.dravaza.phonehelper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravaza.phonehelper.UserInstallActivity;
import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.util.AppListUtil;

class UserAppClickListener implements AdapterView.OnItemClickListener {

	final CustomFragment fragment;

	UserAppClickListener(CustomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The last position opens UserInstallActivity with the category name and type; any other
		// position launches that app by package name. For example, with three apps plus the add
		// entry, getCount is 4, so position 3 opens the activity.
		if (fragment.adapter.getCount() - 1 == position) {
			Intent intent = new Intent(fragment.getActivity(),
					UserInstallActivity.class);
			intent.putExtra("name", fragment.categoryName);
			intent.putExtra("type", fragment.categoryType);
			fragment.getActivity().startActivity(intent);
		} else {
			DBAppInfo info = fragment.adapter.getApp(position);
			AppListUtil.launchApp(fragment.getActivity(), info.getPackageName());
		}
	}

}
