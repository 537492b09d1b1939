/*
 * Builds the ruler in code and adds it to the layout's container, at a scale of pixels per
 * millimetre: xdpi 403.2 gives about 15.9.
 */
package com.dravaza.phonehelper.ruler;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravaza.phonehelper.GestureBackActivity;
import com.dravaza.phonehelper.R;

/**
 * Shows a RulerView scaled to the screen: xdpi pixels to the inch, 25.4 mm to the inch.
 */
public class RulerActivity extends GestureBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_ruler);
		((TextView) findViewById(R.id.titleText)).setText("尺子");
		// xdpi is the horizontal density, matching a ruler read along the screen's width.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The measured value is drawn halfway across the screen's width.
		RulerView rulerView = new RulerView(this, metrics.xdpi / 25.4, metrics.widthPixels);
		((FrameLayout) findViewById(R.id.ruler_container)).addView(rulerView);
	}
}
