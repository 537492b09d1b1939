/*
 * Moves a channel out of the drag grid. It reads the window position of the dragGrid child at its
 * last visible position, passes the start and end coordinates to animateMove with otherGrid as the
 * target, then removes the item from channelAdapter.
 */
package com.dravaza.phonehelper;

import android.view.View;
import android.widget.ImageView;

import com.dravaza.phonehelper.model.ChannelItem;

class ChannelMoveDownRunnable implements Runnable {
	
	final ChannelActivity activity;
	final ImageView view;
	final int[] location;
	final ChannelItem channel;
	final int position;
	
	ChannelMoveDownRunnable(ChannelActivity activity, ImageView view, int[] location, ChannelItem channel, int position) {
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
			int endPosition = activity.dragGrid.getLastVisiblePosition();
			View endView = activity.dragGrid.getChildAt(endPosition);
			endView.getLocationInWindow(loc);
			activity.animateMove(view, location, loc, channel, activity.otherGrid);
			activity.channelAdapter.removeItem(position);
		} catch (Exception e) {
		}
	}
	
}
