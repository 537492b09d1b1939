/*
 * which is the tapped row's position, used directly as an index into ConvenientManager.SCREENS;
 * the Intent names that screen's class explicitly.
 */
package com.dravaza.phonehelper.convenient;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the tool screen chosen in ConvenientManager's panel.
 */
class ToolClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	ToolClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, ConvenientManager.SCREENS[which]));
	}
}
