/*
 * Asks for confirmation before removing a long-pressed app from the custom grid, passing its
 * position to RemoveConfirmListener.
 */
package com.dravaza.phonehelper.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class CustomLongClickListener implements AdapterView.OnItemLongClickListener {
	final CustomFragment fragment;
	
	CustomLongClickListener(CustomFragment customFragment) {
        fragment = customFragment;
    }
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// The last grid cell is excluded. For example, with 5 cells, a long press on position 4
		// shows no dialog. Returning true still consumes every long press.
		if (position != fragment.adapter.getCount() - 1) {
			new AlertDialog.Builder(fragment.getActivity()).setTitle("应用助手")
					.setMessage("您将移除此应用？")
					.setPositiveButton("确定", new RemoveConfirmListener(this, position))
					.setNegativeButton("取消", null).show();
		}
		return true;
	}
}
