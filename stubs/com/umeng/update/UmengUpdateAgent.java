/*
 * Stand-in for the Umeng update service: the app has no update server, so nothing is checked; a
 * check the user asks for says so.
 */
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {

	/**
	 * The silent check at start: with no server there is nothing to check or to show.
	 */
	public static void update(Context context) {
	}

	/**
	 * The check the user asks for.
	 */
	public static void forceUpdate(Context context) {
		Toast.makeText(context, "没有可用的更新服务", Toast.LENGTH_SHORT).show();
	}
}
