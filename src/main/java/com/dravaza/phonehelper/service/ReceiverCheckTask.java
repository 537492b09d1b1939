/*
 * Runnable that shows the floating window using the application context, only when isRegistered
 * reports false for the given context and no window is currently showing.
 */
package com.dravaza.phonehelper.service;

import android.content.Context;

import com.dravaza.phonehelper.custom.FloatWindowManager;

class ReceiverCheckTask implements Runnable {

    final ShowSmallViewReceiver receiver;
    final Context context;

    ReceiverCheckTask(ShowSmallViewReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        if (!receiver.isRegistered(context) && !FloatWindowManager.isShowing()) {
            // 若没注册监听则显示悬浮图标
            FloatWindowManager.show(context.getApplicationContext());
        }
    }
}
