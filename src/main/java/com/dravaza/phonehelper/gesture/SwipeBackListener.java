/*
 * Meant for a GestureDetector; returning true marks the fling as handled.
 */
package com.dravaza.phonehelper.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dravaza.phonehelper.GestureBackActivity;

/**
 * Goes back when the finger flings to the right, more sideways than up or down.
 */
public class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {
	
	private final GestureBackActivity activity;
	
	public SwipeBackListener(GestureBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// e1 is null when the detector missed the down event.
		if (e1 != null && e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > Math.abs(velocityY)) {
			activity.doBack(null);
			return true;
		}
		return false;
	}
	
}
