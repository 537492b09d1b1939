/*
 * Base activity that can pass touch events through a swipe gesture detector before normal
 * dispatch. The detector is built once in onCreate with the application context and a
 * SwipeBackListener bound to this activity.
 */
package com.dravaza.phonehelper;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dravaza.phonehelper.gesture.SwipeBackListener;

public class GestureBackActivity extends BaseActivity {
	
	private boolean gestureEnabled = false;
	private GestureDetector gestureDetector;
	
	private void initGestureDetector() {
		if (null == gestureDetector) {
			gestureDetector = new GestureDetector(getApplicationContext(), new SwipeBackListener(this));
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// gestureEnabled is private and starts false, so only this class can enable the detector
		// path; when it is on, a gesture the detector consumes skips normal dispatch.
		if (gestureEnabled) {
			return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
		} else {
			// 直接调用父类的事件
			return super.dispatchTouchEvent(ev);
		}
	}
	
	/**
	 * Public with a View parameter so that a layout's onClick attribute can call it.
	 */
	public void doBack(View view) {
		onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGestureDetector();
	}
}
