/*
 * Stand-in for the waps ad SDK's helpers: whether the phone has a network connection.
 */
package cn.waps;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SDKUtils {

	private final Context context;

	public SDKUtils(Context context) {
		this.context = context;
	}

	public boolean isConnect() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
