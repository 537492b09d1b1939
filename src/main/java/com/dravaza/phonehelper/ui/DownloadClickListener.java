/*
 * Click handler for an ad row's action button: it passes the captured ad's id to
 * AppConnect.downloadAd, using the owning adapter's context both to get the AppConnect instance
 * and in the call.
 */
package com.dravaza.phonehelper.ui;

import android.view.View;

import cn.waps.AdInfo;
import cn.waps.AppConnect;

class DownloadClickListener implements View.OnClickListener {
	final AdInfo ad;
	final AdAdapter adapter;

	DownloadClickListener(AdAdapter adapter, AdInfo ad) {
		this.adapter = adapter;
		this.ad = ad;
	}

	@Override
	public void onClick(View v) {
		AppConnect.getInstance(adapter.context).downloadAd(adapter.context,
				ad.getAdId());
	}

}
