/*
 * Backs up one app's APK off the main thread. onPreExecute shows the owner's progress panel and a
 * status line naming the package, and doInBackground calls ApkBackupUtil. onPostExecute then hides
 * the panel, clears the status and shows a success or failure toast. AsyncTask runs the pre and
 * post hooks on the main thread, so they can touch views.
 */
package com.dravaza.phonehelper.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.util.ApkBackupUtil;

class BackupTask extends AsyncTask<Void, Integer, Boolean> {
    final UninstallFragment owner;
    DBAppInfo app;

    public BackupTask(UninstallFragment uninstallFragment, DBAppInfo app) {
        owner = uninstallFragment;
        this.app = app;
    }

    /**
     * Any exception from the backup is printed and turned into false, so the task itself never
     * fails; callers only see the boolean.
     */
    Boolean backupApp(Void... params) {
        boolean result = true;
        try {
            ApkBackupUtil.backupApk(owner.getActivity(), app.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Runs from onPostExecute on the main thread. Both toasts name the file as the package name
     * followed by ".apk".
     */
    void showBackupResult(Boolean result) {
        super.onPostExecute(result);
        owner.progressPanel.setVisibility(View.GONE);
        owner.statusText.setText("");
        if (result) {
            Toast.makeText(
                    owner.getActivity(),
                    "亲，您的应用备份成功啦！\n应用名 : " + app.getPackageName() + ".apk",
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(
                    owner.getActivity(),
                    "亲，您的应用备份失败哟！\n应用名 : " + app.getPackageName() + ".apk",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Boolean doInBackground(Void[] params) {
        return backupApp(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showBackupResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.progressPanel.setVisibility(View.VISIBLE);
        owner.statusText.setText("正在备份...\n应用名 : " + app.getPackageName() + ".apk");
    }
}
