/*
 * Fills UserInstallActivity's app list off the main thread. It reuses the application's cached
 * user apps when they are loaded and non-empty, and otherwise queries launcher apps directly. The
 * progress bar shows before the load and hides before bindAdapter runs.
 */
package com.dravaza.phonehelper;

import android.os.AsyncTask;
import android.view.View;

import com.dravaza.phonehelper.util.AppListUtil;

import java.util.List;

class UserInstallLoadTask extends AsyncTask<Void, Void, List> {
	
	final UserInstallActivity activity;
	
	UserInstallLoadTask(UserInstallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected List doInBackground(Void... voids) {
		// A null or empty cache falls through to a fresh query even when the loaded flag is set,
		// so an empty cache is never reused.
		if (PhoneHelper.getInstance().userAppsLoaded && PhoneHelper.getInstance().getUserApps() != null && PhoneHelper.getInstance().getUserApps().size() > 0) {
			activity.apps = PhoneHelper.getInstance().getUserApps();
		} else {
			activity.apps = AppListUtil.getAllLauncherApps(activity);
		}
		return activity.apps;
	}
	
	@Override
	protected void onPostExecute(List list) {
		super.onPostExecute(list);
		activity.progressBar.setVisibility(View.GONE);
		activity.bindAdapter();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressBar.setVisibility(View.VISIBLE);
	}
	
}
