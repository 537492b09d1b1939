/*
 * Keeps a single floating bubble window over other apps in static fields. show adds a
 * FloatWindowSmallView only when none exists. hide removes it and clears the reference, so the
 * next show creates a new one, and isShowing only tests that reference. The layout params are
 * built once and shared with each new view through setParams, so a dragged bubble reappears at its
 * last position.
 */
package com.dravaza.phonehelper.custom;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

public class FloatWindowManager {
    /**
     * 小悬浮窗的实例
     */
    private static FloatWindowSmallView floatView;
    /**
     * 小悬浮窗的布局参数
     */
    private static WindowManager.LayoutParams layoutParams;
    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private static WindowManager windowManager;

    /**
     * 显示小悬浮窗
     */
    public static void show(Context context) {
        WindowManager wm = getWindowManager(context);
        // 如果悬浮窗还没有创建或是被移除，则新创建一个小悬浮窗
        if (floatView == null) {
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            // The view must be created before the params, because its constructor sets the static
            // viewWidth and viewHeight that are read just below.
            floatView = new FloatWindowSmallView(context);
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
                // NOT_TOUCH_MODAL passes touches outside the view to windows behind it.
                // NOT_FOCUSABLE keeps key input away from it.
                // From Android 8 an app's window over other apps must be of the overlay type.
                layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.width = FloatWindowSmallView.viewWidth;
                layoutParams.height = FloatWindowSmallView.viewHeight;
                // x starts at the display width, the right edge, and y at a third of the height,
                // for example 640 on a 1920-pixel display.
                layoutParams.x = width;
                layoutParams.y = height / 3;
            }
            floatView.setParams(layoutParams);
            wm.addView(floatView, layoutParams);
        }
    }

    public static boolean isShowing() {
        return floatView != null;
    }

    /**
     * 将小悬浮窗从屏幕上移除。
     */
    public static void hide(Context context) {
        if (floatView != null) {
            WindowManager wm = getWindowManager(context);
            wm.removeView(floatView);
            floatView = null;
        }
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        // The first caller's context supplies the WindowManager, and every later show and hide
        // reuses it.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

}
