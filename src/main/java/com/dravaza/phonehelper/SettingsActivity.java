/*
 * Settings screen. The tools row calls UmengUpdateAgent.forceUpdate, the feedback and about rows
 * open their activities, and the toggle icon flips the "isShowMsg" preference. onCreate loads that
 * preference into msgEnabled and sets the switch_off image only when it is false; when it is true
 * the icon keeps whatever the layout supplies.
 */
package com.dravaza.phonehelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravaza.phonehelper.util.PreferenceStore;
import com.umeng.update.UmengUpdateAgent;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Set to this activity in onCreate; checkUpdate passes it to the update agent.
	 */
	private Context context;
	private RelativeLayout toolsLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout aboutLayout;
	private TextView titleText;
	private ImageView messageToggleIcon;
	/**
	 * This in-memory flag decides which way the next tap flips. onCreate reads it from "isShowMsg",
	 * where each flip is also saved.
	 */
	private boolean msgEnabled = true;
	
	/**
	 * Each tap flips the flag, saves the new value and swaps the image. For example, with false
	 * stored, onCreate shows switch_off; one tap sets msgEnabled to true, writes true and shows
	 * switch_on.
	 */
	private void toggleMessages() {
		if (msgEnabled) {
			msgEnabled = false;
			PreferenceStore.getInstance(this).putBoolean("isShowMsg", false);
			messageToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
		} else {
			msgEnabled = true;
			PreferenceStore.getInstance(this).putBoolean("isShowMsg", true);
			messageToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
		}
	}
	
	private void openFeedback() {
		Intent intent = new Intent(this, FeedBackActivity.class);
		startActivity(intent);
	}
	
	private void openAbout() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}
	
	private void checkUpdate() {
		UmengUpdateAgent.forceUpdate( context );
	}
	
	public void doBack(View v) {
		this.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		context = this;
		toolsLayout = (RelativeLayout) findViewById(R.id.setting_tools_item);
		feedbackLayout = (RelativeLayout) findViewById(R.id.setting_feedback_item);
		aboutLayout = (RelativeLayout) findViewById(R.id.setting_about_item);
		titleText = (TextView) findViewById(R.id.titleText);
		messageToggleIcon = (ImageView) findViewById(R.id.setting_message_toggle);
		// The default is true when the key has never been saved.
		msgEnabled = PreferenceStore.getInstance(this).getBoolean("isShowMsg", true);
		if (!msgEnabled) {
			messageToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
		}
		toolsLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		messageToggleIcon.setOnClickListener(this);
		titleText.setText("设置");
	}

	@Override
	public void onClick(View v) {
		// The tools row leads to the update check rather than to a separate tools screen.
		switch (v.getId()) {
			case R.id.setting_tools_item:
				checkUpdate();
				break;
			case R.id.setting_feedback_item:
				openFeedback();
				break;
			case R.id.setting_about_item:
				openAbout();
				break;
			case R.id.setting_message_toggle:
				toggleMessages();
				break;
		}
	}
}
