/*
 * Records a row's checkbox changes in AppCheckAdapter.checkedPositions under the position fixed at
 * construction, 1 for checked and 0 for unchecked, which getView reads back when it rebinds that
 * row.
 */
package com.dravaza.phonehelper.adapter;

import android.widget.CompoundButton;

class AppCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final int position;
    private final AppCheckAdapter adapter;

    AppCheckListener(AppCheckAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.checkedPositions.put(position, 1);
        } else {
            adapter.checkedPositions.put(position, 0);
        }

    }

}
