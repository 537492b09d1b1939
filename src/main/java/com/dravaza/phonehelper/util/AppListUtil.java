/*
 * Builds lists of apps as DBAppInfo entries, either from the package manager or from APK files on
 * disk, and can open an app by its package name. The launcher lists join getInstalledPackages with
 * the activities that answer MAIN with category LAUNCHER and split them by the FLAG_SYSTEM bit.
 * Each entry gets a label, package, class, version, first install time, APK size in bytes and an
 * icon converted by AppIconDecoder. This app's own package is left out of every list, and
 * getSystemAppsWithoutLauncher subtracts the system launcher list from the full system list by
 * package name.
 */
package com.dravaza.phonehelper.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.widget.Toast;

import com.dravaza.phonehelper.db.DBAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 与应用列表相关的工具类
 */

public class AppListUtil {
    //这个方法返回的就是我们要的应用列表
    public static List getAppList(Context context) {

        // Returns the same list as getSystemLauncherApps: system apps with a launcher entry.
        return getSystemLauncherApps(context);
    }

    /**
     * 获得指定目录位置下所有的后缀名为apk的应用等信息
     */
    public static List getApkInfos(Context context, File appDir) {
        // Raw list that the recursive walk below fills with DBAppInfo entries.
        ArrayList apks = new ArrayList();


        collectApkInfos(context, appDir, apks);
        return apks;
    }

    /**
     * 递归搜索所有的后缀名为apk的文件
     */
    public static void collectApkInfos(Context context, File appDir, List apks) {
        // listFiles returns null when appDir is not a readable directory; that case only logs and
        // leaves apks unchanged.
        File[] files = appDir.listFiles();

        if (files == null) {
            Log.d("zhangsan", "No files in app dir " + appDir);
        } else {
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                // Descends into each subdirectory before going on with the next entry, so the
                // whole tree below appDir is searched.
                if (f.isDirectory()) {
                    collectApkInfos(context, f, apks);
                } else if (isApkFile(f)) {
                    addApkInfo(context, f, apks);
                }
            }
        }
    }

    /**
     * 打开指定包名的应用
     */
    public static void launchApp(Context context, String packageName) {

        // Asks the package manager for this package's launcher activities, then starts the first
        // one in a new task.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageName);

        PackageManager pManager = context.getPackageManager();
        List apps = pManager.queryIntentActivities(resolveIntent,
                0);

        if (apps != null && apps.size() > 0) {
            // When a package has several launcher activities, only the first one returned is
            // started.
            ResolveInfo ri = (ResolveInfo) apps.iterator().next();
            if (ri != null) {
                String className = ri.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                ComponentName cn = new ComponentName(packageName,
                        className);

                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The context must be an Activity: after the start, its task is cast and moved to
                // the back.
                context.startActivity(intent);
                ((Activity) context).moveTaskToBack(true);

                return;
            }
        }
        // Reached when no launcher activity resolves for the package, for example after it was
        // uninstalled.
        Toast.makeText(context, "应用已卸载，请长按删除该应用！", Toast.LENGTH_LONG).show();

    }

    /**
     * 判断某个文件是否为apk文件
     */
    private static boolean isApkFile(File f) {

        String name = f.getName();
        // True when ".apk" occurs anywhere after the first character: "game.apk" and
        // "game.apk.old" both match, while ".apk" itself, found at index 0, does not.
        return name.indexOf(".apk") > 0;
    }

    /**
     * 获得没有启动界面的系统应用程序
     */
    public static List getSystemAppsWithoutLauncher(Context context) {

        // Starts from all system apps and drops each one whose package also appears in the system
        // launcher list.
        List result = getSystemApps(context);
        List systemLauncherAppList=getSystemLauncherApps(context);

        for (int i = 0; i < result.size(); i++) {
            DBAppInfo appInfo = (DBAppInfo) result.get(i);

            for (int j = 0; j < systemLauncherAppList.size(); j++) {
                if (appInfo.getPackageName().equals(((DBAppInfo)systemLauncherAppList.get(j)).getPackageName())) {
                    // Example: with system apps [a, b, c] and launcher list [b], b is removed at i
                    // = 1, i drops back to 0, and the loop's i++ then checks c, now at index 1.
                    result.remove(i);
                    // 删除后下标回退，下一个元素才不会被跳过
                    i--;
                    // One match is enough to drop the entry, so the inner scan stops here.
                    break;
                }

            }
        }
        return result;
    }

    /**
     * 添加一个应用的信息
     */
    private static void addApkInfo(Context context, File f, List apks) {

        PackageManager pm = context.getPackageManager();

        Log.e("zhangsan", f.getAbsolutePath());

        // Parses the archive without installing it; the result is null when the file cannot be
        // read as a package, and such files are skipped.
        PackageInfo pi = pm.getPackageArchiveInfo(f.getAbsolutePath(), PackageManager.GET_ACTIVITIES);

        if (pi == null) {
            return;
        } else {

            // Excludes an APK of this app itself.
            if ("com.dravaza.phonehelper".equals(pi.packageName)) {
                return;
            }

            DBAppInfo appInfo = new DBAppInfo();

            // publicSourceDir is pointed at the archive file, and the size below is read back from
            // that same path.
            pi.applicationInfo.publicSourceDir = f.getAbsolutePath();
            appInfo.setPkgDir(f.getAbsolutePath());

            appInfo.setAppName(pi.applicationInfo.loadLabel(
                    context.getPackageManager()).toString());

            appInfo.setPackageName(pi.packageName);
            appInfo.setClassName(pi.applicationInfo.className);
            appInfo.setVersionName(pi.versionName);
            appInfo.setVersionCode(pi.versionCode);

            // firstInstallTime exists from API 9 (GINGERBREAD) on; older systems store 0 instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                appInfo.setFirstInstallTime(pi.firstInstallTime);
            } else {
                appInfo.setFirstInstallTime(0L);
            }

            String apkPath = pi.applicationInfo.publicSourceDir;
            File apkFile = new File(apkPath);

            // The size is the APK file length in bytes.
            appInfo.setSize(apkFile.length());
            appInfo.setAppIcon(AppIconDecoder.fromDrawable(pm
                    .getApplicationIcon(pi.applicationInfo)));

            apks.add(appInfo);
        }
    }

    /**
     * 获得系统安装的应用列表
     */
    public static List getSystemApps(Context context) {

        List result = new ArrayList();

        List packages = getInstalledPackages(context);

        // Keeps only packages with the FLAG_SYSTEM bit set, and skips this app itself.
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo pi = (PackageInfo) packages.get(i);

            //不能是管理程序自己
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {

                if ("com.dravaza.phonehelper".equals(pi.packageName)) {
                    continue;
                }

                DBAppInfo appInfo = new DBAppInfo();

                appInfo.setAppName(pi.applicationInfo.loadLabel(
                        context.getPackageManager()).toString());

                appInfo.setPackageName(pi.packageName);
                appInfo.setClassName(pi.applicationInfo.className);
                appInfo.setVersionName(pi.versionName);
                appInfo.setVersionCode(pi.versionCode);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                    appInfo.setFirstInstallTime(pi.firstInstallTime);
                } else {
                    appInfo.setFirstInstallTime(0L);
                }

                // The size is taken from the public APK path of the installed package.
                String apkPath = pi.applicationInfo.publicSourceDir;
                File apkFile = new File(apkPath);

                appInfo.setSize(apkFile.length());

                appInfo.setAppIcon(AppIconDecoder.fromDrawable(pi.applicationInfo
                        .loadIcon(context.getPackageManager())));

                result.add(appInfo);
            }
        }
        return result;
    }

    /**
     * 获得在Launcher中显示的所有应用的列表
     */
    public static List getAllLauncherApps(Context context) {

        // Holds one entry per launcher activity whose package is installed, so an app with two
        // launcher activities appears twice, for user and system apps alike.
        List result = new ArrayList();

        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");

        List<ResolveInfo> infoList = pm
                .queryIntentActivities(intent, 0);

        List packages = getInstalledPackages(context);

        // Each launcher activity is compared against every installed package, so the cost grows
        // with the product of the two list sizes.
        for (ResolveInfo info : infoList) {
            String packageName = info.activityInfo.packageName;

            for (int i = 0; i < packages.size(); i++) {
                PackageInfo pi = (PackageInfo) packages.get(i);

                // This app's own package never yields an entry.
                if ("com.dravaza.phonehelper".equals(pi.packageName)) {
                    continue;
                }

                if (packageName.equals(pi.packageName)) {
                    if ("com.dravaza.phonehelper".equals(packageName)) {
                        continue;
                    }
                    DBAppInfo appInfo = new DBAppInfo();
                    // The label and icon come from the launcher activity, not from the
                    // application.
                    appInfo.setAppName(info.loadLabel(pm)
                            .toString());
                    appInfo.setPackageName(pi.packageName);
                    // The class stored here is the package's application class, while the two
                    // launcher lists below store the launcher activity's class name.
                    appInfo.setClassName(pi.applicationInfo.className);
                    appInfo.setVersionName(pi.versionName);
                    appInfo.setVersionCode(pi.versionCode);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                        appInfo.setFirstInstallTime(pi.firstInstallTime);
                    } else {
                        appInfo.setFirstInstallTime(0L);
                    }

                    String apkPath = pi.applicationInfo.publicSourceDir;
                    File apkFile = new File(apkPath);

                    appInfo.setSize(apkFile.length());

                    appInfo.setAppIcon(AppIconDecoder.fromDrawable(info.activityInfo
                            .loadIcon(pm)));
                    result.add(appInfo);
                }
            }
        }
        return result;
    }

    /**
     * 获得系统安装程序中，具有启动界面的应用
     */
    public static List getSystemLauncherApps(Context context) {

        // Keeps system packages that have at least one launcher activity, one entry per such
        // activity, in the order returned by getInstalledPackages.
        List result = new ArrayList();

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        List infoList = pm.queryIntentActivities(intent, 0);
        List packages = getInstalledPackages(context);

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = (PackageInfo) packages.get(i);

            if ("com.dravaza.phonehelper".equals(packageInfo.packageName)) {
                continue;
            }
            //不是系统程序则跳过
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                continue;
            }

            // A fresh iterator for each package, so the whole activity list is scanned again for
            // every installed package.
            Iterator it = infoList.iterator();

            while (it.hasNext()) {

                ResolveInfo info = (ResolveInfo) it.next();
                ActivityInfo ai = info.activityInfo;

                if (packageInfo.packageName.equals(ai.packageName)) {
                    DBAppInfo appInfo = new DBAppInfo();
                    appInfo.setAppName(info.loadLabel(pm).toString());
                    appInfo.setPackageName(ai.packageName);
                    // Stores the activity's class name, which together with the package name
                    // identifies a launchable component.
                    appInfo.setClassName(ai.name);
                    appInfo.setVersionName(packageInfo.versionName);
                    appInfo.setVersionCode(packageInfo.versionCode);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                        appInfo.setFirstInstallTime(packageInfo.firstInstallTime);
                    } else {
                        appInfo.setFirstInstallTime(0L);
                    }

                    String apkPath = packageInfo.applicationInfo.publicSourceDir;
                    File apkFile = new File(apkPath);

                    appInfo.setSize(apkFile.length());

                    appInfo.setAppIcon(AppIconDecoder.fromDrawable(ai
                            .loadIcon(pm)));

                    result.add(appInfo);
                }
            }
        }

        return result;
    }

    /**
     * 获得用户安装的带启动界面的程序列表
     */
    public static List getUserLauncherApps(Context context) {

        // Same join as getSystemLauncherApps with the system test reversed: only packages without
        // FLAG_SYSTEM are kept, one entry per launcher activity.
        List result = new ArrayList();

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        List infoList = pm.queryIntentActivities(intent, 0);
        List packages = getInstalledPackages(context);

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = (PackageInfo) packages.get(i);

            if ("com.dravaza.phonehelper".equals(packageInfo.packageName)) {
                continue;
            }
            //如果是系统程序则跳过
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                continue;
            }

            // The full activity list is scanned again for each package.
            Iterator it = infoList.iterator();

            while (it.hasNext()) {
                ResolveInfo info = (ResolveInfo) it.next();
                ActivityInfo ai = info.activityInfo;

                if (packageInfo.packageName.equals(ai.packageName)) {
                    DBAppInfo appInfo = new DBAppInfo();

                    appInfo.setAppName(info.loadLabel(pm).toString());
                    appInfo.setPackageName(ai.packageName);
                    appInfo.setClassName(ai.name);
                    appInfo.setVersionName(packageInfo.versionName);
                    appInfo.setVersionCode(packageInfo.versionCode);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                        appInfo.setFirstInstallTime(packageInfo.firstInstallTime);
                    } else {
                        appInfo.setFirstInstallTime(0L);
                    }

                    String apkPath = packageInfo.applicationInfo.publicSourceDir;
                    File apkFile = new File(apkPath);

                    appInfo.setSize(apkFile.length());

                    appInfo.setAppIcon(AppIconDecoder.fromDrawable(ai
                            .loadIcon(pm)));

                    result.add(appInfo);
                }
            }
        }
        return result;
    }

    /**
     * 获得当前系统安装的所有应用的信息
     */
    private static List getInstalledPackages(Context context) {
        PackageManager pm = context.getPackageManager();

        // Flags 0 request basic PackageInfo only; the lists above read versionName, versionCode,
        // firstInstallTime and applicationInfo from it.
        return pm.getInstalledPackages(0);

    }
}
