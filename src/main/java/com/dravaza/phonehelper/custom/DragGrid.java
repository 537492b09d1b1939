/*
 * With no floating copy or no valid dragPosition, touches go to the grid as usual; during a drag,
 * moves reposition the copy and may shift cells through onMove, and up or cancel end it. startDrag
 * reads dragPointX and dragPointY, so those must be set first, and onDragStarted resets the drop
 * target. While isMoving is true, moves only track the copy.
 */
package com.dravaza.phonehelper.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dravaza.phonehelper.adapter.CategoryAdapter;

/**
 * The selected categories' grid of the category editor (over a CategoryAdapter). A long press on a
 * cell from position 2 on (DragLongClickListener) floats a copy of it under the finger; moving over
 * another cell shifts the cells between by one, and DragAnimationListener moves the data when the
 * last shift ends. Like OtherGridView it does not scroll, so a position is also a child index.
 */
public class DragGrid extends OtherGridView {

	/** Position of the dragged channel in the data, and the cell it is now over. */
	int startPosition;
	int dragPosition;
	/**
	 * Last cell reached by onMove; equals dragPosition until the finger first reaches another
	 * movable cell.
	 */
	int dropPosition;
	/** toString of the last shift animation started; only its end moves the data. */
	String lastAnimationId;
	boolean isMoving = false;
	int itemHeight;
	int itemWidth;
	int itemTotalCount;
	int rowCount;
	int lastRowCount;
	int columnCount;
	/** Where the finger went down, in the grid. */
	int downX;
	int downY;
	/** Where the finger is in the dragged cell, and where the grid is on the screen. */
	int dragPointX;
	int dragPointY;
	int dragOffsetX;
	int dragOffsetY;
	View dragItemView;
	Vibrator vibrator;
	private WindowManager windowManager;
	/**
	 * Layout of the floating copy, replaced by each startDrag and updated on each move.
	 */
	private WindowManager.LayoutParams windowParams;
	/** The floating copy; not null while a drag lasts. */
	private ImageView dragImageView;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// A copy, since the grid recycles ev before the long press comes.
			setOnItemLongClickListener(new DragLongClickListener(this, MotionEvent.obtain(ev)));
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragImageView == null || dragPosition == AdapterView.INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Keeps the grab point inside the copy fixed: finger at grid x 150, grabbed 40 in,
				// grid 20 from the screen's left gives the copy's left at 130.
				windowParams.x = (int) ev.getX() - dragPointX + dragOffsetX;
				windowParams.y = (int) ev.getY() - dragPointY + dragOffsetY;
				windowManager.updateViewLayout(dragImageView, windowParams);
				if (!isMoving) {
					onMove((int) ev.getX(), (int) ev.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				requestDisallowInterceptTouchEvent(false);
				break;
		}
		// Every drag event is consumed, so the grid does not also react to it.
		return true;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		columnCount = getNumColumns();
		// The adapter makes new cells when the data moves; the dragged one stays hidden.
		if (dragImageView != null && getChildAt(dragPosition) != null) {
			getChildAt(dragPosition).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Floats the bitmap over the dragged cell's place, (x, y) being the finger on the screen.
	 */
	void startDrag(Bitmap bitmap, int x, int y) {
		// Removes any copy left from an earlier drag, so only one window exists.
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = x - dragPointX;
		windowParams.y = y - dragPointY;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not touchable, so touches go through the copy to the grid beneath, which keeps receiving
		// the moves.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.alpha = 0.8f;
		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(bitmap);
		windowManager.addView(dragImageView, windowParams);
	}

	/**
	 * No drop target yet: the drag starts over its own cell.
	 */
	void onDragStarted() {
		dropPosition = dragPosition;
	}

	/**
	 * Over another movable cell, shifts the cells between it and the dragged one by one place
	 * toward the dragged one's place.
	 */
	private void onMove(int x, int y) {
		int position = pointToPosition(x, y);
		// Positions 0 and 1 never move, and INVALID_POSITION, -1 between cells, is ignored as
		// well.
		if (position <= 1 || position == dragPosition) {
			return;
		}
		dropPosition = position;
		isMoving = true;
		// Each cell from the dragged one's neighbour up to the drop cell slides into the place
		// before it: dragging 3 onto 6 moves 4 to 3, 5 to 4 and 6 to 5; dragging 6 onto 3 moves 5
		// to 6, 4 to 5 and 3 to 4.
		int step = dropPosition > dragPosition ? 1 : -1;
		for (int p = dragPosition + step; p != dropPosition + step; p += step) {
			View cell = getChildAt(p);
			View target = getChildAt(p - step);
			// Offsets come from the cells' current layout; fill-after keeps each cell at its end
			// point after the animation.
			Animation animation = new TranslateAnimation(0, target.getLeft() - cell.getLeft(),
					0, target.getTop() - cell.getTop());
			animation.setFillAfter(true);
			animation.setDuration(300L);
			animation.setAnimationListener(new DragAnimationListener(this));
			lastAnimationId = animation.toString();
			cell.startAnimation(animation);
		}
	}

	private void stopDrag() {
		if (dragImageView != null) {
			// Removing the window and nulling the field end drag mode for onTouchEvent and
			// layoutChildren.
			windowManager.removeView(dragImageView);
			dragImageView = null;
			((CategoryAdapter) getAdapter()).showHidden();
		}
	}
}
