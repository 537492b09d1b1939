package com.dravaza.phonehelper.adapter;

import android.widget.CompoundButton;

/**
 * Records a checkbox change into the owning adapter's map. The group and child are fixed when the
 * row is bound.
 */
class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {

	final int groupIndex;
	final int childIndex;
	final AppGroupAdapter outerAdapter;

	ChildCheckListener(AppGroupAdapter outerAdapter,int groupIndex, int childIndex) {
		this.outerAdapter=outerAdapter;
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			outerAdapter.checkedPositions[groupIndex].put(childIndex, 1);
		} else {
			outerAdapter.checkedPositions[groupIndex].put(childIndex, 0);
		}
	}

}
