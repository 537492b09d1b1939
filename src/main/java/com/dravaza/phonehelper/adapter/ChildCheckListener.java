/*
 * Writes 1 for checked or 0 for unchecked into AppGroupAdapter.checkedPositions[groupIndex] at
 * childIndex, the pair fixed when getChildView created this listener for that row.
 */
package com.dravaza.phonehelper.adapter;

import android.widget.CompoundButton;

class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {

	final int groupIndex;
	final int childIndex;
	final AppGroupAdapter adapter;

	ChildCheckListener(AppGroupAdapter adapter,int groupIndex, int childIndex) {
		this.adapter=adapter;
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.checkedPositions[groupIndex].put(childIndex, 1);
		} else {
			adapter.checkedPositions[groupIndex].put(childIndex, 0);
		}
	}

}
