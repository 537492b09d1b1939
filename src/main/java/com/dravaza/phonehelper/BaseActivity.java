package com.dravaza.phonehelper;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the app's screens. FragmentActivity gives them getSupportFragmentManager, which
 * MainActivity, SoftwareMngActivity and RunningPreInstallActivity use for their fragments.
 */
public class BaseActivity extends FragmentActivity {
}
