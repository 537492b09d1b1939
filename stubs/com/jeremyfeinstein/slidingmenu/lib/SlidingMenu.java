/*
 * Stand-in for the SlidingMenu library: a FrameLayout that takes an activity's content view and
 * holds it above a menu layout. Opening shows the menu and slides the content aside, so that only
 * the behind offset of it stays in view; closing hides the menu and puts the content back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindOffset;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		above = new FrameLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The menu is always on the left.
	 */
	public void setMode(int mode) {
	}

	/**
	 * The menu opens and closes only through showMenu() and showContent(), not by swiping.
	 */
	public void setTouchModeAbove(int touchMode) {
	}

	/**
	 * No shadow is drawn.
	 */
	public void setShadowWidthRes(int resId) {
	}

	/**
	 * The part of the content that stays in view while the menu is open; the menu is as wide as the
	 * rest.
	 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
		behind.requestLayout();
	}

	/**
	 * The menu does not fade.
	 */
	public void setFadeDegree(float degree) {
	}

	/**
	 * Attaches the menu to the activity: the views of its content move above the menu and this view
	 * takes their place. Only SLIDING_CONTENT is supported.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Inflates the menu layout behind the content; its views are then found through findViewById.
	 */
	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	/**
	 * Opens the menu.
	 */
	public void showMenu() {
		behind.setVisibility(VISIBLE);
		// This jumps straight to the open position, while the library's showMenu() animates the
		// slide.
		above.setTranslationX(Math.max(0, getWidth() - behindOffset));
	}

	/**
	 * Closes the menu.
	 */
	public void showContent() {
		behind.setVisibility(INVISIBLE);
		// This jumps straight back without the animation that the library's showContent() plays.
		above.setTranslationX(0);
	}

	/**
	 * Whether the menu is open.
	 */
	public boolean isMenuShowing() {
		return behind.getVisibility() == VISIBLE;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An open menu keeps the content slid aside by the new width.
		if (isMenuShowing()) {
			showMenu();
		}
	}
}
