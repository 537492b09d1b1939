package com.dravaza.phonehelper.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Ruler that scrolls when the top 100 pixels are dragged; touches below that area measure in
 * millimeters with one or two fingers.
 */
public class RulerView extends View implements View.OnTouchListener{
	
	private Paint tickPaint = null; // paint for drawing the scale
	private Paint labelPaint = null; // paint for labeling scale
	private Paint markerPaint = null; // paint for measuring
	private Paint valuePaint = null; // paint for measured value
	private Paint measurePaint = null; // paint for two points measuring
	
	private float pixelsPerMm = 0f; // pixels per millimeter
	private float textX = 0f; // x-coordinate of the measured value, half of
								// the given size, minus 50
	private float scaleRemainder = 0f; // x of the first tick, 0 or less
	
	private int wholeUnits = 0; // unit count before remainder
	
	private float scrollOffset = 0f; // the current offset
	private float savedScrollOffset = 0f; // saved offset
	private float downX = 0f; // on DOWN event, screen x-coordinate
	private float moveX = 0f; // on MOVE event, screen x-coordinate
	
	private DecimalFormat formatter = new DecimalFormat("#.##");
	private float touchX; // screen x-coordinate for single or first touch event
	private float secondTouchX; // screen x-coordinate for second touch event
	
	private boolean measuring = false; // measuring or not
	
	private int pointerCount; // for checking finger number
	
	private float touchY;
	
	/**
	 * pixels is pixels per millimeter; the value text is drawn at x = screenWidth / 2 - 50.
	 */
	public RulerView(Context context, double pixels, double screenWidth) {
		super(context);
		
		// Background color
		this.setBackgroundColor(Color.WHITE);
		
		// Some initializations
		pixelsPerMm = (float) pixels;
		textX = (float) screenWidth / 2 - 50;
		tickPaint = new Paint();
		labelPaint = new Paint();
		markerPaint = new Paint();
		valuePaint = new Paint();
		measurePaint = new Paint();
		tickPaint.setAntiAlias(true);
		tickPaint.setColor(Color.BLACK);
		tickPaint.setStrokeWidth(1f);
		labelPaint.setColor(Color.BLACK);
		labelPaint.setAntiAlias(true);
		labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		labelPaint.setTextSize(20f);
		markerPaint.setAntiAlias(true);
		markerPaint.setColor(Color.RED);
		markerPaint.setStrokeWidth(1f);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setAntiAlias(true);
		valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
		valuePaint.setTextSize(45f);
		measurePaint.setColor(Color.parseColor("#FF5F5F"));
		measurePaint.setAntiAlias(true);
		initTouch(context);
	}
	
	private void initTouch(Context context) {
		this.setOnTouchListener(this);
	}
	
	private void drawSingleMeasure(Canvas canvas) {
		canvas.drawLine(touchX, 0, touchX, 600, markerPaint);
		// Distance on the scale in mm. For example, touchX 50 and offset 37 at 10 px/mm give
		// (50 + 37) / 10 = 8.7mm.
		canvas.drawText(formatter.format((touchX + scrollOffset)
				/ pixelsPerMm)
				+ "mm", textX, 270, valuePaint);
	}
	
	private void drawDoubleMeasure(Canvas canvas) {
		float startX;
		float endX;
		Path path = new Path();
		// Order the two ends so the arrow path is built from left to right.
		if (touchX > secondTouchX) {
			startX = secondTouchX;
			endX = touchX;
		} else {
			startX = touchX;
			endX = secondTouchX;
		}
		// Double arrow with tips at y 20, heads 15 px long and a shaft between y 12 and 28.
		path.moveTo(startX, 20);
		path.lineTo(startX + 15, 6);
		path.lineTo(startX + 15, 12);
		path.lineTo(endX - 15, 12);
		path.lineTo(endX - 15, 6);
		path.lineTo(endX, 20);
		path.lineTo(endX - 15, 34);
		path.lineTo(endX - 15, 28);
		path.lineTo(startX + 15, 28);
		path.lineTo(startX + 15, 34);
		path.lineTo(startX, 20);
		path.close();
		canvas.drawPath(path, measurePaint);
		canvas.drawLine(touchX, 0, touchX, 600, markerPaint);
		canvas.drawLine(secondTouchX, 0, secondTouchX, 600, markerPaint);
		// Uses the absolute distance, so finger order and scroll offset do not change the value.
		canvas.drawText(formatter.format(Math.abs(secondTouchX - touchX)
				/ pixelsPerMm)
				+ "mm", textX, 270, valuePaint);
	}
	
	public void drawScale(Canvas canvas) {
		super.onDraw(canvas);
		
		// calculate whole unit count
		if (scrollOffset > 0) {
			// Whole units scrolled, truncated. For example, offset 37 at 10 px/mm gives 3, which
			// leaves a remainder of 7.
			wholeUnits = (int) (scrollOffset / pixelsPerMm);
		} else {
			wholeUnits = 0;
		}
		
		// The first tick sits the remainder left of the edge (-7 above).
		scaleRemainder = wholeUnits * pixelsPerMm - scrollOffset;
		
		// draw scale ticks with at most 100 units at a time
		for (int i = 0; i < 100; i++) {
			// Every tenth tick is long and labeled with units / 10, every fifth is medium and the
			// rest are short.
			if ((wholeUnits + i) % 10 == 0) {
				canvas.drawLine(scaleRemainder + pixelsPerMm * i, 0,
						scaleRemainder + pixelsPerMm * i, 100, tickPaint);
				// Label is shifted two units left of its tick.
				canvas.drawText(String.valueOf((wholeUnits + i) / 10),
						scaleRemainder + pixelsPerMm * (i - 2), 95, labelPaint);
			} else if ((wholeUnits + i) % 5 == 0) {
				canvas.drawLine(scaleRemainder + pixelsPerMm * i, 0,
						scaleRemainder + pixelsPerMm * i, 75, tickPaint);
			} else {
				canvas.drawLine(scaleRemainder + pixelsPerMm * i, 0,
						scaleRemainder + pixelsPerMm * i, 40, tickPaint);
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawScale(canvas);
		if (pointerCount >= 2) {
			drawDoubleMeasure(canvas);
		} else {
			drawSingleMeasure(canvas);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The pointer count of the latest event decides whether onDraw shows the one-finger or
		// two-finger measure.
		pointerCount = event.getPointerCount();
		// If touch event is detected below the top 100 pixels - the scale
		// area, then take the touch positions for measuring.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchY = event.getY(0);
			// Ticks reach y 100, so touches at or above it scroll and touches below it measure.
			if (touchY > 100) {
				touchX = event.getX(0);
				measuring = !measuring;
				if (pointerCount >= 2) {
					secondTouchX = event.getX(1);
				}
			}
			// touch on the scale: remember the start x-coordinate for scrolling
			else {
				downX = event.getX(0);
			}
			invalidate();
		}
		
		// Process move events
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touchY = event.getY(0);
			if (touchY > 100) {
				touchX = event.getX(0);
				if (pointerCount >= 2) {
					secondTouchX = event.getX(1);
				}
			}
			// Scrolling with fingers
			else {
				moveX = event.getX(0);
				// Dragging left raises the offset, and it is clamped at 0.
				scrollOffset = savedScrollOffset + downX - moveX;
				if (scrollOffset < 0) {
					scrollOffset = 0;
				}
			}
			invalidate();
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP && pointerCount < 2) {
			measuring = !measuring;
			// Keep the offset so the next drag continues from this position.
			savedScrollOffset = scrollOffset;
		}
		// Consuming every event keeps the MOVE and UP events coming.
		return true;
	}
}
