/*
 * Loads the list for CantStopFragment off the main thread into owner.apps. It shows the loading
 * bar while working, then hides it and has the fragment rebind its adapter.
 */
package com.dravaza.phonehelper.ui;

import android.os.AsyncTask;
import android.view.View;

import com.dravaza.phonehelper.PhoneHelper;
import com.dravaza.phonehelper.util.AppListUtil;

import java.util.List;

class CantStopLoadTask extends AsyncTask<Void, Void, List> {
	final CantStopFragment owner;

	CantStopLoadTask(CantStopFragment cantStopFragment) {
		owner = cantStopFragment;
	}

	List loadApps(Void... params) {
		// The cached list is used only when cachedAppsLoaded is set and the list is non-empty. Otherwise
		// AppListUtil builds it from system apps.
		if (PhoneHelper.getInstance().cachedAppsLoaded
				&& PhoneHelper.getInstance().getCachedApps() != null
				&& PhoneHelper.getInstance().getCachedApps().size() > 0) {
			// owner.apps is set from the background thread; the fragment reads it only later, in
			// refreshList on the main thread.
			owner.apps = PhoneHelper.getInstance().getCachedApps();
		} else {
			owner.apps = AppListUtil.getSystemAppsWithoutLauncher(owner
					.getActivity());
		}
		return owner.apps;
	}

	/**
	 * Called from onPostExecute. The apps argument goes only to super.onPostExecute, since
	 * refreshList reads owner.apps.
	 */
	void onLoaded(List apps) {
		super.onPostExecute(apps);
		owner.loadingBar.setVisibility(View.GONE);
		owner.refreshList();
	}

	@Override
	protected List doInBackground(Void[] params) {
		return loadApps(params);
	}

	@Override
	protected void onPostExecute(List res) {
		onLoaded(res);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the main thread before doInBackground, so the bar is visible for the whole load.
		owner.loadingBar.setVisibility(View.VISIBLE);
	}
}
