/*
 * Scans Wi-Fi networks on a background thread and sorts them into two AppCategory groups, free
 * first and password-protected second, stored in WifiActivity.wifiGroups. onPostExecute then
 * passes that list to showWifiGroups on the main thread.
 */
package com.dravaza.phonehelper;

import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dravaza.phonehelper.model.AppCategory;

import java.util.ArrayList;
import java.util.List;

class WifiScanTask extends AsyncTask<Void, Void, List> {
	
	final WifiActivity activity;
	
	WifiScanTask(WifiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected List doInBackground(Void... voids) {
		// Each run replaces the activity's list with a new one, so earlier results are never
		// merged in.
		activity.wifiGroups = new ArrayList();
		AppCategory freeCategory = new AppCategory();
		freeCategory.setLabel("免费上网");
		AppCategory securedCategory = new AppCategory();
		securedCategory.setLabel("需要密码");
		
		List securedList = new ArrayList();
		List freeList = new ArrayList();
		
		// 获取所有WiFi信息
		activity.wifiManager.startScan();
		List<ScanResult> wifiList = activity.wifiManager.getScanResults();
		if (wifiList != null && wifiList.size() > 0) {
			for (int i = 0; i < wifiList.size(); i++) {
				ScanResult result = wifiList.get(i);
				String cap = result.capabilities;
				// Results with null or empty capabilities join neither group. WPA is tested before
				// WEP, and any other text, such as [ESS], counts as free: [WEP][ESS] goes to the
				// secured list, [ESS] to the free one.
				if (!TextUtils.isEmpty(cap)) {
					if (cap.contains("WPA") || cap.contains("wpa")) {
						securedList.add(result);
						Log.i("tester", "wpa");
					} else if (cap.contains("WEP") || cap.contains("wep")) {
						securedList.add(result);
						Log.i("tester", "wep");
					} else {
						freeList.add(result);
						Log.i("tester", "no");
					}
				}
			}
		}
		
		freeCategory.setApps(freeList);
		securedCategory.setApps(securedList);
		
		// Free goes first because onChildClick treats group 0 as open networks.
		activity.wifiGroups.add(freeCategory);
		activity.wifiGroups.add(securedCategory);
		
		return activity.wifiGroups;
	}
	
	@Override
	protected void onPostExecute(List list) {
		super.onPostExecute(list);
		// The logged size is always 2, one for each group.
		Log.e("tester", "" + list.size());
		activity.showWifiGroups(activity.wifiGroups);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
}
