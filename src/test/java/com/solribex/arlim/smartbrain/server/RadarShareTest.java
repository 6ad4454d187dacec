package com.solribex.arlim.smartbrain.server;

import static org.junit.Assert.assertEquals;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Shared radars near the car are downloaded and alert; a radar the unit detects is uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class RadarShareTest {
	private ServerRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	/** A shared radar within 100 m of north m from the car's start, or null. */
	private double[] sharedNear(double north) {
		synchronized (run.server.radars) {
			for (double[] radar : run.server.radars)
				if (Math.abs(radar[0] - (ServerRun.LAT + north * ServerRun.M)) < 100 * ServerRun.M
						&& Math.abs(radar[1] - ServerRun.LON) < 100 * ServerRun.M)
					return radar;
		}
		return null;
	}

	@Test
	public void nearbySharedRadarsAlertAndADetectedRadarIsUploaded() throws Exception {
		run = new ServerRun();
		run.server.radars.add(new double[] {ServerRun.LAT + 300 * ServerRun.M, ServerRun.LON, 5});
		run.server.radars.add(new double[] {ServerRun.LAT + 0.5, ServerRun.LON, 5});	// 55 km off
		run.launch();

		for (int north = 0; north <= 200 && BgAlertManager.getSingleton().getCurrentAlertIndex().isEmpty(); north += 100) {
			run.drive(north, 0, 40);
			run.host.run(1000);
		}
		assertEquals(ALERT_TYPE.ALERT_RD, BgDBUtils.GetAlertType(BgAlertManager.getSingleton().getCurrentAlertIndex()));

		// far from the shared one, the unit detects a radar (level 6), then loses it
		run.drive(3000, 0, 40);
		run.host.run(1000);
		run.unit.radar(6);
		run.host.run(2000);
		run.unit.radar(1);
		run.until(() -> sharedNear(3000) != null, 10000);
	}
}
