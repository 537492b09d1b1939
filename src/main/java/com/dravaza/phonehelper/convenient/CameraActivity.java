package com.dravaza.phonehelper.convenient;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * Opens the phone's camera app and closes; says so when no app can take a picture.
 */
public class CameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(), "没有可以拍照的应用", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
