/*
 * Shows a grid of apps chosen for one category, identified by the "name" and "type" fragment
 * arguments. onActivityCreated reads those arguments, and onResume restarts LoadUserAppsTask each
 * time the page becomes visible. setupGrid binds an AppSelectAdapter over apps and attaches
 * long-click removal and item-click listeners.
 */
package com.dravaza.phonehelper.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.adapter.AppSelectAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 用户个性化配置
 */
public class CustomFragment extends Fragment {

	private GridView gridView;
	/**
	 * Public and read by CustomLongClickListener and RemoveConfirmListener, so it must be set by
	 * setupGrid before the grid receives touches.
	 */
	public AppSelectAdapter adapter;
	private LoadUserAppsTask loadTask;
	/**
	 * Has no initial value, so it must be filled before setupGrid runs.
	 */
	List apps;
	ProgressBar progressBar;
	String categoryName;
	String categoryType;
	AdapterView.OnItemLongClickListener longClickListener = new CustomLongClickListener(
            this);

	/**
	 * Makes a new adapter on each call, replacing the one the long-click and remove listeners
	 * read.
	 */
	final void setupGrid() {
		adapter = new AppSelectAdapter(getActivity(), apps);
		gridView.setAdapter(adapter);
		gridView.setOnItemLongClickListener(longClickListener);
		gridView.setOnItemClickListener(new UserAppClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// getArguments returns null when the fragment was created without arguments, so the caller
		// must supply a bundle carrying "name" and "type".
		categoryName = bundle.getString("name");
		categoryType = bundle.getString("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_user_configuration, null);
		gridView = (GridView) view.findViewById(R.id.grid_selected_user);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("customfragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		 MobclickAgent.onPageStart("customfragment");
		// Reloading here rather than in onActivityCreated refreshes the grid whenever the page
		// comes back, for example after returning from another screen. An earlier task that is not
		// already cancelled is cancelled first.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadUserAppsTask(this);
		loadTask.execute();
	}
}
