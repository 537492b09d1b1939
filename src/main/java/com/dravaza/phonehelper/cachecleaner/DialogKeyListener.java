/*
 * Decides per key press whether the progress dialog consumes it, reading cleanerService anew each
 * time since it is null while unbound.
 */
package com.dravaza.phonehelper.cachecleaner;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the progress dialog up while the service cleans: the back key is eaten then.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final CleanerFragment fragment;

    DialogKeyListener(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // True consumes the key; other keys fall through.
        return keyCode == KeyEvent.KEYCODE_BACK && fragment.cleanerService != null
                && fragment.cleanerService.isCleaning();
    }
}
