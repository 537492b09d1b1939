/*
 * Starts MainActivity and opens the toolbox tab and the shortcut tile's item dialog, to check that
 * a choice starts its tool. Also starts CameraActivity without the camera permission, with it
 * granted, and with no app able to take the capture intent. Started intents and toasts are read
 * from Robolectric shadows.
 */
package com.dravaza.phonehelper.convenient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.dravaza.phonehelper.MainActivity;
import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.ruler.RulerActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The toolbox's shortcut tile and its panel, and the camera tool.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvenientManagerTest {

	@Test
	public void panelOpensTheChosenTool() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.toolbox_tab).performClick();
		// Lets the tab switch finish before the tile is looked up.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.left_top).performClick();
		ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Finds the ruler item by its text, so the test does not depend on its place in the
		// dialog.
		panel.clickOnItem(Arrays.asList(panel.getItems()).indexOf("尺子"));
		assertEquals(RulerActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraToolAsksForThePermissionThenSendsTheCaptureIntent() {
		Activity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		// With the permission not granted, starting the activity asks for it.
		assertArrayEquals(new String[] { Manifest.permission.CAMERA },
				shadowOf(camera).getLastRequestedPermission().requestedPermissions);
		// Only the question is sent before the answer.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(camera).getNextStartedActivity().getAction());
		grantCamera();
		// The permission is granted in the shadow first, then the answer is delivered as the
		// system would deliver it.
		camera.onRequestPermissionsResult(0, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(camera).getNextStartedActivity().getAction());
		// The activity finishes once it has handed off the capture intent.
		assertTrue(camera.isFinishing());
	}

	@Test
	public void cameraToolSaysSoWhenNoAppTakesPictures() {
		grantCamera();
		// With checkActivities on, starting an intent that no activity resolves fails, as on a
		// phone with no camera app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		assertEquals("没有可以拍照的应用", ShadowToast.getTextOfLatestToast());
		assertTrue(camera.isFinishing());
	}

	private static void grantCamera() {
		// Granted on the shadow application, so permission checks report it as granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}
}
