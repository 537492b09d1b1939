/*
 * Starts one BackupTask for each entry of the adapter's checkedPositions whose value is positive.
 * Each task drives the fragment's shared progress panel and status text.
 */
package com.dravaza.phonehelper.ui;

import android.util.SparseIntArray;
import android.view.View;

import com.dravaza.phonehelper.db.DBAppInfo;

class BackupAllClickListener implements View.OnClickListener {
    final UninstallFragment owner;

    BackupAllClickListener(UninstallFragment uninstallFragment) {
        owner = uninstallFragment;
    }

    @Override
    public void onClick(View btnBackup) {
        SparseIntArray positions = owner.adapter.checkedPositions;
        for (int i = 0; i < positions.size(); i++) {
            // Only values above zero count as checked; entries holding zero are skipped.
            if (positions.get(i) > 0) {
                DBAppInfo app = owner.adapter.getItemAt(i);
                new BackupTask(owner, app).execute();
            }
        }
    }
}
