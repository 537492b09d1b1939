/*
 * Timer task that compares whether the app is on top with whether the window is showing and, when
 * they disagree, posts a fix to the service's handler.
 */
package com.dravaza.phonehelper.service;

import com.dravaza.phonehelper.custom.FloatWindowManager;

import java.util.TimerTask;

class ForegroundCheckTask extends TimerTask {

    final FloatWindowService service;

    ForegroundCheckTask(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Nothing is posted when the two states already agree; isAppOnTop is queried again in the
        // else branch.
        if (!service.isAppOnTop() && !FloatWindowManager.isShowing()) {
            service.handler.post(new ShowWindowTask(this));
        } else if (service.isAppOnTop() && FloatWindowManager.isShowing()) {
            service.handler.post(new HideWindowTask(this));
        }
    }
}
