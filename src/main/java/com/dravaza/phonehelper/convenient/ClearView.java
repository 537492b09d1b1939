/*
 * animateTo runs a one-second ValueAnimator over degrees; ClearViewUpdateListener writes each
 * value into degrees and the percent text and redraws, and ClearViewEndListener restores cleanable
 * and tells the AnimateListener. Both setters must be called before animateTo, as those listeners
 * use the fields unchecked.
 */
package com.dravaza.phonehelper.convenient;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Memory gauge: an arc of 0-360 degrees for the used share of memory, with the percentage written
 * into the TextView given by setPercentTextView.
 */
public class ClearView extends View {
	/**
	 * False while the gauge animates; a clean may start only when it is true.
	 */
	public boolean cleanable = true;
	/**
	 * Sweep of the arc, 0 to 360, where 360 is the whole circle.
	 */
	int degrees = 0;
	TextView percentTextView;
	AnimateListener animateListener;
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ClearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(0xFFDDDDDD);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(0xFF33B5E5);
	}

	public void setPercentTextView(TextView percentTextView) {
		this.percentTextView = percentTextView;
	}

	public void setAnimateListener(AnimateListener animateListener) {
		this.animateListener = animateListener;
	}

	/**
	 * Animates the arc to target degrees. After a clean (sweep) it first falls to 0, then rises.
	 * The listener is told when the animation ends.
	 */
	public void animateTo(int target, boolean sweep) {
		cleanable = false;
		// With sweep the values run current, 0, target, e.g. 270 to 0 to 180 within one second.
		ValueAnimator animator = sweep ? ValueAnimator.ofInt(degrees, 0, target)
				: ValueAnimator.ofInt(degrees, target);
		animator.setDuration(1000);
		animator.addUpdateListener(new ClearViewUpdateListener(this));
		animator.addListener(new ClearViewEndListener(this));
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The gauge fits the shorter side, centred, with a stroke a tenth of it and the oval inset
		// by one stroke: 400 by 300 gives size 300, stroke 30 and an oval from (80, 30) to (320,
		// 270).
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		trackPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeWidth(stroke);
		float left = (getWidth() - size) / 2 + stroke;
		float top = (getHeight() - size) / 2 + stroke;
		oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
		canvas.drawArc(oval, 0, 360, false, trackPaint);
		canvas.drawArc(oval, -90, degrees, false, arcPaint);
	}
}
