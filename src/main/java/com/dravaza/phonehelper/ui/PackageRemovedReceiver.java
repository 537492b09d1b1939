/*
 * Keeps the uninstall list in step with package removals. On ACTION_PACKAGE_REMOVED it drops the
 * matching app from the fragment's list and rebuilds the list view with its totals.
 */
package com.dravaza.phonehelper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dravaza.phonehelper.db.DBAppInfo;

class PackageRemovedReceiver extends BroadcastReceiver {
    final UninstallFragment owner;

    PackageRemovedReceiver(UninstallFragment uninstallFragment) {
        owner = uninstallFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // The data string has the form "package:<name>", hence the prefix in the comparison.
            // For example, "package:com.example.app" matches an entry whose package name is
            // com.example.app.
            String packageName = intent.getDataString();
            Log.e("appwatch", "uninstall:" + packageName);
            if (owner.apps != null) {
                for (int i = 0; i < owner.apps.size(); i++) {
                    DBAppInfo app = (DBAppInfo) owner.apps.get(i);
                    if (packageName.equals("package:" + app.getPackageName())) {
                        owner.apps.remove(i);
                        Log.e("appwatch", app.getPackageName());
                        // Stops at the first match, so at most one entry is removed per broadcast,
                        // and no index shift affects the loop.
                        break;
                    }
                }
            }
            // The rebind, with the count and size, runs even when apps is null or no entry matched.
            owner.refreshList();
        }
    }
}
