/*
 * Registers shadow accelerometer and magnetic sensors, starts CompassActivity and feeds it sensor
 * events through the shadow SensorManager. The test checks the heading text and the dial's
 * rotation, then that pausing unregisters the activity and that the title bar's first child
 * finishes it.
 */
package com.dravaza.phonehelper.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravaza.phonehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

	/**
	 * The phone lies flat with its top towards 250°: north is 110° clockwise of the top, so the
	 * field's level part is (sin 110°, cos 110°). 250° is in 西's sector (247.5° to 292.5°).
	 */
	@Test
	public void sensorEventsTurnTheCompassToTheHeading() {
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(manager);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadow.addSensor(accelerometer);
		shadow.addSensor(magnetic);
		// Sensors are added before setup, so they exist when the activity starts and registers for
		// them.
		ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
		CompassActivity activity = controller.get();
		TextView heading = (TextView) activity.findViewById(R.id.compass_heading);

		// Gravity straight along z: the phone lies flat.
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0f, 0f, 9.81f }).build());
		// Without the field there is no heading yet.
		assertEquals("请水平放置手机", heading.getText().toString());
		double north = Math.toRadians(110);
		// A horizontal field of 30 units pointing 110° clockwise of the top, plus a vertical
		// component of -40.
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
				.setValues(new float[] { (float) (30 * Math.sin(north)), (float) (30 * Math.cos(north)), -40f })
				.build());
		assertEquals("西 250°", heading.getText().toString());
		// The dial is rotated by the negative of the heading.
		assertEquals(-250f, activity.findViewById(R.id.compass_dial).getRotation(), 0f);

		controller.pause();
		// Pausing unregisters the activity from the sensor manager.
		assertFalse(shadow.hasListener(activity));
		((ViewGroup) activity.findViewById(R.id.titleText).getParent()).getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}
}
