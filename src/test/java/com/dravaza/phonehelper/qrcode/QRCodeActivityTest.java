/*
 * Starts QRCodeActivity, checks that it asked for the camera permission, then pushes preview
 * frames into its camera through the shadow camera's callback. A blank frame leaves the prompt
 * shown, a frame with a drawn QR code shows the decoded text, and pausing releases the camera.
 */
package com.dravaza.phonehelper.qrcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.widget.TextView;

import com.dravaza.phonehelper.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

	/**
	 * Frames are NV21 at the shadow camera's 640x480 preview size; the code is drawn black on white
	 * into the luminance plane.
	 */
	@Test
	public void previewFrameWithACodeShowsItsText() throws Exception {
		ActivityController<QRCodeActivity> controller = Robolectric.buildActivity(QRCodeActivity.class).setup();
		assertArrayEquals(new String[] { Manifest.permission.CAMERA },
				shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
		TextView result = (TextView) controller.get().findViewById(R.id.qr_result);
		// The camera sits in a private field named camera, read by reflection to reach its shadow.
		ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(controller.get(), "camera"));
		// NV21: 640 × 480 = 307200 luminance bytes followed by half as many chroma bytes, 460800
		// in all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// Filling with 255 makes the luminance plane white.
		Arrays.fill(frame, (byte) 255);
		camera.invokePreviewCallback(frame);
		assertEquals("将二维码放入取景框内", result.getText().toString());

		BitMatrix code = new QRCodeWriter().encode("PhoneHelper 7", BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				if (code.get(x, y)) {
					// Offsets 170 and 90 centre the 300 × 300 code in the 640 × 480 frame: (640 −
					// 300) / 2 and (480 − 300) / 2; dark modules get luminance 0.
					frame[(y + 90) * 640 + x + 170] = 0;
				}
			}
		}
		camera.invokePreviewCallback(frame);
		assertEquals("PhoneHelper 7", result.getText().toString());

		controller.pause();
		// Pausing releases the camera.
		assertTrue(camera.isReleased());
	}
}
