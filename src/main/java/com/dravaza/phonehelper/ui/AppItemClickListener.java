/*
 * Opens an AppInfoDialog for a tapped row of the uninstall list, looking the app up in the owning
 * fragment's adapter.
 */
package com.dravaza.phonehelper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dravaza.phonehelper.custom.AppInfoDialog;
import com.dravaza.phonehelper.db.DBAppInfo;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final UninstallFragment owner;

    AppItemClickListener(UninstallFragment uninstallFragment) {
        owner = uninstallFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Position 0 is the header that bindViews adds, so list position n maps to adapter item
        // n-1. For example, tapping position 3 shows item 2. Header taps do nothing.
        if (position > 0) {//跳过header
            DBAppInfo app = owner.adapter.getItemAt(position - 1);
            AppInfoDialog dialog = new AppInfoDialog(owner.getActivity(), app);
            dialog.show();
        }
    }
}
