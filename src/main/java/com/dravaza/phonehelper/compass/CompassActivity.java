/*
 * Sensors are registered in onResume and unregistered in onPause; each event updates its stored
 * vector, and once both vectors yield a rotation matrix, its azimuth in whole degrees 0-359 sets
 * the text and the dial's rotation.
 */
package com.dravaza.phonehelper.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravaza.phonehelper.GestureBackActivity;
import com.dravaza.phonehelper.R;

/**
 * Compass: the heading from the accelerometer and the magnetic field sensor, as a direction word
 * and degrees, and a dial turned so that its 北 points north. Listens only while shown.
 */
public class CompassActivity extends GestureBackActivity implements SensorEventListener {
	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
	private SensorManager sensorManager;
	/**
	 * Latest reading of each sensor, kept across events since each event carries one sensor's
	 * values.
	 */
	private final float[] gravity = new float[3];
	private final float[] geomagnetic = new float[3];
	private TextView headingText;
	private View dialView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_compass);
		((TextView) findViewById(R.id.titleText)).setText("指南针");
		headingText = (TextView) findViewById(R.id.compass_heading);
		dialView = findViewById(R.id.compass_dial);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	/**
	 * Until both sensors have reported, getRotationMatrix refuses the zero vector and nothing
	 * changes.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			System.arraycopy(event.values, 0, gravity, 0, 3);
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			System.arraycopy(event.values, 0, geomagnetic, 0, 3);
		}
		float[] rotation = new float[9];
		// The inclination matrix is not needed, hence null.
		if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
			float[] orientation = new float[3];
			SensorManager.getOrientation(rotation, orientation);
			// Azimuth comes in radians from -pi to pi: -90.4 degrees rounds to -90, plus 360 is
			// 270; 10 becomes 370, mod 360 is 10. The sector index (heading*2+45)/90 equals
			// (heading+22.5)/45 rounded down: 22 gives 89/90 = 0, 23 gives 91/90 = 1, and 350
			// gives 745/90 = 8, wrapped to 0 by % 8.
			int heading = ((int) Math.round(Math.toDegrees(orientation[0])) + 360) % 360;
			// Eight sectors of 45 degrees, each centred on its direction.
			headingText.setText(DIRECTIONS[(heading * 2 + 45) / 90 % 8] + " " + heading + "°");
			dialView.setRotation(-heading);
		}
	}

	/**
	 * Accuracy changes are not acted on.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
