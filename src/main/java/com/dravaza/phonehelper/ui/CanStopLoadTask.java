/*
 * Loads the list for CanStopFragment in the background and writes it straight into owner.apps.
 * Back on the main thread, it hides the loading bar and has the fragment rebuild its adapter.
 */
package com.dravaza.phonehelper.ui;

import android.os.AsyncTask;
import android.view.View;

import com.dravaza.phonehelper.PhoneHelper;
import com.dravaza.phonehelper.util.AppListUtil;

import java.util.List;

class CanStopLoadTask extends AsyncTask<Void, Void, List> {
	final CanStopFragment owner;

	CanStopLoadTask(CanStopFragment canStopFragment) {
		owner = canStopFragment;
	}

	List loadApps(Void... params) {
		// The cached preinstalled list is used only when preInstalledAppsLoaded is set and the list is
		// non-empty. Otherwise AppListUtil builds it.
		if (PhoneHelper.getInstance().preInstalledAppsLoaded
				&& PhoneHelper.getInstance().getPreInstalledApps() != null
				&& PhoneHelper.getInstance().getPreInstalledApps().size() > 0) {
			// This assignment happens off the main thread. The fragment only reads the list once
			// refreshList runs from onPostExecute.
			owner.apps = PhoneHelper.getInstance().getPreInstalledApps();
		} else {
			owner.apps = AppListUtil.getAppList(owner.getActivity());
		}
		return owner.apps;
	}

	/**
	 * Runs from onPostExecute. The argument only reaches super.onPostExecute, because refreshList
	 * reads owner.apps, which loadApps already set.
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
		// Shows the loading bar on the main thread before doInBackground starts.
		owner.loadingBar.setVisibility(View.VISIBLE);
	}
}
