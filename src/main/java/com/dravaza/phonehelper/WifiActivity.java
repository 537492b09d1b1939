/*
 * Runs the Wi-Fi management screen. A switch icon turns the radio on or off. WifiScanTask fills an
 * expandable list with a free group and a password group. A child tap connects directly or after a
 * password dialog. wifiGroups is replaced by each scan and indexed by onChildClick. A Handler loop
 * started in onCreate refreshes the connection panel every second until onDestroy removes it.
 */
package com.dravaza.phonehelper;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.dravaza.phonehelper.adapter.WifiListAdapter;
import com.dravaza.phonehelper.model.AppCategory;
import com.dravaza.phonehelper.util.WifiConnector;

import java.util.List;

public class WifiActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {

	private TextView titleText; // 页面标题
	private ImageView wifiSwitchIcon; // 打开关闭Wifi图标
	private ImageView refreshIcon; // 刷新图标
	private TextView statusText; // 当前Wifi状态
	private PullToRefreshExpandableListView refreshLayout; // 下拉刷新容器
	private LinearLayout connectedLayout; // 当前连接信息容器

	// 当前连接信息 相关
	private TextView ssidText;
	private TextView speedText;
	private TextView signalText;

	/**
	 * Rebuilt on each showWifiGroups call rather than updated in place.
	 */
	private WifiListAdapter adapter;
	/**
	 * Package-visible so WifiScanTask can call startScan and getScanResults on it.
	 */
	WifiManager wifiManager;
	/**
	 * Shared with WifiPasswordDialogListener, which connects secured networks through it.
	 */
	WifiConnector wifiConnector;
	/**
	 * Built by WifiScanTask: index 0 is the free group and index 1 the password group, each
	 * holding ScanResult children; onChildClick depends on that order.
	 */
	List wifiGroups;
	/**
	 * Created during field initialisation, so it is bound to the thread that builds the activity,
	 * the main thread, and runnables posted to it can touch views.
	 */
	Handler handler = new Handler();
	/**
	 * Reposts itself every 1000 ms once scheduleStatusUpdate has first posted it, until onDestroy.
	 */
	Runnable refreshRunnable = new WifiStatusRunnable(this);
	/**
	 * At most one scan task is kept; startScan cancels the previous one before starting another.
	 */
	private WifiScanTask scanTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi);

		// 初始化相关
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiConnector = new WifiConnector(wifiManager);
		refreshLayout = (PullToRefreshExpandableListView) findViewById(R.id.wifi_list);
		connectedLayout = (LinearLayout) findViewById(R.id.connect_info_layout);
		titleText = (TextView) findViewById(R.id.title_text);
		ssidText = (TextView) findViewById(R.id.ssid_text);
		speedText = (TextView) findViewById(R.id.speed_text);
		statusText = (TextView) findViewById(R.id.wifi_status);
		signalText = (TextView) findViewById(R.id.signal_strength);
		wifiSwitchIcon = (ImageView) findViewById(R.id.wifi_switch_icon);
		refreshIcon = (ImageView) findViewById(R.id.refresh_wifi_icon);

		wifiSwitchIcon.setOnClickListener(this);
		refreshIcon.setOnClickListener(this);
		titleText.setText("WIFI管理");

		// Needs wifiManager and both views found above, so it comes after the lookups.
		updateWifiIcon();

		initListeners();
		// The first scan starts at once, and the status loop makes its first run one second later.
		startScan();
		scheduleStatusUpdate();

	}

	private void initListeners() {
		// Only pulls from the start are allowed, so WifiRefreshListener's pull-down handler is the
		// one that fires.
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The group listener consumes every group tap, so groups expanded by expandAllGroups
		// cannot be collapsed.
		refreshLayout.getRefreshableView().setOnGroupClickListener(new WifiGroupClickListener(this));
		refreshLayout.setOnRefreshListener(new WifiRefreshListener(this));
		refreshLayout.getRefreshableView().setOnChildClickListener(this);
	}

	/**
	 * Called from WifiScanTask.onPostExecute on the main thread and from toggleWifi. It ends the
	 * refresh indicator, installs a new adapter for the list and expands every group.
	 */
	final void showWifiGroups(List list) {
		finishRefresh();
		adapter = new WifiListAdapter(this, list);
		refreshLayout.getRefreshableView().setAdapter(adapter);
		expandAllGroups();
	}

	/**
	 * Cancelling an older task with interrupt means its onPostExecute will not run, so a stale
	 * scan cannot replace a newer list.
	 */
	final void startScan() {
		beginRefresh();
		if (scanTask != null && !scanTask.isCancelled()) {
			scanTask.cancel(true);
			scanTask = null;
		}
		// An AsyncTask can be executed only once, so each scan needs a new instance.
		scanTask = new WifiScanTask(this);
		scanTask.execute(new Void[0]);
	}

	private void expandAllGroups() {
		// The group count is read from the adapter just installed; after a scan it is 2, and after
		// the list is cleared it is 0.
		for (int i = 0; i < refreshLayout.getRefreshableView().getExpandableListAdapter().getGroupCount(); i++) {
			refreshLayout.getRefreshableView().expandGroup(i);
		}
	}

	private void finishRefresh() {
		refreshLayout.onRefreshComplete();
	}

	private void beginRefresh() {
		refreshLayout.setRefreshing(true);
	}

	private void updateWifiIcon() {
		// Sets the icon and status text from the current radio state when the screen opens.
		if (wifiManager.isWifiEnabled()) {
			wifiSwitchIcon.setImageDrawable(getResources().getDrawable(R.drawable.wifi_switch_on));
			statusText.setText("已开启");
		} else {
			wifiSwitchIcon.setImageDrawable(getResources().getDrawable(R.drawable.wifi_switch_off));
			statusText.setText("已关闭");
		}
	}

	/**
	 * The icon and text change as soon as the request is made; setWifiEnabled only asks for the
	 * change and does not wait for the radio to report its new state.
	 */
	private void toggleWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
			wifiSwitchIcon.setImageDrawable(getResources().getDrawable(R.drawable.wifi_switch_on));
			statusText.setText("已开启");
			startScan();
		} else {
			wifiManager.setWifiEnabled(false);
			wifiSwitchIcon.setImageDrawable(getResources().getDrawable(R.drawable.wifi_switch_off));
			statusText.setText("已关闭");
			// 如果存在Group  则清空
			if (wifiGroups != null) {
				// Clearing empties the same list object onChildClick indexes, and showWifiGroups
				// then installs an adapter with no groups.
				wifiGroups.clear();
				showWifiGroups(wifiGroups);
			}
		}
	}

	/**
	 * Called every second by WifiStatusRunnable on the handler's thread. It fills the SSID, link
	 * speed in Mbps and signal percentage.
	 */
	final void updateConnectionInfo() {
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info != null) {
			int level = WifiListAdapter.quality(info.getRssi()); // wifi信号, as in the network list
			ssidText.setText(info.getSSID());
			speedText.setText(info.getLinkSpeed() + "Mbps");
			signalText.setText(level + "%");

		}

		// The panel shows only when the SSID is non-empty and differs from the placeholder Android
		// reports when no network is known.
		if (info.getSSID() != null && !"".equals(info.getSSID())
				&& !"<unknown ssid>".equals(info.getSSID())) {
			connectedLayout.setVisibility(View.VISIBLE);
		} else {
			connectedLayout.setVisibility(View.GONE);
		}
	}

	private void scheduleStatusUpdate() {
		// Posts only the first run; WifiStatusRunnable reposts itself after each update.
		handler.postDelayed(refreshRunnable, 1000L);
	}

	/**
	 * Public with a View parameter so that a layout's onClick attribute can call it; it behaves
	 * like the back key.
	 */
	public void doBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
		// groupPosition and childPosition index wifiGroups as built by the last scan: group 0
		// holds open networks and group 1 secured ones.
		final ScanResult result = (ScanResult) ((AppCategory) wifiGroups.get(groupPosition)).getApps().get(childPosition);
		if (groupPosition == 0) { // 免费wifi直接连接
			// Open networks connect at once with an empty password and the no-password cipher.
			wifiConnector.connect(result.SSID, "", com.dravaza.phonehelper.util.WifiCipher.WIFICIPHER_NOPASS);
		} else { // 非免费wifi输入密码
			EditText passwordInput = new EditText(this);
			passwordInput.setHint("请输入密码");
			// The password is read by WifiPasswordDialogListener only when connect is pressed;
			// cancel has no listener and only dismisses. Returning true marks the click handled.
			new AlertDialog.Builder(this).setTitle(result.SSID).setView(passwordInput).setPositiveButton("连接", new WifiPasswordDialogListener(this, result, passwordInput)).setNegativeButton("取消", null).show();
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wifi_switch_icon:
			toggleWifi();
			break;
		case R.id.refresh_wifi_icon:
			startScan();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the one-second loop; without this the runnable would keep reposting and writing to
		// views of a destroyed activity.
		handler.removeCallbacks(refreshRunnable);
	}

}
