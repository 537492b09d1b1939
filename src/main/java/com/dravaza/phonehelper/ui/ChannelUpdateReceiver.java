/*
 * Listens for the "update_app_category_action" broadcast and asks AppCategoryFragment to reload
 * its categories.
 */
package com.dravaza.phonehelper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ChannelUpdateReceiver extends BroadcastReceiver {
    final AppCategoryFragment owner;

    ChannelUpdateReceiver(AppCategoryFragment appCategoryFragment) {
        owner = appCategoryFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions this receiver may be registered for are ignored and trigger no reload.
        if (intent.getAction().equals("update_app_category_action")) {
            Log.e("ChannelActivity", "onActivityResult");
            owner.reloadCategories();
        }
    }
}
