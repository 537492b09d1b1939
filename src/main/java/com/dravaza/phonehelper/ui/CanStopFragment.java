/*
 * Shows a list of apps that can be stopped, loaded in the background by CanStopLoadTask.
 * onCreateView inflates the layout and binds the views, adding a header that holds a tip and a
 * count. onActivityCreated starts the load task, which fills apps and then calls refreshList to
 * bind a new AppDetailAdapter. onResume and onPause mark page start and end for Umeng analytics.
 */
package com.dravaza.phonehelper.ui;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.adapter.AppDetailAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CanStopFragment extends Fragment {

	ListView listView;
	ProgressBar loadingBar;
	private AppDetailAdapter adapter;
	private CanStopLoadTask loadTask;
	private View headerView;
	private TextView tipText;
	private TextView countText;
	/**
	 * Replaced by the load task with either the cached list or a freshly built one; it stays empty
	 * until then.
	 */
	List apps = new ArrayList();

	/**
	 * Called from CanStopLoadTask.onLoaded on the main thread, and builds a fresh adapter on each
	 * call. The count comes from the adapter itself, so the ListView's header row is not counted.
	 */
	final void refreshList() {
		adapter = new AppDetailAdapter(getActivity(), apps);
		listView.setAdapter(adapter);
		tipText.setText("停用后对手机使用无影响");
		countText.setText(adapter.getCount() + "");
	}

	private void bindViews(View v) {
		listView = (ListView) v.findViewById(R.id.list_root);
		loadingBar = (ProgressBar) v.findViewById(R.id.progress_bar);
		countText = (TextView) v.findViewById(R.id.text_app_count);
		// The header is inflated without a parent so it can be handed to addHeaderView. The tip
		// and count views are looked up inside it.
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_app_detail, null);
		tipText = (TextView) headerView.findViewById(R.id.text_tip);
		tipText.setTextColor(Color.parseColor("#5c882c"));
		// This replaces the countText found in the main layout, so refreshList writes the count
		// into the header.
		countText = (TextView) headerView.findViewById(R.id.text_cantstop_count);
		// The header is added here, before refreshList calls setAdapter.
		listView.addHeaderView(headerView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any earlier load task that is not already cancelled is cancelled before a fresh one
		// starts.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new CanStopLoadTask(this);
		loadTask.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_canstop, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("canstopfragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		 MobclickAgent.onPageStart("canstopfragment");
	}
}
