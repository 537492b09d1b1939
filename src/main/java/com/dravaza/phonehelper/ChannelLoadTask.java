/*
 * Loads the selected and unselected channels from ChannelManager on a background thread into
 * ChannelActivity's fields. The progress bar shows before the load and hides after bindChannels
 * runs on the main thread.
 */
package com.dravaza.phonehelper;

import android.os.AsyncTask;
import android.view.View;

import com.dravaza.phonehelper.model.ChannelManager;

import java.util.ArrayList;
import java.util.List;

class ChannelLoadTask extends AsyncTask<Void, Void, List> {
	
	final ChannelActivity activity;
	
	ChannelLoadTask(ChannelActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected List doInBackground(Void... voids) {
		// Results go into the activity's fields and the task returns null, so onPostExecute
		// ignores its argument; the casts need ArrayList instances from the manager.
		activity.selectedChannels =
				(ArrayList) ChannelManager.getInstance(PhoneHelper.getInstance().getDbHelper()).getSelectedChannels();
		activity.otherChannels =
				(ArrayList) ChannelManager.getInstance(PhoneHelper.getInstance().getDbHelper()).getUnselectedChannels();
		return null;
	}
	
	@Override
	protected void onPostExecute(List list) {
		super.onPostExecute(list);
		// Runs only after doInBackground has set both lists.
		activity.bindChannels();
		activity.progressBar.setVisibility(View.GONE);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressBar.setVisibility(View.VISIBLE);
	}
	
}
