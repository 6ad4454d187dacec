/*
 * Tests the GPS setup list in manual alert mode and again after the mode is changed. At first each
 * CFG_GPS_TYPE preference is enabled and a choice is stored. The settings reach the unit only
 * after two backs leave setup. After CFG_FN_GPS_ALERT is set to 2 through the function screen,
 * each preference is disabled. run.choose then returns false and the stored value stays unchanged.
 */
package com.solribex.arlim.smartbrain.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.solribex.arlim.smartbrain.SystemConfig.CFG_GPS_TYPE;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The GPS alert lists, changeable in manual mode only; the settings reach the unit when setup is left. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class GpsSetupTest {
	private SetupRun run;

	@Before
	public void start() {
		run = new SetupRun();
	}

	@After
	public void end() {
		run.end();
	}

	@Test
	public void listsChangeInManualModeOnly() {
		BgGpsSetup screen = run.open(1, BgGpsSetup.class);
		for (CFG_GPS_TYPE type : CFG_GPS_TYPE.values()) {
			ListPreference pref = (ListPreference) screen.findPreference(type.name());
			assertTrue(type.name(), pref.isEnabled());
			assertEquals(type.name(), pref.getEntry(), pref.getSummary());
		}
		assertTrue(run.choose(screen, "CFG_GPS_N_SYSTEM", "0"));
		ListPreference nSystem = (ListPreference) screen.findPreference("CFG_GPS_N_SYSTEM");
		assertEquals(nSystem.getEntries()[0], nSystem.getSummary());
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(run.host.app).getString("CFG_GPS_N_SYSTEM", null));

		// leaving setup sends the settings: N system is the 6th GPS byte after 24 function bytes and the volume
		run.back();
		run.back();
		run.until(() -> run.unit.settings[33] == 0, 3000);

		run.menu();
		run.function("CFG_FN_GPS_ALERT", "2");
		screen = run.open(1, BgGpsSetup.class);
		for (CFG_GPS_TYPE type : CFG_GPS_TYPE.values()) {
			assertFalse(type.name(), screen.findPreference(type.name()).isEnabled());
		}
		// The choice is refused, and CFG_GPS_ORBIS keeps "2" rather than taking "0".
		assertFalse(run.choose(screen, "CFG_GPS_ORBIS", "0"));
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(run.host.app).getString("CFG_GPS_ORBIS", null));
	}
}
