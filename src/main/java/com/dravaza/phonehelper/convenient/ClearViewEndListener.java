/*
 * Runs once per animateTo; cleanable is set before the callback, so onAnimateEnd may start another
 * clean at once.
 */
package com.dravaza.phonehelper.convenient;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Makes the gauge cleanable again and tells its AnimateListener once the animation ends.
 */
class ClearViewEndListener extends AnimatorListenerAdapter {
	final ClearView view;

	ClearViewEndListener(ClearView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.cleanable = true;
		view.animateListener.onAnimateEnd();
	}
}
