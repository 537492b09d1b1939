/*
 * Shows one installed app's details in a dialog and lets the user close it or start its uninstall.
 * The DBAppInfo passed to the constructor is only read in onCreate. onCreate inflates the layout,
 * binds both buttons to onClick and fills the icon, name, version, install date and size views.
 * The uninstall button hands off to the system through uninstallApp.
 */
package com.dravaza.phonehelper.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.util.AppIconDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppInfoDialog extends AlertDialog implements View.OnClickListener {
    private Context context;
    private DBAppInfo appInfo;
    private ImageView icon;
    private TextView nameText;
    private TextView versionText;
    private TextView installDateText;
    private TextView sizeText;
    private Button cancelButton;
    private Button uninstallButton;

    public AppInfoDialog(Context context, DBAppInfo app) {
        super(context);
        this.context = context;
        this.appInfo = app;
    }

    /**
     * The "package:" URI with ACTION_DELETE asks the system to show its own uninstall prompt for
     * that package, and this method does not wait for any result.
     */
    private void uninstallApp() {
        String packageURI = "package:" + appInfo.getPackageName();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.setData(Uri.parse(packageURI));
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appinfo_cancel:
                dismiss();
                break;
            case R.id.appinfo_uninstall:
                // The dialog closes right after the request, whether the user then confirms or
                // cancels the system prompt.
                uninstallApp();
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views only exist after setContentView, so every findViewById below must follow it.
        setContentView(R.layout.dialog_app_info);

        icon = (ImageView) findViewById(R.id.appinfo_icon);
        nameText = (TextView) findViewById(R.id.appinfo_name);
        versionText = (TextView) findViewById(R.id.appinfo_version);
        installDateText = (TextView) findViewById(R.id.appinfo_date);
        sizeText = (TextView) findViewById(R.id.appinfo_size);

        cancelButton = (Button) findViewById(R.id.appinfo_cancel);
        uninstallButton = (Button) findViewById(R.id.appinfo_uninstall);

        cancelButton.setOnClickListener(this);
        uninstallButton.setOnClickListener(this);

        icon.setImageDrawable(AppIconDecoder.toDrawable(appInfo.getAppIcon()));
        nameText.setText(appInfo.getAppName());
        versionText.setText("版本：" + appInfo.getVersionName());

        // The install time is epoch milliseconds, shown as a date only in the device's default
        // time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(appInfo.getFirstInstallTime());
        String installDate = formatter.format(date);

        installDateText.setText("安装日期：" + installDate);
        // Division binds before string concatenation, so the size is divided by 1,048,576 (1024 ×
        // 1024) before "MB" is appended.
        sizeText.setText("软件大小：" + appInfo.getSize() / (1024 * 1024) + "MB");
    }

}
