/*
 * Checks that OBD2 and GPS values streamed by a connected model 2 unit reach the alert data the
 * meter screens read. Current and peak tachometer values, speed and coolant must arrive first.
 * Then the GPS source must switch to the unit. Once the unit reports a fix, its latitude and
 * longitude must reach the GPS data.
 */
package com.solribex.arlim.smartbrain.device;

import static org.junit.Assert.assertEquals;

import com.solribex.arlim.smartbrain.AlertData.BgOBD2Data;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.GpsInfoManager.BgGpsInfoManager;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** GPS and OBD2 values streamed by the unit reach the data the meter screens draw. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class ObdTest {
	private DeviceRun run;

	@Before
	public void start() {
		run = new DeviceRun(2).connected();
	}

	@After
	public void end() {
		run.end();
	}

	@Test
	public void obdAndGpsValuesReachTheMeters() {
		run.unit.obd[0] = 3200;		// rpm
		run.unit.obd[1] = 64;		// km/h
		run.unit.obd[4] = 92;		// coolant
		run.unit.obdPeak[0] = 6100;
		run.unit.obdValid = true;
		run.unit.gpsState = 3;		// the unit's own GPS comes up: the app takes its GPS from the unit then
		// Latitude, longitude, 64 and 90 are the drive values; the speed matches obd[1].
		run.unit.drive(34.7025f, 135.4959f, 64, 90);
		// The two OBD2 data objects are fetched once and then polled, so the test relies on their
		// values being updated in place.
		BgOBD2Data now = BgAlertManager.getSingleton().getAlertData().getCurrentOBD2Data();
		BgOBD2Data peak = BgAlertManager.getSingleton().getAlertData().getPeakObd2Data();
		run.until(() -> now.getTacho() == 3200 && peak.getTacho() == 6100, 5000);
		assertEquals(64, now.getSpeed());
		assertEquals(92, now.getCoolant());
		run.until(() -> BgGpsInfoManager.sharedManager().getGpsSource() == BgGpsInfoManager.GPS_SOURCE_S02, 5000);
		run.unit.gpsState = 1;		// and its fix
		// Positions are compared within 1e-3 degrees.
		run.until(() -> Math.abs(BgAlertManager.getSingleton().getAlertData().getGpsData().getLat() - 34.7025) < 1e-3, 5000);
		assertEquals(135.4959, BgAlertManager.getSingleton().getAlertData().getGpsData().getLon(), 1e-3);
	}
}
