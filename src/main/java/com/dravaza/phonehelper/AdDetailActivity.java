/*
 * Shows one AdInfo that is handed over through a static field. start stores the ad and opens the
 * activity, and onCreate then reads every view's text and icon from it. The ad must be stored
 * before the activity is created, because onCreate reads adInfo without a check.
 */
package com.dravaza.phonehelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.waps.AdInfo;

/**
 * One ad in full: icon, name, version, size and text, with two download buttons.
 */
public class AdDetailActivity extends GestureBackActivity {
	
	/**
	 * The ad shown; set by start before the activity opens.
	 */
	public static AdInfo adInfo;
	
	/**
	 * The Intent carries no extras. The ad travels only in adInfo, so the last call to start
	 * decides what every detail screen shows.
	 */
	public static void start(Context context, AdInfo info) {
		adInfo = info;
		context.startActivity(new Intent(context, AdDetailActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_detail);
		((TextView) findViewById(R.id.titleText)).setText("应用详情");
		((ImageView) findViewById(R.id.ad_detail_icon)).setImageBitmap(adInfo.getAdIcon());
		((TextView) findViewById(R.id.ad_detail_name)).setText(adInfo.getAdName());
		((TextView) findViewById(R.id.ad_detail_version)).setText("版本：" + adInfo.getVersion());
		((TextView) findViewById(R.id.ad_detail_size)).setText("大小：" + adInfo.getFilesize() + "MB");
		((TextView) findViewById(R.id.ad_detail_text)).setText(adInfo.getAdText());
		findViewById(R.id.ad_detail_download).setOnClickListener(new AdDownloadClickListener(this));
		findViewById(R.id.ad_detail_download_bottom).setOnClickListener(new AdDetailDownloadClickListener(this));
	}
	
}
