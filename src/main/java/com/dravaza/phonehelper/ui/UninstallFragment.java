/*
 * Lists user apps with check boxes for uninstall or backup, plus totals for count and size.
 * onCreateView inflates the layout and wires the two buttons, the clickable header and row taps.
 * onActivityCreated registers a package-removed receiver and starts LoadUninstallTask, which fills
 * apps and calls refreshList. The receiver edits apps and calls refreshList again, and onDestroy
 * unregisters it. BackupTask uses the shared progressPanel and statusText.
 */
package com.dravaza.phonehelper.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.adapter.CheckableAppListAdapter;
import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.util.SizeFormatter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UninstallFragment extends Fragment {

	ListView appListView;
	ProgressBar loadingBar;
	/**
	 * Null until LoadUninstallTask sets it; refreshList and getTotalSize read it.
	 */
	List apps;
	private LoadUninstallTask loadTask;
	/**
	 * Replaced on each refreshList call. The click listeners read it at click time, so they see
	 * the current instance.
	 */
	CheckableAppListAdapter adapter;
	private TextView countText;
	private TextView sizeText;
	private Button uninstallAllButton;
	private Button backupAllButton;
	/**
	 * Shown and hidden by BackupTask together with statusText, which carries its status line.
	 */
	LinearLayout progressPanel;
	TextView statusText;
	private View headerView;

	/**
	 * Created with the fragment, so registering and unregistering use the same instance.
	 */
	private BroadcastReceiver packageReceiver = new PackageRemovedReceiver(this);

	private void registerPackageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match no removal intent.
		filter.addDataScheme("package");
		getActivity().registerReceiver(packageReceiver, filter);
	}

	private void bindViews(View v) {
		appListView = (ListView) v.findViewById(R.id.list_root);
		loadingBar = (ProgressBar) v.findViewById(R.id.progress_bar);
		countText = (TextView) v.findViewById(R.id.text_app_count);
		sizeText = (TextView) v.findViewById(R.id.text_app_size);
		backupAllButton = (Button) v.findViewById(R.id.btn_backup_all);
		uninstallAllButton = (Button) v.findViewById(R.id.btn_uninstall_all);
		statusText = (TextView) v.findViewById(R.id.text_backup_status);
		progressPanel = (LinearLayout) v
				.findViewById(R.id.layout_progress_panel);
		// Inflated without a parent for addHeaderView. Because this header takes list position 0,
		// AppItemClickListener subtracts one.
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_pre_install, null);
		appListView.addHeaderView(headerView);

		backupAllButton.setOnClickListener(new BackupAllClickListener(this));

		uninstallAllButton
				.setOnClickListener(new UninstallAllClickListener(this));

		headerView.setOnClickListener(new PreInstallClickListener(this));

		appListView.setOnItemClickListener(new AppItemClickListener(this));
	}

	void uninstallApp(DBAppInfo app) {
		// For example, "package:com.example.app". The system screen asks the user to confirm, so
		// nothing is removed by this call itself.
		String packageURI = "package:" + app.getPackageName();
		Intent uninstallIntent = new Intent();
		uninstallIntent.setAction(Intent.ACTION_DELETE);
		uninstallIntent.setData(Uri.parse(packageURI));
		getActivity().startActivity(uninstallIntent);
	}

	private void unregisterPackageReceiver() {
		if (packageReceiver != null) {
			getActivity().unregisterReceiver(packageReceiver);
		}
	}

	/**
	 * Called after the load and after each removal. The count is the adapter's own, excluding the
	 * header, and the size is getTotalSize formatted by SizeFormatter.
	 */
	final void refreshList() {
		adapter = new CheckableAppListAdapter(getActivity(), apps);
		appListView.setAdapter(adapter);
		countText.setText("软件数量：" + adapter.getCount());
		sizeText.setText("占用：" + SizeFormatter.formatSize(getTotalSize()));
	}

	/**
	 * Sums getSize over every entry as a long. For example, sizes 1,000,000 and 2,500,000 give
	 * 3,500,000, and an empty list gives 0.
	 */
	private long getTotalSize() {
		long total = 0;
		for (int i = 0; i < apps.size(); i++) {
			DBAppInfo app = (DBAppInfo) apps.get(i);
			total += app.getSize();
		}
		return total;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered with the host activity here and unregistered in onDestroy, so both calls use
		// the same activity.
		registerPackageReceiver();
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadUninstallTask(this);
		// A task that is not already cancelled is cancelled before this new one starts.
		loadTask.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_view, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy, while getActivity() still returns the activity the
		// receiver was registered with.
		unregisterPackageReceiver();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("uninstallfragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		 MobclickAgent.onPageStart("uninstallfragment");
	}
}
