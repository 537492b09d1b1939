/*
 * Runnable posted when the app is not on top and no window is showing; it shows the window using
 * the service's application context.
 */
package com.dravaza.phonehelper.service;

import com.dravaza.phonehelper.custom.FloatWindowManager;

class ShowWindowTask implements Runnable {

    final ForegroundCheckTask task;

    ShowWindowTask(ForegroundCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        FloatWindowManager.show(task.service.getApplicationContext());
    }
}
