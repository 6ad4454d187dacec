/*
 * Checks that user points held by the simulated unit reach the app's user point table once the
 * link is up. The unit's list is filled first, the run is then marked connected, and the test
 * polls until the table's second slot fills before it reads both entries.
 */
package com.solribex.arlim.smartbrain.device;

import static org.junit.Assert.assertEquals;


import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.UserPoint.BgDBUserPoint;

import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The user points kept on the unit replace the local ones. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class UserPointTest {
	private DeviceRun run;

	@Before
	public void start() {
		run = new DeviceRun(2);
	}

	@After
	public void end() {
		run.end();
	}

	@Test
	public void userPointsFromTheUnit() {
		// The first, second and fourth values of each array come back as lat, lon and roadType in
		// the assertions below.
		run.unit.userPoints.add(new float[] {35.5f, 139.5f, 10, 0});
		run.unit.userPoints.add(new float[] {34.25f, 135.75f, 40, 1});
		run.connected();
		// Waiting on slot 1 rather than slot 0 means both points have arrived before either one is
		// read.
		run.until(() -> BgDBUserPoint.getDBItem(1) != null, 8000);
		BgDBItem first = BgDBUserPoint.getDBItem(0), second = BgDBUserPoint.getDBItem(1);
		assertEquals(35.5f, first.lat, 0f);
		assertEquals(139.5f, first.lon, 0f);
		assertEquals(135.75f, second.lon, 0f);
		assertEquals(1, second.roadType);
		// Slot 2 is still null, so the table holds just the unit's two points.
		assertEquals(null, BgDBUserPoint.getDBItem(2));
	}
}
