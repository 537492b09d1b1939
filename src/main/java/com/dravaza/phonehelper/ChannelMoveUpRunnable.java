package com.dravaza.phonehelper;

import android.view.View;
import android.widget.ImageView;

import com.dravaza.phonehelper.model.ChannelItem;

/**
 * Animates a channel to the last visible cell of otherGrid with dragGrid as the grid argument,
 * then removes it from categoryAdapter.
 */
class ChannelMoveUpRunnable implements Runnable {
	
	final ChannelActivity activity;
	final ImageView view;
	final int[] location;
	final ChannelItem channelAdapter;
	final int position;
	
	ChannelMoveUpRunnable(ChannelActivity activity, ImageView view, int[] location, ChannelItem channelAdapter, int position) {
		this.activity = activity;
		this.view = view;
		this.location = location;
		this.channelAdapter = channelAdapter;
		this.position = position;
	}
	
	@Override
	public void run() {
		// If the target cell view is missing, the exception is swallowed and the item is neither
		// animated nor removed.
		try {
			int[] loc = new int[2];
			int endPosition = activity.otherGrid.getLastVisiblePosition();
			View endView = activity.otherGrid.getChildAt(endPosition);
			endView.getLocationInWindow(loc);
			activity.animateMove(view, location, loc, channelAdapter, activity.dragGrid);
			activity.categoryAdapter.removeItem(position);
		} catch (Exception e) {
		}
	}
	
}
