/*
 * Loads the app list for PreinstalledFragment off the UI thread. loadApps writes its result
 * straight into fragment.apps, and applyResult, which runs on the UI thread afterwards, hides the
 * progress bar and has the fragment build its grid adapter from that field. The fragment should
 * not read apps before onPostExecute has run.
 */
package com.dravaza.phonehelper.ui;

import android.os.AsyncTask;
import android.view.View;

import com.dravaza.phonehelper.PhoneHelper;
import com.dravaza.phonehelper.db.DBManager;
import com.dravaza.phonehelper.util.AppListUtil;

import java.util.List;

class LoadPreinstalledTask extends AsyncTask<Void, Void, List> {

	final PreinstalledFragment fragment;

	LoadPreinstalledTask(PreinstalledFragment fragment) {
		super();
		this.fragment = fragment;
	}

	protected List loadApps(Void... params) {
		// Fallback order: cached system apps when systemAppsLoaded is set and the cache is non-empty, then
		// the database, then a live launcher query.
		if (PhoneHelper.getInstance().systemAppsLoaded
				&& PhoneHelper.getInstance().getSystemApps() != null
				&& PhoneHelper.getInstance().getSystemApps().size() > 0) {
			fragment.apps = PhoneHelper.getInstance().getSystemApps();
		} else {
			List localApps = DBManager.getInstance().getAppInfos();
			// A null or empty database result falls through to the launcher query, so an empty
			// list at the end means the launcher query also returned none.
			if (localApps == null || localApps.size() <= 0) {
				fragment.apps = AppListUtil
						.getSystemLauncherApps(fragment.getActivity());
			} else {
				fragment.apps = localApps;
			}
		}
		return fragment.apps;
	}

	protected void applyResult(List result) {
		super.onPostExecute(result);
		fragment.progressBar.setVisibility(View.GONE);
		fragment.bindAdapter();
	}

	@Override
	protected List doInBackground(Void... params) {
		return loadApps(params);
	}

	@Override
	protected void onPostExecute(List result) {
		applyResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

}
