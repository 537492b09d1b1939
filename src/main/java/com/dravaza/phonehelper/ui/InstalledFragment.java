/*
 * Shows apps in two groups built by LoadInstalledAppsTask and lets the user delete checked
 * entries. onCreateView looks up the views, and onActivityCreated binds listeners and starts a
 * load that fills groups and then calls refreshList. The delete button removes the checked
 * entries, and the scan button starts a new load; each also swaps which of the two buttons is
 * visible. groups, progressBar and both buttons are package-visible so the load task can write and
 * toggle them, and refreshList must run only after groups is set, because it builds a new adapter
 * over that list.
 */
package com.dravaza.phonehelper.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.adapter.AppGroupAdapter;
import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.model.CacheGroup;
import com.dravaza.phonehelper.util.SizeFormatter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InstalledFragment extends Fragment implements View.OnClickListener {

	private ExpandableListView listView;
	private AppGroupAdapter adapter;
	ProgressBar progressBar;
	Button deleteButton;
	Button scanButton;
	List groups;
	private LoadInstalledAppsTask loadTask;

	private void deleteChecked() {
		scanButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		// One SparseIntArray per group, looked up by child index; a value above zero means the
		// child is checked.
		SparseIntArray[] positions = adapter.checkedPositions;
		for (int i = 0; i < positions.length; i++) {
			// From the last child down, so each removal leaves the indexes still to visit in place.
			for (int j = positions[i].size() - 1; j >= 0; j--) {
				if (positions[i].get(j) > 0) {
					DBAppInfo app = (DBAppInfo) adapter.getChild(i, j);
					// Passed to SizeFormatter.deleteDirectory before the entry is taken out of its
					// group, all on the click's thread.
					SizeFormatter.deleteDirectory(app.getPkgDir());
					((CacheGroup) this.groups.get(i)).getItems().remove(j);
				}
			}
		}
		// A new adapter, so no checked mark stays on the positions the removals shifted.
		refreshList();
	}

	private void reload() {
		scanButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
		// Cancels a load still in flight so only the newest task writes groups and refreshes the
		// list; cancel(true) also interrupts its background thread.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadInstalledAppsTask(this);
		loadTask.execute();
	}

	final void refreshList() {
		// A new adapter is built each time, so no checked state carries over. expandAllGroups must
		// come after setAdapter because it reads the group count from the list's current adapter.
		adapter = new AppGroupAdapter(getActivity(), groups);
		listView.setAdapter(adapter);
		expandAllGroups();
	}

	private void bindListeners() {
		deleteButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);

		listView.setOnGroupClickListener(new ConsumeGroupClickListener(this));

		listView.setOnScrollListener(new ScrollListener(this));
	}

	private void expandAllGroups() {
		// With an empty groups list the count is zero and nothing is expanded.
		for (int i = 0; i < listView.getExpandableListAdapter().getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		bindListeners();

		// Same restart as reload, but the buttons are left to the task's onPreExecute.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadInstalledAppsTask(this);
		loadTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_cache:
			deleteChecked();
			break;

		case R.id.scan_cache:
			reload();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View v = inflater.inflate(R.layout.fragment_installed, container, false);
		listView = (ExpandableListView) v.findViewById(R.id.cache_list);
		progressBar = (ProgressBar) v.findViewById(R.id.pb);
		deleteButton = (Button) v.findViewById(R.id.delete_cache);
		scanButton = (Button) v.findViewById(R.id.scan_cache);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A load still running must not fill a fragment that is gone.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name, so the tracked page covers
		// the time the fragment is resumed.
		MobclickAgent.onPageEnd("installedPkgfragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("installedPkgfragment");
	}

}
