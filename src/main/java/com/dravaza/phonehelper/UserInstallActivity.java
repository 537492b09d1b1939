/*
 * Shows a checkable list of apps for the "desktop apps" screen. onCreate reads the "name" and
 * "type" extras, disables the save button and starts UserInstallLoadTask. bindAdapter wraps the
 * apps list in an AppCheckAdapter and enables save. Save clicks go to UserInstallSaveListener,
 * which is built with this activity.
 */
package com.dravaza.phonehelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravaza.phonehelper.adapter.AppCheckAdapter;

import java.util.List;

public class UserInstallActivity extends BaseActivity {

	List apps;
	private String extraName;
	String extraType;
	private Button saveButton;
	private ListView listView;
	ProgressBar progressBar;
	AppCheckAdapter appAdapter;
	private UserInstallLoadTask loadTask;
	private TextView titleText;
	
	/**
	 * Needs apps to be filled first and must run on the UI thread, because it sets the list
	 * adapter and enables the save button.
	 */
	final void bindAdapter() {
		appAdapter = new AppCheckAdapter(this, apps);
		listView.setAdapter(appAdapter);
		saveButton.setEnabled(true);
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
		setContentView(R.layout.activity_user_install);
		listView = (ListView) findViewById(R.id.packages);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("桌面应用");
		saveButton = (Button) findViewById(R.id.save);
		// Save stays disabled until bindAdapter runs, so it cannot be pressed before a list is
		// bound.
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new UserInstallSaveListener(this));
		
		Intent intent = getIntent();
		extraName = intent.getStringExtra("name");
		extraType = intent.getStringExtra("type");

		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new UserInstallLoadTask(this);
		loadTask.execute();
	}

}
