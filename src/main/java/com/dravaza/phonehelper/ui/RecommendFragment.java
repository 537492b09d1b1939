/*
 * Shows ads in a ListView through an AdLoadTask, which is given this fragment, its activity and
 * the list. onCreateView finds the list, the error container, the progress bar and the refresh
 * button. onActivityCreated starts the first load, and each tap on the refresh button starts
 * another. loadingView and errorView are package-visible so the task can reach them.
 */
package com.dravaza.phonehelper.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dravaza.phonehelper.R;
import com.umeng.analytics.MobclickAgent;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RecommendFragment extends Fragment implements View.OnClickListener {

	private ListView listView;
	ProgressBar loadingView;
	private Button refreshButton;
	RelativeLayout errorView;
	private AdLoadTask adTask;

	private void refresh() {
		// At most one load is kept: a running task is cancelled before its replacement starts, and
		// a cancelled AsyncTask never reaches onPostExecute, so an older result cannot overwrite a
		// newer one.
		if (adTask != null && !adTask.isCancelled()) {
			adTask.cancel(true);
			adTask = null;
		}
		adTask = new AdLoadTask(this, getActivity(), listView);
		adTask.execute();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (adTask != null && !adTask.isCancelled()) {
			adTask.cancel(true);
			adTask = null;
		}
		// Needs listView, so it relies on onCreateView having run first, which the fragment
		// lifecycle ensures.
		adTask = new AdLoadTask(this, getActivity(), listView);
		adTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			refresh();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_recommend, container, false);
		listView = (ListView) v.findViewById(R.id.listview);
		this.errorView = (RelativeLayout) v.findViewById(R.id.container);
		loadingView = (ProgressBar) v.findViewById(R.id.pb);
		refreshButton = (Button) v.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);

		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("recommendfragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("recommendfragment");
	}

}
