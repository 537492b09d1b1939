/*
 * A lazily created single instance builds a fresh list dialog on each show; a tapped name's
 * position indexes SCREENS, so NAMES and SCREENS must keep the same order and length.
 */
package com.dravaza.phonehelper.convenient;

import android.app.Activity;
import android.app.AlertDialog;

import com.dravaza.phonehelper.compass.CompassActivity;
import com.dravaza.phonehelper.qrcode.QRCodeActivity;
import com.dravaza.phonehelper.ruler.RulerActivity;
import com.dravaza.phonehelper.secondwatch.SecondWatchActivity;

/**
 * The shortcut panel: a dialog of the toolbox's tool screens; choosing one opens it.
 */
public class ConvenientManager {
	private static ConvenientManager instance;
	private static final String[] NAMES = { "相机", "二维码", "秒表", "指南针", "尺子" };
	static final Class[] SCREENS = { CameraActivity.class, QRCodeActivity.class,
			SecondWatchActivity.class, CompassActivity.class, RulerActivity.class };

	/**
	 * synchronized so that two threads cannot both create an instance.
	 */
	public static synchronized ConvenientManager getInstance() {
		if (instance == null) {
			instance = new ConvenientManager();
		}
		return instance;
	}

	public void show(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("快捷工具")
				.setItems(NAMES, new ToolClickListener(activity)).show();
	}
}
