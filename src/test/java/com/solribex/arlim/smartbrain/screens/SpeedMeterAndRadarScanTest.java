package com.solribex.arlim.smartbrain.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;

import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.RadarScan.BgRadarScanActivity;
import com.solribex.arlim.smartbrain.SpeedMeter.BgSpeedMeterActivity;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The speed meter's needles show the speed and the top speed, 180/260 km/h toggle (saved).
 * The radar scan places the nearby alerts round the car, 1/2 km scale toggle (saved).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedMeterAndRadarScanTest {
	private static final double M = 1.0 / 111195.0; // one metre of latitude in degrees

	private static double lon;

	@Test
	public void speedMeterShowsTheSpeedAndRadarScanPlacesTheAlerts() {
		ScreenRun run = new ScreenRun().demo();
		Object frame = ScreenRun.field(ScreenRun.field(run.show(BgSpeedMeterActivity.class, BgGuiManager.ACTIVITY_SPEEDMETER), "mSpeedMeterView"), "mSpeedMeterFrame");
		run.host.run(1000); // the next tick of the app's main task
		run.until(() -> ScreenRun.gps().getSpeed() > 0 && ScreenRun.gps().getTopSpeed() > ScreenRun.gps().getSpeed(), 30000);
		assertTrue(BgSystemConfigData.getSingleton().isSpeedMeter180KM());
		assertNeedles(frame, 180);
		run.touch(ScreenRun.field(frame, "mToggleBtnScale"));
		assertFalse(BgSystemConfigData.getSingleton().isSpeedMeter180KM());
		run.host.run(500);
		assertNeedles(frame, 260);

		frame = ScreenRun.field(ScreenRun.field(run.show(BgRadarScanActivity.class, BgGuiManager.ACTIVITY_RADARSCAN), "m_RadarScanView"), "mRadarScanFrame");
		Object overlay = ScreenRun.field(frame, "m_RadarScanOverlay");
		double lat = ScreenRun.gps().getLat();
		lon = ScreenRun.gps().getLon();
		double[] north = {lat - 1500 * M, lat + 400 * M};
		ScreenRun.writeDb(north[1], lon, north[0], lon); // one alert 400 m north, one 1.5 km south
		List<?> pins = ScreenRun.field(overlay, "mAlertPointItems");
		run.until(() -> pins.size() == 1, 5000); // 1 km scale (the default): the near one
		assertPlaced(overlay, pins, 1100, new double[] {north[1]});

		boolean saved = BgSystemConfigData.getSingleton().isRadarScale2KM();
		run.touch(ScreenRun.field(frame, "m_ToggleBtnScale"), 160, 60); // above the alert frame
		assertEquals(!saved, BgSystemConfigData.getSingleton().isRadarScale2KM());
		run.host.run(1000);
		assertEquals(2, pins.size()); // 2 km scale: both
		assertPlaced(overlay, pins, 2200, north);
		// each pin's image is drawn at its own place, the current alert's (drawn last, its image shared with the other's) too
		Point[] places = new Point[pins.size()];
		for (int i = 0; i < places.length; i++)
			places[i] = new Point(ScreenRun.field(pins.get(i), "mXPosition"), ScreenRun.field(pins.get(i), "mYPosition"));
		ScreenRun.assertDrawn((View) overlay, places);
	}

	/** Each pin sits at its alert's offset from the car, 0.43 of the scan's size for the range. */
	private static void assertPlaced(Object overlay, List<?> pins, int range, double[] north) {
		int w = ScreenRun.field(overlay, "mRadarScanWidth"), h = ScreenRun.field(overlay, "mRadarScanHeight");
		assertEquals(range, (int) ScreenRun.field(overlay, "mDistance"));
		double carLat = ScreenRun.field(overlay, "mLatitude"), carLon = ScreenRun.field(overlay, "mLongitude");
		assertEquals(lon, carLon, 1e-6); // the demo drive goes north here
		for (int i = 0; i < pins.size(); i++) {
			int x = ScreenRun.field(pins.get(i), "mXPosition"), y = ScreenRun.field(pins.get(i), "mYPosition");
			assertEquals(w / 2.0, x, 1);
			double alert = y < h / 2 ? north[north.length - 1] : north[0]; // the northern one above the car
			assertEquals(h / 2.0 - 0.43 * h * (alert - carLat) / M / range, y, 2);
		}
	}

	private static void assertNeedles(Object frame, int max) {
		View speed = ScreenRun.field(frame, "m_imgSpeedPin"), top = ScreenRun.field(frame, "m_imgTopSpeedPin");
		assertEquals(ScreenRun.gps().getSpeed() * 216 / max - 108, (float) ScreenRun.field(speed, "m_fDestValue"), 0);
		assertEquals(ScreenRun.gps().getTopSpeed() * 216 / max - 108, (float) ScreenRun.field(top, "m_fDestValue"), 0);
	}
}
