/*
 * Each click asks the AppConnect SDK to download the ad whose id is in AdDetailActivity's static
 * adInfo, which must be set beforehand.
 */
package com.dravaza.phonehelper;

import android.view.View;

import cn.waps.AppConnect;

class AdDownloadClickListener implements View.OnClickListener {
	
	final AdDetailActivity activity;
	
	AdDownloadClickListener(AdDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppConnect.getInstance(activity).downloadAd(activity, AdDetailActivity.adInfo.getAdId());
	}
	
}
