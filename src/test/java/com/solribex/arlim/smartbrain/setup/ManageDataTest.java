/*
 * Tests the manage data screen: the versions it shows, the three point resets, and reset all
 * settings. A database version, a model name and an ASC value of 1 are written before the screen
 * opens, so the summaries and the reset have known values to show and undo. Each reset is first
 * declined with the positive button and then confirmed with the negative one.
 */
package com.solribex.arlim.smartbrain.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Manage data: the point resets with their confirm, reset all settings, the versions shown. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class ManageDataTest {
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
	public void resetsAskFirstAndVersionsShow() {
		prefs.edit().putString("CFG_DATA_GPS_DB_VERSION", "20240501_1200_V7.02")
				.putString("CFG_DATA_S02_MODEL_NAME", "SB-02").commit();
		// ASC is set away from the 4 it takes after a reset, so the checks after reset all
		// settings can see it return.
		run.function("CFG_FN_ASC", "1");

		BgManageData screen = run.open(7, BgManageData.class);
		assertEquals("Ver 1.0.0", screen.findPreference("CFG_DATA_APP_VERSION").getSummary().toString());
		assertEquals("20240501_1200_V7.02", screen.findPreference("CFG_DATA_GPS_DB_VERSION").getSummary().toString());
		assertEquals("SB-02", screen.findPreference("CFG_DATA_S02_MODEL_NAME").getSummary().toString());

		// each point reset asks first; "yes" removes the points, which is announced
		for (String key : new String[] {"CFG_DATA_USER_POINT_RESET", "CFG_DATA_RADAR_CANCEL_POINT_RESET",
				"CFG_DATA_GPS_CANCEL_POINT_RESET"}) {
			run.until(AppHost::silent, 3000);
			// played is cleared and silence awaited for each key, so the empty check after the
			// declined reset and the wait after the confirmed one concern this key alone.
			run.played.clear();
			run.tap(screen, key);
			run.press(DialogInterface.BUTTON_POSITIVE);
			run.host.run(500);
			assertTrue(key, run.played().isEmpty());
			run.tap(screen, key);
			run.press(DialogInterface.BUTTON_NEGATIVE);
			run.until(() -> !run.played().isEmpty(), 3000);
		}

		// reset all settings: back to the defaults, the unit told
		run.tap(screen, "CFG_DATA_CONFIG_RESET");
		run.press(DialogInterface.BUTTON_POSITIVE);
		// Declining leaves ASC at the 1 set above.
		assertEquals("1", prefs.getString("CFG_FN_ASC", null));
		run.tap(screen, "CFG_DATA_CONFIG_RESET");
		run.press(DialogInterface.BUTTON_NEGATIVE);
		// The confirmed reset shows in several places: the unit's appState, the in-memory ASC
		// setting and settings[2] at 4, and an empty database version summary.
		run.until(() -> run.unit.appState == 0x4F4F, 3000);
		assertEquals(4, BgSystemConfigData.getSingleton().getFunctionSetting().getAscSetting());
		run.until(() -> run.unit.settings[2] == 4, 3000);
		assertEquals("", screen.findPreference("CFG_DATA_GPS_DB_VERSION").getSummary().toString());

		run.back();
		BgFunctionSetup function = run.open(0, BgFunctionSetup.class);
		// Reopening function setup shows the list read back as 4 from the reset preferences.
		assertEquals("4", ((ListPreference) function.findPreference("CFG_FN_ASC")).getValue());
	}
}
