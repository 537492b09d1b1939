/*
 * onCreate calls askForCamera and, when no request was needed, calls onRequestPermissionsResult
 * itself, so both paths end there: it launches the capture intent, turns failure into a toast, and
 * finishes.
 */
package com.dravaza.phonehelper.convenient;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * Opens the phone's camera app and closes; says so when no app can take a picture. As the manifest
 * declares the camera permission, Android refuses the capture intent until it is granted, so it is
 * asked for first.
 */
public class CameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!askForCamera(this)) {
			// Null arguments suit a handler that reads none of them.
			onRequestPermissionsResult(0, null, null);
		}
	}

	/**
	 * Asks for the camera permission (runtime since Android 6) unless it is granted; true when it
	 * asked, the answer then coming to onRequestPermissionsResult.
	 */
	public static boolean askForCamera(Activity activity) {
		// Below Android 6 permissions come with installation, so no request is made.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			return true;
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Runs whether or not the permission was granted; without it the launch ends in the
		// SecurityException branch.
		try {
			startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(), "没有可以拍照的应用", Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			Toast.makeText(getApplicationContext(), "没有相机权限", Toast.LENGTH_SHORT).show();
		}
		// Reached on every path, so this screen never stays open.
		finish();
	}
}
