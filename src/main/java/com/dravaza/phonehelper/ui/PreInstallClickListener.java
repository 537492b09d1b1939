/*
 * Opens RunningPreInstallActivity when the uninstall list's header is tapped.
 */
package com.dravaza.phonehelper.ui;

import android.content.Intent;
import android.view.View;

import com.dravaza.phonehelper.RunningPreInstallActivity;

class PreInstallClickListener implements View.OnClickListener {
    final UninstallFragment owner;

    PreInstallClickListener(UninstallFragment uninstallFragment) {
        owner = uninstallFragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() supplies both the intent's context and the activity that starts it, so the
        // fragment must be attached when clicked.
        Intent intent = new Intent(owner.getActivity(), RunningPreInstallActivity.class);
        owner.getActivity().startActivity(intent);
    }
}
