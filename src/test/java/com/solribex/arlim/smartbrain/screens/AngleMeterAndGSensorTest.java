package com.solribex.arlim.smartbrain.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.solribex.arlim.smartbrain.AngleMeter.BgAngleMeterActivity;
import com.solribex.arlim.smartbrain.GSensor.BgGSensorActivity;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The G-sensor shows the G values, moves the ball (kept inside its circle) and lights the arrow.
 * The angle meter turns with the roll and shifts with the pitch.
 * Both: a long press on the meter calibrates, so the phone's present position reads level.
 */
@RunWith(RobolectricTestRunner.class)
public class AngleMeterAndGSensorTest {
	private ScreenRun run;
	private ShadowSensorManager sensors;
	private Sensor gravity, accel;

	@Test
	public void metersFollowTheTiltAndALongPressMakesItLevel() {
		// The meters start a view animation on every sensor tick; a choreographer that moves the clock
		// at each frame would never let the looper reach the end of a step.
		ShadowChoreographer.setPaused(true);
		run = new ScreenRun().demo();
		sensors = shadowOf((SensorManager) run.host.app.getSystemService(Context.SENSOR_SERVICE));
		gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
		accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(gravity);
		sensors.addSensor(accel);

		Object g = gSensorFrame();
		tilt(-9, 4, 0); // rolled 66 degrees to the right: 0.9 G sideways
		assertGSensor(g, "0.90", "0.00", 110, 0, "mImgGSensorArrowRight"); // the ball stops at the rim (132 -> 110)

		Object angle = ScreenRun.field(ScreenRun.field(run.show(BgAngleMeterActivity.class, BgGuiManager.ACTIVITY_ANGLEMETER), "mAngleMeterView"), "mAngleMeterFrame");
		tilt(-3, 8, 4); // roll 18, pitch -27
		assertAngle(angle, -18, -54);
		tilt(-1, 2, 9); // lying nearly flat (roll 6, pitch -78)
		View frame = ScreenRun.field(angle, "mImgAngleFrame");
		run.longPress(frame, frame.getWidth() / 2f, frame.getHeight() / 3f);
		tilt(-1, 2, 9);
		assertAngle(angle, 0, 0);

		g = gSensorFrame();
		tilt(-9, 4, 0);
		View base = ScreenRun.field(g, "mImgGSensorBase");
		run.longPress(base, base.getWidth() / 2f, base.getHeight() / 3f);
		tilt(-9, 4, 0);
		assertGSensor(g, "0.00", "0.00", 0, 0, "mImgGSensorArrowFront");
	}

	private Object gSensorFrame() {
		return ScreenRun.field(ScreenRun.field(run.show(BgGSensorActivity.class, BgGuiManager.ACTIVITY_G_SENSOR), "mGSensorView"), "mGSensorFrame");
	}

	/** The phone held still at this gravity (m/s² on x, y, z) until the app's low-pass filter has settled. */
	private void tilt(float x, float y, float z) {
		for (int i = 0; i < 40; i++) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[] {x, y, z}).build(), gravity);
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {x, y, z}).build(), accel);
		}
		run.host.run(1500); // the next tick of the app's main task hands the values to the screen
	}

	/** The frame turns against the roll (degrees) and shifts by twice the pitch (pixels); the centre line turns with it. */
	private static void assertAngle(Object frame, float turn, float shift) {
		assertEquals(turn, (float) ScreenRun.field(frame, "m_fRoll"), 0);
		assertEquals(shift, (float) ScreenRun.field(frame, "m_fPitch"), 0);
		assertEquals(turn, (float) ScreenRun.field(frame, "m_fLineRoll"), 0);
	}

	private static void assertGSensor(Object frame, String leftRight, String frontRear, float ballX, float ballY, String arrow) {
		assertEquals(leftRight, ((TextView) ScreenRun.field(frame, "mTxtLeftRightG")).getText().toString());
		assertEquals(frontRear, ((TextView) ScreenRun.field(frame, "mTxtFrontRearG")).getText().toString());
		assertEquals(ballX, (float) ScreenRun.field(frame, "m_fPosXTo"), 0.01);
		assertEquals(ballY, (float) ScreenRun.field(frame, "m_fPosYTo"), 0.01);
		for (String name : new String[] {"mImgGSensorArrowFront", "mImgGSensorArrowRight", "mImgGSensorArrowLeft", "mImgGSensorArrowRear"})
			assertEquals(name, name.equals(arrow) ? View.VISIBLE : View.INVISIBLE, ((View) ScreenRun.field(frame, name)).getVisibility());
	}
}
