package com.solribex.arlim.smartbrain.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.DataScreen.BgDataScreenActivity;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.MultiMeter.BgMultiMeterActivity;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The multi meter shows the speed needle, trip meter, driving time, date and 24 h clock and turns its compass.
 * The data screen shows speed, top speed, trip, driving time, date, clock, heading, roll, pitch and G values.
 * On both, the long presses that reset the trip meter or switch the clock on the other screens do nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiMeterAndDataScreenTest {
	private ScreenRun run;

	@Test
	public void metersShowTheDriveAndIgnoreTheResetPresses() {
		run = new ScreenRun().demo();
		run.until(() -> ScreenRun.gps().getHeading() == 90 && ScreenRun.gps().getTripMeter() > 100, 30000); // the demo drive turns east
		BgSystemConfigData cfg = BgSystemConfigData.getSingleton();

		Object multi = ScreenRun.field(ScreenRun.field(run.show(BgMultiMeterActivity.class, BgGuiManager.ACTIVITY_MULTIMETER), "mMultiMeterView"), "m_MultiMeterFrame");
		run.until(() -> ScreenRun.gps().getSpeed() > 0, 5000);
		BgGpsData gps = ScreenRun.gps();
		assertEquals(gps.getSpeed() * 222 / 180 - 111, (float) ScreenRun.field(ScreenRun.field(multi, "mImgPin"), "m_fDestValue"), 0);
		assertEquals(trip(gps), text(multi, "mTxtTripMeter"));
		float compass = ScreenRun.field(ScreenRun.field(multi, "mImgMultiMeterCompass"), "mDestHeading");
		assertEquals(270, ((int) compass % 360 + 360) % 360); // the rose turns east to the top
		assertClock(multi, "mTxtTimeTitle", "mTxtTime", "mTxtDrivingTime");

		int before = cfg.getLastTripMeter();
		View swipe = swipeFrame();
		run.longPress(swipe, swipe.getWidth() / 4f, swipe.getHeight() * 3 / 4f); // the trip meter's corner
		assertTrue(cfg.getLastTripMeter() >= before);

		ShadowSensorManager sensors = shadowOf((SensorManager) run.host.app.getSystemService(Context.SENSOR_SERVICE));
		Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY), accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(gravity);
		sensors.addSensor(accel);
		Object data = ScreenRun.field(ScreenRun.field(run.show(BgDataScreenActivity.class, BgGuiManager.ACTIVITY_DATASCREEN), "mDataScreenView"), "mDataScreenFrame");
		for (int i = 0; i < 40; i++) { // held still at roll 18, pitch -27 until the app's low-pass filter settles
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[] {-3, 8, 4}).build(), gravity);
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {-3, 8, 4}).build(), accel);
		}
		run.host.run(1500);
		// the speed is the OBD2 value as the screen's tick finds it (the demo's OBD2 log runs ten times faster)
		run.until(() -> text(data, "mTxtCurrentSpeed").equals(Integer.toString(
				BgGuiInterface.sharedInterface().getAlertData().getCurrentOBD2Data().getSpeed())), 5000);
		gps = ScreenRun.gps();
		assertEquals(Integer.toString(gps.getTopSpeed()), text(data, "mTxtTopSpeed"));
		assertEquals(trip(gps), text(data, "mTxtTripMeter"));
		String[] points = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
		assertEquals(points[(int) Math.round(gps.getHeading() / 22.5) % 16], text(data, "mTxtCompass"));
		assertEquals(Arrays.asList("18", "27", "0.30", "0.40"),
				Arrays.asList(text(data, "mTxtRoll"), text(data, "mTxtPitch"), text(data, "mTxtGSensorLR"), text(data, "mTxtGSensorFR")));
		assertClock(data, "mTxtTimeTitle", "mTxtTime", "mTxtDrivingTime");

		boolean h24 = BgGuiManager.sharedManager().getDefaultFrame().getInfoFrame().isTime24Format();
		boolean saved = cfg.isTimeAmPmMode();
		swipe = swipeFrame();
		run.longPress(swipe, swipe.getWidth() * 3 / 4f, swipe.getHeight() / 4f); // the clock's corner
		assertEquals(h24, BgGuiManager.sharedManager().getDefaultFrame().getInfoFrame().isTime24Format());
		assertEquals(saved, cfg.isTimeAmPmMode());
	}

	private static View swipeFrame() {
		return ScreenRun.field(BgGuiManager.sharedManager().getDefaultFrame(), "mSwipeFrame");
	}

	private static String text(Object frame, String name) {
		return ((TextView) ScreenRun.field(frame, name)).getText().toString();
	}

	/** The trip in km with one decimal. */
	private static String trip(BgGpsData gps) {
		return String.format(Locale.US, "%.1f", gps.getTripMeter() / 1000.0);
	}

	/** Date and 24 h clock of now or of a few seconds ago (the screens tick once a second); no device: no driving time. */
	private static void assertClock(Object frame, String date, String time, String driving) {
		long now = System.currentTimeMillis();
		List<String> dates = Arrays.asList(new SimpleDateFormat("yyyy.MM.dd.EEE", Locale.US).format(new Date(now)),
				new SimpleDateFormat("yyyy.MM.dd.EEE", Locale.US).format(new Date(now - 10000)));
		List<String> times = Arrays.asList(new SimpleDateFormat("HH:mm", Locale.US).format(new Date(now)),
				new SimpleDateFormat("HH:mm", Locale.US).format(new Date(now - 10000)));
		assertTrue(text(frame, date), dates.contains(text(frame, date)));
		assertTrue(text(frame, time), times.contains(text(frame, time)));
		assertEquals("00:00", text(frame, driving));
	}
}
