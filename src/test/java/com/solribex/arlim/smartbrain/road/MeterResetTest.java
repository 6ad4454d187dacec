/*
 * Drives at 80 then 40 km/h so that a top speed and a trip distance are recorded. It then
 * long-presses two quadrants of the swipe area: the bottom-left press must zero the trip meter,
 * and the top-right press must flip the info frame's 24-hour format.
 */
package com.solribex.arlim.smartbrain.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Top speed, trip meter reset and the 12/24 h clock by long presses on the screen's areas. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class MeterResetTest {
	private RoadRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	private void longPress(View v, float x, float y) {
		RoadRun.touch(v, MotionEvent.ACTION_DOWN, x, y);
		// Keeping the touch down for 1000 ms between down and up is what makes this a long press.
		run.host.run(1000);
		RoadRun.touch(v, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void topSpeedTripAndClock() {
		run = new RoadRun(1000);
		BgSystemConfigData cfg = BgSystemConfigData.getSingleton();
		run.drive(-900, 0, 80);
		run.host.run(1500);
		run.drive(-850, 0, 40);
		// Waits until the 40 km/h fix is processed, so the top-speed check sees both samples.
		run.until(() -> RoadRun.alerts().getAlertData().getGpsData().getSpeed() == 40, 3000);
		run.host.run(1500);
		// The earlier 80 km/h stays the top speed after the car slows down.
		assertEquals(80, RoadRun.alerts().getAlertData().getGpsData().getTopSpeed());
		assertTrue(cfg.getLastTripMeter() > 0);

		View swipe = RoadRun.field(RoadRun.frame(), "mSwipeFrame");
		int w = swipe.getWidth(), h = swipe.getHeight();
		// portrait: trip meter bottom left, clock top right
		longPress(swipe, w / 4f, h * 3 / 4f);
		assertEquals(0, cfg.getLastTripMeter());

		boolean h24 = RoadRun.frame().getInfoFrame().isTime24Format();
		longPress(swipe, w * 3 / 4f, h / 4f);
		assertNotEquals(h24, RoadRun.frame().getInfoFrame().isTime24Format());
		// After the toggle, AM/PM mode equals the old 24-hour value. For example, a true 24-hour
		// format becomes a 12-hour clock with AM/PM true.
		assertEquals(h24, cfg.isTimeAmPmMode());
	}
}
