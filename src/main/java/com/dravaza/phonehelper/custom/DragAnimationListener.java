/*
 * Commits a drag-sort swap in a DragGrid once its item animations end. Start marks the grid as
 * moving. Only the animation whose toString matches grid.lastAnimationId swaps the adapter items
 * and then sets the start, drag and drop positions equal.
 */
package com.dravaza.phonehelper.custom;

import android.view.animation.Animation;

import com.dravaza.phonehelper.adapter.CategoryAdapter;

class DragAnimationListener implements Animation.AnimationListener {
	final DragGrid grid;

	DragAnimationListener(DragGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 只在最后一个动画结束时交换数据
		if (animation.toString().equalsIgnoreCase(grid.lastAnimationId)) {
			((CategoryAdapter)grid.getAdapter()).exchange(grid.startPosition, grid.dropPosition);
			grid.startPosition = grid.dropPosition;
			grid.dragPosition = grid.dropPosition;
			grid.isMoving = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		grid.isMoving = true;
	}
}
