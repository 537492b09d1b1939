/*
 * Completes a confirmed removal. It takes the app at the saved position out of the adapter's list,
 * refreshes the grid, and deletes the app's database row by type and package name.
 */
package com.dravaza.phonehelper.ui;

import android.content.DialogInterface;

import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.db.DBManager;

class RemoveConfirmListener implements DialogInterface.OnClickListener {
	final CustomLongClickListener parent;
	final int position;

	RemoveConfirmListener(CustomLongClickListener longClickListener, int position) {
		parent = longClickListener;
        this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The item is read before removal because remove shifts later items down. The position was
		// captured when the long press happened.
		DBAppInfo removedApp = (DBAppInfo) parent.fragment.adapter.getApps()
				.get(position);
		parent.fragment.adapter.getApps().remove(position);
		parent.fragment.adapter.notifyDataSetChanged();
		DBManager.getInstance().deleteAppInfo(removedApp.getType(), removedApp.getPackageName());
		dialog.dismiss();
	}
}
