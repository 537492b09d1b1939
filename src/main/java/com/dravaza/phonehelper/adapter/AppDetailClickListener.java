/*
 * Opens Android's application details settings for the package it was created with, using one
 * listener per row.
 */
package com.dravaza.phonehelper.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system details screen of one package, where Android offers to stop, disable or move
 * the app.
 */
class AppDetailClickListener implements View.OnClickListener {

	private final Context context;
	private final String packageName;

	AppDetailClickListener(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View v) {
		// The settings action names its app through a package: URI, for example
		// package:com.example.app.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + packageName));
		context.startActivity(intent);
	}
}
