/*
 * The draggable bubble view that FloatWindowManager places over other apps. Touch handling moves
 * the window by rewriting the shared layout params it got through setParams. A touch that ends
 * within 10 pixels of where it began counts as a tap; the tap brings the main activity forward and
 * removes the bubble. setParams must be called before the first move, since updateViewPosition
 * writes into those params.
 */
package com.dravaza.phonehelper.custom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dravaza.phonehelper.R;

import java.lang.reflect.Field;

public class FloatWindowSmallView extends LinearLayout {

    /**
     * 记录小悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int viewHeight;

    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;
    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;
    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */

    private float xDownInScreen;
    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;
    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;
    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    private Context context;

    public FloatWindowSmallView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        View view = findViewById(R.id.small_window_layout);
        // The size comes from the inflated root's declared layout params and is stored statically
        // for FloatWindowManager to copy into the window params.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置
     */
    private void updateViewPosition() {
        // The window's top-left corner is the finger's screen position minus the point touched
        // inside the view, so that point stays under the finger.
        layoutParams.x = (int) (xInScreen - xInView);
        layoutParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * 启动主应用
     */
    private void startMainActivity() {

        String packageName = "com.dravaza.phonehelper";
        String launcherActivityName = packageName + ".MainActivity";
        ComponentName componentName = new ComponentName(packageName, launcherActivityName);

        try {
            Intent intent = new Intent();
            intent.setComponent(componentName);
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK,
            // used with it, clears any existing task of the app so the main activity starts as its
            // new root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("laucher Package", "laucher Package exception");
            e.printStackTrace();
        }

        // The bubble is removed even when the launch throws.
        FloatWindowManager.hide(getContext().getApplicationContext());
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // Zero means not yet read. If the reflective lookup fails, the value stays 0, so every
        // later call tries again and y positions are not adjusted.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取相对FloatWindowSmallView的坐标,相当于自身组件的坐标
                xInView = event.getX();
                yInView = event.getY();
                //获取相对屏幕的坐标,即以屏幕左上角为原点
                xDownInScreen = event.getRawX();
                // All screen y values drop the status bar height. Example: a down at raw (300,
                // 500), 20 and 30 pixels into the view, with a 50-pixel bar, then a move to raw
                // (400, 700) puts the window at (380, 620).
                yDownInScreen = event.getRawY() - getStatusBarHeight();

                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时与按下时的位置在横纵方向上都相差不到10像素，则视为触发了单击事件。
                if (Math.abs((int) (xDownInScreen - xInScreen)) < 10 && Math.abs((int) (yDownInScreen - yInScreen)) < 10) {
                    startMainActivity();
                }
                break;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }


}
