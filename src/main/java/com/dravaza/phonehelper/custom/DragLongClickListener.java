/*
 * Starts a drag when a DragGrid item is long-pressed. It fills the grid's drag fields from the
 * item view and the recorded down event, snapshots the item into a bitmap and passes it to
 * startDrag.
 */
package com.dravaza.phonehelper.custom;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravaza.phonehelper.R;

// 长按事件
class DragLongClickListener implements AdapterView.OnItemLongClickListener {

	MotionEvent downEvent;
	final DragGrid grid;

	DragLongClickListener(DragGrid grid, MotionEvent downEvent) {
		this.grid = grid;
		this.downEvent = downEvent;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 按下时手指相对于网格的坐标, 用来计算网格在屏幕上的偏移
		int touchX = (int) downEvent.getX();
		int touchY = (int) downEvent.getY();

		DragGrid dragGrid = grid;
		dragGrid.startPosition = position;
		dragGrid.dragPosition = position;

		// 前两项不可拖动
		if (dragGrid.startPosition <= 1) {
			// Returning false keeps positions 0 and 1 fixed and leaves the long press unhandled.
			return false;
		}

		// The grid's children are only the visible items, so the adapter position is offset by the
		// first visible position.
		ViewGroup itemView = (ViewGroup) dragGrid.getChildAt(dragGrid.dragPosition
				- dragGrid.getFirstVisiblePosition());
		TextView txtView = (TextView) itemView
				.findViewById(R.id.column_txt);
		txtView.setSelected(true);
		txtView.setEnabled(false);

		dragGrid.itemHeight = itemView.getHeight();
		dragGrid.itemWidth = itemView.getWidth();

		dragGrid.itemTotalCount = dragGrid.getCount();
		dragGrid.rowCount = dragGrid.itemTotalCount / dragGrid.columnCount;
		// Rows round up: 10 items in 4 columns give 2 full rows and a remainder of 2, so rowCount
		// becomes 3.
		dragGrid.lastRowCount = dragGrid.itemTotalCount % dragGrid.columnCount;

		if (dragGrid.lastRowCount != 0) {
			dragGrid.rowCount += 1;
		}

		if (dragGrid.dragPosition != AdapterView.INVALID_POSITION) {
			dragGrid.dragPointX = dragGrid.downX - itemView.getLeft();
			dragGrid.dragPointY = dragGrid.downY - itemView.getTop();

			// Raw minus local coordinates gives the grid's offset on screen. For example, raw x
			// 120 at local x 20 means the grid starts at x 100.
			dragGrid.dragOffsetX = (int) (downEvent.getRawX() - touchX);
			dragGrid.dragOffsetY = (int) (downEvent.getRawY() - touchY);

			dragGrid.dragItemView = itemView;
			dragGrid.dragItemView.destroyDrawingCache();
			dragGrid.dragItemView.setDrawingCacheEnabled(true);

			Bitmap bitmap = Bitmap.createBitmap(dragGrid.dragItemView
					.getDrawingCache());
			dragGrid.vibrator.vibrate(50L);

			dragGrid.startDrag(bitmap, (int) downEvent.getRawX(),
					(int) downEvent.getRawY());
			dragGrid.onDragStarted();
			dragGrid.dragItemView.setVisibility(View.INVISIBLE);

			dragGrid.isMoving = false;
			dragGrid.requestDisallowInterceptTouchEvent(true);
			return true;
		}

		return false;
	}
}
