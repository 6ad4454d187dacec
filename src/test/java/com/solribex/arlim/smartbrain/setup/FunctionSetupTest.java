package com.solribex.arlim.smartbrain.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.CFG_FN_TYPE;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Function setup. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class FunctionSetupTest {
	private SetupRun run;
	private SharedPreferences prefs;

	@Before
	public void start() {
		run = new SetupRun();
		prefs = PreferenceManager.getDefaultSharedPreferences(run.host.app);
	}

	@After
	public void end() {
		run.end();
	}

	@Test
	public void listsShowTheirEntriesAndChangesAreStoredAndSent() {
		BgFunctionSetup screen = run.open(0, BgFunctionSetup.class);
		for (CFG_FN_TYPE type : CFG_FN_TYPE.values()) {
			ListPreference pref = (ListPreference) screen.findPreference(type.name());
			assertNotNull(type.name(), pref);
			assertEquals(type.name(), pref.getEntries().length, pref.getEntryValues().length);
			assertEquals(type.name(), pref.getEntry(), pref.getSummary());
		}

		// Both counts are taken before the change, so the checks below measure only what this one
		// choice sent.
		int asc = run.heard(0x0806), stream = run.heard(0x5300);
		assertTrue(run.choose(screen, "CFG_FN_ASC", "1"));
		// The stored value, the single extra 0x0806 and settings[2] equal to 1 are asserted only
		// after the 0x5300 count has risen.
		run.until(() -> run.heard(0x5300) > stream, 3000);
		assertEquals("1", prefs.getString("CFG_FN_ASC", null));
		assertEquals(asc + 1, run.heard(0x0806));
		assertEquals(1, run.unit.settings[2]);
		ListPreference ascPref = (ListPreference) screen.findPreference("CFG_FN_ASC");
		assertEquals(ascPref.getEntries()[1], ascPref.getSummary());

		int led = run.heard(0x0809);
		assertTrue(run.choose(screen, "CFG_FN_LED_COLOR", "0"));
		run.until(() -> run.heard(0x0809) > led && run.unit.settings[22] == 0, 3000);
		assertEquals("0", prefs.getString("CFG_FN_LED_COLOR", null));

		// the alarm choice plays its preview, which is skipped while another sound plays
		run.until(AppHost::silent, 5000);
		assertTrue(run.choose(screen, "CFG_FN_RADAR_ALARM", "2"));
		// Value 2 of the radar alarm is expected to play R.raw.bz_03a, and value 1 of the orbis
		// alarm R.raw.bz_02a; both are found in run.played.
		run.until(() -> run.played().contains(R.raw.bz_03a), 3000);
		assertTrue(run.choose(screen, "CFG_FN_ORBIS_ALARM", "1"));
		run.until(() -> run.played().contains(R.raw.bz_02a), 3000);

		// an alert mode rewrites its list and puts ASC and LSC back to their defaults
		assertTrue(run.choose(screen, "CFG_FN_GPS_ALERT", "0"));
		assertEquals("0", prefs.getString("CFG_FN_GPS_ALERT", null));
		assertEquals("0", prefs.getString("CFG_GPS_N_SYSTEM", null));
		assertEquals("1", prefs.getString("CFG_GPS_PARKING_NOTICE", null));
		assertEquals("2", prefs.getString("CFG_GPS_ORBIS", null));
		// CFG_FN_ASC goes from the 1 chosen above back to 4, and the summary follows to entry 4,
		// so the reset also updates the shown preference.
		assertEquals("4", prefs.getString("CFG_FN_ASC", null));
		assertEquals(ascPref.getEntries()[4], ascPref.getSummary());

		// Choosing 1 for the wireless alert rewrites both wireless keys at once. The unit is
		// checked only after the 0x0A05 count rises and settings[17] reads 1.
		int defaults = run.heard(0x0A05);
		assertTrue(run.choose(screen, "CFG_FN_WIRELESS_ALERT", "1"));
		assertEquals("0", prefs.getString("CFG_WIRELESS_POLICE", null));
		assertEquals("2", prefs.getString("CFG_WIRELESS_SHOKATSU", null));
		run.until(() -> run.heard(0x0A05) > defaults && run.unit.settings[17] == 1, 3000);
	}
}
