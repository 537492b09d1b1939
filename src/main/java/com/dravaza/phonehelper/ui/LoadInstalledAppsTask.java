package com.dravaza.phonehelper.ui;

import android.os.AsyncTask;
import android.view.View;

import com.dravaza.phonehelper.PhoneHelper;
import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.model.CacheGroup;
import com.dravaza.phonehelper.util.AppListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the two groups for InstalledFragment: downloaded APKs that are not installed, and those
 * that are.
 */
class LoadInstalledAppsTask extends AsyncTask<Void, Void, List> {

	final InstalledFragment fragment;

	LoadInstalledAppsTask(InstalledFragment fragment) {
		super();
		this.fragment = fragment;
	}

	// Moves the items of the first list whose package name appears in the
	// second list into the returned list.
	private List removeMatching(List apkApps, List userApps) {
		List apps = new ArrayList();
		for (int i = 0; i < apkApps.size(); i++) {
			DBAppInfo apkApp = (DBAppInfo) apkApps.get(i);
			for (int j = 0; j < userApps.size(); j++) {
				DBAppInfo userApp = (DBAppInfo) userApps.get(j);
				if (apkApp.getPackageName().equals(userApp.getPackageName())) {
					apps.add(apkApp);
					apkApps.remove(i);
					// step back so the item moved into this index is checked too
					i--;
					break;
				}
			}
		}
		return apps;
	}

	/**
	 * Runs on the worker thread and replaces fragment.groups with a new list.
	 */
	protected List loadApps(Void... params) {
		List apkApps;

		// The cached desktop apps are used only when desktopAppsLoaded is set and the cache is non-empty.
		// Otherwise the APK files under downloadPath are scanned.
		if (PhoneHelper.getInstance().desktopAppsLoaded
				&& PhoneHelper.getInstance().getDesktopApps() != null
				&& PhoneHelper.getInstance().getDesktopApps().size() > 0) {
			apkApps = PhoneHelper.getInstance().getDesktopApps();
			// Used once: removeMatching and deletions change this list, so later loads rescan.
			PhoneHelper.getInstance().desktopAppsLoaded = false;
		} else {
			File apkDirectory = new File(PhoneHelper.downloadPath);
			apkApps = AppListUtil.getApkInfos(fragment.getActivity(),
					apkDirectory);
		}
		
		fragment.groups = new ArrayList();

		CacheGroup installedApps = new CacheGroup();
		installedApps.setTitle("已安装软件");
		List userApps;
		// The same fallback applies to the running apps, gated by runningAppsLoaded.
		if (PhoneHelper.getInstance().runningAppsLoaded
				&& PhoneHelper.getInstance().getRunningApps() != null
				&& PhoneHelper.getInstance().getRunningApps().size() > 0) {
			userApps = PhoneHelper.getInstance().getRunningApps();
		} else {
			userApps = AppListUtil.getUserLauncherApps(fragment.getActivity());
		}
		// This removes the matches from apkApps in place. For example, APKs [A,B,C] with user apps
		// [B] give installed [B] and leave apkApps as [A,C].
		List installed = removeMatching(apkApps, userApps);

		installedApps.setItems(installed);

		CacheGroup notInstalledApps = new CacheGroup();
		notInstalledApps.setTitle("未安装软件");
		// This must come after removeMatching, so the group holds only the APKs that were not
		// matched.
		notInstalledApps.setItems(apkApps);

		// This order fixes the group indices that deleteChecked relies on.
		fragment.groups.add(notInstalledApps);
		fragment.groups.add(installedApps);

		return fragment.groups;
	}

	/**
	 * Runs on the UI thread and leaves the delete button showing, the same as onPreExecute.
	 */
	protected void applyResult(List result) {
		super.onPostExecute(result);

		fragment.refreshList();
		fragment.progressBar.setVisibility(View.GONE);
		fragment.scanButton.setVisibility(View.GONE);
		fragment.deleteButton.setVisibility(View.VISIBLE);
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
		fragment.scanButton.setVisibility(View.GONE);
		fragment.deleteButton.setVisibility(View.VISIBLE);
	}

}
