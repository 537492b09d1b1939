/*
 * Moves a channel out of the other grid. It reads the window position of the otherGrid child at
 * its last visible position, passes both coordinates to animateMove with dragGrid as the target,
 * then removes the item from categoryAdapter.
 */
package com.dravaza.phonehelper;

import android.view.View;
import android.widget.ImageView;

import com.dravaza.phonehelper.model.ChannelItem;

class ChannelMoveUpRunnable implements Runnable {
	
	final ChannelActivity activity;
	final ImageView view;
	final int[] location;
	final ChannelItem channel;
	final int position;
	
	ChannelMoveUpRunnable(ChannelActivity activity, ImageView view, int[] location, ChannelItem channel, int position) {
		this.activity = activity;
		this.view = view;
		this.location = location;
		this.channel = channel;
		this.position = position;
	}
	
	@Override
	public void run() {
		// If a step throws, for example when no child sits at that index, the catch ends the run
		// and later steps are skipped.
		try {
			int[] loc = new int[2];
			int endPosition = activity.otherGrid.getLastVisiblePosition();
			View endView = activity.otherGrid.getChildAt(endPosition);
			endView.getLocationInWindow(loc);
			activity.animateMove(view, location, loc, channel, activity.dragGrid);
			activity.categoryAdapter.removeItem(position);
		} catch (Exception e) {
		}
	}
	
}
