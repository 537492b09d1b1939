/*
 * Starts RulerActivity, takes its RulerView and feeds it multi-pointer touch events built from
 * millimetre positions, then redraws the view into a recording canvas after each event. The canvas
 * keeps the last text drawn as the reading, and the x where the "1" label was drawn. From these
 * the test checks one-finger readings, two-finger distances and a drag that shifts the scale.
 */
package com.dravaza.phonehelper.ruler;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.ViewGroup;

import com.dravaza.phonehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * RulerActivity's RulerView: touches below the scale, at places given in millimetres of the screen
 * (xdpi / 25.4 pixels each), and the value the view then draws.
 */
@RunWith(RobolectricTestRunner.class)
public class RulerViewTest {
	private RulerView ruler;
	/**
	 * The last text drawn; the reading is expected to be drawn after the scale labels.
	 */
	private String value;
	/**
	 * The x at which the label "1" was drawn in the latest draw.
	 */
	private float centimetreX;

	@Test
	public void oneFingerMeasuresFromTheScaleAndTwoBetweenThem() {
		RulerActivity activity = Robolectric.buildActivity(RulerActivity.class).setup().get();
		ruler = (RulerView) ((ViewGroup) activity.findViewById(R.id.ruler_container)).getChildAt(0);
		// Pixels per millimetre along x.
		float mm = activity.getResources().getDisplayMetrics().xdpi / 25.4f;

		// y = 300 is below the scale, where a touch measures, while y = 50 is on the scale, where
		// a touch drags it.
		touch(MotionEvent.ACTION_DOWN, 300, 42.5f * mm);
		assertEquals("42.5mm", value);
		// The second finger is left of the first: the distance is the same.
		touch(MotionEvent.ACTION_MOVE, 300, 35 * mm, 10 * mm);
		assertEquals("25mm", value);

		// The scale dragged 3.5 mm to the left: the same place reads 3.5 mm more.
		touch(MotionEvent.ACTION_DOWN, 50, 20 * mm);
		touch(MotionEvent.ACTION_MOVE, 50, 16.5f * mm);
		touch(MotionEvent.ACTION_UP, 50, 16.5f * mm);
		touch(MotionEvent.ACTION_DOWN, 300, 42.5f * mm);
		// 42.5 + 3.5 = 46.
		assertEquals("46mm", value);
		// The label 1 (cm) stands two units left of its tick: 10 - 3.5 - 2 = 4.5 mm.
		assertEquals(4.5f * mm, centimetreX, 0.01f);
	}

	private void touch(int action, float y, float... xs) {
		PointerProperties[] properties = new PointerProperties[xs.length];
		PointerCoords[] coords = new PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new PointerProperties();
			// Pointer ids are 0, 1, … in order, so the first x is the first finger.
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = y;
		}
		// Down time and event time are both 0, the precisions are 1 and the remaining fields are
		// 0.
		ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// The 10 × 10 bitmap only gives the canvas a target: the overridden four-argument drawText
		// records what the view draws instead of pixels.
		ruler.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				value = text;
				if (text.equals("1")) {
					centimetreX = x;
				}
			}
		});
	}
}
