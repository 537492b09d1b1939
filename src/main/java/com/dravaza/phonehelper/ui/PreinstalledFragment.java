/*
 * Shows a grid of apps loaded by LoadPreinstalledTask. onCreateView finds the grid and progress
 * bar, onActivityCreated reads the arguments and starts the task, and the task calls bindAdapter
 * once apps is filled. bindAdapter also installs the listener that launches the tapped app. apps,
 * progressBar and adapter are non-private so the task and the listener can reach them.
 */
package com.dravaza.phonehelper.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.adapter.AppListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PreinstalledFragment extends Fragment {

	private GridView gridView;
	ProgressBar progressBar;
	public AppListAdapter adapter;
	List apps;
	private String type;
	private String name;
	private LoadPreinstalledTask loadTask;

	final void bindAdapter() {
		adapter = new AppListAdapter(getActivity(), apps);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PreinstalledClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments are required: a fragment created without them fails here on the null Bundle.
		name = bundle.getString("name");
		type = bundle.getString("type");

		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadPreinstalledTask(this);
		loadTask.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout params on the XML root are not resolved
		// against container.
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_preinstalled, null);
		gridView = (GridView) v.findViewById(R.id.app_list);
		progressBar = (ProgressBar) v.findViewById(R.id.pb);
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("preinstallfragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("preinstallfragment");
	}

}
