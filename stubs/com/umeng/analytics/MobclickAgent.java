/*
 * Stand-in for the Umeng analytics service: the page and session calls do nothing, so nothing
 * leaves the phone.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
