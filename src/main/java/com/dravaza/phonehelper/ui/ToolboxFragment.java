/*
 * Builds the toolbox screen: quick toggles for Wi-Fi, Bluetooth, mobile data, ringer mode,
 * auto-rotation, airplane mode and the camera torch, buttons that start other activities, and a
 * memory gauge that doubles as a clean button. onCreateView binds the views, then
 * onActivityCreated registers a broadcast receiver and a settings observer, wires the buttons to
 * onClick, syncs the icons with the system through the refresh methods and draws the gauge.
 * onDestroy unregisters both and frees the camera. onClick dispatches by view id to one private
 * action each. Memory cleaning goes MemoryCleanThread, then RefreshHandler, then
 * refreshMemoryGauge, whose MemoryFreeCallback compares against lastFreeMemory.
 */
package com.dravaza.phonehelper.ui;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.SoftwareMngActivity;
import com.dravaza.phonehelper.WifiActivity;
import com.dravaza.phonehelper.cachecleaner.CleanerActivity;
import com.dravaza.phonehelper.compass.CompassActivity;
import com.dravaza.phonehelper.convenient.CameraActivity;
import com.dravaza.phonehelper.convenient.ClearView;
import com.dravaza.phonehelper.model.MemoryBean;
import com.dravaza.phonehelper.qrcode.QRCodeActivity;
import com.dravaza.phonehelper.ruler.RulerActivity;
import com.dravaza.phonehelper.secondwatch.SecondWatchActivity;
import com.dravaza.phonehelper.util.MemoryUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ToolboxFragment extends Fragment implements OnClickListener{
	private TextView homeView, shortcutView,cacheCleanView,expandView;
	private TextView wifiView, reservedView;
	private TextView bluetoothView, percentView;
	private TextView qrCodeView,compassView,secondWatchView,wifiActivityView;
	private TextView mobileDataView, ringerView, rotationView, airplaneView;
	private TextView torchView,cameraView;
	private TextView softwareView,rulerView;
	private HorizontalScrollView toolScrollView;
	/**
	 * Local code, not AudioManager's constants (RINGER_MODE_NORMAL is 2 there, 0 here);
	 * refreshRingerState maps the system value into it and cycleRingerMode steps it 0, 1, 2, 0.
	 */
	private int ringerMode = 0;//0-normal, 1-vibrate, 2-silent
     
	/**
	 * Static, so all instances of this fragment share it; turnTorchOn sets it only after the
	 * preview starts, turnTorchOff clears it, and toggleTorch and releaseCamera branch on it
	 * instead of on camera.
	 */
	public static boolean torchOn = false;// 是否打开闪光灯的标志
	/**
	 * Opened by turnTorchOn and released by turnTorchOff or, when the torch is off, by
	 * releaseCamera.
	 */
	private Camera camera = null;
	/**
	 * Filled by turnTorchOn; turnTorchOff reads it from the camera again only when it is still
	 * null.
	 */
	private Parameters cameraParameters = null;
	
	
	/**
	 * Set by refreshMobileDataState; getConnectivityFlag and the pre-Lollipop path of
	 * setMobileDataEnabled use it, so that refresh must have run first.
	 */
	private ConnectivityManager connectivityManager;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Set by refreshWifiState, which toggleWifi relies on having run.
	 */
	private WifiManager wifiManager;
	private ClearView clearView;
	private AudioManager audioManager;
	/**
	 * Set in onActivityCreated just before the settings observer is registered with it.
	 */
	private ContentResolver contentResolver;
	/**
	 * Package-visible so MemoryCleanThread can post to it; the no-argument Handler constructor
	 * binds to the looper of the thread that creates this fragment, and the gauge refresh runs
	 * there.
	 */
	Handler refreshHandler = new RefreshHandler(this);
	/**
	 * Both animations are built at the end of onActivityCreated and are null before that.
	 */
	private Animation showAnimation;
	private Animation hideAnimation;
	/**
	 * Free-memory reading from the previous gauge refresh; 0 until the first MemoryFreeCallback
	 * stores one.
	 */
	long lastFreeMemory = 0;
	
	/**
	 * Reads a memory snapshot and turns the used share into a value from 0 to 360 for the
	 * ClearView animation. It then installs a MemoryFreeCallback carrying this reading.
	 * isTipFreeMemory goes both to the animation and to the callback, where it decides whether a
	 * toast appears.
	 */
	public void refreshMemoryGauge(boolean isTipFreeMemory) {
		ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		MemoryBean bean = MemoryUtil.getMemorySnapshot(getActivity(), activityManager);
		long available = bean.getAvailMem() ;
		long totalMem = bean.getTotalMem();
		// Scales total up by factors of 1024 until it is no smaller than available, which keeps
		// the share below within 0 to 360; e.g. total 2,000,000 with available 800,000,000 becomes
		// 2,048,000,000 after one pass.
		while (available > totalMem) {
			totalMem *=1024;
		}
		// Used share times 360 in long arithmetic, then truncated: (2,048,000,000 - 800,000,000) *
		// 360 / 2,048,000,000 = 219.375, giving 219.
		int percent = (int) ((totalMem - available) * 360 / totalMem);
		clearView.animateTo(percent,isTipFreeMemory);
		clearView.setAnimateListener(new MemoryFreeCallback(this,isTipFreeMemory,available));
	}
	
	/**
	 * Registered in registerStateReceiver for Wi-Fi, Bluetooth, ringer, airplane and connectivity
	 * broadcasts, and unregistered in onDestroy.
	 */
	private BroadcastReceiver stateReceiver = new SystemStateReceiver(this);
	
	/**
	 * Its Handler binds to the thread that creates this fragment; registerAccelerometerObserver
	 * attaches it to the auto-rotation setting.
	 */
	private ContentObserver accelerometerObserver = new SettingsObserver(this,new Handler());

	/**
	 * Target of the reserved toggle button, which has no action.
	 */
	private void noop() {
		// do nothing
	}
	/**
	 * ACTION_MAIN with CATEGORY_HOME resolves to the home screen app, so this leaves the app for
	 * the home screen.
	 */
	private void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);

	}
	private void openCamera(){
		
		Intent intent = new Intent(getActivity(), CameraActivity.class);
		getActivity().startActivity(intent);
	}
	
	private void openSoftwareManager(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), SoftwareMngActivity.class);
		getActivity().startActivity(intent);
	}
	
	
	private void openShortcutPanel() {
		com.dravaza.phonehelper.convenient.ConvenientManager.getInstance().show(getActivity());
	}

	/**
	 * Branches on the static torchOn flag rather than on whether camera is null.
	 */
	private void toggleTorch() {
		if (torchOn) {
			turnTorchOff();
		} else {
			turnTorchOn();
		}
	}
	/**
	 * Any visibility other than GONE, including INVISIBLE, counts as shown and gets hidden.
	 */
	private void toggleScrollView() {
		if (toolScrollView.getVisibility() == View.GONE) {
			toolScrollView.startAnimation(showAnimation);
			toolScrollView.setVisibility(View.VISIBLE);
		} else {
			toolScrollView.startAnimation(hideAnimation);
			toolScrollView.setVisibility(View.GONE);
		}
	}

	private void cleanMemory() {
		cleanMemoryIfEnabled();
	}

	/**
	 * Uses the wifiManager field, so refreshWifiState must have run first. The icon shows the
	 * requested state at once, without waiting for the system to confirm it.
	 */
	private void toggleWifi() {
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
			Log.e("phonesettings", "wifi_off");
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_wifi_off);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			wifiView.setCompoundDrawables(null, d, null, null);
		} else {
			wifiManager.setWifiEnabled(true);
			Log.e("phonesettings", "wifi_on");

			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_wifi_on);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			wifiView.setCompoundDrawables(null, d, null, null);
		}
	}

	/**
	 * Bluetooth enable and disable only start the change and return, so the icon shows the
	 * requested state before the adapter reaches it.
	 */
	private void toggleBluetooth() {
		BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
		if (blueadapter.isEnabled()) {
			blueadapter.disable();
			Log.e("phonesettings", "blooth_off");
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_bluetooth_off);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			bluetoothView.setCompoundDrawables(null, d, null, null);
		} else {
			blueadapter.enable();
			Log.e("phonesettings", "blooth_on");

			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_bluetooth_on);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			bluetoothView.setCompoundDrawables(null, d, null, null);
		}
	}

	private void openWifiActivity() {
		Intent intent = new Intent(getActivity(), WifiActivity.class);
		getActivity().startActivity(intent);
	}

	private void openCleaner() {
		Intent intent = new Intent(getActivity(), CleanerActivity.class);
		getActivity().startActivity(intent);
	}

	private void openQrCode() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), QRCodeActivity.class);
		getActivity().startActivity(intent);
	}
	private void openSecondWatch() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), SecondWatchActivity.class);
		getActivity().startActivity(intent);
	}
	
	private void openCompass() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CompassActivity.class);
		getActivity().startActivity(intent);
	}
	private void openRuler() {
		Intent intent = new Intent(getActivity(), RulerActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * Called from onDestroy. With the torch on, turnTorchOff does the full shutdown and release;
	 * otherwise only a camera still held is released.
	 */
	public void releaseCamera() {
		if (torchOn) {
			turnTorchOff();
		} else if (camera != null) {
			camera.release();
		}
	}

	/**
	 * The icon is switched before the camera opens, and torchOn is set only after preview starts,
	 * so a failure on open leaves the flag false and switches the icon back.
	 */
	private void turnTorchOn() {
		Drawable d = getResources().getDrawable(
				R.drawable.gn_widget_icon_flashlight_on);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		torchView.setCompoundDrawables(null, d, null, null);
		try {
			// Camera.open() returns null on a device with no back-facing camera; the
			// NullPointerException that follows is a RuntimeException, so it reaches the same
			// catch, where camera is null and nothing is released.
			camera = Camera.open();
			cameraParameters = camera.getParameters();
			cameraParameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(cameraParameters);
			camera.startPreview();
			torchOn = true;
		} catch (RuntimeException e) {
			// Another app holds the camera, or it has no torch mode: release it and show the torch off.
			if (camera != null) {
				camera.release();
			}
			d = getResources().getDrawable(R.drawable.gn_widget_icon_flashlight_off);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			torchView.setCompoundDrawables(null, d, null, null);
		}
	}

	/**
	 * Expects an open camera, which holds whenever torchOn is true, the only state its callers
	 * reach it from.
	 */
	private void turnTorchOff() {
		Drawable d = getResources().getDrawable(
				R.drawable.gn_widget_icon_flashlight_off);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		torchView.setCompoundDrawables(null, d, null, null);
		// Reuses the parameters read in turnTorchOn and fetches them from the camera only if that
		// never happened.
		if (cameraParameters == null) {
			cameraParameters = camera.getParameters();
		}
		cameraParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
		camera.setParameters(cameraParameters);
		// Flash off and preview stopped before release, because the camera object cannot be used
		// once released.
		camera.stopPreview();
		camera.release();
		torchOn = false;
	}

	/**
	 * Acts only when the ClearView reports itself cleanable; each such click starts a new thread,
	 * so the killing runs off the UI thread.
	 */
	private void cleanMemoryIfEnabled() {
		if (clearView.cleanable) {
			new MemoryCleanThread(this).start();
		}
	}

	private void registerStateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Given as a literal action string rather than an SDK constant.
		filter.addAction("android.intent.action.ANY_DATA_STATE");
		// Registered on the host activity, so it must be unregistered there too; onDestroy does
		// that.
		getActivity().registerReceiver(stateReceiver, filter);
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, so this
	 * must stay paired with the registration in onActivityCreated.
	 */
	private void unregisterStateReceiver() {
		getActivity().unregisterReceiver(stateReceiver);
	}

	/**
	 * Calls a public no-argument method by name through reflection on connectivityManager, e.g.
	 * "getMobileDataEnabled", and returns its Boolean result. Any exception is printed and
	 * swallowed, leaving false, so a missing method reads as off. connectivityManager must have
	 * been set by refreshMobileDataState.
	 */
	public boolean getConnectivityFlag(String methodName){
		Class<?> conMngClass= connectivityManager.getClass();
		Boolean flag = false;
		try {
				Method method = conMngClass.getMethod(methodName);
				flag = (Boolean)method.invoke(connectivityManager);
		} catch (Exception e) {
				e.printStackTrace(); 
		}
		return flag;
	}
	
	/**
	 * Fetches the WifiManager into the field again on each call. ENABLING and DISABLING share the
	 * switching icon; WIFI_STATE_UNKNOWN matches no branch and leaves the icon as it was.
	 */
	final void refreshWifiState() {
		wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		int wifiState=wifiManager.getWifiState();
		if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_wifi_on);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			wifiView.setCompoundDrawables(null, d, null, null);
		} else if (wifiState==WifiManager.WIFI_STATE_DISABLED){
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_wifi_off);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			wifiView.setCompoundDrawables(null, d, null, null);
		}else if (wifiState==WifiManager.WIFI_STATE_DISABLING){
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_wifi_switching);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			wifiView.setCompoundDrawables(null, d, null, null);
		}else if (wifiState==WifiManager.WIFI_STATE_ENABLING){
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_wifi_switching);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			wifiView.setCompoundDrawables(null, d, null, null);
		}
	}



	/**
	 * Maps AudioManager's mode to the local ringerMode code and sets the matching icon and label,
	 * so the next cycleRingerMode step starts from the real mode.
	 */
	final void refreshRingerState() {
		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		ringerMode = audioManager.getRingerMode();
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			ringerMode = 0;
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_loundspeaker);

			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			ringerView.setCompoundDrawables(null, d, null, null);
			ringerView.setText("声音");
		} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
			ringerMode = 1;
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_vibration_on);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			ringerView.setCompoundDrawables(null, d, null, null);
			ringerView.setText("振动");
		} else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
			ringerMode = 2;
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_sliencer);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			ringerView.setCompoundDrawables(null, d, null, null);
			ringerView.setText("静音");
		}
	}

	/**
	 * BluetoothAdapter.isEnabled is true only once the adapter is fully on, so the off icon shows
	 * while it is turning on or off.
	 */
	final void refreshBluetoothState() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter.isEnabled()) {
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_bluetooth_on);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			bluetoothView.setCompoundDrawables(null, d, null, null);
		} else {
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_bluetooth_off);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			bluetoothView.setCompoundDrawables(null, d, null, null);
		}
	}

	/**
	 * A missing setting reads as 0 through the default argument; values other than 0 and 1 leave
	 * the icon unchanged.
	 */
	final void refreshRotationState() {
		int autoRoatate = Settings.System.getInt(getActivity()
				.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
				0);
		if (autoRoatate == 0) {
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_rotation_off);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			rotationView.setCompoundDrawables(null, d, null, null);
		} else if (autoRoatate == 1) {
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_rotation_on);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			rotationView.setCompoundDrawables(null, d, null, null);
		}
	}

	/**
	 * Same pattern as refreshRotationState, applied to the airplane-mode setting.
	 */
	final void refreshAirplaneState() {
		int airPlaneState = Settings.System.getInt(getActivity()
				.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
				0);
		if (airPlaneState == 0) {
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_airplane_off);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			airplaneView.setCompoundDrawables(null, d, null, null);
		} else if (airPlaneState == 1) {
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_airplane_on);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			airplaneView.setCompoundDrawables(null, d, null, null);
		}
	}

	/**
	 * Also where connectivityManager gets its value, which getConnectivityFlag and
	 * setMobileDataEnabled then use. A failed reflective read gives false and the off icon.
	 */
	final void refreshMobileDataState() {
		connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isMobileDataOn = getConnectivityFlag("getMobileDataEnabled");
		if (isMobileDataOn) {
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_mobiledata_on);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mobileDataView.setCompoundDrawables(null, d, null, null);
		} else {
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_mobiledata_off);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mobileDataView.setCompoundDrawables(null, d, null, null);
		}
	}

	/**
	 * Called once from onActivityCreated; since refreshMobileDataState sets connectivityManager
	 * here, every mobile-data toggle click comes after it.
	 */
	private void refreshAllStates() {
		refreshWifiState();
		refreshRingerState();
		refreshBluetoothState();
		refreshRotationState();
		refreshAirplaneState();
		refreshMobileDataState();
	}

	/**
	 * Writes the opposite of the current setting and updates the icon without reading it back; a
	 * setting other than 0 or 1 matches neither branch and nothing happens.
	 */
	private void toggleAirplaneMode() {
		int airPlaneState = Settings.System.getInt(getActivity()
				.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		if (airPlaneState == 0) {
			Settings.System.putInt(getActivity().getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 1);
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_airplane_on);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			airplaneView.setCompoundDrawables(null, d, null, null);

			// From Android 4.2 only the system may send this broadcast (an app gets a SecurityException).
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				// Receivers of this action read the new mode from the boolean "state" extra.
				intent.putExtra("state", true);
				getActivity().sendBroadcast(intent);
			}
		} else if (airPlaneState == 1) {
			Settings.System.putInt(getActivity().getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_airplane_off);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			airplaneView.setCompoundDrawables(null, d, null, null);
			// From Android 4.2 only the system may send this broadcast (an app gets a SecurityException).
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", false);
				getActivity().sendBroadcast(intent);
			}
		}
	}

	/**
	 * Flips the auto-rotation setting between 0 and 1, and the write also notifies
	 * accelerometerObserver, which is registered on this key; other values do nothing.
	 */
	private void toggleRotation() {
		int autoRoatate = Settings.System.getInt(getActivity()
				.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
				0);
		if (autoRoatate == 0) {
			Settings.System.putInt(getActivity().getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 1);
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_rotation_on);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			rotationView.setCompoundDrawables(null, d, null, null);
		} else if (autoRoatate == 1) {
			Settings.System.putInt(getActivity().getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_rotation_off);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			rotationView.setCompoundDrawables(null, d, null, null);
		}
	}

	/**
	 * Before Android 5, reads the private "mService" field of ConnectivityManager and calls
	 * setMobileDataEnabled(boolean) on that object; from Android 5 that method is gone and the
	 * switch is TelephonyManager.setDataEnabled. Every listed exception is printed and
	 * swallowed, so the caller cannot tell whether it worked.
	 */
	public void setMobileDataEnabled(Context context, boolean enabled) {
		// Runtime exceptions other than SecurityException and IllegalArgumentException, such as a
		// NullPointerException when connectivityManager is not yet set, are not caught and reach
		// the caller.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
				return;
			}
			// getDeclaredField sees only fields declared in exactly this runtime class, not
			// inherited ones.
			final Class conmanClass = Class.forName(connectivityManager.getClass().getName());
			final Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
			// The field is private, so access checks must be switched off before reading it.
			iConnectivityManagerField.setAccessible(true);
			final Object iConnectivityManager = iConnectivityManagerField.get(connectivityManager);
			final Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
			// Looks up setMobileDataEnabled(boolean) declared directly on the class of the object
			// held in that field.
			final Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the reflective read fails it returns false, so this takes the turn-on branch. The icon
	 * follows the requested state whether or not the switch worked, since setMobileDataEnabled
	 * reports nothing.
	 */
	private void toggleMobileData() {
		boolean isMobileDataOn = getConnectivityFlag("getMobileDataEnabled");
		if (isMobileDataOn) {
			setMobileDataEnabled(getActivity(), false);
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_mobiledata_off);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mobileDataView.setCompoundDrawables(null, d, null, null);
		} else {
			setMobileDataEnabled(getActivity(), true);
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_mobiledata_on);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mobileDataView.setCompoundDrawables(null, d, null, null);
		}
	}

	/**
	 * Steps from the stored ringerMode, not from a fresh AudioManager read, in the order normal,
	 * vibrate, silent, normal; any value other than 0 or 1 lands in the last branch and goes to
	 * normal.
	 */
	private void cycleRingerMode() {
		AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		if (ringerMode == 0) { // normal
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			ringerMode = 1;
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_vibration_on);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			ringerView.setCompoundDrawables(null, d, null, null);
			ringerView.setText("振动");

		} else if (ringerMode == 1) { // vibrate
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			ringerMode = 2;
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_sliencer);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			ringerView.setCompoundDrawables(null, d, null, null);
			ringerView.setText("静音");

		} else {// silent
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			ringerMode = 0;
			Drawable d = getResources().getDrawable(
					R.drawable.gn_widget_icon_loundspeaker);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			ringerView.setCompoundDrawables(null, d, null, null);
			ringerView.setText("声音");
		}
	}

	/**
	 * contentResolver must already be set, as onActivityCreated does just before; false means
	 * changes to child URIs are not reported.
	 */
	public void registerAccelerometerObserver() {
		contentResolver.registerContentObserver(
				Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
				false, accelerometerObserver);
	}

	public void unregisterAccelerometerObserver() {
		contentResolver.unregisterContentObserver(accelerometerObserver);
	}


	/**
	 * Runs after onCreateView, so the view fields are bound. contentResolver is set before the
	 * observer registration that needs it. refreshAllStates runs before the first gauge draw, and
	 * refreshMemoryGauge(false) draws without a toast.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		contentResolver=getActivity().getContentResolver(); 
		registerStateReceiver();
		registerAccelerometerObserver();

		shortcutView.setOnClickListener(this);
		homeView.setOnClickListener(this);
		cacheCleanView.setOnClickListener(this);
		expandView.setOnClickListener(this);
		wifiView.setOnClickListener(this);
		bluetoothView.setOnClickListener(this);
		reservedView.setOnClickListener(this);
		qrCodeView.setOnClickListener(this);
		compassView.setOnClickListener(this);
		secondWatchView.setOnClickListener(this);
		mobileDataView.setOnClickListener(this);
		ringerView.setOnClickListener(this);
		rotationView.setOnClickListener(this);
		airplaneView.setOnClickListener(this);
		softwareView.setOnClickListener(this);
		wifiActivityView.setOnClickListener(this);
		//比尺
		rulerView.setOnClickListener(this);
		// The ClearView is the right_top button, which onClick maps to cleanMemory.
		clearView.setOnClickListener(this);
		clearView.setPercentTextView(percentView);
		torchView.setOnClickListener(this);
		cameraView.setOnClickListener(this);	
		refreshAllStates();
		refreshMemoryGauge(false);
		// Scales Y only, from 0 to full height with the pivot at the top-left, so the tool row
		// grows downward; hideAnimation reverses it, and both last 500 ms.
		showAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		showAnimation.setDuration(500);
		hideAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		hideAnimation.setDuration(500);
	}

	@Override
	public void onClick(View v) {
		// Each id maps to one action; a view whose id is not listed does nothing.
		switch (v.getId()) {
		case R.id.left_top:
			openShortcutPanel();
			break;
		case R.id.left_bottom:
			goHome();
			break;
		case R.id.right_top:
			cleanMemory();
			break;
		case R.id.right_bottom:
			openCleaner();
			break;
		case R.id.expand_collapse:
			toggleScrollView();
			break;
		case R.id.software_manager:
			openSoftwareManager();
			break;
		case R.id.toggle_wifi:
			toggleWifi();
			break;
		case R.id.toggle_mobiledata:
			toggleMobileData();
			break;
		case R.id.toggle_bluetooth:
			toggleBluetooth();
			break;
		case R.id.toggle_ringersilent:
			cycleRingerMode();
			break;
		case R.id.toggle_rotation:
			toggleRotation();
			break;
		case R.id.toggle_airplane:
			toggleAirplaneMode();
			break;
		case R.id.wifi_manager:
			openWifiActivity();
			break;
		case R.id.qr_code:
			openQrCode();
			break;
		case R.id.second_watch:
			openSecondWatch();
			break;
		case R.id.compass:
			openCompass();
			break;
		case R.id.ruler:
			openRuler();
			break;
		case R.id.toggle_reserved:
			noop();
			break;
		case R.id.toggle_flashlight:
			toggleTorch();
			break;
		case R.id.camera_manager:
			openCamera();
			break;
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the FragmentManager adds the returned view to the
		// container itself.
		View view = inflater
				.inflate(R.layout.fragment_toolbox, container, false);
		homeView = (TextView) view.findViewById(R.id.left_bottom);
		shortcutView = (TextView) view.findViewById(R.id.left_top);
		cacheCleanView = (TextView) view.findViewById(R.id.right_bottom);
		expandView = (TextView) view.findViewById(R.id.expand_collapse);
		wifiView = (TextView) view.findViewById(R.id.toggle_wifi);
		reservedView = (TextView) view.findViewById(R.id.toggle_reserved);
		bluetoothView = (TextView) view.findViewById(R.id.toggle_bluetooth);
		qrCodeView = (TextView) view.findViewById(R.id.qr_code);
		compassView = (TextView) view.findViewById(R.id.compass);
		secondWatchView = (TextView) view.findViewById(R.id.second_watch);
		mobileDataView = (TextView) view.findViewById(R.id.toggle_mobiledata);
		ringerView = (TextView) view
				.findViewById(R.id.toggle_ringersilent);
		rotationView = (TextView) view.findViewById(R.id.toggle_rotation);
		airplaneView = (TextView) view.findViewById(R.id.toggle_airplane);
		softwareView = (TextView) view.findViewById(R.id.software_manager);
		// right_top is cast to ClearView, the memory gauge, not to TextView like the rest.
		clearView = (ClearView) view.findViewById(R.id.right_top);
		percentView = (TextView) view
				.findViewById(R.id.percent_num);
		wifiActivityView = (TextView) view.findViewById(R.id.wifi_manager);

		torchView = (TextView) view
				.findViewById(R.id.toggle_flashlight);
		
		cameraView = (TextView) view.findViewById(R.id.camera_manager);
		rulerView = (TextView) view.findViewById(R.id.ruler);
		toolScrollView = (HorizontalScrollView) view
				.findViewById(R.id.tools_scroll);

		return view;
	}

	/**
	 * Undoes onActivityCreated's registrations and releases the camera before the superclass call.
	 */
	@Override
	public void onDestroy() {
		unregisterStateReceiver();
		unregisterAccelerometerObserver();
		releaseCamera();
		super.onDestroy();
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the analytics
		// library can pair the two.
		MobclickAgent.onPageEnd("toolboxfragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("toolboxfragment");
	}

	
	
}
