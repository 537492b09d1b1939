/*
 * Loads the app list for UninstallFragment off the main thread into owner.apps, with the loading
 * bar shown meanwhile. Afterwards it hides the bar and has the fragment rebuild its checkable
 * adapter and totals.
 */
package com.dravaza.phonehelper.ui;

import android.os.AsyncTask;
import android.view.View;

import com.dravaza.phonehelper.PhoneHelper;
import com.dravaza.phonehelper.util.AppListUtil;

import java.util.List;

class LoadUninstallTask extends AsyncTask<Void, Void, List> {
    final UninstallFragment owner;

    LoadUninstallTask(UninstallFragment uninstallFragment) {
        owner = uninstallFragment;
    }

    List loadApps(Void... params) {
        // The cached running-app list is used only when runningAppsLoaded is set and the list is
        // non-empty. Otherwise AppListUtil builds the list.
        if (PhoneHelper.getInstance().runningAppsLoaded
                && PhoneHelper.getInstance().getRunningApps() != null
                && PhoneHelper.getInstance().getRunningApps().size() > 0) {
            owner.apps = PhoneHelper.getInstance().getRunningApps();
        } else {
            // With no usable cached list, the list is built from user apps that have a launcher
            // entry.
            owner.apps = AppListUtil.getUserLauncherApps(owner.getActivity());
        }
        return owner.apps;
    }

    /**
     * refreshList reads owner.apps, already set in loadApps, so the argument only reaches
     * super.onPostExecute.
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
        // Runs on the main thread before doInBackground, so the bar covers the whole load.
        owner.loadingBar.setVisibility(View.VISIBLE);
    }
}
