/*
 * Runnable posted when the app is on top and the window is showing; it hides the window using the
 * service's application context.
 */
package com.dravaza.phonehelper.service;

import com.dravaza.phonehelper.custom.FloatWindowManager;

class HideWindowTask implements Runnable {

    final ForegroundCheckTask task;

    HideWindowTask(ForegroundCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        FloatWindowManager.hide(task.service.getApplicationContext());
    }
}
