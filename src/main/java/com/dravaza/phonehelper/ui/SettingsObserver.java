/*
 * Reacts to content changes by asking ToolboxFragment to refresh its rotation state. onChange is
 * delivered through the handler given to the constructor.
 */
package com.dravaza.phonehelper.ui;

import android.database.ContentObserver;
import android.os.Handler;

class SettingsObserver extends ContentObserver {
    final ToolboxFragment owner;

    SettingsObserver(ToolboxFragment toolboxFragment, Handler handler) {
        super(handler);
        owner = toolboxFragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        owner.refreshRotationState();
    }
}
