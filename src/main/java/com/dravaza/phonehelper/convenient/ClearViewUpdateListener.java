/*
 * Called on each animation frame.
 */
package com.dravaza.phonehelper.convenient;

import android.animation.ValueAnimator;

/**
 * Moves the gauge's arc and percentage to each animated value.
 */
class ClearViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ClearView view;

	ClearViewUpdateListener(ClearView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		view.degrees = (Integer) animation.getAnimatedValue();
		// Whole percent of a full circle, rounded down: 180 degrees gives 18000/360 = 50%, 100
		// gives 27%.
		view.percentTextView.setText(view.degrees * 100 / 360 + "%");
		view.invalidate();
	}
}
