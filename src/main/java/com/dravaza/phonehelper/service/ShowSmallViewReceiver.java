/*
 * Reacts to the boot broadcast by reading the float-window switch and, when it is on, posting
 * ReceiverCheckTask with this receiver and the context. isRegistered tells whether the service is
 * already up by scanning the running services for FloatWindowService by class name.
 */
package com.dravaza.phonehelper.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dravaza.phonehelper.util.PreferenceStore;

import java.util.List;

/**
 * Registered in the manifest for BOOT_COMPLETED. When the float switch is on, ReceiverCheckTask
 * brings the bubble back unless FloatWindowService is already running (it shows the bubble itself).
 */
public class ShowSmallViewReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An isFloatViewOpen entry that was never stored counts as on.
        if (PreferenceStore.getInstance(context).getBoolean("isFloatViewOpen", true)) {
            // new Handler() binds to the calling thread's looper, so the check runs after
            // onReceive has returned rather than inside it.
            new Handler().post(new ReceiverCheckTask(this, context));
        }
    }

    /**
     * Whether FloatWindowService is running.
     */
    boolean isRegistered(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so no count limit can cut the match
        // off.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (FloatWindowService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
