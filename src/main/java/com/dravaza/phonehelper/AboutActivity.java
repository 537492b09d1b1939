/*
 * Fills the about screen from the package manager's record of this app: its label and versionName,
 * under a fixed title.
 */
package com.dravaza.phonehelper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The app's name and version, read from its package.
 */
public class AboutActivity extends GestureBackActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_app);
		((TextView) findViewById(R.id.titleText)).setText("关于我们");
		PackageManager pm = getPackageManager();
		try {
			// Flags 0 is enough here, because every PackageInfo comes with versionName and
			// applicationInfo.
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			((TextView) findViewById(R.id.about_name)).setText(info.applicationInfo.loadLabel(pm));
			((TextView) findViewById(R.id.about_version)).setText("版本：" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// This app's own package is always installed.
			throw new IllegalStateException(e);
		}
	}
	
}
