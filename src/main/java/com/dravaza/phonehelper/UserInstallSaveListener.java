/*
 * On save, stores each checked app from the adapter in the database with the activity's extraType,
 * then opens MainActivity and closes this screen.
 */
package com.dravaza.phonehelper;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;

import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.db.DBManager;

class UserInstallSaveListener implements View.OnClickListener {
	
	final UserInstallActivity activity;
	
	UserInstallSaveListener(UserInstallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SparseIntArray array = activity.appAdapter.checkedPositions;
		DBAppInfo dbInfo = null;
		// i runs from 0 to size()-1 and reads the value stored under key i; a value above 0 counts
		// as checked, and getItemAt(i) supplies that app.
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i) > 0) {
				dbInfo = activity.appAdapter.getItemAt(i);
				dbInfo.setType(activity.extraType);
				DBManager.getInstance().insertAppInfo(dbInfo);
			}
		}
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		// Finishing after startActivity takes this screen off the back stack, so back from main
		// does not return here.
		activity.finish();
	}
	
}
