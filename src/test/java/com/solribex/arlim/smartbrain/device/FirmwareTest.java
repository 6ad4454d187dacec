/*
 * Checks that a model 1 unit's firmware version, requested from the manage data screen, shows on a
 * freshly opened manage data screen. Major 2 and minor 7 must show as "2.7". The test also checks
 * that the unit has received a default configuration.
 */
package com.solribex.arlim.smartbrain.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceActivity;

import com.solribex.arlim.smartbrain.setup.BgManageData;

import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The firmware version of a model 1 unit, checked from manage data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class FirmwareTest {
	private DeviceRun run;

	@Before
	public void start() {
		run = new DeviceRun(1);
	}

	@After
	public void end() {
		run.end();
	}

	@Test
	public void firmwareVersionInManageData() {
		// These are set before connecting so the unit already holds them when it is asked.
		run.unit.fwMajor = 2;
		run.unit.fwMinor = 7;
		run.connected();
		BgManageData data = run.open(BgManageData.class);
		// Calls the click handler directly instead of tapping the row in the list.
		data.onPreferenceTreeClick(data.getPreferenceScreen(), data.findPreference("CFG_DATA_FIRMWARE_VERSION"));
		// Tag 0x0A08 heard by the unit shows that the request was sent.
		run.until(() -> run.unit.heard(0x0A08) > 0, 3000);
		data.finish();
		run.host.run(500);
		PreferenceActivity again = run.open(BgManageData.class);
		assertEquals("2.7", again.findPreference("CFG_DATA_FIRMWARE_VERSION").getSummary().toString());
		assertTrue(run.unit.defaultCfg != null);
	}
}
