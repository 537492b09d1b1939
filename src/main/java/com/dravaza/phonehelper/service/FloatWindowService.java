/*
 * Runs as a foreground service with an ongoing notification and, once started, checks twice a
 * second on a Timer thread whether this app's package is the top task. It then posts work to a
 * main-thread handler that shows or hides the floating window. onCreate looks up the foreground
 * methods by reflection, builds the notification and calls startForegroundCompat with id 1.
 * onStartCommand creates the timer once, and onDestroy cancels it and leaves foreground state with
 * the same id. ForegroundCheckTask reads isAppOnTop and handler directly, so both must stay
 * package-visible.
 */
package com.dravaza.phonehelper.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dravaza.phonehelper.MainActivity;
import com.dravaza.phonehelper.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;

public class FloatWindowService extends Service {

    /**
     * Parameter lists for finding setForeground, startForeground and stopForeground with
     * getMethod; they must match the platform signatures exactly, otherwise the lookup throws
     * NoSuchMethodException.
     */
    private static final Class[] setForegroundTypes = new Class[]{
            Boolean.TYPE
    };

    private static final Class[] startForegroundTypes = new Class[]{
            Integer.TYPE, Notification.class
    };

    private static final Class[] stopForegroundTypes = new Class[]{
            Boolean.TYPE
    };
    /**
     * Created lazily in onStartCommand and shared by all later start commands; null means no
     * polling is scheduled.
     */
    private Timer timer;
    private NotificationManager notificationManager;
    /**
     * Built while the service is constructed on the main thread, so runnables posted from the
     * Timer thread run on the main thread.
     */
    Handler handler = new Handler();
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    private Method setForegroundMethod;
    /**
     * When false, the compat methods choose their path by SDK level rather than by which reflected
     * methods were found.
     */
    private boolean legacyMode = false;
    /**
     * Shared argument arrays that are refilled just before each reflective call, so each call
     * overwrites the previous values.
     */
    private Object[] setForegroundArgs = new Object[1];
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface, so the service is driven only by start commands.
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            // getMethod also finds public methods inherited from Service; if either is absent,
            // both references are reset to null.
            startForegroundMethod = FloatWindowService.class.getMethod("startForeground", startForegroundTypes);
            stopForegroundMethod = FloatWindowService.class.getMethod("stopForeground", stopForegroundTypes);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
            startForegroundMethod = stopForegroundMethod = null;
        }
        try {
            // If neither setForeground nor startForeground can be found, onCreate throws and the
            // service does not start.
            setForegroundMethod = getClass().getMethod("setForeground", setForegroundTypes);
        } catch (NoSuchMethodException e) {
            if (startForegroundMethod == null) {
                throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
            }
        }
        Notification notification = null;
        // Jelly Bean and later use the platform builder, while older devices use the
        // support-library builder with the same content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder builder = new Notification.Builder(this);
            // From Android 8 a notification needs a channel, and from 12 its PendingIntent a mutability flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("float", "应用精灵", NotificationManager.IMPORTANCE_LOW));
                builder.setChannelId("float");
            }
            // Tapping the notification opens MainActivity, and FLAG_IMMUTABLE stops the wrapped
            // intent from being altered by its receiver.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(contentIntent);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setTicker("应用精灵通知");
            builder.setContentTitle("应用精灵");
            builder.setContentText("应用精灵正在后台运行");
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
            builder.setContentIntent(contentIntent);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setTicker("应用精灵通知");
            builder.setContentTitle("应用精灵");
            builder.setContentText("应用精灵正在后台运行");
            notification = builder.build();
        }
        // Id 1 must match the id that onDestroy passes to stopForegroundCompat, so the same
        // notification is removed.
        startForegroundCompat(1, notification);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further ForegroundCheckTask runs, but show or hide runnables
        // already queued on handler can still execute.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        stopForegroundCompat(1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Repeated startService calls reuse the existing timer; only the first schedules checks,
        // with no initial delay and a 500 ms period, about two per second.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new ForegroundCheckTask(this), 0, 500);
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, which comes back here and rebuilds the timer.
        return START_REDELIVER_INTENT;
    }

    /**
     * Called from the Timer thread; it takes the single most recent task and returns true only
     * when its top activity's package equals the app's package exactly.
     */
    final boolean isAppOnTop() {
        boolean result = false;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = infos.get(0);
        String packageName = info.topActivity.getPackageName();
        if (packageName != null
                && !"".equals(packageName)
                && packageName.equals("com.dravaza.phonehelper")) {
            result = true;
        }
        return result;
    }

    /**
     * This is a wrapper around the new stopForeground method, using the older APIs if it is not
     * available.
     */
    void stopForegroundCompat(int id) {
        // stopForeground(true) also removes the notification that startForegroundCompat attached.
        if (legacyMode) {
            if (stopForegroundMethod != null) {
                stopForegroundArgs[0] = Boolean.TRUE;
                invokeReflective(stopForegroundMethod, stopForegroundArgs);
            } else {
                notificationManager.cancel(id);
                setForegroundArgs[0] = Boolean.FALSE;
                invokeReflective(setForegroundMethod, setForegroundArgs);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
                stopForeground(true);
            } else {
                // Fall back on the old API.  Note to cancel BEFORE changing the
                // foreground state, since we could be killed at that point.
                notificationManager.cancel(id);
                setForegroundArgs[0] = Boolean.FALSE;
                invokeReflective(setForegroundMethod, setForegroundArgs);
            }
        }
    }

    /**
     * Runs a reflected method on this service; exceptions thrown inside it and access errors are
     * logged as warnings and swallowed, so the caller continues.
     */
    void invokeReflective(Method method, Object[] args) {
        try {
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            Log.w("ApiDemos", "Unable to invoke method", e);
        } catch (IllegalAccessException e) {
            Log.w("ApiDemos", "Unable to invoke method", e);
        }
    }

    /**
     * In the fallback paths the foreground flag is set before the notification is posted, the
     * reverse of the cancel-then-clear order in stopForegroundCompat.
     */
    void startForegroundCompat(int id, Notification notification) {
        if (legacyMode) {
            if (startForegroundMethod != null) {
                startForegroundArgs[0] = Integer.valueOf(id);
                startForegroundArgs[1] = notification;
                invokeReflective(startForegroundMethod, startForegroundArgs);
            } else {
                // Fall back on the old API.
                setForegroundArgs[0] = Boolean.TRUE;
                invokeReflective(setForegroundMethod, setForegroundArgs);
                notificationManager.notify(id, notification);
            }
        } else {
            // If we have the new startForeground API, then use it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
                // Ties the notification to the service's foreground state, so it stays until
                // stopForeground is called.
                startForeground(id, notification);
            } else {
                // Fall back on the old API.
                setForegroundArgs[0] = Boolean.TRUE;
                invokeReflective(setForegroundMethod, setForegroundArgs);
                notificationManager.notify(id, notification);
            }
        }
    }
}
