/*
 * Tracks one channel-move animation for ChannelActivity. The start sets the activity's animating
 * flag. The end removes the moving view from its container and updates both adapters, then clears
 * the flag. Which adapter is marked hidden and which reveals its hidden item depends on whether
 * the grid passed in is a DragGrid.
 */
package com.dravaza.phonehelper;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.dravaza.phonehelper.custom.DragGrid;

class ChannelAnimationListener implements Animation.AnimationListener {
	
	final ChannelActivity activity;
	final ViewGroup container;
	final View itemView;
	final GridView gridView;
	
	ChannelAnimationListener(ChannelActivity activity, ViewGroup container, View itemView, GridView gridView) {
		this.activity = activity;
		this.container = container;
		this.itemView = itemView;
		this.gridView = gridView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		container.removeView(itemView);
		// A DragGrid updates channelAdapter and lets categoryAdapter show its hidden item; any
		// other grid gets the mirror of these calls.
		if (gridView instanceof DragGrid) {
			activity.channelAdapter.setHidden(true);
			activity.channelAdapter.notifyDataSetChanged();
			activity.categoryAdapter.showHidden();
		} else {
			activity.categoryAdapter.setHidden(true);
			activity.categoryAdapter.notifyDataSetChanged();
			activity.channelAdapter.showHidden();
		}
		// Cleared last, so animating stays true until both adapters have been updated.
		activity.animating = false;
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}
	
}
