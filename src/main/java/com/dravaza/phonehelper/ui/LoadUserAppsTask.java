/*
 * Loads the apps of one category for CustomFragment in the background, writes them into
 * fragment.apps and appends a final entry for adding an app. On the UI thread it then has the
 * fragment set up its grid and hides the progress bar. UserAppClickListener relies on that
 * appended entry being last.
 */
package com.dravaza.phonehelper.ui;

import android.os.AsyncTask;
import android.view.View;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.db.DBManager;
import com.dravaza.phonehelper.util.AppIconDecoder;

import java.util.ArrayList;
import java.util.List;

class LoadUserAppsTask extends AsyncTask<Void, Void, List> {

	final CustomFragment fragment;

	LoadUserAppsTask(CustomFragment fragment) {
		super();
		this.fragment = fragment;
	}

	protected List loadApps(Void... params) {
		fragment.apps = DBManager.getInstance().queryAppInfos(
				fragment.categoryType);
		// A null query result becomes an empty list so the add entry can still be appended,
		// leaving a grid of one item.
		if (fragment.apps == null) {
			fragment.apps = new ArrayList();
		}
		DBAppInfo app = new DBAppInfo();
		app.setAppIcon(AppIconDecoder.fromDrawable(fragment.getActivity().getResources()
				.getDrawable(R.drawable.ic_add_app)));
		app.setAppName("添加应用");
		fragment.apps.add(app);
		return fragment.apps;
	}

	protected void applyResult(List result) {
		super.onPostExecute(result);
		fragment.setupGrid();
		fragment.progressBar.setVisibility(View.GONE);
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
