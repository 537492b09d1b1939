/*
 * Preview needs both the camera, opened in onResume, and the surface holder, given by
 * surfaceCreated; startPreview is called from both and proceeds only once both exist. onPause
 * releases the camera and surfaceDestroyed drops the holder, and frames reach onPreviewFrame until
 * one decodes.
 */
package com.dravaza.phonehelper.qrcode;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.dravaza.phonehelper.GestureBackActivity;
import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.convenient.CameraActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a QR code: the camera's preview frames are decoded with zxing until one holds a code,
 * whose text is then shown. The camera is held only while the screen is shown.
 */
public class QRCodeActivity extends GestureBackActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	/**
	 * One reader serves every frame and is reset after each attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	private Camera camera;
	/**
	 * Set while the preview surface exists.
	 */
	private SurfaceHolder holder;
	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_qrcode);
		((TextView) findViewById(R.id.titleText)).setText("二维码");
		resultText = (TextView) findViewById(R.id.qr_result);
		((SurfaceView) findViewById(R.id.qr_preview)).getHolder().addCallback(this);
		// Once granted, the camera opens in the onResume that follows the answer.
		CameraActivity.askForCamera(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// open throws RuntimeException when the camera cannot be opened, for instance while
			// another app holds it; camera then stays null.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		resultText.setText(camera == null ? "无法打开相机" : "将二维码放入取景框内");
		// Without a camera nothing more is set up; onPause's null check covers this state.
		if (camera == null) {
			return;
		}
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		startPreview();
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is removed first so no frame is delivered to a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		// Whichever of onResume and surfaceCreated comes second starts the preview.
		if (camera != null && holder != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				resultText.setText("无法打开相机");
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
	}

	/**
	 * A frame is NV21: its first width x height bytes are the luminance zxing reads.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The whole frame is passed as the crop region, so a 640x480 preview reads its first
		// 307200 bytes.
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
							size.width, size.height, false)))).getText();
			resultText.setText(text);
			// One code is enough: decoding stops until the screen is shown again.
			camera.setPreviewCallback(null);
		} catch (ReaderException e) {
			// No code in this frame: the next one is tried.
		} finally {
			// Runs after success and failure alike, so no state carries from one frame to the
			// next.
			reader.reset();
		}
	}
}
