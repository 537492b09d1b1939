/*
 * Writes 1 or 0 into CheckableAppListAdapter.checkedPositions at the position fixed when the
 * listener was made, so each change to a row's checkbox is kept by position rather than by
 * recycled view.
 */
package com.dravaza.phonehelper.adapter;

import android.widget.CompoundButton;

class AppListCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final int position;
    private final CheckableAppListAdapter adapter;

    AppListCheckListener(CheckableAppListAdapter adapter, int position) {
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
