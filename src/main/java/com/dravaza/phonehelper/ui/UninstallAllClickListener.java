/*
 * Opens the system uninstall screen for each adapter entry whose checkedPositions value is
 * positive, through UninstallFragment.uninstallApp.
 */
package com.dravaza.phonehelper.ui;

import android.util.SparseIntArray;
import android.view.View;

import com.dravaza.phonehelper.db.DBAppInfo;

class UninstallAllClickListener implements View.OnClickListener {
    final UninstallFragment owner;

    UninstallAllClickListener(UninstallFragment uninstallFragment) {
        owner = uninstallFragment;
    }

    @Override
    public void onClick(View btnUninstall) {
        SparseIntArray positions = owner.adapter.checkedPositions;
        for (int i = 0; i < positions.size(); i++) {
            // Entries holding zero are skipped; each positive one starts its own ACTION_DELETE
            // activity.
            if (positions.get(i) > 0) {
                DBAppInfo app = owner.adapter.getItemAt(i);
                owner.uninstallApp(app);
            }
        }
    }
}
